/*
 * Gson type token capturing RewardsResponse as a runtime Type for RewardsQuery to pass to the
 * parser.
 */
package com.solbetor.finder.loyalty;

import com.solbetor.finder.entities.queries.responses.wrappers.RewardsResponse;

class RewardsTypeToken extends com.google.gson.reflect.TypeToken<RewardsResponse> {
    final RewardsQuery owner;

    RewardsTypeToken(RewardsQuery rewardsQuery) {
        super();
        owner = rewardsQuery;
    }
}

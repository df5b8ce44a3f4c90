/*
 * Gson type token capturing MessagesCountResponse as a runtime Type, used by MarkOpenedQuery to
 * describe the mark-as-opened reply.
 */
package com.solbetor.finder.messages;

import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;

class MarkOpenedTypeToken extends com.google.gson.reflect.TypeToken<MessagesCountResponse> {
    final MarkOpenedQuery owner;

    MarkOpenedTypeToken(MarkOpenedQuery markOpenedQuery) {
        super();
        owner = markOpenedQuery;
    }
}

/*
 * Gson type token that captures SocialMediaSignOutResponse as a reflective Type, holding the
 * SocialMediaSignOutRequestTask that created it.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaSignOutResponse;
import com.google.gson.reflect.TypeToken;

class SocialMediaSignOutResponseType extends TypeToken<SocialMediaSignOutResponse> {
    final SocialMediaSignOutRequestTask owner;

    SocialMediaSignOutResponseType(final SocialMediaSignOutRequestTask caller) {
        super();
        owner = caller;
    }
}

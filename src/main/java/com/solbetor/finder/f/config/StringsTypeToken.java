/*
 * Lets Gson build RetrieveStringsResponse objects for StringsRequest replies, keeping the owning
 * request alongside.
 */
package com.solbetor.finder.f.config;

import com.solbetor.finder.entities.queries.responses.wrappers.RetrieveStringsResponse;
import com.google.gson.reflect.TypeToken;

class StringsTypeToken extends TypeToken<RetrieveStringsResponse> {
    final StringsRequest owner;

    StringsTypeToken(StringsRequest stringsrequest) {
        super();
        owner = stringsrequest;
    }
}

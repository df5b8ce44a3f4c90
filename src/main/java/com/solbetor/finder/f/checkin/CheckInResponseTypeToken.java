/*
 * Gives Gson the CheckInResponse type used to parse replies to CheckInRequest2, keeping a link to
 * the request that created it.
 */
package com.solbetor.finder.f.checkin;

import com.solbetor.finder.entities.queries.responses.wrappers.CheckInResponse;
import com.google.gson.reflect.TypeToken;

class CheckInResponseTypeToken extends TypeToken<CheckInResponse> {
    final CheckInRequest2 owner;

    CheckInResponseTypeToken(CheckInRequest2 checkinrequest) {
        super();
        owner = checkinrequest;
    }
}

/*
 * Captures BaseResponse<StationListPayload> as a runtime Type for Gson, read through getType()
 * from the generic superclass, and keeps the owning request in a field.
 */
package com.solbetor.finder.f.checkin;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.google.gson.reflect.TypeToken;

class CheckInCandidatesTypeToken extends TypeToken<BaseResponse<StationListPayload>> {
    final CheckInCandidatesRequest owner;

    CheckInCandidatesTypeToken(CheckInCandidatesRequest checkincandidatesrequest) {
        super();
        owner = checkincandidatesrequest;
    }
}

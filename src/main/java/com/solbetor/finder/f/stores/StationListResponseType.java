/*
 * Gson type token for BaseResponse<StationListPayload>. Subclassing keeps the generic argument
 * available at runtime, so Gson can build the payload type.
 */
package com.solbetor.finder.f.stores;

import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.google.gson.reflect.TypeToken;

class StationListResponseType
  extends TypeToken<BaseResponse<StationListPayload>>
{
  StationListResponseType(StationListQuery paramStationListQuery) {}
}

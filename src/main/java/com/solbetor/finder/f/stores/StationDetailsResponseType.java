/*
 * Gson type token yielding StationDetailsResponse, the type a station detail reply is parsed into.
 */
package com.solbetor.finder.f.stores;

import com.solbetor.finder.entities.queries.responses.wrappers.StationDetailsResponse;
import com.google.gson.reflect.TypeToken;

class StationDetailsResponseType
  extends TypeToken<StationDetailsResponse>
{
  StationDetailsResponseType(StationDetailsQuery paramStationDetailsQuery) {}
}

/*
 * Gson type token yielding CityNameResponse, the type the auto-complete reply is parsed into.
 */
package com.solbetor.finder.f.stores;

import com.solbetor.finder.entities.queries.responses.wrappers.CityNameResponse;
import com.google.gson.reflect.TypeToken;

class CityNameResponseType
  extends TypeToken<CityNameResponse>
{
  CityNameResponseType(CityAutoCompleteQuery paramCityAutoCompleteQuery) {}
}

/*
 * Gson type token yielding EmptyResponse, the type the favourite-store query parses its reply
 * into.
 */
package com.solbetor.finder.f.stores;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class EmptyResponseType
  extends TypeToken<EmptyResponse>
{
  EmptyResponseType(FavoritesStoreQuery paramFavoritesStoreQuery) {}
}

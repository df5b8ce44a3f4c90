/*
 * Gson type token yielding MenuResponse, used to parse the food menu reply.
 */
package com.solbetor.finder.f.stores;

import com.solbetor.finder.entities.queries.responses.wrappers.MenuResponse;
import com.google.gson.reflect.TypeToken;

class MenuResponseType
  extends TypeToken<MenuResponse>
{
  MenuResponseType(FoodMenuQuery paramFoodMenuQuery) {}
}

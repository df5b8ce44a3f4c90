/*
 * Passes a caller-built favourite-store request unchanged to the ApiCall base for the stores
 * favourite endpoint. It uses the fixed request id 5656 and names EmptyResponse as the reply type.
 */
package com.solbetor.finder.f.stores;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.FavoritesStoreRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class FavoritesStoreQuery
  extends ApiCall
{
  private final FavoritesStoreRequest request;
  
  public FavoritesStoreQuery(Context paramContext, ResponseListener paramResponseListener, FavoritesStoreRequest paramFavoritesStoreRequest)
  {
    super(paramContext, paramResponseListener);
    request = paramFavoritesStoreRequest;
  }
  
  /**
   * Returns the caller's object as it is, with no defaults filled in, so every field the request
   * needs must already be set before the query runs.
   */
  protected FavoritesStoreRequest buildPostRequest()
  {
    return request;
  }
  
  @Override
  protected BaseRequest createRequest()
  {
    return buildPostRequest();
  }
  
  @Override
  protected String getEndpoint(Context paramContext)
  {
    return "/Services/MobileApp/Stores/Favourite";
  }
  
  @Override
  protected String getName()
  {
    return getClass().getSimpleName();
  }
  
  @Override
  protected int getRequestId()
  {
    return 5656;
  }
  
  @Override
  protected Type getResponseType()
  {
    return new EmptyResponseType(this).getType();
  }
}

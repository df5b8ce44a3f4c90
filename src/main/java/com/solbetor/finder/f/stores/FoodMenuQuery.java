/*
 * Passes a caller-built menu request unchanged to the ApiCall base for the stores food menu
 * endpoint, and names MenuResponse as the type its reply is parsed into.
 */
package com.solbetor.finder.f.stores;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.MenuRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class FoodMenuQuery
  extends ApiCall
{
  /**
   * Public, static and not final. getRequestId reads its current value, so reassigning it changes
   * the id reported by every FoodMenuQuery instance.
   */
  public static int requestCode = 567234;
  private final MenuRequest request;
  
  public FoodMenuQuery(Context paramContext, ResponseListener paramResponseListener, MenuRequest paramMenuRequest)
  {
    super(paramContext, paramResponseListener);
    request = paramMenuRequest;
  }
  
  /**
   * Sends the caller's object as it is, with no defaults filled in.
   */
  protected MenuRequest buildPostRequest()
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
    return "/Services/MobileApp/Stores/FoodMenu";
  }
  
  @Override
  protected String getName()
  {
    return getClass().getSimpleName();
  }
  
  @Override
  protected int getRequestId()
  {
    return requestCode;
  }
  
  @Override
  protected Type getResponseType()
  {
    return new MenuResponseType(this).getType();
  }
}

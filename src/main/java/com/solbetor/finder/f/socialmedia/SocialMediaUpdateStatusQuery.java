/*
 * Sends a request to the social media status endpoint. The overrides give the ApiCall base a fresh
 * request body, the endpoint path, the class's simple name, a fixed request id and the Gson type
 * that the reply is parsed into.
 */
package com.solbetor.finder.f.socialmedia;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SocialMediaUpdateStatusRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class SocialMediaUpdateStatusQuery
  extends ApiCall
{
  public SocialMediaUpdateStatusQuery(Context paramContext, ResponseListener paramResponseListener)
  {
    super(paramContext, paramResponseListener);
  }
  
  /**
   * Builds a new request with no fields set on every call, so nothing carries over from one call
   * to the next.
   */
  protected SocialMediaUpdateStatusRequest buildPostRequest()
  {
    return new SocialMediaUpdateStatusRequest();
  }
  
  @Override
  protected BaseRequest createRequest()
  {
    return buildPostRequest();
  }
  
  @Override
  protected String getEndpoint(Context paramContext)
  {
    return "/Services/MobileApp/SocialMedia/Status";
  }
  
  @Override
  protected String getName()
  {
    return getClass().getSimpleName();
  }
  
  @Override
  protected int getRequestId()
  {
    return 966666666;
  }
  
  @Override
  protected Type getResponseType()
  {
    return new SocialMediaUpdateStatusResponseType(this).getType();
  }
}

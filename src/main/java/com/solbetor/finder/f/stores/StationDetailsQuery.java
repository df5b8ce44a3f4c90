/*
 * Requests the details of one station from the stores detail endpoint. The constructor keeps only
 * the station id, and each buildPostRequest call wraps that id in a new StationDetailsRequest.
 * Replies parse into StationDetailsResponse.
 */
package com.solbetor.finder.f.stores;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.StationDetailsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class StationDetailsQuery
  extends ApiCall
{
  private final int stationId;
  /**
   * Public, static and not final, so changing it changes the id that every StationDetailsQuery
   * reports through getRequestId.
   */
  public static int requestCode = 1221;
  public StationDetailsQuery(Context paramContext, ResponseListener paramResponseListener, int paramInt)
  {
    super(paramContext, paramResponseListener);
    stationId = paramInt;
  }
  
  /**
   * Creates a new request object on each call, so the only state it carries is the stored station
   * id.
   */
  protected StationDetailsRequest buildPostRequest()
  {
    StationDetailsRequest localStationDetailsRequest = new StationDetailsRequest();
    localStationDetailsRequest.setStationId(stationId);
    return localStationDetailsRequest;
  }
  
  @Override
  protected BaseRequest createRequest()
  {
    return buildPostRequest();
  }
  
  @Override
  protected String getEndpoint(Context paramContext)
  {
    return "/Services/MobileApp/Stores/Detail";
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
    return new StationDetailsResponseType(this).getType();
  }
}

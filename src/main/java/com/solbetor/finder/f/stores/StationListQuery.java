/*
 * Sends a caller-built station list request to the stores list endpoint after filling unset fields
 * with defaults and the user's stored preferences. The reply parses into a BaseResponse that holds
 * a StationListPayload.
 */
package com.solbetor.finder.f.stores;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class StationListQuery
  extends ApiCall
{
  /**
   * Owned by the caller, and buildPostRequest fills in defaults in place, so they remain set on
   * the caller's object after the call.
   */
  private final StationListRequest request;
  
  public StationListQuery(Context paramContext, ResponseListener paramResponseListener, StationListRequest paramStationListRequest)
  {
    super(paramContext, paramResponseListener);
    request = paramStationListRequest;
  }
  
  protected StationListRequest buildPostRequest()
  {
    GBApplication localGBApplication = GBApplication.getInstance();
    AppSettings localAppSettings = new AppSettings(context);
    // Zero counts as unset for page size, page number and radius. For example, a request with all
    // three at 0 goes out as page 1 with a page size of 30 and milesRadius 13000.
    if (request.getPageSize() == 0) {
      request.setPageSize(30);
    }
    if (request.getPageNumber() == 0) {
      request.setPageNumber(1);
    }
    if (request.getMilesRadius() == 0) {
      request.setMilesRadius(13000);
    }
    // Fuel and brand treat only negative values as unset, so 0 is kept. The amenity filter treats
    // only null as unset, so an empty list is kept.
    if (request.getAmenityFuelFilter() < 0) {
      request.setAmenityFuelFilter(localAppSettings.getFuelPreference());
    }
    if (request.getBrandId() < 0) {
      request.setBrandId(localAppSettings.getBrandPreference());
    }
    if (request.getAmenityFilter() == null) {
      request.setAmenityFilter(localGBApplication.getMessageState().getAmenityFeatureIds(context));
    }
    // Unlike the fields above, the price type always comes from settings and overwrites any value
    // the caller set.
    request.setPriceType(localAppSettings.getPricePreference());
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
    return "/Services/MobileApp/Stores/List";
  }
  
  @Override
  protected String getName()
  {
    return getClass().getSimpleName();
  }
  
  @Override
  protected int getRequestId()
  {
    return 123423421;
  }
  
  @Override
  protected Type getResponseType()
  {
    return new StationListResponseType(this).getType();
  }
}

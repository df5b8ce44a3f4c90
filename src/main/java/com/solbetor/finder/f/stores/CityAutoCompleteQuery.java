/*
 * Sends a caller-built city-name request to the geography auto-complete endpoint. Before sending,
 * it fills the request with the user's stored fuel, brand and price preferences and the current
 * amenity feature ids. createRequest hands the request to the ApiCall base, and getResponseType
 * names CityNameResponse as the reply type.
 */
package com.solbetor.finder.f.stores;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.CityNameRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class CityAutoCompleteQuery
  extends ApiCall
{
  /**
   * Owned by the caller and changed in place by buildPostRequest, so the caller's object keeps the
   * overwritten filter values afterwards.
   */
  private final CityNameRequest request;
  
  public CityAutoCompleteQuery(Context paramContext, ResponseListener paramResponseListener, CityNameRequest paramCityNameRequest)
  {
    super(paramContext, paramResponseListener);
    request = paramCityNameRequest;
  }
  
  /**
   * Always overwrites all four filter fields, even ones the caller set. The context it reads
   * settings with comes from the ApiCall base.
   */
  protected CityNameRequest buildPostRequest()
  {
    AppSettings localAppSettings = new AppSettings(context);
    GBApplication localGBApplication = GBApplication.getInstance();
    request.setAmenityFuelFilter(localAppSettings.getFuelPreference());
    request.setBrandId(localAppSettings.getBrandPreference());
    request.setPriceType(localAppSettings.getPricePreference());
    request.setAmenityFilter(localGBApplication.getMessageState().getAmenityFeatureIds(context));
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
    return "/Services/MobileApp/Geography/AutoComplete";
  }
  
  @Override
  protected String getName()
  {
    return getClass().getSimpleName();
  }
  
  @Override
  protected int getRequestId()
  {
    return 22;
  }
  
  @Override
  protected Type getResponseType()
  {
    return new CityNameResponseType(this).getType();
  }
}

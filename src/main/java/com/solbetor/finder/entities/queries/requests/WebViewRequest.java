/*
 * Base request for pages shown in a web view. It describes the screen by pixel size, raw density
 * and a numeric display-type code bucketed from that density. It also carries the station search
 * preferences and fills the common base fields: device id, network id, device type, an optional
 * last known location, the current time and the app version. The constructor runs these steps in a
 * fixed order, because the display type is derived from the density that is read first.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.LocationProvider;
import com.solbetor.finder.entities.configuration.OpenStoreVersion;
import com.solbetor.finder.util.DisplayUtils;

import java.io.Serializable;
import java.util.Date;

public class WebViewRequest extends BaseRequest implements Serializable {

  private static final long serialVersionUID = 2898249290093470230L;

  /**
   * Numeric display-type codes; the values do not follow density order, for example XHDPI is 7
   * while XXXHDPI is 11.
   */
  private static final int DISPLAY_TYPE_UNKNOWN = 0;
  private static final int DISPLAY_TYPE_IPHONE_SCALE_1 = 1;
  private static final int DISPLAY_TYPE_IPHONE_SCALE_2 = 2;
  private static final int DISPLAY_TYPE_IPHONE_SCALE_3 = 12;
  private static final int DISPLAY_TYPE_ANDROID_LDPI = 3;
  private static final int DISPLAY_TYPE_ANDROID_MDPI = 4;
  private static final int DISPLAY_TYPE_ANDROID_HDPI = 5;
  private static final int DISPLAY_TYPE_ANDROID_XHDPI = 7;
  private static final int DISPLAY_TYPE_ANDROID_XXHDPI = 8;
  private static final int DISPLAY_TYPE_ANDROID_XXXHDPI = 11;
  private static final int DISPLAY_TYPE_BLACKBERRY = 6;
  private static final int DISPLAY_TYPE_BB10_FULL_TOUCH = 9;
  private static final int DISPLAY_TYPE_BB10_QWERTY = 10;

  private int width;
  private int height;
  private int displayType;
  private double displayPixelDensity;
  private StationSearchPreferences stationSearchPreferences;

  public WebViewRequest(Context context) {

    // Must be set before the next call, which buckets this value.
    displayPixelDensity = context.getResources().getDisplayMetrics().density;
    setDisplayTypeFromDensity();

    // Width and height come from the display size in pixels.
    Point size = DisplayUtils.getDisplaySize(context);
    width = size.x;
    height = size.y;
    // Reads the user's search settings at this moment.
    stationSearchPreferences = new StationSearchPreferences(context);
    // Runs last; it fills only base-request fields and does not touch the display values set
    // above.
    fillBaseRequest(context);
  }

  /**
   * Example: a density of 1.5 gives HDPI (5), 2.0 gives XHDPI (7) and 3.0 gives XXHDPI (8).
   */
  private void setDisplayTypeFromDensity() {
    //maps the screen density to a display type bucket; a density of 1 or more goes to the
    //nearest standard bucket, and anything from 3.5 up falls into DISPLAY_TYPE_ANDROID_XXXHDPI
    if(displayPixelDensity < 1){
      displayType = DISPLAY_TYPE_ANDROID_LDPI;
    } else if(displayPixelDensity < 1.25) {
      displayType = DISPLAY_TYPE_ANDROID_MDPI;
    } else if(displayPixelDensity < 1.75) {
      displayType = DISPLAY_TYPE_ANDROID_HDPI;
    } else if(displayPixelDensity < 2.5) {
      displayType = DISPLAY_TYPE_ANDROID_XHDPI;
    } else if(displayPixelDensity < 3.5) {
      displayType = DISPLAY_TYPE_ANDROID_XXHDPI;
    } else {
      displayType = DISPLAY_TYPE_ANDROID_XXXHDPI;
    }
  }

	private void fillBaseRequest(Context context) {
		GBApplication app = GBApplication.getInstance();

		setDeviceId(app.getMessageState().getDeviceId(context));
		setGasNetworkId(app.getFeatureConfig().getNetworkId());
		// The device type is read from a string resource.
		setDeviceTypeId(context.getString(R.string.device_type));
		
		// A location is added only when the context implements LocationProvider and returns a
		// non-null location; otherwise the latitude and longitude are never set here.
		if (context instanceof LocationProvider) {
			Location lastLocation = ((LocationProvider) context).getLocation();

			if (lastLocation != null) {
				setDeviceLatitude(lastLocation.getLatitude());
				setDeviceLongitude(lastLocation.getLongitude());
			}
		}

		// Milliseconds since the Unix epoch, sent as text.
		setDeviceTime(String.valueOf(new Date().getTime()));
		// Wraps the app version from the feature config.
		setOpenStoreVersion(new OpenStoreVersion(GBApplication.getInstance().getFeatureConfig().getAppVersion()));

	}

  /**
   * These accessors let callers override the values the constructor derived.
   */
  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getDisplayType() {
    return displayType;
  }

  public void setDisplayType(int displayType) {
    this.displayType = displayType;
  }

  public double getDisplayPixelDensity() {
    return displayPixelDensity;
  }

  public void setDisplayPixelDensity(double displayPixelDensity) {
    this.displayPixelDensity = displayPixelDensity;
  }

  public StationSearchPreferences getStationSearchPreferences() {
    return stationSearchPreferences;
  }

  public void setStationSearchPreferences(StationSearchPreferences stationSearchPreferences) {
    this.stationSearchPreferences = stationSearchPreferences;
  }



}

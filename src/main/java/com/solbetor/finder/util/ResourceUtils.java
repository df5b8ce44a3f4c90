package com.solbetor.finder.util;

import com.solbetor.finder.application.GBApplication;

public final class ResourceUtils {

  /**
   * This method returns the String value for the provided resource id.
   * 
   * @param id
   *          a resource id for an Android XML resource, typically of type String.
   * @return the resolved String value for the provided resource id.
   */
  public static String getAppString(int id){
    // Reads through the application context, so it works without an Activity.
    return GBApplication.getInstance().getApplicationContext().getResources().getString(id);
  }

}

/*
 * Social sharing helpers that read app-wide state from the GBApplication singleton:
 * findSocialMediaById scans the social media list in the stored init response, and buildShareUrl
 * appends device and network query parameters to a base URL.
 */
package com.solbetor.finder.util;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.unsorted.SocialMedia;

public class SocialMediaHelper {
  public static SocialMedia findSocialMediaById(int id) {
    // The init response must already be stored and its payload must be an InitPayload, otherwise
    // the dereference or the cast throws.
    InitPayload initPayload = (InitPayload) GBApplication.getInstance().getMessageState().initResponse.getPayload();
    for (SocialMedia sm : initPayload.getSocialMedia()) {
      if (sm.getId() == id) {
        return sm;
      }
    }

    // Returns null when no entry has the id, and the first entry wins if several share it.
    return null;
  }

  public static String buildShareUrl(String url, int socialNetwork) {
    GBApplication application = GBApplication.getInstance();
    // Values are concatenated as they are, without URL encoding, and a '?' is always added, so url
    // should not already carry a query string.
    return url
        + "?device_id="
        + application.getMessageState().getDeviceId(application)
        + "&device_type_id="
        + application.getString(R.string.device_type)
        + "&gas_network_id="
        + application.getFeatureConfig().getNetworkId()
        + "&social_network="
        + socialNetwork
        + "&OpenStoreOpenExternally=true";
  }
}

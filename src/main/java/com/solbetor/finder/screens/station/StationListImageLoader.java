package com.solbetor.finder.screens.station;

import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.util.StyleViewHelper;

class StationListImageLoader
  implements Runnable
{
  final StationListScreen screen;

  StationListImageLoader(StationListScreen paramStationListScreen)
  {
    this.screen = paramStationListScreen;
  }

  @Override
  public void run()
  {
    // The pending payload must already hold an image feature group; its height is converted from
    // dp to px before the request.
    int i = StyleViewHelper.dpToPx((double)this.screen.pendingPayload.getImageFeatureGroup().getImageHeight());
    // The image key is the configured base URL joined directly to the image name, with no
    // separator added.
    this.screen.pendingImageKey = (this.screen.application.getConfig().getImageBaseUrl() + this.screen.pendingPayload.getImageFeatureGroup().getFeatureGroupImage());
    new ImageRequest(this.screen.activity, this.screen.pendingImageKey).setTarget(this.screen.callbackTarget).setHeight(i).load();
  }
}

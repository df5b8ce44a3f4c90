/*
 * Runnable that starts loading the feature-group image for a station list screen. It converts the
 * group's image height from dp to pixels and builds the image address from the configured base URL
 * plus the group's image name. It stores that address in the screen's featureImageName, then
 * starts an ImageRequest with that height and the screen's imageListener.
 */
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
    int i = StyleViewHelper.dpToPx((double)this.screen.responsePayload.getImageFeatureGroup().getImageHeight());
    this.screen.featureImageName = (this.screen.application.getFeatureConfig().getImageBaseUrl() + this.screen.responsePayload.getImageFeatureGroup().getFeatureGroupImage());
    new ImageRequest(this.screen.activity, this.screen.featureImageName).setListener(this.screen.imageListener).setHeight(i).build();
  }
}

/*
 * Runnable that resets the screen's retry state, then refreshes the fuel preference, brand name
 * and amenities texts, in that order.
 */
package com.solbetor.finder.screens.station;

class StationListRefresher
  implements Runnable
{
  final StationListScreen screen;

  StationListRefresher(StationListScreen paramStationListScreen)
  {
    this.screen = paramStationListScreen;
  }

  @Override
  public void run()
  {
    this.screen.resetRetry();
    this.screen.updateFuelPrefText();
    this.screen.updateBrandNameText();
    this.screen.updateAmenitiesText();
  }
}

/*
 * Runnable that, when run, makes the given station list screen update its footer visibility and
 * then its disclaimer, in that order.
 */
package com.solbetor.finder.screens.station;

class StationListDataLoader
  implements Runnable
{
  final StationListScreen screen;

  StationListDataLoader(StationListScreen paramStationListScreen)
  {
    this.screen = paramStationListScreen;
  }

  @Override
  public void run()
  {
    this.screen.updateFooterVisibility();
    this.screen.updateDisclaimer();
  }
}

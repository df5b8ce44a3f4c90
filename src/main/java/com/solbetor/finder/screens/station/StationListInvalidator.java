/*
 * Refreshes an open action mode by updating its title first and then invalidating it so its menu
 * is prepared again; with no action mode it does nothing.
 */
package com.solbetor.finder.screens.station;

class StationListInvalidator
  implements Runnable
{
  final StationListScreen screen;

  StationListInvalidator(StationListScreen paramStationListScreen)
  {
    this.screen = paramStationListScreen;
  }

  @Override
  public void run()
  {
    if (this.screen.actionMode == null)
      return;
    this.screen.updateActionModeTitle(this.screen.actionMode);
    this.screen.actionMode.invalidate();
  }
}

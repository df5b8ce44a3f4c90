/*
 * Runnable that clears a station list screen back to an empty state. Each step checks for null
 * first, so it can run before the adapter, payload or list view exist. It ends by posting a layout
 * update and an adapter refresh.
 */
package com.solbetor.finder.screens.station;

class StationListResetter
  implements Runnable
{
  final StationListScreen screen;

  StationListResetter(StationListScreen paramStationListScreen)
  {
    this.screen = paramStationListScreen;
  }

  @Override
  public void run()
  {
    if (this.screen.adapter != null)
    {
      this.screen.adapter.clearStations();
      this.screen.adapter.notifyDataSetChanged();
    }

    // Amenity icons are cleared while the payload is still reachable, just before the reference is
    // dropped.
    if (this.screen.payload != null)
      this.screen.payload.clearAmenityIcons();
    this.screen.payload = null;

    if (this.screen.listView != null)
    {
      this.screen.defaultToolbarColor();
      this.screen.listView.removeHeaderView(this.screen.noResultsText);
    }

    this.screen.postLayoutUpdate();
    this.screen.postAdapterRefresh();
  }
}

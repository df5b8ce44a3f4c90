package com.solbetor.finder.ui;

import com.solbetor.finder.Navigator;

/**
 * Thread that opens the station list for a location the user has typed or selected
 * from the drop down.
 */
class LocationSearchThread extends Thread
{
    final CityAutoCompleteTextView cityView;

    /**
     * Constructor
     * @param cityView The city field that the thread should take search information from.
     */
    LocationSearchThread(CityAutoCompleteTextView cityView)
    {
        super();
        this.cityView = cityView;
    }

    @Override
    public void run()
    {
        //Opens the station list for the entered search text.
        Navigator nav = new Navigator(cityView.context);
        nav.openStationListByLocation(cityView.city, cityView.state, cityView.zipCode, cityView.getText().toString());
        cityView.getHolder().close();
    }
}

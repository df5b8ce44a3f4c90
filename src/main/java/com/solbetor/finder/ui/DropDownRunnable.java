package com.solbetor.finder.ui;

/**
 * In order to use refreshDropDown within the handler for the CityTextWatcher, which is
 * TextWatcher, this class is used for refreshing the drop down list in the case of a new response
 * from the server with more options.
 */
class DropDownRunnable implements Runnable
{
    final CityAutoCompleteTextView cityView;

    /**
     * Constructor
     * @param cityView The city field whose drop down is refreshed.
     */
    DropDownRunnable(CityAutoCompleteTextView cityView)
    {
        this.cityView = cityView;
    }

    @Override
    public void run()
    {
        cityView.refreshDropDown(cityView.context);
    }
}

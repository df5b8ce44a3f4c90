package com.solbetor.finder.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.solbetor.finder.application.GBApplication;

import java.util.regex.Pattern;

/**
 * This class marks the text that exists for the final query on selection by the drop down list. It
 * also handles calling for more data to display in the drop down list.
 */
class CityTextWatcher implements TextWatcher
{
    final CityAutoCompleteTextView searchField;

    /**
     * Constructor
     * @param searchField The city field this watcher belongs to.
     */
    CityTextWatcher(CityAutoCompleteTextView searchField)
    {
        this.searchField = searchField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        GBApplication application = GBApplication.getInstance();
        searchField.currentText = s.toString().trim();
        // Clearing the text also drops the server suggestions.
        if (searchField.currentText.equals(""))
        {
            searchField.cityNames = null;
        }
        else
            if (!Pattern.matches(".*\\p{Digit}.*", s) && s.length() >= 2)
            {
                // Only the first two characters are sent; a new request goes out when that prefix
                // changes or a forced request is flagged, and the flag is then reset.
                if(application.getMessageState().forceCityRequest || !s.subSequence(0, 2).toString().equalsIgnoreCase(searchField.lastPrefix))
                {
                    searchField.lastPrefix = s.subSequence(0, 2).toString();
                    application.getMessageState().forceCityRequest = false;
                    searchField.requestCityNames(searchField.getText().toString().substring(0, 2));
                }

            }
        searchField.postRefresh();
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}

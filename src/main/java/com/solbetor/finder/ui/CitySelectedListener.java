package com.solbetor.finder.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.BillsSuperette.finder.R;

/**
 * This class is used for storing the pending text of the city field once the user selects a value from
 * the drop down.
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener
{
    final CityAutoCompleteTextView cityView;

    /**
     * Constructor
     * @param cityView The city field to display.
     */
    CitySelectedListener(CityAutoCompleteTextView cityView)
    {
        this.cityView = cityView;
    }

    /**
     * @param adapterView   The ListView where the selection changed
     * @param view          The selected row view.
     * @param i             The position of the view in the adapter.
     * @param l             The row id of the item that is selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        if (view != null)
        {
            TextView textView = (TextView) view.findViewById(R.id.search_city);
            if (textView != null && textView.getText() != null)
            {
                cityView.applySelection(textView.getText().toString());
                // The pending text is "city, state" when a city is present, even if state is
                // empty, and the state alone otherwise.
                if (cityView.city.length() > 0)
                {
                    cityView.pendingText = cityView.city + ", " + cityView.state;
                }
                else
                {
                    cityView.pendingText = cityView.state;
                }
            }
        }
    }

    /**
     * @param adapterView Not applicable.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
        cityView.pendingText = null;
    }
}

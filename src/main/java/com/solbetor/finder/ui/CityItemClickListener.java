package com.solbetor.finder.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.BillsSuperette.finder.R;

/**
 * This class handles displaying the city-state or zip code the user selected from the list in the
 * field so they can easily start a search after a selection.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener
{
    final CityAutoCompleteTextView cityView;

    /**
     * Constructor
     * @param cityView The city field this listener is being set to.
     */
    CityItemClickListener(CityAutoCompleteTextView cityView)
    {
        this.cityView = cityView;
    }

    /**
     * @param adapterView   The {@link AdapterView} with an item clicked.
     * @param view          The clicked row view.
     * @param i             The position of the view in the adapter.
     * @param l             The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if (view != null)
        {
            TextView textView = (TextView) view.findViewById(R.id.search_city);
            if (textView != null && textView.getText() != null)
            {
                String selection = textView.getText().toString();
                cityView.applySelection(selection);
                // The field shows the most complete form of the selection: city and state, city,
                // state, then zip.
                if (cityView.city.length() > 0 && cityView.state.length() > 0)
                { //Try to put the city-state combination into the field so the user does not have
                    //to click the drop down again to see the selection.
                    cityView.setText(cityView.city + ", " + cityView.state);
                }
                else if (cityView.city.length() > 0 && cityView.state.length() < 1)
                {
                    cityView.setText(cityView.city);
                }
                else if (cityView.state.length() > 0)
                {
                    cityView.setText(cityView.state);
                }
                else if (cityView.zipCode.length() > 0)
                {
                    cityView.setText(cityView.zipCode);
                }

                // The search uses the fields applySelection has just set, so it must run after
                // applySelection.
                if (cityView.searchOnEnter)
                {
                    cityView.startLocationSearch(selection);
                }
                // Remembering this text stops refreshDropDown from reopening the list on the text
                // set above.
                cityView.lastSelectedText = cityView.getText().toString();
                cityView.dismissDropDown();
                if (cityView.nextView != null && cityView.nextView.isShown())
                {
                    cityView.getNextView().requestFocus();
                }
                else
                {
                    cityView.setSelection(cityView.getText().length());
                }
                cityView.saveRecentSearch(cityView.lastSelectedText);

            }
        }
    }
}

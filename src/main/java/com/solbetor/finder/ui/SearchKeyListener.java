package com.solbetor.finder.ui;

import android.view.KeyEvent;
import android.view.View;

import com.solbetor.finder.util.StringUtils2;

/**
 * This class can be used to catch search key touches and perform searches in the city field.
 */
class SearchKeyListener implements View.OnKeyListener
{
    final CityAutoCompleteTextView cityView;

    /**
     * Constructor
     * @param cityView The city field to get the above key listener.
     */
    SearchKeyListener(CityAutoCompleteTextView cityView)
    {
        this.cityView = cityView;
    }

    /**
     * When the user presses the enter key to conclude their search for a specific location, a
     * search is started for that location, or the focus moves to the next view.
     * @param view The {@link View} that we want to listen for keys on.
     * @param i The key code.
     * @param keyEvent The key event.
     * @return True if the key was handled.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent)
    {
        boolean handled = true;
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP)
        {
            if (cityView.searchOnEnter)
            {
                // Enter on an empty field is still reported as handled, but no search starts.
                if (!StringUtils2.isNullOrEmpty(cityView.getText().toString()))
                {
                    // The highlighted row replaces the typed text unless the field dismisses on
                    // search.
                    if (cityView.pendingText != null && !cityView.isDismissOnSearch())
                    {
                        cityView.setText(cityView.pendingText);
                        cityView.pendingText = null;
                    }
                    cityView.performSearch();
                }
            }
            else
            {
                if (cityView.getNextView() != null)
                {
                    cityView.getNextView().requestFocus();
                }
                else
                {
                    // Returning false lets the system handle enter when there is no next field.
                    handled = false;
                }
            }
        }
        else
        {
            handled = false;
        }

        return handled;
    }
}

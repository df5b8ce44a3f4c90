/*
 * Shared base for game pages shown in a pager. Once the activity exists it is kept as the listener
 * if it implements GamesBaseScreen. openGame hands a chosen entry to that listener. Subclasses
 * decide how a page reacts to its paging offset.
 */
package com.solbetor.finder.games.home;

import android.os.Bundle;
import android.view.View;

import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.home.BaseScreenFragment;
import com.solbetor.finder.screens.games.GamesBaseScreen;

public abstract class BaseGameFragment extends BaseScreenFragment {

    protected GamesBaseScreen mListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof GamesBaseScreen) {
            mListener = (GamesBaseScreen) getActivity();
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // A page cannot be built without its arguments, so a missing bundle ends the hosting
        // activity.
        if (arguments == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void openGame(GameEntry game) {
        // With no listener or no game the call is ignored.
        if (mListener == null || game == null) {
            return;
        }
        mListener.submitEntry(game);
    }

    @Override
    public boolean isTouchAllowed(View v) {
        return false;
    }

    @Override
    public String getScreenName() {
        return "CarouselFragment";
    }

    public abstract void applyPageTransform(float currentPosition);
}

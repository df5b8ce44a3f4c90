/*
 * Base for games screens: builds a Navigator from this activity when arguments are read, and
 * routes closing, opening a game and error exits either through it or straight to the activity
 * result.
 */
package com.solbetor.finder.screens.games;

import android.os.Bundle;
import android.widget.Toast;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.screens.StandardActivity;

// Base screen for the games feature
public abstract class GamesBaseScreen extends StandardActivity {

    /**
     * Set in readArguments, so the helpers below must not run before it.
     */
    protected Navigator gamesApi;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        gamesApi = new Navigator(this);
    }

    /**
     * Asks the navigator for the games introduction with this result code and -1, then finishes,
     * so the introduction is requested before this screen closes.
     */
    protected void finishWithCode(int resultCode) {
        gamesApi.openGamesIntroduction(resultCode, -1);
        finish();
    }

    public void submitEntry(GameEntry entry) {
        gamesApi.openGame(entry);
    }

    /**
     * Shows a long toast, sets result 2000 and stores game id "-1" before finishing; gamesApi is
     * never touched here.
     */
    protected void showErrorAndFinish(String errorMessage) {
        Toast.makeText(GamesBaseScreen.this, errorMessage, Toast.LENGTH_LONG).show();
        setResult(2000);
        appSettings.setGameId("-1");
        finish();
    }

    @Override
    protected String getScreenName() {
        return "GamesBaseScreen";
    }

    @Override
    public String getStyleId() {
        return "GamesBaseScreen";
    }
}

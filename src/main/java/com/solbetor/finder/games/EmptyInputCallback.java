/*
 * Input callback for the username dialog that ignores its value. UsernameInputListener reads the
 * edit text directly when the positive button is pressed.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.MaterialDialog;

class EmptyInputCallback implements MaterialDialog.InputCallback {

	final GamesFlow owner;

	EmptyInputCallback(GamesFlow gamesFlow) {
		owner = gamesFlow;
	}

	@Override
	public void onInput(MaterialDialog dialog, CharSequence input) {
		// no-op
	}

}

/*
 * Handles the positive button of a dialog: it marks the shared session state as searching and
 * logged in, finishes the given activity, then saves the language code under the stored preference
 * key.
 */
package com.solbetor.finder.util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Callback for the button clicked from the language change dialog.
 */
final class ActivityRestartCallback implements MaterialDialog.SingleButtonCallback {
	final StandardActivity activity;
	final String preferenceKey;
	final String languageCode;

	ActivityRestartCallback(final StandardActivity activity, final String key, final String code) {
		this.activity = activity;
		preferenceKey = key;
		languageCode = code;
	}

	@Override
	public void onClick(final MaterialDialog dialog, final DialogAction which) {
		final SessionState state = LanguageUtils.getApp().getMessageState();
		state.isSearching = true;
		state.isLoggedIn = true;
		activity.finish();
		// finish() only requests closing, so this save still runs.
		LanguageUtils.getPreferences().setRawString(preferenceKey, languageCode);
	}
}

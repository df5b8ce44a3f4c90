package com.solbetor.finder.util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Callback for the button clicked from the dialog that asks 
 * the user if they want their language changed.
 */
final class LanguageChangeCallback implements MaterialDialog.SingleButtonCallback {
	final String preferenceKey;
	final String languageCode;

	LanguageChangeCallback(final String key, final String code) {
		preferenceKey = key;
		languageCode = code;
	}

	@Override
	public void onClick(final MaterialDialog dialog, final DialogAction which) {
		// Only the preference is saved; no restart happens until the app next applies the change.
		LanguageUtils.getPreferences().setRawString(preferenceKey, languageCode);
	}
}

package com.solbetor.finder.util;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Callback for the button clicked from the dialog that asks 
 * the user if they want their language changed.
 */
final class LanguageChangeCallback implements v {
	final String preferenceKey;
	final String languageCode;

	LanguageChangeCallback(final String key, final String code) {
		preferenceKey = key;
		languageCode = code;
	}

	@Override
	public void a(final h dialog, final c_2 which) {
		// Only the preference is saved; no restart happens until the app next applies the change.
		LanguageUtils.getPreferences().setRawString(preferenceKey, languageCode);
	}
}

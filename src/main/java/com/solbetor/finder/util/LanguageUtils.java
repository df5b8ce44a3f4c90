package com.solbetor.finder.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.entities.styledviewdata.ExternalLanguagesObject;
import com.solbetor.finder.entities.styledviewdata.SupportedLanguage;
import com.solbetor.finder.screens.StandardActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class for handling everything related to selecting the users language.
 */
public final class LanguageUtils {
	/**
	 * Gets the currently selected account language.
	 *
	 * @return String for the language.
	 */
	public static String getCurrentLanguage() {
		AppSettings settings = getPreferences();
		String language = settings.getLanguage();
		// "Default" follows the device locale when it is supported, and otherwise stays as the
		// literal "Default".
		if (language.equals("Default")) {
			if (isSupportedLanguage(java.util.Locale.getDefault().getLanguage())) {
				language = java.util.Locale.getDefault().getLanguage();
			}
		} else if (!isSupportedLanguage(language)) {
			// An unsupported stored language is reset in preferences, and the configured default
			// is returned for this call.
			settings.setLanguage("Default");
			language = GBApplication.getInstance().getFeatureConfig().getLanguagesObject().getDefault();
		}
		
		return language;
	}

	/**
	 * Determines whether a language is in the set of supported languages with a config-defined fallback.
	 *
	 * @param language the language code to validate
	 * @return the language if recognized, otherwise the configured fallback value
	 */
	public static String validateLanguage(final String language) {
		return isSupportedLanguage(language) ? language : GBApplication.getInstance().getFeatureConfig().getLanguagesObject().getDefault();
	}

	/**
	 * Determines whether a language is in the set of supported languages.
	 * If no languages are supplied, the app will hard-code for English.
	 *
	 * @param language the language code to validate.
	 * @return true if the code is in the supported list, otherwise false.
	 */
	private static boolean isSupportedLanguage(final String language) {
		boolean isAvailable = false;
		ExternalLanguagesObject strings = GBApplication.getInstance().getFeatureConfig().getLanguagesObject();
		// If no language config exists, an English-only list is installed into the shared config,
		// so later calls see it too.
		if (strings == null) {
			strings = new ExternalLanguagesObject();
			SupportedLanguage defaultLang = new SupportedLanguage();
			defaultLang.setDefault(true);
			defaultLang.setLanguageCode("en");
			defaultLang.setLanguageCodeDisplayName("English");
			ArrayList<SupportedLanguage> defaultLangs = new ArrayList<>();
			defaultLangs.add(defaultLang);
			strings.setSupportedLanguages(defaultLangs);

			GBApplication.getInstance().getFeatureConfig().setLanguagesObject(strings);
		}
		List<SupportedLanguage> supported = strings.getSupportedLanguages();
		for (int i = 0; i < supported.size(); i++) {
			// The language must be non-null, or equals throws; the comparison is exact and
			// case-sensitive.
			if (language.equals(supported.get(i).getLanguageCode())) {
				isAvailable = true;
				break;
			}
		}
		return isAvailable;
	}
	
	/**
	 * If the user changed language at some point in the previous screen, a restart
	 * should be scheduled.
	 * 
	 * @param activity
	 */
	public static void applyLanguageChange(final StandardActivity activity) {
		// Any change to language should reload strings and optionally restart
		// the app.
		if (hasLanguageChanged(activity)) {
			resetStrings(activity);
			// The restart is scheduled only after the strings are reset, so the next launch
			// re-fetches them.
			Navigator.scheduleRestart(10, activity);
		}
	}
	
	/**
	 * Checks, from the opening of the current activity and the opening of the
	 * next, whether the language has been changed.
	 * 
	 * @param activity
	 * @return True if it has changed.
	 */
	private static boolean hasLanguageChanged(final StandardActivity activity) {
		// An empty checked language means no baseline has been recorded, so no change is reported.
		return !StringUtils2.isEmpty(activity.getAppSettings().getLanguageChecked())
				&& !activity.getAppSettings().getLanguageChecked().equals(getCurrentLanguage());
	}
	
	/**
	 * Resets the app's strings and clears the app's waypoints, forcing it to
	 * recache them.
	 * 
	 * @param activity
	 */
	private static void resetStrings(final StandardActivity activity) {
		// A value of 0 under "Strings" in the session store forces the strings to be re-cached.
		getApp().getSessionStore().updateVersion("Strings", 0);
		activity.getAppSettings().clearRoutingWaypoints();
	}
	
	/**
	 * Changes the app's language either immediately, or with a confirmation
	 * dialog, depending on the language that the user is using.
	 * 
	 * @param key
	 * @param language
	 * @param position
	 * @param activity
	 */
	public static void changeLanguage(final String key, final String language, final int position, final String languageCode, final StandardActivity activity) {
		final AppSettings settings = getPreferences();
		final AppStyleConfig session = getAppSessionState();
		boolean defaultSetting = false;
		
		// If the user is trying to set the language to our "recommended"
		// setting,
		// then we'll save it as "Default". This way, when they change system
		// settings to
		// switch language, we'll reflect it in their session on next app start.
		String selectedLanguage = language;
		if (selectedLanguage.equals("Default")) {
			defaultSetting = true;
			selectedLanguage = java.util.Locale.getDefault().getLanguage();
		}
		
		// If the user's language selection is the same as the language that the
		// app is already using,
		// no dialog is necessary- set immediately.
		if (selectedLanguage.equals(settings.getLanguageUsed())) {
			if (defaultSetting) {
				getPreferences().setRawString(key, "Default");
			} else {
				getPreferences().setRawString(key, selectedLanguage);
			}
		} else {
			showLanguageConfirmDialog(key, session.getLanguagesObject(), position, languageCode, activity);
		}
	}
	
	/**
	 * Creates a confirmation dialog that gets displayed whenever a user
	 * attempts to change their account language (unless the language is the
	 * same as what the app is currently running at)
	 * 
	 * @param key
	 * @param languagesObject
	 * @param position
	 * @param activity
	 */
	private static void showLanguageConfirmDialog(final String key, final ExternalLanguagesObject languagesObject, final int position, final String languageCode, final StandardActivity activity) {
		String annoucement;
		
		final String language = getLanguageCodeAt(languagesObject, position);
		
		// The message is shown in both the current and the target language, separated by a blank
		// line.
		if (language.equals("Default")) {
			annoucement = languagesObject.getChangeMessage(getPreferences().getLanguageUsed()) + "\n\n"
					+ languagesObject.getChangeMessage(java.util.Locale.getDefault().getLanguage());
		} else {
			annoucement = languagesObject.getChangeMessage(getPreferences().getLanguageUsed()) + "\n\n"
					+ languagesObject.getChangeMessage(language);
		}
		// The dialog is non-cancelable; its two callbacks either restart the activity or only save
		// the preference.
		final MaterialDialog.Builder gb = DialogHelper.createBuilder(activity);
		gb.cancelable(false);
		gb.onPositive(new ActivityRestartCallback(activity, key, language));
		// This callback stores languageCode from the caller, while the restart callback stores the
		// code looked up by position; the two can differ.
		gb.onNegative(new LanguageChangeCallback(key, languageCode));
		gb.content(annoucement);
		gb.show();
	}
	
	/**
	 * Looks up the language code for a position in the list. If position is 0,
	 * returns the "Default" string. Otherwise, looks up the code in the array.
	 * 
	 * @param languagesObject
	 * @param position
	 * @return
	 */
	private static String getLanguageCodeAt(final ExternalLanguagesObject languagesObject, final int position) {
		List<SupportedLanguage> supported = languagesObject.getSupportedLanguages();
		String language;
		if (position == 0) { // 0 indicates default passthrough to the device language.
			language = "Default";
		} else if(position - 1 >= supported.size()) { // there are more positions than their are languages
			language = validateLanguage(java.util.Locale.getDefault().getLanguage());
		} else {
			language = supported.get(position - 1).getLanguageCode();
		}

		return language;
	}
	
	/**
	 * Retrieves the app's global style session.
	 * 
	 * @return
	 */
	private static AppStyleConfig getAppSessionState() {
		return getApp().getFeatureConfig();
	}
	
	/**
	 * Gets the app's shared preferences instance.
	 * 
	 * @return
	 */
	static AppSettings getPreferences() {
		// A new AppSettings wrapper is created on every call, so no state is cached between calls.
		return new AppSettings(getApp());
	}
	
	/**
	 * Returns the application instance.
	 * 
	 * @return
	 */
	static GBApplication getApp() {
		return GBApplication.getInstance();
	}
}

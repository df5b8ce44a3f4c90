/*
 * Reads and writes the games sign-in values kept in AppSettings and compares them with the login
 * type from the feature config. A user counts as signed in locally when the stored login type
 * equals the configured one, the configured type is nonzero and a game id other than "-1" is
 * stored. GamesFlow writes credentials through saveTokens and saveUserAndState, and resetPrefs
 * undoes them.
 */
package com.solbetor.finder.games;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StringUtils2;

public abstract class GamesStateUtils {

	/**
	 * True only for login types 1, 3 and 4 when no matching local sign-in exists. Type 2 and every
	 * other type always return false.
	 */
	public static boolean needsGameSetup(StandardActivity a) {
		boolean result = false;
		int nLoginType = a.getApp().getFeatureConfig().getGameLoginType();

		boolean isState4 = (nLoginType == 4);
		boolean isState1 = isStateOne(nLoginType);
		boolean isState3 = nLoginType == 3;

		if (isState4 || isState1 || isState3) {
			boolean isSetUp = isSignedInLocally(a);
			result = !isSetUp;
		}

		return result;
	}

	public static boolean isSignedInLocally(StandardActivity a) {
		// Worked example: configured type 3, stored type 3 and stored id "812" give true. After
		// resetPrefs the id is "-1", so the result is false. The stored login type itself is not
		// reset.
		return !isStateChanged(a) && (currentState(a) != 0) && hasStoredUser(a);
	}

	public static boolean hasPendingCode(StandardActivity a) {
		String result = a.getAppSettings().getMemberNumber();
		return !StringUtils2.isEmpty(result);
	}

	public static boolean hasStoredUser(Context context) {
		AppSettings sessionData = new AppSettings(context);
		// A missing id reads as "-1", the same value resetPrefs writes.
		String result = sessionData.getGameId(Integer.toString(-1));
		return !result.equals(Integer.toString(-1));
	}

	public static void clearSavedUser(Context c) {
		resetPrefs(c);
	}

	public static void resetPrefs(Context c) {

		AppSettings sessionData = new AppSettings(c);
		sessionData.setGameSocialNetwork(-1L);
		sessionData.setGameId("-1");
		sessionData.setGameName("");
		sessionData.setGamePass("");
	}

	public static void saveAuthToken(Context c, String val) {
		AppSettings sessionData = new AppSettings(c);
		sessionData.setGamePass(val);
	}

	public static void saveUserAndState(Context c, String val, int loginState) {
		AppSettings sessionData = new AppSettings(c);
		sessionData.setGameId(val);
		sessionData.setGameLogin(loginState);
	}

	/**
	 * Stores deviceNumber in the setting that getSavedTimestamp reads back, and clears the stored
	 * name.
	 */
	public static void saveDeviceState(Context c, int deviceNumber) {
		AppSettings sessionData = new AppSettings(c);
		long storedId = deviceNumber;
		sessionData.setGameSocialNetwork(storedId);
		String storedKey = "";
		sessionData.setGameName(storedKey);
	}

	/**
	 * The user id goes to the game-name setting and the token goes to the game-pass setting.
	 */
	public static void saveTokens(Context c, String userId, String xToken) {
		saveUsername(c, userId);
		saveAuthToken(c, xToken);
	}

	private static void saveUsername(Context c, String input) {
		AppSettings sessionData = new AppSettings(c);
		sessionData.setGameName(input);
	}

	public static String loadPref(Context c, String defVal) {
		AppSettings sessionData = new AppSettings(c);
		return sessionData.getGameId(defVal);
	}

	public static String loadUserId(Context c, String defVal) {
		AppSettings sessionData = new AppSettings(c);
		// defVal is not passed on; this returns the stored game name as is.
		return sessionData.getGameName();
	}

	public static String loadSecondaryId(Context c, String defVal) {
		AppSettings sessionData = new AppSettings(c);
		return sessionData.getGamePass();
	}

	public static long getSavedTimestamp(Context c) {
		AppSettings sessionData = new AppSettings(c);
		return (sessionData.getGameSocialNetwork());
	}

	public static boolean isStateOne(int login) {
		return login == 1;
	}

	public static boolean isStateFour(int login) {
		return login == 4;
	}

	/**
	 * 29, 30 and 50 are the codes DeepLinkHandler gives Games/VegasEffect, Games/PopBubble and
	 * Games/PlayGame.
	 */
	public static int mapStateToPage(int login) {
		int nState = 0;

		switch (login) {
		case 1:
			nState = 29;
			break;
		case 2:
			nState = 30;
			break;
		default:
			nState = 50;
			break;
		}
		return nState;
	}

	private static boolean isStateChanged(StandardActivity a) {
		AppSettings sessionData = new AppSettings(a);
		// A login type that was never stored reads as -1, so it always differs from the configured
		// type.
		return (sessionData.getGameLogin(-1) != currentState(a));
	}

	private static int currentState(StandardActivity a) {
		return a.getApp().getFeatureConfig().getGameLoginType();
	}
}

/*
 * Maps deep-link strings to numeric screen codes and runs them through ActionHandler, either at
 * once or when a bound view is clicked. bindDeepLink stores the link on the view and attaches one
 * shared click listener; onClick reads the link back and hands it to navigateFromView. Both
 * navigate methods parse the link the same way: authority plus path becomes a screen name,
 * screenCodeFor turns that name into a code, and extractQueryParams keeps only a fixed set of
 * query parameters for the action. buildDeepLinkUri produces links in the form that this parsing
 * expects.
 */
package com.solbetor.finder.common.alerts;

import android.net.Uri;
import android.view.View;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.actions.ActionHandler;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.ViewUtils;
import android.support.v4.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public class DeepLinkHandler implements View.OnClickListener {

	/**
	 * One listener shared by every bound view, created on the first bind. It keeps no per-view
	 * state because each click reads its link from the clicked view's tag.
	 */
	private static DeepLinkHandler instance;

	public static void bindDeepLink(final View view, final String deepLink) {
		// A null or empty link disables focus and click on the view and returns before any
		// listener or tag is set by this call.
		if (StringUtils2.isEmpty(deepLink)) {
			ViewUtils.disableFocusAndClick(view);
			return;
		}

		if (instance == null) {
			instance = new DeepLinkHandler();
		}

		// The listener and the tag are set together; onClick depends on the tag, so a view given
		// this listener any other way would pass a null link and do nothing.
		view.setOnClickListener(instance);
		// tag key under which the deep link is kept on the view
		view.setTag(656094357, deepLink);
	}

	public static void navigate(final String deepLink, final StandardActivity activity) {
		if (!StringUtils2.isEmpty(deepLink)) {
			final Uri uri = Uri.parse(deepLink);
			final int screenId = screenCodeFor(uri.getAuthority() + uri.getPath());
			final Map<String, String> qpMap = extractQueryParams(uri);
			final ActionHandler actionHandler = new ActionHandler(activity);
			actionHandler.runAction(screenId, null, qpMap);
		}
	}

	/**
	 * Identical to navigate, except that the originating view is passed to runAction instead of
	 * null.
	 */
	public static void navigateFromView(final String deepLink, final View view, final StandardActivity activity) {
		if (!StringUtils2.isEmpty(deepLink)) {
			final Uri uri = Uri.parse(deepLink);
			final int screenId = screenCodeFor(uri.getAuthority() + uri.getPath());
			final Map<String, String> qpMap = extractQueryParams(uri);
			final ActionHandler actionHandler = new ActionHandler(activity);
			actionHandler.runAction(screenId, view, qpMap);
		}
	}

	/**
	 * Produces links that navigate can parse: the path "Map/NearMe" becomes the configured scheme
	 * plus "://Map/NearMe", which resolves to code 26.
	 */
	public static String buildDeepLinkUri(final String path) {
		return (GBApplication.getInstance().getFeatureConfig().getUriScheme()) + "://" + path;
	}

	@Override
	public void onClick(final View view) {
		// The view's context must be a StandardActivity; any other context makes this cast throw
		// ClassCastException.
		final String deepLink = (String) view.getTag(656094357);

		navigateFromView(deepLink, view, (StandardActivity) view.getContext());
	}

	/**
	 * Each name is compared whole and without regard to case, so "deals/details" gives 28 and is
	 * not caught by the "Deals" branch. A name that matches nothing returns -1000, and that value
	 * still goes to runAction. Two pairs of names share a code: Deals and Coupons give 5, and
	 * RefreshSlide and RefreshWebview give 40.
	 */
	private static int screenCodeFor(final String screenName) {
		int screenCode = -1000;

		if (screenName.equalsIgnoreCase("StationList/Search")) {
			screenCode = 7;
		}
		else if (screenName.equalsIgnoreCase("StationList/NearMe")) {
			screenCode = 1;
		}
		else if (screenName.equalsIgnoreCase("StationList/Favorites")) {
			screenCode = 3;
		}
		else if (screenName.equalsIgnoreCase("Station/Details")) {
			screenCode = 44;
		}
		else if (screenName.equalsIgnoreCase("Station/Directions")) {
			screenCode = 24;
		}
		else if (screenName.equalsIgnoreCase("Map/Favorites")) {
			screenCode = 25;
		}
		else if (screenName.equalsIgnoreCase("Map/NearMe")) {
			screenCode = 26;
		}
		else if (screenName.equalsIgnoreCase("Map/Station")) {
			screenCode = 27;
		}
		else if (screenName.equalsIgnoreCase("RoutePlanner")) {
			screenCode = 13;
		}
		else if (screenName.equalsIgnoreCase("Deals") || screenName.equalsIgnoreCase("Coupons")) {
			screenCode = 5;
		}
		else if (screenName.equalsIgnoreCase("Deals/Details")) {
			screenCode = 28;
		}
		else if (screenName.equalsIgnoreCase("Messages")) {
			screenCode = 17;
		}
		else if (screenName.equalsIgnoreCase("Messages/Details")) {
			screenCode = 31;
		}
		else if (screenName.equalsIgnoreCase("CheckIn")) {
			screenCode = 8;
		}
		else if (screenName.equalsIgnoreCase("Games/VegasEffect")) {
			screenCode = 29;
		}
		else if (screenName.equalsIgnoreCase("Games/PopBubble")) {
			screenCode = 30;
		}
		else if (screenName.equalsIgnoreCase("Games/UserStats")) {
			screenCode = 32;
		}
		else if (screenName.equalsIgnoreCase("Games/CreditCode")) {
			screenCode = 33;
		}
		else if (screenName.equalsIgnoreCase("Games/Home")) {
			screenCode = 4;
		}
		else if (screenName.equalsIgnoreCase("Games/LeaderBoard")) {
			screenCode = 34;
		}
		else if (screenName.equalsIgnoreCase("Games/VegasEffect/Prizes")) {
			screenCode = 35;
		}
		else if (screenName.equalsIgnoreCase("Games/PopBubble/Prizes")) {
			screenCode = 36;
		}
		else if (screenName.equalsIgnoreCase("Loyalty/Home")) {
			screenCode = 6;
		}
		else if (screenName.equalsIgnoreCase("Loyalty/Barcode")) {
			screenCode = 37;
		}
		else if (screenName.equalsIgnoreCase("Loyalty/AccountDetails")) {
			screenCode = 38;
		}
		else if (screenName.equalsIgnoreCase("Loyalty/Registration")) {
			screenCode = 45;
		}
		else if (screenName.equalsIgnoreCase("Feedback")) {
			screenCode = 2;
		}
		else if (screenName.equalsIgnoreCase("BarcodeScanner")) {
			screenCode = 19;
		}
		else if (screenName.equalsIgnoreCase("ShareApp")) {
			screenCode = 21;
		}
		else if (screenName.equalsIgnoreCase("RateApp")) {
			screenCode = 20;
		}
		else if (screenName.equalsIgnoreCase("More")) {
			screenCode = 11;
		}
		else if (screenName.equalsIgnoreCase("RoadsideAssistance")) {
			screenCode = 16;
		}
		else if (screenName.equalsIgnoreCase("Settings")) {
			screenCode = 39;
		}
		else if (screenName.equalsIgnoreCase("RefreshSlide") || screenName.equalsIgnoreCase("RefreshWebview")) {
			screenCode = 40;
		}
		else if (screenName.equalsIgnoreCase("WebView")) {
			screenCode = 43;
		}
		else if (screenName.equalsIgnoreCase("Ncr")) {
			screenCode = 22;
		}
		else if (screenName.equalsIgnoreCase("Birthdate")) {
			screenCode = 41;
		}
		else if (screenName.equalsIgnoreCase("DriverModes")) {
			screenCode = 42;
		}
		else if (screenName.equalsIgnoreCase("SlideScreen")) {
			screenCode = 46;
		}
		else if (screenName.equalsIgnoreCase("AppInvocation")) {
			screenCode = 47;
		}
		else if (screenName.equalsIgnoreCase("SystemServices")) {
			screenCode = 48;
		}
		else if (screenName.equalsIgnoreCase("Games/PlayGame")) {
			screenCode = 50;
		}
		else if (screenName.equalsIgnoreCase("Games/Prizes")) {
			screenCode = 49;
		}

		return screenCode;

	}

	/**
	 * Only the nine names listed below are copied; every other query parameter is dropped. An
	 * absent name gets no key at all, not a null value.
	 */
	private static Map<String, String> extractQueryParams(final Uri uri) {
		final Set<String> queryParameterNames = uri.getQueryParameterNames();

		final Map<String, String> queryParams = new ArrayMap<String, String>();

		copyQueryParam("stationId", queryParameterNames, uri, queryParams);
		copyQueryParam("campaignGuid", queryParameterNames, uri, queryParams);
		copyQueryParam("promoId", queryParameterNames, uri, queryParams);
		copyQueryParam("webViewId", queryParameterNames, uri, queryParams);
		copyQueryParam("screenId", queryParameterNames, uri, queryParams);
		copyQueryParam("title", queryParameterNames, uri, queryParams);
		copyQueryParam("appUri", queryParameterNames, uri, queryParams);
		copyQueryParam("fallbackWebPageUrl", queryParameterNames, uri, queryParams);
		copyQueryParam("gameScheduleId", queryParameterNames, uri, queryParams);

		return queryParams;
	}

	private static void copyQueryParam(final String paramName,
			final Set<String> queryParameterNames, final Uri uri, final Map<String, String> queryParams) {
		if (queryParameterNames.contains(paramName)) {
			// Android's getQueryParameter returns the first decoded value when a name is repeated.
			queryParams.put(paramName, uri.getQueryParameter(paramName));
		}
	}
}

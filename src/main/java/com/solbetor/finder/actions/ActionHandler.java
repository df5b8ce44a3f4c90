/*
 * Routes taps and numeric action ids from a StandardActivity to screens, dialogs and loaders. A
 * click is first matched by identity against the sidebar and search-bar search buttons, which
 * clear their text. Id 9 then opens the WebViewDescription held in the view's tag. Any other id
 * goes through runAction, which either hands re-selection or a switch between ids 1 and 7 back to
 * the activity, or closes the drawer and dispatches through the large switch. Optional string
 * parameters arrive in a map and are read by small getters that fall back to defaults, and each
 * handler's boolean is passed unchanged back up to the caller.
 */
package com.solbetor.finder.actions;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.callbacks.VisibilityListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.barcode.QRScannerScreen;
import com.solbetor.finder.screens.maps.RoutingMapScreen;
import com.solbetor.finder.screens.settings.BirthdateScreen;
import com.solbetor.finder.support.ShareHelper;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.ui.SearchBarLayout;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;

import java.util.List;
import java.util.Map;

public class ActionHandler {

    /**
     * Navigator built over the same activity, used for most of the screen launches below.
     */
    private final Navigator router;

    private final StandardActivity activity;

    public ActionHandler(StandardActivity activity) {
        router = new Navigator(activity);
        this.activity = activity;
    }

    /**
     * The order of checks sets precedence: sidebar search button, then search-bar button, then id
     * 9, then the generic action path. For either search button the result is true only when
     * non-empty text was actually cleared.
     */
    public boolean handleClick(View v) {

        int buttonId = v.getId();
        boolean dashboardReloadRequired = false;

        if (isSearchButton(v)) {

            if (clearSearch(activity.getSidebar())) {
                dashboardReloadRequired = true;
            }

        } else if (isSearchPanelButton(v)) {

            if(clearSearch(activity.getScreenManager().getSearchBar())) {
                dashboardReloadRequired = true;
            }

        } else if (buttonId == 9) {

            activity.closeDrawer();
            // The tag is cast without a check, so a view with id 9 must carry a WebViewDescription
            // as its tag.
            dashboardReloadRequired = showWebViewDescription((WebViewDescription) v.getTag());

        } else {
            dashboardReloadRequired = handleAction(buttonId, v);
        }

        return dashboardReloadRequired;
    }

    /**
     * Same as runAction with no parameters, so parameter-driven actions fall back to their
     * defaults, for example station id -1 or an empty campaign guid.
     */
    public boolean handleAction(int buttonId, View v) {
        return runAction(buttonId, v, null);
    }

    /**
     * Worked example: with override number 1 and buttonId 7, isNavigable is true because both are
     * 1 or 7, so the activity's onNavigate handles it and the switch never runs. With override 3
     * and buttonId 3, the first test matches and the activity handles it too. Id 8 is excluded, so
     * it reaches dispatch even when it equals the override number.
     */
    public boolean runAction(int buttonId, View v, Map<String, String> params) {

        boolean reloadMap = false;

        // Re-selecting the current action (or switching between list and search) is only passed to the activity
        if ((activity.getOverrideNumber() == buttonId || isNavigable(buttonId)) && (buttonId != 8)) {

            activity.onNavigate(buttonId);
            activity.closeDrawer();

        } else {
            activity.closeDrawer();
            reloadMap = dispatchActionWithParams(buttonId, v, params);
        }

        return reloadMap;
    }

    /**
     * Goes straight to the switch, skipping runAction's hand-back to the activity and its drawer
     * close.
     */
    public boolean dispatchAction(int buttonId, View v) {
        return dispatchActionWithParams(buttonId, v, null);
    }

    /**
     * Maps each action id to exactly one handler and returns that handler's result. params may be
     * null; each handler that reads it checks for that itself or goes through a getter that does.
     * Ids 4 and 51 both open the games home, and 35 and 36 share openPrizes with different first
     * arguments.
     */
    public boolean dispatchActionWithParams(int buttonId, View v, Map<String, String> params) {

        boolean isDashboardReloadRequired = false;
        switch (buttonId) {
            case -1000:
                isDashboardReloadRequired = showFeatureNotAvailable();
                break;
            case 1:
                isDashboardReloadRequired = openStationList();
                break;
            case 2:
                isDashboardReloadRequired = openShareOrFeedback(params);
                break;
            case 3:
                isDashboardReloadRequired = openFavorites();
                break;
            case 4:
                isDashboardReloadRequired = openGamesHome();
                break;
            case 5:
                isDashboardReloadRequired = openDeals();
                break;
            case 6:
                isDashboardReloadRequired = openRewardsDirect();
                break;
            case 7:
                isDashboardReloadRequired = openSearchScreen();
                break;
            case 8:
                isDashboardReloadRequired = openStationFromMap(params);
                break;
            case 11:
                isDashboardReloadRequired = openMore();
                break;
            case 12:
                isDashboardReloadRequired = openDealsListDirect();
                break;
            case 13:
                isDashboardReloadRequired = openRoutingMapDefault();
                break;
            case 16:
                isDashboardReloadRequired = openTireCare();
                break;
            case 17:
                isDashboardReloadRequired = openMessagesScreen();
                break;
            case 18:
                isDashboardReloadRequired = openBirthdate();
                break;
            case 19:
                isDashboardReloadRequired = openBarcodeScanner();
                break;
            case 20:
                isDashboardReloadRequired = openMarketPage();
                break;
            case 21:
                isDashboardReloadRequired = shareApp();
                break;
            case 22:
                isDashboardReloadRequired = showFeatureNotice();
                break;
            case 23:
                isDashboardReloadRequired = openSupport();
                break;
            case 24:
                isDashboardReloadRequired = loadStationDetails(params);
                break;
            case 25:
                isDashboardReloadRequired = loadFavorites();
                break;
            case 26:
                isDashboardReloadRequired = openNearbyList();
                break;
            case 27:
                isDashboardReloadRequired = openStationMap(params);
                break;
            case 28:
                isDashboardReloadRequired = openDealByGuid(params);
                break;
            case 29:
                isDashboardReloadRequired = openSpinAndWin();
                break;
            case 30:
                isDashboardReloadRequired = openBubblePop();
                break;
            case 31:
                isDashboardReloadRequired = openMessageByGuid(params);
                break;
            case 32:
                isDashboardReloadRequired = openGameStats();
                break;
            case 33:
                isDashboardReloadRequired = openQRScannerForGames();
                break;
            case 34:
                isDashboardReloadRequired = openLeaderboard(params);
                break;
            case 35:
                // The second argument is the action id itself; 36 below passes 36 the same way.
                isDashboardReloadRequired = openPrizes(1, 35);
                break;
            case 36:
                isDashboardReloadRequired = openPrizes(2, 36);
                break;
            case 37:
                isDashboardReloadRequired = openFullBarcodeOrRewards();
                break;
            case 38:
                isDashboardReloadRequired = openRewardDetailsOrRewards();
                break;
            case 39:
                isDashboardReloadRequired = openSettingsScreen();
                break;
            case 40:
                isDashboardReloadRequired = notifyVisibilityListener(v);
                break;
            case 41:
                isDashboardReloadRequired = openBirthdateForResult();
                break;
            case 42:
                isDashboardReloadRequired = openModeScreen();
                break;
            case 43:
                isDashboardReloadRequired = openWebViewById(params);
                break;
            case 44:
                isDashboardReloadRequired = openStationById(params);
                break;
            case 45:
                isDashboardReloadRequired = openLoyaltyOrRewards();
                break;
            case 46:
                isDashboardReloadRequired = openSlide(params);
                break;
            case 47:
                isDashboardReloadRequired = openAppUri(params);
                break;
            case 48:
                isDashboardReloadRequired = openStatus();
                break;
            case 49:
                isDashboardReloadRequired = openPrizesScreen();
                break;
            case 50:
                isDashboardReloadRequired = startGameLoadFromMap(params);
                break;
            case 51:
                isDashboardReloadRequired = openGamesHome();
                break;
            // Ids not listed, including 9 and 10, do nothing here and report false.
            default:
                isDashboardReloadRequired = false;
                break;
        }

        return isDashboardReloadRequired;
    }

    /**
     * Compares by identity with the sidebar's own button; a missing sidebar gives no match instead
     * of a null dereference.
     */
    private boolean isSearchButton(View v) {
        return activity.getSidebar() != null && v == activity.getSidebar().getSearchButton();
    }

    /**
     * Same identity check against the search bar held by the screen manager, guarded for a missing
     * search bar.
     */
    private boolean isSearchPanelButton(View v) {
        return activity.getScreenManager().getSearchBar() != null && v == activity.getScreenManager().getSearchBar().getSearchButton();
    }

    private boolean openBirthdate() {
        router.openBirthdate(activity);
        return true;
    }

    /**
     * Needs a known location. Without one it shows the GPS error label and returns false.
     */
    public boolean openStationList() {
        boolean result = false;
        if (activity.getLocation() != null) {
            router.openStationList();
            result = true;
        } else {
            ToastHelper.showLabel(activity, "mainscreen|gps_error", activity.getApp().getFeatureConfig().getStyleVersion(), true);
        }
        return result;
    }

    /**
     * With no usable stationId (getStationId gives -1) the feedback screen opens directly;
     * otherwise the id goes to StationDetailsShareHandler, whose load is started. Returns true on
     * both paths.
     */
    private boolean openShareOrFeedback(Map<String, String> params) {

        int stationId = getStationId(params);

        if (stationId == -1)
            router.openFeedbackDirect();
        else {
            StationDetailsShareHandler share = new StationDetailsShareHandler(stationId, activity);
            share.load();
        }
        return true;
    }

    /**
     * The stored count decides whether anything opens, while the stored id list is what gets
     * opened. With no location, 0.0/0.0 is passed as the origin so the list still opens.
     */
    private boolean openFavorites() {
        boolean result = false;
        int favoriteStationsCount = activity.getAppSettings().getFavoritesLength();
        List<Integer> favoriteStationsIds = activity.getAppSettings().getFavoriteStationIds();

        if (favoriteStationsCount == 0) {
            ToastHelper.showLabel(activity, "mainscreen|noFavorites", activity.getApp().getFeatureConfig().getStyleVersion(), true);
        } else {
            Location l = activity.getLocation();
            if (l != null)
                router.openStationListByIds(l.getLatitude(), l.getLongitude(), favoriteStationsIds);
            else
                router.openStationListByIds(0.0D, 0.0D, favoriteStationsIds);
            result = true;
        }

        return result;
    }

    private boolean openGamesHome() {
        router.openGamesHome(-1);
        return true;
    }

    private boolean openDeals() {
        router.openDealsList();
        return true;
    }

    private boolean openRewardsDirect() {
        router.openRewards();
        return true;
    }

    /**
     * Closes the drawer itself as well, because dispatchAction reaches this without runAction's
     * drawer close.
     */
    private boolean openSearchScreen() {
        activity.closeDrawer();
        router.openSearch();
        return true;
    }

    /**
     * Location is checked first, so without GPS nothing opens even for a known station. With a
     * location, a missing stationId opens a blank check-in; otherwise
     * StationDetailsNavigateHandler loads that station.
     */
    private boolean openStationFromMap(Map<String, String> params) {

        boolean result = false;
        int stationId = getStationId(params);

        if (activity.getLocation() == null) {
            ToastHelper.showLabel(activity, "mainscreen|gps_error", activity.getApp().getFeatureConfig().getStyleVersion(), true);
        } else if (stationId == -1) {
            router.openCheckInBlank();
            result = true;
        } else {
            StationDetailsNavigateHandler navigate = new StationDetailsNavigateHandler(stationId, activity);
            navigate.load();
            result = true;
        }

        return result;
    }

    private boolean openMore() {
        router.openMore(false);
        return true;
    }

    private boolean openDealsListDirect() {
        router.openDealsList();
        return true;
    }

    private boolean openRoutingMapDefault() {
        router.openRoutingMap(RoutingMapScreen.emptyBundle);
        return true;
    }

    private boolean openTireCare() {
        router.openTireCare();
        return true;
    }

    private boolean openMessagesScreen() {
        router.openMessages();
        return true;
    }

    /**
     * Package-private so ActionDismissListener can call it again. On first use the flag is saved
     * before the warning dialog is shown, so when the dialog is dismissed this method runs a
     * second time, takes the first branch, records the analytics screen and launches
     * QRScannerScreen. Returns true on both paths.
     */
    final boolean openBarcodeScanner() {
        if (activity.getAppSettings().isScannerInfoShown()) {
            activity.getApp().getAnalytics().setScreenAndSend("Barcode Scanner");
            router.launchIntent(new Intent(activity, QRScannerScreen.class));
        } else {
            activity.getAppSettings().setScannerInfoShown(true);


            new MaterialDialog.Builder(activity).title(activity.getAppConfig().getScannerWarningTitle()).content(
                    activity.getAppConfig().getScannerWarningText()).positiveText(activity.getAppConfig().getOkString())
                    .dismissListener(new ActionDismissListener(this)).show();
        }

        return true;
    }


    /**
     * Reads the app's own package name through PackageManager and opens a market details URI for
     * it. Any exception, for example when no installed activity handles the URI, is logged and the
     * method returns false.
     */
    private boolean openMarketPage() {
        boolean result = false;
        try {
            final String appPackageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(goToMarket);
            result = true;
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        }
        return result;
    }

    /**
     * Opens the system share chooser and returns false, unlike most handlers here.
     */
    private boolean shareApp() {
        ShareHelper.share(activity);
        return false;
    }

    /**
     * Returns false after showing the notice.
     */
    private boolean showFeatureNotice() {
        router.showFeatureNotice();
        return false;
    }

    private boolean openSupport() {
        router.openSupport(activity);
        return true;
    }

    /**
     * Passes the raw stationId string on; StationDetailsAction parses it later, so a non-numeric
     * value throws there rather than here. Without the key nothing happens and false is returned.
     */
    private boolean loadStationDetails(Map<String, String> params) {
        boolean result = false;

        if(params != null && params.containsKey("stationId")) {
            StationDetailsAction action = new StationDetailsAction(params.get("stationId"), activity);
            action.load();
            result = true;
        }

        return result;
    }

    private boolean loadFavorites() {
        FavoritesController fc = new FavoritesController(activity);
        fc.loadFavoriteStations();
        return true;
    }

    private boolean openNearbyList() {
        NearbyListController fc = new NearbyListController(activity);
        fc.openNearbyList();
        return true;
    }

    /**
     * Unlike loadStationDetails, the id is parsed here before the handler is built, so a
     * non-numeric stationId throws NumberFormatException in this method.
     */
    private boolean openStationMap(Map<String, String> params) {
        boolean result = false;

        if(params != null && params.containsKey("stationId")) {
            StationDetailsMapHandler mapHandler = new StationDetailsMapHandler(Integer.parseInt(params.get("stationId")), activity);
            mapHandler.load();
            result = true;
        }

        return result;
    }

    /**
     * Null params are logged and give false. Otherwise missing keys fall back to an empty guid and
     * promo id -1, and that promo id is what goes into the station id slot.
     */
    private boolean openDealByGuid(Map<String, String> params) {

        boolean result = false;

        if (params == null) {
            Logger.logError(getClass().getName(), "Null data (DealDetails)");
        } else {

            String dealGuid = getCampaignGuid(params);
            int stationId = getPromoId(params);

            router.openDealDetailsByGuid(dealGuid, stationId, activity, -1);
            result = true;
        }

        return result;
    }

    private boolean openSpinAndWin() {
        router.openSpinAndWin(-1);
        return true;
    }

    private boolean openBubblePop() {
        router.openBubblePop(-1);
        return true;
    }

    /**
     * Null params or a missing campaignGuid hand the message screen an empty guid.
     */
    private boolean openMessageByGuid(Map<String, String> params) {
        router.openMessageDetailsByGuid(getCampaignGuid(params));
        return true;
    }

    private boolean openGameStats() {
        router.openGameStats();
        return true;
    }

    private boolean openQRScannerForGames() {
        router.openQRScannerForGames();
        return true;
    }

    /**
     * A missing gameScheduleId becomes 0, not -1 as with station and screen ids.
     */
    private boolean openLeaderboard(Map<String, String> params) {
        router.openLeaderboard(getGameScheduleId(params));
        return true;
    }

    private boolean openPrizes(int usb_franchise_id, int file_claim_usb) {
        router.openPrizesForGame(usb_franchise_id, file_claim_usb);
        return true;
    }

    /**
     * A null or empty member number leaves no barcode to show, so the rewards screen opens
     * instead.
     */
    private boolean openFullBarcodeOrRewards() {
        String userBarcode = activity.getAppSettings().getMemberNumber();

        if (StringUtils2.isNullOrEmpty(userBarcode)) {
            router.openRewards();
        } else {
            router.openFullBarcode(userBarcode);
        }

        return true;
    }

    /**
     * Same member-number test as openFullBarcodeOrRewards, but a present number opens a blank
     * reward details screen.
     */
    private boolean openRewardDetailsOrRewards() {
        String userBarcode = activity.getAppSettings().getMemberNumber();

        if (StringUtils2.isNullOrEmpty(userBarcode)) {
            router.openRewards();
        } else {
            router.openRewardDetailsBlank();
        }

        return true;
    }

    private boolean openSettingsScreen() {
        router.openSettings(false);

        return true;
    }

    /**
     * Walks up from the tapped view through View parents to the nearest VisibilityListener and
     * tells it it became visible; if none is found, the activity is tried instead. Example: for a
     * button inside a layout that implements VisibilityListener, the button fails the third loop
     * test, view moves to the layout, the loop stops and the layout is notified. Only the activity
     * branch sets the result to true.
     */
    private boolean notifyVisibilityListener(View v) {

        View view = v;
        // A parent that is not a View, such as the view root, ends the walk with null.
        while ((view != null) &&
                (view instanceof View) &&
                !(view instanceof VisibilityListener)) {

            view = (view.getParent() instanceof View) ? (View) view.getParent() : null;
        }

        boolean result = false;
        if ((view != null) && (view instanceof VisibilityListener)) {
            VisibilityListener vl = (VisibilityListener) view;
            vl.onVisibilityChanged(true);
        } else if (activity instanceof VisibilityListener) {
            VisibilityListener lv = (VisibilityListener) activity;
            lv.onVisibilityChanged(true);
            result = true;
        }

        return result;
    }

    /**
     * Starts BirthdateScreen with is_init false and request code 1, so its result comes back to
     * the activity's onActivityResult.
     */
    private boolean openBirthdateForResult() {
        Intent intent = new Intent(activity, BirthdateScreen.class);
        intent.putExtra("is_init", false);
        activity.startActivityForResult(intent, 1);
        return true;
    }

    private boolean openModeScreen() {
        router.openModeScreen(false, activity);
        return true;
    }

    /**
     * Parses webViewId and lets a new WebViewController load that web view. Without the key
     * nothing happens and false is returned.
     */
    private boolean openWebViewById(Map<String, String> params) {
        boolean result = false;

        if(params != null && params.containsKey("webViewId")) {
            WebViewController c = new WebViewController(activity);
            int id = Integer.parseInt(params.get("webViewId"));
            c.loadWebView(id);
            result = true;
        }

        return result;
    }

    /**
     * The key is checked first, so getStationId's -1 default never reaches openStation from here.
     */
    private boolean openStationById(Map<String, String> params) {
        boolean result = false;

        if(params != null && params.containsKey("stationId")) {
            router.openStation(getStationId(params));
            result = true;
        }

        return result;
    }

    /**
     * Pairs the member-number test the other way round from openFullBarcodeOrRewards: no number
     * opens loyalty registration, a present one opens rewards.
     */
    private boolean openLoyaltyOrRewards() {
        String userBarcode = activity.getAppSettings().getMemberNumber();

        if (StringUtils2.isNullOrEmpty(userBarcode)) {
            router.openLoyaltyRegistration();
        } else {
            router.openRewards();
        }

        return true;
    }

    /**
     * Requires screenId; the title defaults to an empty string when absent.
     */
    private boolean openSlide(Map<String, String> params) {

        boolean result = false;

        if(params != null && params.containsKey("screenId")) {
            router.openSlide(getScreenId(params), getTitle(params));
            result = true;
        }

        return result;
    }


    /**
     * Both appUri and fallbackWebPageUrl must be present; otherwise nothing opens and false is
     * returned.
     */
    private boolean openAppUri(Map<String, String> params) {

        boolean result = false;
        if(params != null && params.containsKey("appUri") && params.containsKey("fallbackWebPageUrl")) {
            router.openUrl(params.get("appUri"), params.get("fallbackWebPageUrl"));
            result = true;
        }

        return result;
    }

    private boolean openStatus() {
        router.openStatus(activity);
        return true;
    }

    private boolean openPrizesScreen() {
        router.openPrizes();
        return true;
    }

    /**
     * Passes its own action id 50 with the schedule id, which is 0 when missing.
     */
    private boolean startGameLoadFromMap(Map<String, String> params) {
        router.openGamesIntroduction(50, getGameScheduleId(params));
        return true;
    }

    /**
     * Returns false after showing the notice.
     */
    private boolean showFeatureNotAvailable() {
        router.showFeatureNotAvailable();
        return false;
    }

    /**
     * Opens the card scanner for RewardsScreen: the "Rewards" caller makes the scanner hand the code
     * back as "BARCODE_DATA" instead of submitting it.
     */
    public void openRewards() {

        Intent intent = new Intent(activity, QRScannerScreen.class).putExtra("CALLER_ACTIVITY", "Rewards");
        router.launchIntent(intent);
    }

    /**
     * Returns true only when there was text to clear, so an already empty box reports no change.
     * The layout must be non-null; both callers run only after isSearchButton or
     * isSearchPanelButton has matched, which checks for that.
     */
    private boolean clearSearch(SearchBarLayout sidebar) {

        boolean result = false;

        if (!StringUtils2.isEmpty(sidebar.getAutoCompleteTextView().getText().toString())) {
            sidebar.getAutoCompleteTextView().setText("");
            result = true;
        }

        return result;
    }

    /**
     * If the activity already shows this URL, only the drawer is closed and false is returned.
     * Otherwise a WebViewConfig is built from the description, with a WebViewRequest attached only
     * when its HTTP method code is 1, and the web view is opened.
     */
    private boolean showWebViewDescription(WebViewDescription description) {

        boolean result = false;

        if (activity.getCurrentUrl().equals(description.getUrl())) {
            activity.closeDrawer();
        } else {
            WebViewRequest request = null;

            if(description.getHttpMethod() == 1) {
                request = new WebViewRequest(activity);
            }

            WebViewConfig config = new WebViewConfigBuilder(description).setRequest(request).build();
            router.openWebView(config);
            result = true;
        }

        return result;
    }

    /**
     * True only when both the current override number and the target are 1 or 7. Example: current
     * 7 and target 1 gives true; current 7 and target 3 gives false.
     */
    private boolean isNavigable(int virtualState) {
        return (isStateAllowed(activity.getOverrideNumber())) && (isStateAllowed(virtualState));
    }

    /**
     * Allows exactly states 1 and 7; every other value is rejected.
     */
    private boolean isStateAllowed(int state) {

        boolean result = true;
        switch (state) {
            case 1:
            case 7:
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * The getters below share one pattern: a null map or missing key yields a default, an empty
     * string for text and -1 or 0 for ids. Present id values go through Integer.parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    private String getCampaignGuid(Map<String, String> params) {
        if(params == null) {
            return "";
        } else if(params.containsKey("campaignGuid")) {
            return params.get("campaignGuid");
        } else {
            return "";
        }
    }

    private int getPromoId(Map<String, String> params) {
        if(params == null) {
            return -1;
        } else if(params.containsKey("promoId")) {
            return Integer.parseInt(params.get("promoId"));
        } else {
            return -1;
        }
    }

    private int getGameScheduleId(Map<String, String> params) {
        if(params == null) {
            return 0;
        } else if(params.containsKey("gameScheduleId")) {
            return Integer.parseInt(params.get("gameScheduleId"));
        } else {
            return 0;
        }
    }

    /**
     * The -1 default selects the no-station path in openShareOrFeedback and openStationFromMap.
     */
    private int getStationId(Map<String, String> params) {
        if(params == null) {
            return -1;
        } else if(params.containsKey("stationId")) {
            return Integer.parseInt(params.get("stationId"));
        } else {
            return -1;
        }
    }

    private int getScreenId(Map<String, String> params) {
        if(params == null) {
            return -1;
        } else if(params.containsKey("screenId")) {
            return Integer.parseInt(params.get("screenId"));
        } else {
            return -1;
        }
    }

    private String getTitle(Map<String, String> params) {
        if(params == null) {
            return "";
        } else if(params.containsKey("title")) {
            return params.get("title");
        } else {
            return "";
        }
    }
}

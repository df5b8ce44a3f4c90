/*
 * Starts every in-app screen and the outside handlers (dialer, maps, browser) from one Context
 * given at construction. Each open method builds an explicit intent, puts in the extras the target
 * screen reads under fixed string keys, and passes it to start or startForResult. Both helpers
 * check whether that context is an Activity, which decides the task flags and whether a result can
 * come back. Some methods take an Activity argument and always start for a result from it. URIs
 * for outside apps go through openExternal, which turns a missing handler into a logged false. Web
 * pages go through openWebView, which picks either the in-app web view or a custom tab.
 */
package com.solbetor.finder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.entities.rewards.Transaction;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.screens.CheckInScreen;
import com.solbetor.finder.screens.FeedbackScreen;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.LimitedFunctionalityScreen;
import com.solbetor.finder.screens.MoreScreen;
import com.solbetor.finder.screens.SearchScreen;
import com.solbetor.finder.screens.SlideScreen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.SupportScreen;
import com.solbetor.finder.screens.TextScreen;
import com.solbetor.finder.screens.TireCareScreen;
import com.solbetor.finder.screens.barcode.QRScannerScreen;
import com.solbetor.finder.screens.deals.BarcodeScreen;
import com.solbetor.finder.screens.deals.DealDetailsScreen;
import com.solbetor.finder.screens.deals.DealsListScreen;
import com.solbetor.finder.screens.games.AgreementScreen;
import com.solbetor.finder.screens.games.GamesHomeScreen;
import com.solbetor.finder.screens.games.GamesIntroductionScreen;
import com.solbetor.finder.screens.games.GamesSocialNetworkLoginScreen;
import com.solbetor.finder.screens.games.LeaderScreen;
import com.solbetor.finder.screens.games.PrizesScreen;
import com.solbetor.finder.screens.games.StatsScreen;
import com.solbetor.finder.screens.games.bubblepop.BubblePopGameScreen;
import com.solbetor.finder.screens.games.spinandwin.SpinAndWinGameScreen;
import com.solbetor.finder.screens.maps.RouteSearchScreen;
import com.solbetor.finder.screens.maps.RoutingMapScreen;
import com.solbetor.finder.screens.maps.StaticMapScreen;
import com.solbetor.finder.screens.messages.MessageDetailsScreen;
import com.solbetor.finder.screens.messages.MessagesScreen;
import com.solbetor.finder.screens.rewards.RewardsDetailsScreen;
import com.solbetor.finder.screens.rewards.RewardsScreen;
import com.solbetor.finder.screens.rewards.TransactionListScreen;
import com.solbetor.finder.screens.settings.AboutScreen;
import com.solbetor.finder.screens.settings.BirthdateScreen;
import com.solbetor.finder.screens.settings.ModeScreen;
import com.solbetor.finder.screens.settings.SettingsScreen;
import com.solbetor.finder.screens.settings.StatusScreen;
import com.solbetor.finder.screens.station.PriceScreen;
import com.solbetor.finder.screens.station.StationListScreen;
import com.solbetor.finder.screens.station.StationScreen;
import com.solbetor.finder.screens.station.StationServicesScreen;
import com.solbetor.finder.screens.station.food.MenuIndexScreen;
import com.solbetor.finder.screens.station.food.MenuListScreen;
import com.solbetor.finder.screens.station.food.MenuSectionScreen;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.services.BeaconsDetectorService;
import com.solbetor.finder.support.CustomTabLauncher;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts every screen of the app with the extras that screen reads, and the outside apps (dialer,
 * maps, browser). Screens whose result their caller reads are started for a result when the
 * context is an activity.
 */
public class Navigator {

    /** Birthdate, about, support and status: a result of 1 closes the whole chain. */
    private static final int REQUEST_CHAIN = 1;
    /** Read by InitScreen and handed to LaunchController. */
    private static final int REQUEST_MODE = 2;
    /** Web views answer 45646511 with "webview_success". */
    private static final int REQUEST_WEB_VIEW = 3;
    /** Settings answer 5 when a search setting changed. */
    private static final int REQUEST_SETTINGS = 5;
    /** The games read 6 as the terms agreement's answer. */
    private static final int REQUEST_TERMS = 6;
    /** Scanner and other plain results. */
    private static final int REQUEST_DEFAULT = 0;

    /** Station list request types the server answers. */
    private static final int LIST_CITY = 2;
    private static final int LIST_NEARBY = 3;
    /**
     * Asks for exactly the stations listed in the request's station list.
     */
    private static final int LIST_IDS = 4;
    /**
     * Asks for the stations where the request's promo id can be used.
     */
    private static final int LIST_STATION_DEALS = 11;

    /** Each prize legend row shows three images, one per reel of a play. */
    private static final int PRIZE_COLUMNS = 3;

    /**
     * Only an Activity here lets startForResult deliver results; any other context makes every
     * start plain and in a new task.
     */
    private final Context context;

    public Navigator(Context context) {
        this.context = context;
    }

    /**
     * The platform refuses startActivity from a non-activity context unless NEW_TASK is set, so it
     * is added just in that case.
     */
    private void start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only an Activity can receive onActivityResult; from any other context the screen still
     * opens, but its result code is lost.
     */
    private void startForResult(Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(intent);
        }
    }

    private Intent intentFor(Class<?> screen) {
        return new Intent(context, screen);
    }

    // app start

    public void openInitScreenWithMessage(boolean first, boolean forcedReinit, String message) {
        // InitScreen reads these three extras at launch.
        Intent intent = intentFor(InitScreen.class);
        intent.putExtra("first", first);
        intent.putExtra("forced_reinit", forcedReinit);
        intent.putExtra("message", message);
        start(intent);
    }

    /**
     * Starts the app again from its loading screen on top of a cleared task.
     */
    public void restartApp(boolean forcedReinit) {
        Intent intent = intentFor(InitScreen.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; the pair finishes every activity in
        // the task, leaving InitScreen as its only one. It calls startActivity directly because
        // the flags already hold NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("forced_reinit", forcedReinit);
        context.startActivity(intent);
    }

    /**
     * Relaunches the app from its loading screen after the delay, then ends this process.
     */
    public static void scheduleRestart(int delayMillis, Activity activity) {
        Intent intent = new Intent(activity, InitScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any restart still pending for the same intent, so only the
        // latest schedule fires.
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The wall-clock alarm fires at now plus the delay; for example, 2000 ms means two seconds
        // after the call. RTC does not wake a sleeping device, so the relaunch may come later.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pending);
        // The alarm must be set before this call, because the process ends here and nothing after
        // it runs.
        killApp();
    }

    public static void killApp() {
        // Ends this process at once; activities get no lifecycle callbacks first.
        Process.killProcess(Process.myPid());
    }

    public void openLimitedFunctionality() {
        start(intentFor(LimitedFunctionalityScreen.class));
    }

    /**
     * Starts beacon scanning when the configuration enables beacons and the device has Bluetooth
     * low energy.
     */
    public static void startBeaconDetector(Context context) {
        GBApplication app = GBApplication.getInstance();
        // All three checks must pass; getDefaultAdapter returns null on a device with no Bluetooth
        // adapter.
        if (app.getFeatureConfig().isBeaconsEnabled()
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null) {
            context.startService(new Intent(context, BeaconsDetectorService.class));
        }
    }

    // stations

    private void openStationList(StationListRequest request, String searchString) {
        Intent intent = intentFor(StationListScreen.class);
        intent.putExtra("request", request);
        intent.putExtra("search_string", searchString);
        start(intent);
    }

    /**
     * The stations near the current location.
     */
    public void openStationList() {
        StationListRequest request = new StationListRequest();
        // A nearby list carries coordinates only when a location is known; otherwise latitude and
        // longitude are left unset.
        request.setRequestListType(LIST_NEARBY);
        // Only a StandardActivity can supply the current location; any other context gives null
        // here.
        Location location = context instanceof StandardActivity ? ((StandardActivity) context).getLocation() : null;
        if (location != null) {
            request.setLatitude(location.getLatitude());
            request.setLongitude(location.getLongitude());
        }
        openStationList(request, "");
    }

    public void openStationListByIds(double latitude, double longitude, List<Integer> stationIds) {
        StationListRequest request = new StationListRequest();
        request.setRequestListType(LIST_IDS);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        // The coordinates are sent along with the ids.
        request.setStationList(stationIds);
        openStationList(request, "");
    }

    public void openStationListByLocation(String city, String state, String zip, String text) {
        StationListRequest request = new StationListRequest();
        request.setRequestListType(LIST_CITY);
        request.setCity(city);
        request.setState(state);
        request.setZip(zip);
        // City, state and zip go in the request; the free text goes to the list screen as its
        // search string.
        openStationList(request, text);
    }

    /**
     * The stations where a deal can be used.
     */
    public void openStoreAvailability(int dealId) {
        StationListRequest request = new StationListRequest();
        request.setRequestListType(LIST_STATION_DEALS);
        // The deal id is sent as the request's promo id.
        request.setPromoId(dealId);
        openStationList(request, "");
    }

    public void openStation(int stationId) {
        Intent intent = intentFor(StationScreen.class);
        intent.putExtra("station", stationId);
        start(intent);
    }

    public void openStationWithAmenities(int stationId, ImageFeatureGroup imageFeatureGroup) {
        Intent intent = intentFor(StationScreen.class);
        intent.putExtra("station", stationId);
        // The amenity group goes under "amenity_bitmap", the same key the static map uses.
        intent.putExtra("amenity_bitmap", imageFeatureGroup);
        start(intent);
    }

    public void openPriceScreen(StationDetailsPayload station) {
        Intent intent = intentFor(PriceScreen.class);
        intent.putExtra("station", station);
        // The brand id is taken from the station and also put in as a separate extra.
        intent.putExtra("brand", station.getBrandId());
        start(intent);
    }

    public void openStationServices(StationDetailsPayload station) {
        Intent intent = intentFor(StationServicesScreen.class);
        intent.putExtra("station", station);
        start(intent);
    }

    public void openCheckIn(StationDetailsPayload station) {
        Intent intent = intentFor(CheckInScreen.class);
        intent.putExtra("station", station);
        // Check-in, feedback and barcode start for REQUEST_CHAIN, like the settings chain screens.
        startForResult(intent, REQUEST_CHAIN);
    }

    public void openCheckInBlank() {
        startForResult(intentFor(CheckInScreen.class), REQUEST_CHAIN);
    }

    public void openFeedback(StationDetailsPayload station) {
        Intent intent = intentFor(FeedbackScreen.class);
        intent.putExtra("station", station);
        startForResult(intent, REQUEST_CHAIN);
    }

    public void openFeedbackDirect() {
        startForResult(intentFor(FeedbackScreen.class), REQUEST_CHAIN);
    }

    public void openMenuList(ArrayList<MenuPayload> menus, int stationId, int brand) {
        Intent intent = intentFor(MenuListScreen.class);
        // The whole menu list travels as one extra, together with the station and brand it belongs
        // to.
        intent.putExtra("menu", menus);
        intent.putExtra("stationId", stationId);
        intent.putExtra("brand", brand);
        start(intent);
    }

    public void openMenu(MenuPayload menu, int stationId, int brand) {
        Intent intent = intentFor(MenuIndexScreen.class);
        intent.putExtra("menu", menu);
        intent.putExtra("stationId", stationId);
        intent.putExtra("brand", brand);
        start(intent);
    }

    public void openMenuSection(MenuPayload menu, int brand, int sectionIndex) {
        Intent intent = intentFor(MenuSectionScreen.class);
        intent.putExtra("menu", menu);
        intent.putExtra("brand", brand);
        // The index of the menu section to show.
        intent.putExtra("section", sectionIndex);
        start(intent);
    }

    // maps

    public void openStaticMap(String latitude, String longitude, int zoom, ArrayList<StationDetailsPayload> stations,
                              ImageFeatureGroup amenityGroup, boolean pinsClickable) {
        Intent intent = intentFor(StaticMapScreen.class);
        // The map centre is passed as strings, not doubles, so the map screen reads these extras
        // as strings.
        intent.putExtra("center_latitude", latitude);
        intent.putExtra("center_longitude", longitude);
        intent.putExtra("zoom", zoom);
        intent.putExtra("stationsInContext", stations);
        intent.putExtra("amenity_bitmap", amenityGroup);
        intent.putExtra("pins_clickable", pinsClickable);
        start(intent);
    }

    /**
     * A map of a loaded station list, centred where the list is.
     */
    public void openStaticMapForPayload(StationListPayload payload) {
        // The station list is copied into a new ArrayList to fit the ArrayList parameter. The
        // payload's centre supplies the coordinates and zoom, and pins stay clickable.
        openStaticMap(payload.getCenter().getLatitude(), payload.getCenter().getLongitude(),
                payload.getCenter().getZoomLevel(), new ArrayList<StationDetailsPayload>(payload.getStations()),
                payload.getImageFeatureGroup(), true);
    }

    public void openRoutingMap(Bundle routeState) {
        // Action 13 passes RoutingMapScreen.emptyBundle (null): with no route asked yet, the route
        // is asked for first, as RoutingMapScreen itself does when its bundle has no waypoints.
        if (routeState == null) {
            openRouteSearch();
            return;
        }
        Intent intent = intentFor(RoutingMapScreen.class);
        // Copies every key of the saved route bundle into the intent's extras.
        intent.putExtras(routeState);
        start(intent);
    }

    public void openRouteSearch() {
        start(intentFor(RouteSearchScreen.class));
    }

    /**
     * Directions between two points in the maps app.
     */
    public void openDirections(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        // Doubles are joined with their default text form; for example, 40.5, -73.25 to 40.6,
        // -73.3 gives saddr=40.5,-73.25&daddr=40.6,-73.3. When nothing handles the link,
        // openExternal logs and returns false, which this method ignores.
        openExternal(Uri.parse("http://maps.google.com/maps?saddr=" + fromLatitude + "," + fromLongitude
                + "&daddr=" + toLatitude + "," + toLongitude));
    }

    public void openStreetView(double latitude, double longitude) {
        // Same path as directions; with no handler the failure is only logged.
        openExternal(Uri.parse("google.streetview:cbll=" + latitude + "," + longitude));
    }

    private boolean openExternal(Uri uri) {
        try {
            // start throws ActivityNotFoundException when no installed app handles the URI; the
            // catch turns that into false.
            start(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logException(getClass().getSimpleName(), e);
            return false;
        }
    }

    public static void dialPhone(Activity activity, String number) {
        // Opens the dialer with the number filled in; no call is placed. Unlike openExternal,
        // nothing catches a missing dialer here.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    // deals and messages

    public void openDealsList() {
        start(intentFor(DealsListScreen.class));
    }

    public void openDealsListForStation(int stationId) {
        Intent intent = intentFor(DealsListScreen.class);
        intent.putExtra("station", stationId);
        start(intent);
    }

    public void openDealDetails(Deal deal, Activity activity, int brandId) {
        // Started from the given activity, not the navigator's context, so the result always
        // returns to that activity.
        Intent intent = new Intent(activity, DealDetailsScreen.class);
        intent.putExtra("promo", deal);
        intent.putExtra("brand", brandId);
        activity.startActivityForResult(intent, REQUEST_CHAIN);
    }

    public void openDealDetailsByGuid(String guid, int promoId, Activity activity, int brandId) {
        // The deal is identified by guid and promo id, for when the caller has no Deal object.
        Intent intent = new Intent(activity, DealDetailsScreen.class);
        intent.putExtra("guid", guid);
        intent.putExtra("promoId", promoId);
        intent.putExtra("brand", brandId);
        activity.startActivityForResult(intent, REQUEST_CHAIN);
    }

    public void openBarcode(Deal deal) {
        Intent intent = intentFor(BarcodeScreen.class);
        intent.putExtra("deal", deal);
        startForResult(intent, REQUEST_CHAIN);
    }

    public void openTextScreen(String text, String title, int brandId) {
        Intent intent = intentFor(TextScreen.class);
        intent.putExtra("text", text);
        // The key holds a space; it must match the key the text screen reads.
        intent.putExtra("screen title", title);
        intent.putExtra("brand", brandId);
        start(intent);
    }

    public void openMessages() {
        start(intentFor(MessagesScreen.class));
    }

    public void openMessageDetails(Message message) {
        Intent intent = intentFor(MessageDetailsScreen.class);
        intent.putExtra("message", message);
        // TextScreen shows the "text" extra (or loads a "guid"); the message's body is its text.
        intent.putExtra("text", message.getBody());
        start(intent);
    }

    public void openMessageDetailsByGuid(String guid) {
        Intent intent = intentFor(MessageDetailsScreen.class);
        intent.putExtra("guid", guid);
        start(intent);
    }

    // loyalty

    public void openRewards() {
        // A plain result code; nothing here reads what comes back.
        startForResult(intentFor(RewardsScreen.class), REQUEST_DEFAULT);
    }

    public void openRewardsForSection(Activity activity, int section) {
        Intent intent = new Intent(activity, RewardsScreen.class);
        // This key is shared with openGamesIntroduction and must keep that exact spelling.
        intent.putExtra("fowarding_app_section", section);
        activity.startActivityForResult(intent, REQUEST_DEFAULT);
    }

    /**
     * The loyalty registration page from the init data, signed and sent as a web view request.
     */
    public void openLoyaltyRegistration() {
        // Depends on the init response already being stored in the application's message state.
        InitPayload payload = GBApplication.getInstance().getMessageState().initResponse.getPayload();
        // The page is not stacked and carries a WebViewRequest built from the context. It then
        // goes through openWebView, so a config flagged for outside opening goes to the browser
        // instead.
        WebViewConfig config = new WebViewConfigBuilder(payload.getLoyaltyRegistrationWebViewUrl())
                .setSubtitle(payload.getLoyaltyRegistrationSuccessUrlSubstring())
                .setHeaderText(payload.getLoyaltyRegistrationCancelUrlSubstring())
                .setRequest(new WebViewRequest(context))
                .setStackViews(false)
                .build();
        openWebView(config);
    }

    public void openRewardDetails(Row row) {
        Intent intent = intentFor(RewardsDetailsScreen.class);
        // The keys "FieldRow" and "Transaction" are case-sensitive and must match the detail
        // screens.
        intent.putExtra("FieldRow", row);
        start(intent);
    }

    public void openRewardDetailsBlank() {
        start(intentFor(RewardsDetailsScreen.class));
    }

    public void openTransactionList(Transaction transaction) {
        Intent intent = intentFor(TransactionListScreen.class);
        intent.putExtra("Transaction", transaction);
        start(intent);
    }

    public void openFullBarcode(String loyaltyNumber) {
        Intent intent = intentFor(FullBarcodeScreen.class);
        intent.putExtra("loyalty_number", loyaltyNumber);
        start(intent);
    }

    // games

    public void openGamesHome(int gameScheduleId) {
        Intent intent = intentFor(GamesHomeScreen.class);
        intent.putExtra("game_schedule_id", gameScheduleId);
        start(intent);
    }

    public void openGamesIntroduction(int section, int gameScheduleId) {
        Intent intent = intentFor(GamesIntroductionScreen.class);
        intent.putExtra("fowarding_app_section", section);
        intent.putExtra("game_schedule_id", gameScheduleId);
        start(intent);
    }

    public void openGamesSocialLogin() {
        startForResult(intentFor(GamesSocialNetworkLoginScreen.class), REQUEST_DEFAULT);
    }

    /**
     * Opens the game an entry describes; games that do not run in the app are refused.
     */
    public void openGame(GameEntry entry) {
        // Only platform 1 opens a game in the app. Type 1 opens spin-and-win and type 2 opens
        // bubble pop; any other pair, for example platform 1 with type 3, shows the configured
        // "unavailable" label as a toast.
        if (entry.getPlatform() == 1 && entry.getInAppGameType() == 1) {
            openSpinAndWin(entry.getScheduleId());
        } else if (entry.getPlatform() == 1 && entry.getInAppGameType() == 2) {
            openBubblePop(entry.getScheduleId());
        } else {
            ToastHelper.showToast(context, GBApplication.getInstance().getFeatureConfig().getGameUnavailableLabel());
        }
    }

    public void openSpinAndWin(int gameScheduleId) {
        Intent intent = intentFor(SpinAndWinGameScreen.class);
        intent.putExtra("game_schedule_id", gameScheduleId);
        start(intent);
    }

    public void openBubblePop(int gameScheduleId) {
        Intent intent = intentFor(BubblePopGameScreen.class);
        intent.putExtra("game_schedule_id", gameScheduleId);
        start(intent);
    }

    public void openLeaderboard(int gameScheduleId) {
        Intent intent = intentFor(LeaderScreen.class);
        intent.putExtra("game_schedule_id", gameScheduleId);
        start(intent);
    }

    public void openGameStats() {
        start(intentFor(StatsScreen.class));
    }

    /**
     * The prizes of every active game.
     */
    public void openPrizes() {
        Intent intent = intentFor(PrizesScreen.class);
        // Both prize entry points send the same column count, so every legend row is three images
        // wide.
        intent.putExtra("prize_columns", PRIZE_COLUMNS);
        start(intent);
    }

    /**
     * The prizes and credit legend of one game type; the action id names the entry it came from.
     */
    public void openPrizesForGame(int gameType, int actionId) {
        Intent intent = intentFor(PrizesScreen.class);
        intent.putExtra("game_type", gameType);
        intent.putExtra("prize_columns", PRIZE_COLUMNS);
        start(intent);
    }

    /**
     * The games terms page; with showButtons the player must agree or decline.
     */
    public void openAgreement(String url, int version, boolean showButtons) {
        Intent intent = intentFor(AgreementScreen.class);
        // The terms URL is wrapped in a WebViewConfig under the web view's config key, with
        // stacking turned off.
        intent.putExtra(WebViewActivity.EXTRA_CONFIG, new WebViewConfigBuilder(url).setStackViews(false).build());
        intent.putExtra("version", version);
        intent.putExtra("show_buttons", showButtons);
        // The caller tells the agreement's answer apart by REQUEST_TERMS.
        startForResult(intent, REQUEST_TERMS);
    }

    public void openQRScannerForGames() {
        startForResult(intentFor(QRScannerScreen.class), REQUEST_DEFAULT);
    }

    // settings and information

    public void openSettings(boolean searchOnly) {
        Intent intent = intentFor(SettingsScreen.class);
        intent.putExtra("SearchSettings", searchOnly);
        // When searchOnly is true, the settings screen opens with its "SearchSettings" extra set.
        startForResult(intent, REQUEST_SETTINGS);
    }

    public void openModeScreen(boolean inInit, Activity activity) {
        Intent intent = new Intent(activity, ModeScreen.class);
        intent.putExtra("inInit", inInit);
        // ModeScreen's answer comes back to the given activity under REQUEST_MODE.
        activity.startActivityForResult(intent, REQUEST_MODE);
    }

    public void openBirthdate(Activity activity) {
        Intent intent = new Intent(activity, BirthdateScreen.class);
        // Starting from here always passes false for "is_init".
        intent.putExtra("is_init", false);
        activity.startActivityForResult(intent, REQUEST_CHAIN);
    }

    public void openSlide(int screenId, String title) {
        Intent intent = intentFor(SlideScreen.class);
        intent.putExtra("screen_id", screenId);
        intent.putExtra("title", title);
        start(intent);
    }

    /**
     * @param clearTop brings an open More screen to the front instead of stacking another one
     */
    public void openMore(boolean clearTop) {
        Intent intent = intentFor(MoreScreen.class);
        if (clearTop) {
            // With CLEAR_TOP, an existing More screen in the task comes to the front, and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        start(intent);
    }

    public void openSearch() {
        start(intentFor(SearchScreen.class));
    }

    public void openTireCare() {
        start(intentFor(TireCareScreen.class));
    }

    public void openSupport(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SupportScreen.class), REQUEST_CHAIN);
    }

    public void openAbout(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AboutScreen.class), REQUEST_CHAIN);
    }

    public void openStatus(Activity activity) {
        activity.startActivityForResult(new Intent(activity, StatusScreen.class), REQUEST_CHAIN);
    }

    public void showFeatureNotAvailable() {
        // Both notices use the same helper with their own label key and default text.
        ToastHelper.showFormattedLabelWithDefault(context, "Global.Label.FeatureNotAvailable",
                "This feature is not available.", -1);
    }

    public void showFeatureNotice() {
        ToastHelper.showFormattedLabelWithDefault(context, "Global.Label.FeatureComingSoon",
                "This feature is coming soon.", -1);
    }

    // web

    /**
     * Pages that ask for it open in the browser; others in the app's web view.
     */
    public void openWebView(WebViewConfig config) {
        // Configs flagged for outside opening skip the in-app web view and open in a custom tab.
        if (config.isOpenUrlExternally()) {
            openLink(config.getUrl());
        } else {
            Intent intent = intentFor(WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_CONFIG, config);
            // The web view's answer comes back under REQUEST_WEB_VIEW.
            startForResult(intent, REQUEST_WEB_VIEW);
        }
    }

    /**
     * The grant page through which the user signs the app in to a social network.
     */
    public void openSocialSignIn(String grantUrl, int socialNetworkId) {
        GBApplication app = GBApplication.getInstance();
        InitPayload payload = app.getMessageState().initResponse.getPayload();
        // The query is built by plain joining. For example, grant URL G, device id D, network 7
        // and social network 2 give G?device_id=D&device_type_id=<device_type
        // string>&gas_network_id=7&social_network=2.
        String url = grantUrl
                + "?device_id=" + app.getMessageState().getDeviceId(context)
                + "&device_type_id=" + context.getString(R.string.device_type)
                + "&gas_network_id=" + app.getFeatureConfig().getNetworkId()
                + "&social_network=" + socialNetworkId;
        // The grant page opens without a title bar and is not stacked; the payload's success and
        // error page names go into the config.
        openWebView(new WebViewConfigBuilder(url)
                .setSubtitle(payload.getGrantSocialMediaSuccessPageName())
                .setHeaderText(payload.getGrantSocialMediaErrorPageName())
                .setShowTitleBar(false)
                .setStackViews(false)
                .build());
    }

    /**
     * Opens the app link, or the fallback page when no installed app handles it.
     */
    public void openUrl(String appUri, String fallbackUrl) {
        // An empty app link goes straight to the fallback. A non-empty one is tried first, and the
        // fallback opens only when no app handled it.
        if (StringUtils2.isEmpty(appUri) || !openExternal(Uri.parse(appUri))) {
            // With no fallback URL, nothing happens and the user gets no feedback.
            if (!StringUtils2.isEmpty(fallbackUrl)) {
                openLink(fallbackUrl);
            }
        }
    }

    public void openLink(String url) {
        // Every browser link goes through the custom tab launcher with the navigator's context.
        CustomTabLauncher.openInCustomTab(url, context);
    }

    public void launchIntent(Intent intent) {
        // Any intent the caller builds starts for REQUEST_DEFAULT, so only an activity context
        // gets its result.
        startForResult(intent, REQUEST_DEFAULT);
    }
}

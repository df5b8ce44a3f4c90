/*
 * Wraps the app's default SharedPreferences with a typed getter and setter for each value, grouped
 * by area. Each write is its own edit, committed with apply, so a later read in the same process
 * already sees the new value while the disk write finishes in the background. Three private
 * helpers cover the non-primitive cases: numbers kept as strings and lists kept as Gson JSON.
 * Getters return a fixed default for an absent key (-1, 0, an empty string or an empty list), and
 * callers tell "never set" apart by that default.
 */
package com.solbetor.finder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored user and session values, kept in the default shared preferences so that the
 * preference screens (keyed by the static keys below) and this class see the same values.
 * Numbers chosen in the preference screens are stored as strings, as list preferences keep them.
 */
public class AppSettings {

    /**
     * Values are found by key alone, so changing one of these keys leaves earlier stored choices
     * unread.
     */
    public static final String fuelPrefsKey = "FuelPreference";
    public static final String pricePrefsKey = "PricePreference";
    public static final String brandPrefsKey = "BrandPreference";
    /** Must equal R.string.lang_prefs_key, which the support preference screen also uses. */
    public static final String langPrefsKey = "LanguagePreference";

    /**
     * Each key names one stored value. STYLE_FOR, FILTER_CHECKED, NETWORK_SELECTED, FAVORITE and
     * FAVORITE_NAME are prefixes that get an id, name or index appended.
     */
    private static final String LAST_INIT_DATE = "LastInitDate";
    private static final String LAST_INIT_PAYLOAD = "LastInitPayload";
    private static final String HAS_INITED = "HasInited";
    private static final String INIT_SUCCEEDED = "InitSucceeded";
    private static final String DISCOUNT = "Discount";
    private static final String POINTS = "Points";
    private static final String CONF_NUMBER = "ConfNumber";
    private static final String CACHE_CHECK = "CacheCheck";
    private static final String IMAGE_CACHE_KEY_PREFIX = "ImageCacheKeyPrefix";
    private static final String TRANSLATION_VERSION = "TranslationVersion";
    private static final String STYLE_CACHE_VERSIONS = "SlideStyleCacheVersions";
    private static final String STYLE_FOR = "StyleFor_";
    private static final String START_MESSAGES = "StartMessages";
    private static final String DEVICE_ID = "DeviceId";
    private static final String DEVICE_SERIAL_NO = "DeviceSerialNo";
    private static final String APP_VERSION = "AppVersion";
    private static final String PUSH_TOKEN = "PushToken";
    private static final String PUSH_REGISTERED = "PushRegistered";
    private static final String PUSH_NOTIFICATION_INIT = "PushNotificationInit";
    private static final String LANGUAGE_USED = "LanguageUsed";
    private static final String LANGUAGE_CHECKED = "LanguageChecked";
    private static final String FILTER_CHECKED = "Filter_";
    private static final String MODE = "Mode";
    private static final String SEARCH_STRING = "SearchString";
    private static final String SAVED_SEARCHES = "SavedSearches";
    private static final String DISTANCE_PREFERENCE = "DistancePreference";
    private static final String DISTANCE_USED = "DistanceUsed";
    private static final String WAYPOINTS = "Waypoints";
    private static final String SEARCH_PREF_BOX_CHECKED = "SearchPrefBoxChecked";
    /**
     * A bare key with no prefix. Favourites are stored as this count plus one FAVORITE and one
     * FAVORITE_NAME key for each index.
     */
    private static final String FAVORITES_LENGTH = "length";
    /**
     * The trailing space is part of the key: index 2 is stored under "favorite 2", and its name
     * under "name 2".
     */
    private static final String FAVORITE = "favorite ";
    private static final String FAVORITE_NAME = "name ";
    private static final String MEMBER_NUMBER = "MemberNumber";
    private static final String PIN_NUMBER = "PinNumber";
    private static final String PASSWORD = "Password";
    private static final String GAME_ID = "GameId";
    private static final String GAME_NAME = "GameName";
    private static final String GAME_PASS = "GamePass";
    private static final String GAME_SOCIAL_NETWORK = "GameSocialNetwork";
    private static final String GAME_LOGIN = "GameLogin";
    private static final String SOUND_ENABLED = "SoundEnabled";
    private static final String BIRTHDATE = "BirthDate";
    private static final String LIKE_APP_DATE = "LikeAppDate";
    private static final String LIKE_APP_COUNT = "LikeAppCount";
    private static final String SIDEBAR_OPENED_BY_USER = "SidebarOpenedByUser";
    private static final String SCANNER_INFO_SHOWN = "ScannerInfoShown";
    private static final String NETWORK_SELECTED = "NetworkSelected_";
    private static final String SAVED_NAME = "SavedName";
    private static final String SAVED_PHONE = "SavedPhone";
    private static final String SAVED_EMAIL = "SavedEmail";
    private static final String BEACON_UUIDS = "BeaconUuids";
    private static final String BEACON_MAJORS = "BeaconMajors";
    private static final String BEACON_TEST_MODE = "BeaconTestMode";

    /** Only this many recent searches are kept, newest first. */
    private static final int MAX_SAVED_SEARCHES = 10;

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private int getIntString(String key, int defValue) {
        try {
            // The default is passed in as a string as well, so an absent key parses back to
            // defValue. "3" gives 3; "abc", or a value stored under the key as another type, gives
            // defValue instead of throwing.
            return Integer.parseInt(prefs.getString(key, Integer.toString(defValue)));
        } catch (NumberFormatException | ClassCastException e) {
            return defValue;
        }
    }

    private void putIntString(String key, int value) {
        // Stored as a string so that a list preference bound to the same key can read it.
        prefs.edit().putString(key, Integer.toString(value)).apply();
    }

    private <T> ArrayList<T> getList(String key, TypeToken<ArrayList<T>> token) {
        String json = prefs.getString(key, null);
        // The TypeToken carries the element type past erasure, so Integer lists come back with
        // Integer elements rather than Gson's default Double. A stored JSON null also parses to
        // null; malformed JSON throws JsonSyntaxException, which is not caught here.
        ArrayList<T> list = json == null ? null : new Gson().<ArrayList<T>>fromJson(json, token.getType());
        // An absent key and a null parse both give an empty list, never null.
        return list == null ? new ArrayList<T>() : list;
    }

    private void putList(String key, List<?> list) {
        // A null list is saved as [], so a later read gives an empty list either way.
        prefs.edit().putString(key, new Gson().toJson(list == null ? new ArrayList<Object>() : list)).apply();
    }

    // init and cache

    public long getLastInitDate() {
        // -1 marks that no init date has been stored.
        return prefs.getLong(LAST_INIT_DATE, -1);
    }

    public void setLastInitDate(long date) {
        prefs.edit().putLong(LAST_INIT_DATE, date).apply();
    }

    public String getLastInitPayload() {
        return prefs.getString(LAST_INIT_PAYLOAD, "");
    }

    public void saveInitPayload(String payload) {
        prefs.edit().putString(LAST_INIT_PAYLOAD, payload).apply();
    }

    public void setHasInited(boolean hasInited) {
        prefs.edit().putBoolean(HAS_INITED, hasInited).apply();
    }

    /**
     * Set once an init has been applied; the last location is only read while it is set.
     */
    public boolean isInitSucceeded() {
        return prefs.getBoolean(INIT_SUCCEEDED, false);
    }

    public void setInitSucceeded(boolean succeeded) {
        prefs.edit().putBoolean(INIT_SUCCEEDED, succeeded).apply();
    }

    /**
     * The loyalty discount per gallon; -1 when none applies.
     */
    public float getDiscount() {
        return prefs.getFloat(DISCOUNT, -1.0f);
    }

    public void setDiscount(float discount) {
        prefs.edit().putFloat(DISCOUNT, discount).apply();
    }

    /**
     * The loyalty points balance text; empty when none applies.
     */
    public String getPoints3() {
        return prefs.getString(POINTS, "");
    }

    public void setPoints3(String points) {
        prefs.edit().putString(POINTS, points).apply();
    }

    public int getConfNumber() {
        return prefs.getInt(CONF_NUMBER, -1);
    }

    public void setConfNumber(int confNumber) {
        prefs.edit().putInt(CONF_NUMBER, confNumber).apply();
    }

    public int getCacheCheck() {
        // -1 until a cache version has been recorded.
        return prefs.getInt(CACHE_CHECK, -1);
    }

    public void setCacheCheck(int version) {
        prefs.edit().putInt(CACHE_CHECK, version).apply();
    }

    public String getImageCacheKeyPrefix() {
        return prefs.getString(IMAGE_CACHE_KEY_PREFIX, "");
    }

    public void setImageCacheKeyPrefix(String prefix) {
        // null is stored as an empty string, so a cleared prefix and a never-set one read the
        // same.
        prefs.edit().putString(IMAGE_CACHE_KEY_PREFIX, prefix == null ? "" : prefix).apply();
    }

    public int getTranslationVersion() {
        return prefs.getInt(TRANSLATION_VERSION, 0);
    }

    public void setTranslationVersion(int version) {
        prefs.edit().putInt(TRANSLATION_VERSION, version).apply();
    }

    /**
     * The slide template versions already held, sent with slide requests so the server only
     * returns newer slide styles.
     */
    public ArrayList<SlideStyleCacheVersion> loadStyleCacheVersions() {
        // The anonymous TypeToken subclass keeps SlideStyleCacheVersion as the element type for
        // Gson.
        return getList(STYLE_CACHE_VERSIONS, new TypeToken<ArrayList<SlideStyleCacheVersion>>() {});
    }

    public void saveStyleCacheVersions(List<SlideStyleCacheVersion> versions) {
        putList(STYLE_CACHE_VERSIONS, versions);
    }

    public void clearStyleCacheVersions() {
        // Removing the key makes the next load return an empty list, so no slide style counts as
        // held.
        prefs.edit().remove(STYLE_CACHE_VERSIONS).apply();
    }

    /**
     * Records the version for each template id, replacing the version already held for it.
     */
    public void setStyleCacheVersions(List<Integer> templateIds, int version) {
        if (templateIds == null) {
            return;
        }
        // Loads the whole list, updates it in memory, then writes it back once at the end.
        ArrayList<SlideStyleCacheVersion> versions = loadStyleCacheVersions();
        for (Integer templateId : templateIds) {
            // Held [(5, v1)] with ids [5, 7] and version 3 gives [(5, v3), (7, v3)]: 5 is updated
            // in place and 7 appended.
            int index = indexOf(versions, templateId);
            // An existing entry is the object inside the list, so setting its fields changes the
            // list that is saved.
            SlideStyleCacheVersion entry = index == -1 ? new SlideStyleCacheVersion() : versions.get(index);
            entry.setTemplateId(templateId);
            entry.setVersion(version);
            if (index == -1) {
                versions.add(entry);
            }
        }
        saveStyleCacheVersions(versions);
    }

    public int indexOfSlideTemplate(int templateId) {
        // Reads and parses the stored JSON again on every call; -1 when the template has no entry.
        return indexOf(loadStyleCacheVersions(), templateId);
    }

    private static int indexOf(List<SlideStyleCacheVersion> versions, int templateId) {
        for (int i = 0; i < versions.size(); i++) {
            // The first match wins.
            if (versions.get(i).getTemplateId() == templateId) {
                return i;
            }
        }
        return -1;
    }

    public int getStyleFor(String key) {
        // The key is the prefix plus the given key, so "home" is stored under StyleFor_home; -1
        // when nothing is stored.
        return prefs.getInt(STYLE_FOR + key, -1);
    }

    public void setStyleFor(String key, int count) {
        prefs.edit().putInt(STYLE_FOR + key, count).apply();
    }

    /**
     * Returns the text stored under the key by setRawString, or null.
     */
    public String getBitmapPath(String key) {
        // The key is used without a prefix, so a key equal to one of the constants above reads
        // that value.
        return prefs.getString(key, null);
    }

    public void setRawString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setStartMessages(boolean startMessages) {
        prefs.edit().putBoolean(START_MESSAGES, startMessages).apply();
    }

    /**
     * Earlier releases kept nothing that this release stores differently, so there is nothing to
     * carry over.
     */
    public void migrateLegacyPrefs() {
    }

    /**
     * Earlier releases kept no lists that this release stores differently, so there is nothing to
     * carry over.
     */
    public void migrateLegacyLists() {
    }

    // device

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        // null is stored as an empty string, matching the getter's default.
        prefs.edit().putString(DEVICE_ID, deviceId == null ? "" : deviceId).apply();
    }

    /**
     * "0" until the server has taken the device's serial number, or when that update failed (config/ConfigLoader).
     */
    public String getDeviceSerialNo() {
        return prefs.getString(DEVICE_SERIAL_NO, "0");
    }

    public void setDeviceSerialNo(String serialNo) {
        prefs.edit().putString(DEVICE_SERIAL_NO, serialNo).apply();
    }

    /**
     * The app version the push token was registered with.
     */
    public int getAppVersion() {
        // Integer.MIN_VALUE never equals a real version code, so a check against the running
        // version finds a change until one has been stored.
        return prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
    }

    public void setAppVersion(int appVersion) {
        prefs.edit().putInt(APP_VERSION, appVersion).apply();
    }

    public String getPushToken() {
        return prefs.getString(PUSH_TOKEN, "");
    }

    public void setPushToken(String token) {
        prefs.edit().putString(PUSH_TOKEN, token).apply();
    }

    public boolean isPushRegistered() {
        return prefs.getBoolean(PUSH_REGISTERED, false);
    }

    public void setPushRegistered(boolean registered) {
        prefs.edit().putBoolean(PUSH_REGISTERED, registered).apply();
    }

    public boolean isPushNotificationInit() {
        return prefs.getBoolean(PUSH_NOTIFICATION_INIT, false);
    }

    public void setPushNotificationInit(boolean init) {
        prefs.edit().putBoolean(PUSH_NOTIFICATION_INIT, init).apply();
    }

    // language

    /**
     * The language chosen in the settings; "Default" follows the device.
     */
    public String getLanguage() {
        // Stored under langPrefsKey, the key the language preference screen uses.
        return prefs.getString(langPrefsKey, "Default");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(langPrefsKey, language).apply();
    }

    /**
     * The language the server last applied.
     */
    public String getLanguageUsed() {
        return prefs.getString(LANGUAGE_USED, "");
    }

    public void setLanguageUsed(String language) {
        prefs.edit().putString(LANGUAGE_USED, language).apply();
    }

    public String getLanguageChecked() {
        return prefs.getString(LANGUAGE_CHECKED, "");
    }

    public void setLanguageChecked(String language) {
        prefs.edit().putString(LANGUAGE_CHECKED, language).apply();
    }

    // search

    /**
     * The chosen fuel type id; 0 is all fuels.
     */
    public int getFuelPreference() {
        // A stored value that does not parse also gives 0, all fuels.
        return getIntString(fuelPrefsKey, 0);
    }

    public void setFuelPreference(int fuelType) {
        putIntString(fuelPrefsKey, fuelType);
    }

    /**
     * This class has no setter for it, so only other writers to pricePrefsKey, such as the
     * preference screen, change it.
     */
    public int getPricePreference() {
        return getIntString(pricePrefsKey, 0);
    }

    /**
     * The chosen brand id; 0 is all brands.
     */
    public int getBrandPreference() {
        return getIntString(brandPrefsKey, 0);
    }

    public void setBrandPreference(int brandId) {
        putIntString(brandPrefsKey, brandId);
    }

    /**
     * Whether the amenity filter with this display name is selected.
     */
    public boolean isChecked(String filterName) {
        // The key is the prefix plus the display name, so changing a filter's display text leaves
        // its stored state unread.
        return prefs.getBoolean(FILTER_CHECKED + filterName, false);
    }

    public void setChecked(String filterName, boolean checked) {
        prefs.edit().putBoolean(FILTER_CHECKED + filterName, checked).apply();
    }

    /**
     * The chosen driving mode id; empty until a mode has been chosen.
     */
    public String getMode() {
        return prefs.getString(MODE, "");
    }

    public void setMode(String modeId) {
        prefs.edit().putString(MODE, modeId).apply();
    }

    public void setSearchString(String searchString) {
        prefs.edit().putString(SEARCH_STRING, searchString).apply();
    }

    public ArrayList<String> getSavedSearches() {
        return getList(SAVED_SEARCHES, new TypeToken<ArrayList<String>>() {});
    }

    /**
     * Puts the search first, dropping an earlier copy of it and the oldest beyond the limit.
     */
    public void addSavedSearch(String search) {
        ArrayList<String> searches = getSavedSearches();
        // remove matches by equals, so exact text only: "Main St" and "main st" are kept as two
        // entries.
        searches.remove(search);
        searches.add(0, search);
        // With the limit of 10, adding an eleventh distinct search drops the oldest; adding "a" to
        // [b, a, c] gives [a, b, c].
        while (searches.size() > MAX_SAVED_SEARCHES) {
            searches.remove(searches.size() - 1);
        }
        putList(SAVED_SEARCHES, searches);
    }

    /**
     * The distance unit chosen by the user; -1 when never chosen.
     */
    public int getDistancePreference() {
        // A string preference, unlike the int kept by getDistanceUsed; -1 also when the stored
        // text does not parse.
        return getIntString(DISTANCE_PREFERENCE, -1);
    }

    /**
     * The distance unit in use (0 kilometers, 1 miles); -1 until one is set.
     */
    public int getDistanceUsed() {
        return prefs.getInt(DISTANCE_USED, -1);
    }

    public void setDistanceUsed(int unit) {
        prefs.edit().putInt(DISTANCE_USED, unit).apply();
    }

    public ArrayList<String> getWaypoints() {
        // An empty list when none have been saved.
        return getList(WAYPOINTS, new TypeToken<ArrayList<String>>() {});
    }

    public void setWaypoints(ArrayList<String> waypoints) {
        putList(WAYPOINTS, waypoints);
    }

    public void clearRoutingWaypoints() {
        // After removal, getWaypoints returns an empty list.
        prefs.edit().remove(WAYPOINTS).apply();
    }

    public boolean isSearchPrefBoxChecked() {
        return prefs.getBoolean(SEARCH_PREF_BOX_CHECKED, false);
    }

    public void setSearchPrefBoxChecked(boolean checked) {
        prefs.edit().putBoolean(SEARCH_PREF_BOX_CHECKED, checked).apply();
    }

    // favourites

    public int getFavoritesLength() {
        // 0 when nothing is stored, so getFavoriteStationIds returns an empty list.
        return prefs.getInt(FAVORITES_LENGTH, 0);
    }

    public void setFavoritesLength(int length) {
        prefs.edit().putInt(FAVORITES_LENGTH, length).apply();
    }

    public int getFavorite(int index) {
        // -1 for an index that was never written.
        return prefs.getInt(FAVORITE + index, -1);
    }

    public void setFavorite(int index, int stationId) {
        prefs.edit().putInt(FAVORITE + index, stationId).apply();
    }

    public String getFavoriteName(int index) {
        return prefs.getString(FAVORITE_NAME + index, "");
    }

    public void setFavoriteName(int index, String name) {
        prefs.edit().putString(FAVORITE_NAME + index, name).apply();
    }

    public List<Integer> getFavoriteStationIds() {
        // Built from the stored count and one key per index: count 2 with "favorite 0" = 12 and
        // "favorite 1" never written gives [12, -1].
        List<Integer> ids = new ArrayList<>();
        int length = getFavoritesLength();
        for (int i = 0; i < length; i++) {
            ids.add(getFavorite(i));
        }
        return ids;
    }

    // loyalty

    public String getMemberNumber() {
        return prefs.getString(MEMBER_NUMBER, "");
    }

    public void setMemberNumber(String memberNumber) {
        prefs.edit().putString(MEMBER_NUMBER, memberNumber).apply();
    }

    public String getPinNumber() {
        return prefs.getString(PIN_NUMBER, "");
    }

    public void setPinNumber(String pin) {
        prefs.edit().putString(PIN_NUMBER, pin).apply();
    }

    /**
     * The loyalty second password.
     */
    public String getPassword() {
        return prefs.getString(PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(PASSWORD, password).apply();
    }

    // games

    public String getGameId(String defValue) {
        // The caller supplies the value returned when none is stored.
        return prefs.getString(GAME_ID, defValue);
    }

    public void setGameId(String gameId) {
        prefs.edit().putString(GAME_ID, gameId).apply();
    }

    public String getGameName() {
        return prefs.getString(GAME_NAME, "");
    }

    public void setGameName(String name) {
        prefs.edit().putString(GAME_NAME, name).apply();
    }

    public String getGamePass() {
        return prefs.getString(GAME_PASS, "");
    }

    public void setGamePass(String pass) {
        prefs.edit().putString(GAME_PASS, pass).apply();
    }

    public long getGameSocialNetwork() {
        // -1 when no network has been chosen.
        return prefs.getLong(GAME_SOCIAL_NETWORK, -1L);
    }

    public void setGameSocialNetwork(long networkId) {
        prefs.edit().putLong(GAME_SOCIAL_NETWORK, networkId).apply();
    }

    public int getGameLogin(int defValue) {
        return prefs.getInt(GAME_LOGIN, defValue);
    }

    public void setGameLogin(int loginType) {
        prefs.edit().putInt(GAME_LOGIN, loginType).apply();
    }

    public boolean isSoundEnabled() {
        // Defaults to true, so sound stays on until it is turned off.
        return prefs.getBoolean(SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(SOUND_ENABLED, enabled).apply();
    }

    // user

    /**
     * The birthdate in milliseconds; -1 when none is stored.
     */
    public long getBirthdate() {
        return getBirthdateWithDefault(-1);
    }

    public long getBirthdateWithDefault(long defValue) {
        return prefs.getLong(BIRTHDATE, defValue);
    }

    public void setBirthdate(long birthdate) {
        prefs.edit().putLong(BIRTHDATE, birthdate).apply();
    }

    public long getLikeAppDate() {
        // 0 when never set.
        return prefs.getLong(LIKE_APP_DATE, 0);
    }

    public void setLikeAppDate(long date) {
        prefs.edit().putLong(LIKE_APP_DATE, date).apply();
    }

    public int getLikeAppCount() {
        // 0 when never set.
        return prefs.getInt(LIKE_APP_COUNT, 0);
    }

    public void setLikeAppCount(int count) {
        prefs.edit().putInt(LIKE_APP_COUNT, count).apply();
    }

    public void setSidebarOpenedByUser(boolean opened) {
        prefs.edit().putBoolean(SIDEBAR_OPENED_BY_USER, opened).apply();
    }

    public boolean isScannerInfoShown() {
        return prefs.getBoolean(SCANNER_INFO_SHOWN, false);
    }

    public void setScannerInfoShown(boolean shown) {
        prefs.edit().putBoolean(SCANNER_INFO_SHOWN, shown).apply();
    }

    /**
     * Whether check-ins are shared to the social network with this name.
     */
    public boolean isNetworkEnabled(String networkName) {
        // The getter and setter have different names but share the NETWORK_SELECTED plus name key.
        return prefs.getBoolean(NETWORK_SELECTED + networkName, false);
    }

    public void setNetworkSelected(String networkName, boolean selected) {
        prefs.edit().putBoolean(NETWORK_SELECTED + networkName, selected).apply();
    }

    public String getSavedName() {
        return prefs.getString(SAVED_NAME, "");
    }

    public void saveName(String name) {
        prefs.edit().putString(SAVED_NAME, name).apply();
    }

    public String getSavedPhone() {
        return prefs.getString(SAVED_PHONE, "");
    }

    public void savePhone(String phone) {
        prefs.edit().putString(SAVED_PHONE, phone).apply();
    }

    public String getSavedEmail() {
        return prefs.getString(SAVED_EMAIL, "");
    }

    public void saveEmail(String email) {
        prefs.edit().putString(SAVED_EMAIL, email).apply();
    }

    // beacons

    public ArrayList<String> getBeaconUuids() {
        // Stored as JSON; an empty list when none has been saved.
        return getList(BEACON_UUIDS, new TypeToken<ArrayList<String>>() {});
    }

    public void setBeaconUuids(List<String> uuids) {
        putList(BEACON_UUIDS, uuids);
    }

    public ArrayList<Integer> getBeaconMajors() {
        // The TypeToken makes Gson return Integer elements, so contains with a boxed major finds a
        // match.
        return getList(BEACON_MAJORS, new TypeToken<ArrayList<Integer>>() {});
    }

    public void setBeaconMajors(List<Integer> majors) {
        putList(BEACON_MAJORS, majors);
    }

    public boolean isBeaconTestMode() {
        // This class has no setter, so the value stays false unless another writer stores it under
        // the key.
        return prefs.getBoolean(BEACON_TEST_MODE, false);
    }
}

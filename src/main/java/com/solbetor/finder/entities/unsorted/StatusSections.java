/*
 * Builds the sections of a diagnostic status list. Each StatusRow is a titled section holding
 * label and value entries about the Internet, location, push, beacon support and app or device
 * details. The constructor fills every section at once, in the order Internet, Location, Push
 * Notifications, Beacons, Extra Information, reading from the activity, stored settings and system
 * services. Boolean checks become the strings "true" or "false". Entries added with one of the
 * static int constants as a third argument carry that id, while the info entries carry none.
 */
package com.solbetor.finder.entities.unsorted;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.solbetor.beacon.util.NetworkUtils;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.support.webview.AppVersion;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.LocationUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.screens.StandardActivity;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class StatusSections extends ArrayList<StatusRow> {

    /**
     * Id for the "Bluetooth Capable Device" entry; the remaining ids are negative, and every entry
     * id in this class is distinct.
     */
    public static int                    BLUETOOTH            = 6;

    /**
     * Both this and activity are transient, so Java serialization of the list skips them and a
     * restored copy holds null; they are read only while the constructor builds the sections.
     */
    private transient AppSettings        prefs;

    private transient StandardActivity   activity;

    public static int                    DEVICE_LOCATION      = -2;
    public static int                    APP_LOCATION         = -3;
    public static int                    APP_NOTIFICATIONS    = -4;
    public static int                    NOTIFICATIONS_REGISTERED    = -5;
    public static int                    APP_VERSION_FOR_BEACONS    = -7;

    public static int                    BLUETOOTH_LE         = -8;
    public static int                    LOCATION_ENABLED     = -9;
    public static int                    LOCATION_ALLOWED     = -10;
    public static int                    BLUETOOTH_ENABLED    = -11;
    public static int                    INTERNET             = -12;

    /**
     * activity and prefs must be assigned first because every add*Section method reads them; the
     * call order below fixes the order of sections in the list.
     */
    public StatusSections(StandardActivity activity) {
        this.activity = activity;
        prefs = new AppSettings(activity);
        addInternetSection();
        addLocationSection();
        addNotificationsSection();
        addBeaconsSection();
        addInfoSection();
    }

    private void addInternetSection() {
        StatusRow row = addStatusRow("Internet");
        // String.valueOf turns the boolean into "true" or "false".
        row.addEntry("Connected to the Internet", String.valueOf(activity.isNetworkAvailable()), INTERNET);

    }

    private void addLocationSection() {
        StatusRow row = addStatusRow("Location");
        row.addEntry("Location Capable Device", String.valueOf(activity.getPackageManager().hasSystemFeature("android.hardware.location")),
                DEVICE_LOCATION);
        row.addEntry("Location Enabled", String.valueOf(LocationUtils.isLocationEnabled(activity)), LOCATION_ENABLED);
        // Reports the stored isInitSucceeded setting from AppSettings, not a live permission
        // query.
        row.addEntry("Location Allowed For App", String.valueOf(prefs.isInitSucceeded()), LOCATION_ALLOWED);
        

    }

    private void addNotificationsSection() {
        StatusRow row = addStatusRow("Push Notifications");
        row.addEntry("Push Notifications Allowed For App", String.valueOf(prefs.isPushRegistered()), APP_NOTIFICATIONS);
        // True when the stored push token is non-empty; the cast selects the CharSequence overload
        // of isNotEmpty.
        row.addEntry("Registered With GCM", String.valueOf(StringUtils2.isNotEmpty((CharSequence) prefs.getPushToken())), NOTIFICATIONS_REGISTERED);

    }

    private void addBeaconsSection() {
        StatusRow row = addStatusRow("Beacons");
        row.addEntry("Bluetooth Capable Device", String.valueOf(activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth")),
                BLUETOOTH);
        // Within this section the entries run capable, enabled, low energy, then Android version.
        addBluetoothOn(row);
        addBluetoothLowEnergy(row);
        row.addEntry("Android 4.4.4 or Greater", String.valueOf(NetworkUtils.isSupportedAndroidVersion()), APP_VERSION_FOR_BEACONS);

    }

    /**
     * TargetApi only silences lint for API 18 calls; the method performs no runtime version check
     * of its own.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void addBluetoothLowEnergy(StatusRow row) {
        row.addEntry("Bluetooth Low Energy Supported", String.valueOf(activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")),
                BLUETOOTH_LE);
    }

    private void addBluetoothOn(StatusRow row) {
        // getDefaultAdapter returns null on a device without Bluetooth, so the null check makes
        // the entry read "false" instead of throwing.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        row.addEntry("Bluetooth Enabled", String.valueOf(bta != null && bta.isEnabled()), BLUETOOTH_ENABLED);

    }

    private void addInfoSection() {
        StatusRow row = addStatusRow("Extra Information");
        AppVersion appVersion = GBApplication.getInstance().getFeatureConfig().getAppVersion();
        row.addEntry("App Version ", appVersion.getMajorMinor() + "." + appVersion.getPatch() + "." + appVersion.getBuild());

        // SDK_INT is the numeric API level, while RELEASE on the next line is the version string
        // shown to users.
        row.addEntry("Version: ", String.valueOf(android.os.Build.VERSION.SDK_INT));
        row.addEntry("Release: ", String.valueOf(android.os.Build.VERSION.RELEASE));
        // The density name is upper-cased and followed by the StyleViewHelper density value in
        // parentheses.
        row.addEntry("Density: ", DisplayUtils.getDensityName(activity).toUpperCase() + " (" + StyleViewHelper.getDensity(activity) + ")");
        row.addEntry("Resolution: ", DisplayUtils.getResolution(activity));
        row.addEntry("Language Code Used: ", prefs.getLanguageUsed());

    }

    /**
     * Appends a new titled section at the end of the list and returns it for entries. Because it
     * is public, callers can also add sections after construction.
     */
    public StatusRow addStatusRow(String title) {
        StatusRow row = new StatusRow();
        row.setTitle(title);
        this.add(row);
        return row;
    }
}

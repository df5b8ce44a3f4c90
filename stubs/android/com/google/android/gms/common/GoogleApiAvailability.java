// Stand-in for Google Play services' GoogleApiAvailability: checks whether the Play services app
// (package com.google.android.gms) is installed and enabled on the device, and builds the dialog
// that sends the user to its store page.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailability {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Checks only that the package is present and enabled, so this stub never returns
     * SERVICE_VERSION_UPDATE_REQUIRED or SERVICE_INVALID, unlike the real check, which also
     * compares the installed version and signature.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED
                || errorCode == ConnectionResult.SERVICE_INVALID;
    }

    /** Returns null when the error can't be resolved by the user. */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        if (!isUserResolvableError(errorCode)) {
            return null;
        }
        final String message;
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            message = "This app won't work unless you enable Google Play services.";
        } else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            message = "This app won't run unless you update Google Play services.";
        } else {
            message = "This app won't run without Google Play services, which are missing from your phone.";
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(errorCode == ConnectionResult.SERVICE_DISABLED ? "Enable" : "Get",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
                                try {
                                    activity.startActivityForResult(intent, requestCode);
                                } catch (ActivityNotFoundException ignored) {
                                    // no store on the device
                                }
                            }
                        })
                .create();
    }
}

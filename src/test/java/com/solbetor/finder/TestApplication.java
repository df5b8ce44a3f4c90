package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.solbetor.finder.application.GBApplication;

/**
 * The app's Application as a device installs it: the package carries a signature, and the Play services app
 * is installed (its stand-ins check for the package as the real library does). Robolectric leaves both out.
 */
public class TestApplication extends GBApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082".getBytes())};
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.enabled = true;
        shadowOf(getPackageManager()).installPackage(services);
        super.onCreate();
    }
}

/*
 * A test Application that sets up device state before the app's own start runs. It puts a
 * signature on the app's package, installs an enabled com.google.android.gms package, sets
 * Build.SERIAL and performs one bitmap decode up front. All of this happens before super.onCreate,
 * so the app's start already sees it.
 */
package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.solbetor.finder.application.GBApplication;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * The app's Application as a device installs it: the package carries a signature, the Play services app is
 * installed (its stand-ins check for the package as the real library does) and the device has a serial number.
 * Robolectric leaves these out.
 */
public class TestApplication extends GBApplication {

    @Override
    public void onCreate() {
        // Written into the package manager's live record for this package, so later reads of the
        // signatures find one entry.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082".getBytes())};
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.enabled = true;
        shadowOf(getPackageManager()).installPackage(services);
        // A device reports its hardware serial number; Robolectric's reads "unknown".
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "RF8M40ABCDE");
        // Robolectric's native runtime looks up its JNI classes on the first decode from a file, without a lock:
        // when the app's image threads are the first, at once, the JVM aborts. One decode here comes first.
        try {
            // An empty temp file in the cache directory. decodeFile yields no bitmap from it, but
            // the call still comes first; the file is deleted afterwards.
            File empty = File.createTempFile("decode", ".png", getCacheDir());
            BitmapFactory.decodeFile(empty.getPath());
            empty.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Last, so that everything above is in place when the app's own start runs.
        super.onCreate();
    }
}

// Stand-in for Fabric (crash-reporting SDK start-up): Fabric.with(context, kits) logs the kits it starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            // Kits are only named in the log here, and none of them is actually started.
            Log.i("Fabric", "Starting " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}

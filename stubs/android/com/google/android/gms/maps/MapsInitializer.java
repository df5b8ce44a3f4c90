// Stand-in for Google Maps' MapsInitializer: reports, as the real one does, whether Play services is there.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}

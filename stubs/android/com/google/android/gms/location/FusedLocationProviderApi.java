// Stand-in for Google Play services' FusedLocationProviderApi: hands last-location reads and update
// requests on to android.location.LocationManager, choosing providers by the request's priority.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = connectedManager(client);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /**
     * Returns nothing, where the real method returns a PendingResult for the request's status.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = connectedManager(client);
        removeLocationUpdates(client, listener);
        android.location.LocationListener adapter = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (registered) {
            registered.put(listener, adapter);
        }
        for (String provider : providersFor(manager, request.getPriority())) {
            try {
                // Updates always arrive on the main looper here; the real call delivers them on
                // the calling thread's looper.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, adapter, Looper.getMainLooper());
            } catch (SecurityException ignored) {
                // no permission for this provider
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = connectedManager(client);
        android.location.LocationListener adapter;
        synchronized (registered) {
            adapter = registered.remove(listener);
        }
        if (adapter != null) {
            manager.removeUpdates(adapter);
        }
    }

    private static List<String> providersFor(LocationManager manager, int priority) {
        List<String> enabled = manager.getProviders(true);
        List<String> chosen = new ArrayList<String>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            for (String provider : enabled) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    chosen.add(provider);
                }
            }
        } else if (priority == LocationRequest.PRIORITY_NO_POWER) {
            if (enabled.contains(LocationManager.PASSIVE_PROVIDER)) {
                chosen.add(LocationManager.PASSIVE_PROVIDER);
            }
        } else if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            chosen.add(LocationManager.NETWORK_PROVIDER);
        } else if (enabled.contains(LocationManager.GPS_PROVIDER)) {
            chosen.add(LocationManager.GPS_PROVIDER);
        } else if (priority == LocationRequest.PRIORITY_LOW_POWER && enabled.contains(LocationManager.PASSIVE_PROVIDER)) {
            chosen.add(LocationManager.PASSIVE_PROVIDER);
        }
        return chosen;
    }

    private static LocationManager connectedManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

/*
 * Supplies a Location to whoever asks for one.
 */
package com.solbetor.finder.callbacks;

import android.location.Location;

public interface LocationProvider {
	Location getLocation();
}

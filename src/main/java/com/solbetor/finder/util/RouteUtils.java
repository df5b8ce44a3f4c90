package com.solbetor.finder.util;

import com.solbetor.finder.support.webview.MapCameraState;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for map rerouting and Google Directions polyline decoding.
 */
public abstract class RouteUtils {
	/**
	 * Determines whether a reload is needed: the desired point is far enough from the camera center,
	 * relative to the size of the visible bounds, or the camera and desired positions do not match.
	 *
	 * @param cameraState current camera and desired position
	 * @return true when a reload is needed
	 */
	public static boolean shouldReroute(final MapCameraState cameraState) {
		boolean bNeedsLoad = true;

		if (cameraState.getPendingPosition() != null) {

			final double cameraLatitude = cameraState.getCameraPosition().target.latitude;
			final double cameraLongitude = cameraState.getCameraPosition().target.longitude;

			// the difference between the two opposing sides of the bounds (latitude and longitude) give distance
			final LatLngBounds bounds = cameraState.getMap().getProjection().getVisibleRegion().latLngBounds;
			// Bounds span in degrees; a zero span yields infinite or NaN percentages, and only the
			// infinite case exceeds the threshold.
			final double latOfMapSide = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
			final double lngOfMapSide  = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
			
			// what percent away is the the latitude and longitude of the desired point from the latitude and longitude of the center of the screen.
			final double latPercent = Math.abs(cameraLatitude - cameraState.getPendingPosition().target.latitude) / latOfMapSide;
			final double lngPercent = Math.abs(cameraLongitude - cameraState.getPendingPosition().target.longitude) / lngOfMapSide;
			
			//logic is, to reroute the desired coordinate has to be far enough from the center of the map, or the positions must not match.
			final boolean doLat = (latPercent > cameraState.getZoomLevel()) || (lngPercent > cameraState.getZoomLevel());
			final boolean isRecalc = doLat || isCoordinateMismatch(cameraState);
			
			bNeedsLoad = isRecalc;
		}

		return bNeedsLoad;
	}
	
	/**
	 * Any null state, camera or target counts as a mismatch, as does a camera zoom that differs
	 * from the target zoom.
	 */
	public static boolean isCoordinateMismatch(final MapCameraState cameraState) {
		boolean bMismatch = cameraState == null || cameraState.getCameraPosition() == null || cameraState.getPendingPosition() == null;
		if (!bMismatch) {
			bMismatch = cameraState.getCameraPosition().zoom != cameraState.getPendingPosition().zoom;
		}
		return bMismatch;
	}

	/**
	 * Used for decoding Google Directions polyline data points.
	 */
	public static List<GeoPoint> decodePolyline(final String encoded) {
		final List<GeoPoint> poly = new ArrayList<GeoPoint>();
		int index = 0;
		int len = encoded.length();
		int lat = 0;
		int lng = 0;

		while (index < len) {
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Characters carry 5 data bits offset by 63; a chunk of 0x20 or more means another
				// chunk follows.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit holds the sign; odd values are negative and bit-inverted.
			int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lng += dlng;


			// Decoded values are degrees times 1e5; GeoPoint wants microdegrees, so 3852000
			// becomes 38.52 degrees and then 38520000.
			final GeoPoint p =
                    new GeoPoint((int) (((lat / 1E5)) * 1E6),
					(int) (((lng / 1E5)) * 1E6));
			poly.add(p);
		}

		return poly;
	}
}

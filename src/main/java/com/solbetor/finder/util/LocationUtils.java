/*
 * Location helpers: a compass label between two points, straight-line distance in miles,
 * coordinate text, and checks for a usable fix, for enabled location settings and for a GPS
 * provider. Distances come from android.location.Location, the last fix from the fused location
 * API of Google Play services, and the country code from a Geocoder reverse lookup. Every method
 * is static and no state is shared, so calls may come in any order.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;

public final class LocationUtils {
	/**
	 * Compared against raw coordinates, so a fix lying exactly on the equator or the prime
	 * meridian counts as unavailable.
	 */
	private static final int SETTINGS_NOT_AVAILABLE = 0;

	/**
	 * The label is one north/south part followed by one east/west part, and either part may be
	 * absent. Example: 1000 m east and 300 m north gives only the east label, because 300 < 1000 ×
	 * 0.414; 1000 m east and 500 m north gives north then east; identical points give an empty
	 * string.
	 */
	public static String getDirection(double lat1, double lng1, double lat2, double lng2,final AppStyleConfig style) {
		//if the north or south difference is at least tan(22.5°) of the east west difference, then north or south is appropriate
		//(and likewise for east or west)

		//get horizontal difference
		Location l1 = new Location("");
		Location l2 = new Location("");
		l1.setLatitude(lat1);
		l1.setLongitude(lng1);
		// l2 is reused: first it sits due east or west of l1 on the same latitude, then it is
		// moved due north or south on the same longitude, so each distance measures one axis only.
		l2.setLatitude(lat1);
		l2.setLongitude(lng2);
		double onLatDistance = l1.distanceTo(l2);
		l2.setLatitude(lat2);
		l2.setLongitude(lng1);

		//get vertical difference
		double onLonDistance = l1.distanceTo(l2);
		double multi = Math.tan(Math.toRadians(22.5));
		String direction = "";
		// Distances are never negative, so the sign of each direction comes from comparing the raw
		// coordinates.
		if( onLonDistance >= onLatDistance * multi) {
			//then north south is appropriate
			if(lat2 > lat1) {
				direction += style.getCardinalDirectionNorth();
			}
			else if(lat2 < lat1) {
				direction += style.getCardinalDirectionSouth();
			}
		}

		if(onLatDistance >= onLonDistance * multi) {
			//then east or west is appropriate
			if(lng2 > lng1) {
				direction += style.getCardinalDirectionEast();
			}
			else if(lng2 < lng1) {
				direction += style.getCardinalDirectionWest();
			}
		}

		//otherwise no direction identifier
		return direction;
	}

	public static double distanceInMiles(double previousLat, double previousLon, double currentLat, double currentLon) {
		float[] results = new float[1];
		Location.distanceBetween(previousLat, previousLon, currentLat, currentLon, results);
		// Metres to kilometres, then kilometres to miles; 1609.344 m gives 1.0.
		return results[0] / 1000 / 1.609344;
	}

	public static double milesToKilometers(double miles) {
		return miles * 1.609344;
	}

	public static String formatCoordinates(Location location) {
		// Latitude and longitude are joined by two spaces, each rounded to four decimals and given
		// a degree sign.
		return formatCoordinate(location.getLatitude()) + "  " + formatCoordinate(location.getLongitude());
	}

	private static String formatCoordinate(double value) {
		return StyleViewHelper.formatDecimal(value, 4, true) + "°";
	}

	public static boolean hasValidLocation(Location location) {
		return (location != null) && (location.getLatitude() != SETTINGS_NOT_AVAILABLE) && (location.getLongitude() != SETTINGS_NOT_AVAILABLE);
	}

	/**
	 * Gets the current location.
	 *
	 * @param googlePlayServicesClient Google Play Services Client
	 * @param settings                 Application Settings
	 * @return Current location
	 */
	public static Location getLastLocation(GoogleApiClient googlePlayServicesClient, AppSettings settings) {
		Location location = null;

		// The read is skipped, and null returned, when the client is absent or not connected,
		// or no init has succeeded yet.
		if (googlePlayServicesClient != null && googlePlayServicesClient.isConnected() && settings.isInitSucceeded()) {
			try {
				// An IllegalStateException or NullPointerException from this call is printed and
				// swallowed, which leaves the result null.
				location = LocationServices.FusedLocationApi.getLastLocation(googlePlayServicesClient);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return location;
	}

	public static boolean isLocationEnabled(final Context context) {
		final boolean bLocationEnabled;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				// If the setting is missing, the default 0 stays, which equals LOCATION_MODE_OFF,
				// so the method reports disabled.
				locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
			} catch (final android.provider.Settings.SettingNotFoundException ex) {
				ex.printStackTrace();
			}
			bLocationEnabled = (locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF);
		} else {
			final String locationProviders = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// Before KitKat the allowed-providers string is checked instead; null or empty means
			// no provider is allowed.
			bLocationEnabled = !TextUtils.isEmpty(locationProviders);
		}

		return bLocationEnabled;
	}

	public static boolean isGpsProviderAvailable(final Context context) {
		final LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean bProviderAvail = true;

		if (locMan == null) {
			bProviderAvail = false;
		} else {
			// getAllProviders also lists disabled providers, so this tests that the device has
			// GPS, not that GPS is switched on.
			final List<String> allProviders = locMan.getAllProviders();
			if (allProviders == null) {
				bProviderAvail = false;
			} else if (!allProviders.contains(LocationManager.GPS_PROVIDER)) {
				bProviderAvail = false;
			}
		}
		return bProviderAvail;
	}

	@SuppressWarnings("UnusedDeclaration")
	public static String getCountryCode2(final Location location, final Context context) {
		String countryCode = null;

		if (location != null) {
			final Geocoder geocoder = new Geocoder(context);
			List<Address> addressesList = null;
			try {
				// At most one address is requested; the result stays null for a null location, an
				// IOException or no match.
				addressesList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			} catch (final IOException ex) {
				ex.printStackTrace();
			}

			if (addressesList != null && addressesList.size() >= 1) {
				countryCode = addressesList.get(0).getCountryCode();
			}
		}

		return countryCode;
	}

}

/*
 * Holds the device, network, language, location, time, store version and rooted flag that every
 * request type shares; subclasses add their own fields. Location, time and rooted are write-only,
 * while the others can be read back. getQueryParameters is the hook that GET-style subclasses
 * override; this base returns null.
 */
package com.solbetor.finder.entities.queries.requests;

import com.solbetor.finder.entities.configuration.OpenStoreVersion;

import java.io.Serializable;
import java.util.Map;

/**
 * Fields every request carries; ApiCall fills them in before sending.
 */
public class BaseRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private int gasNetworkId;
	private String deviceTypeId;
	private String languageCode;
	/**
	 * Primitive doubles, so an unset location reads as 0.0, 0.0 rather than null.
	 */
	private double deviceLatitude;
	private double deviceLongitude;
	/**
	 * Device time is carried as preformatted text; no format is imposed here.
	 */
	private String deviceTime;
	private OpenStoreVersion openStoreVersion;
	private boolean rooted;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getGasNetworkId() {
		return gasNetworkId;
	}

	public void setGasNetworkId(int gasNetworkId) {
		this.gasNetworkId = gasNetworkId;
	}

	public String getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setDeviceLatitude(double deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}

	public void setDeviceLongitude(double deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}

	public void setDeviceTime(String deviceTime) {
		this.deviceTime = deviceTime;
	}

	public OpenStoreVersion getOpenStoreVersion() {
		return openStoreVersion;
	}

	public void setOpenStoreVersion(OpenStoreVersion openStoreVersion) {
		this.openStoreVersion = openStoreVersion;
	}

	public void setRooted(boolean rooted) {
		this.rooted = rooted;
	}

	/**
	 * Query parameters for a GET call (mode 2); JSON-posted requests have none.
	 */
	public Map<String, String> getQueryParameters() {
		// Null, not an empty map, so callers must check for null before iterating;
		// GoogleDirectionsRequest overrides this.
		return null;
	}
}

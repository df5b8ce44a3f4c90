/*
 * Request that carries a new Android device identifier.
 */
package com.solbetor.finder.entities.queries.requests;

public class UpdateDeviceIdRequest extends BaseRequest {

	/**
	 * The field name starts with a capital letter, and any name-based serializer uses that
	 * spelling as the key.
	 */
	private String NewAndroidDeviceIdentifier;

	public String getNewAndroidDeviceIdentifier() {
		return NewAndroidDeviceIdentifier;
	}

	public void setNewAndroidDeviceIdentifier(String newAndroidDeviceIdentifier) {
		NewAndroidDeviceIdentifier = newAndroidDeviceIdentifier;
	}

}

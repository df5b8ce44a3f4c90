/*
 * Wraps a beacon detection for submission and stamps it with an app-state code derived from
 * whether the device is moving.
 */
package com.solbetor.finder.entities.queries.requests;

import com.solbetor.beacon.model.Beacon;
import com.solbetor.finder.entities.beacons.Detection;

public class SubmitDetectionRequest extends BaseRequest {
	private Detection detection;
	/**
	 * Codes written into the detection's app state.
	 */
	private static final int APP_STATE_UNKNOWN = 0;
	private static final int APP_STATE_FOREGROUND = 1;
	private static final int APP_STATE_BACKGROUND = 2;
	private static final int APP_STATE_INACTIVE = 3;

	/**
	 * Builds the Detection from the beacon, then sets its app state.
	 */
	public SubmitDetectionRequest(Beacon beacon, boolean isMoving) {
		detection = new Detection(beacon);
		detection.setAppState(getAppState(isMoving));
	}

	public Detection getDetection() {
		return detection;
	}

	public void setDetection(Detection detection) {
		this.detection = detection;
	}

	/**
	 * Only two of the four codes are ever produced: true gives FOREGROUND (1) and false gives
	 * BACKGROUND (2).
	 */
	private int getAppState(boolean isMoving) {
		return isMoving ? APP_STATE_FOREGROUND : APP_STATE_BACKGROUND;
	}

}

/*
 * Starts an UpdateDeviceIdCall for an activity and records its outcome in AppSettings. On success
 * it stores the serial from AppUtils; on error it stores "0". isLoggedIn later reads that stored
 * value. getHandler returns the activity's Handler, and the request-aware response callback is
 * ignored.
 */
package com.solbetor.finder.config;

import android.os.Handler;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.requests.UpdateDeviceIdCall;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.AppUtils;

public class ConfigLoader implements ResponseListener {

	private AppSettings session;
	private StandardActivity activity;

	public ConfigLoader(final StandardActivity activity) {
		this.session = new AppSettings(activity);
		this.activity = activity;
	}

	public void fetchConfiguration() {
		final UpdateDeviceIdCall call = new UpdateDeviceIdCall(activity, this);
		call.start();
	}

	@Override
	public void onResponse(final int callId, final BaseResponse<? extends BasePayload> result) {
		session.setDeviceSerialNo(AppUtils.getSerial());
	}

	@Override
	public void onResponseError(final int callId, final BaseResponse<? extends BasePayload> result) {
		// "0" is the marker that isLoggedIn treats as logged out.
		session.setDeviceSerialNo("0");
	}

	@Override
	public void onResponseWithRequest(final int callId, final BaseResponse<? extends BasePayload> result,
			final ApiCall<? extends BasePayload, ? extends BaseRequest> request) {}

	@Override
	public Handler getHandler() {
		return activity.getHandler();
	}

	public boolean isLoggedIn() {
		// Only the exact string "0" counts as logged out. Any other stored serial counts as logged
		// in.
		return !session.getDeviceSerialNo().equals("0");
	}

}

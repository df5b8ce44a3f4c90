/*
 * Sends the serial from AppUtils.getSerial to the server's UpdateDeviceId endpoint through
 * ApiCall. Unlike the other calls, it takes no request from its caller: getRequest builds a new
 * UpdateDeviceIdRequest each time, and start() fetches one.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.UpdateDeviceIdRequest;
import com.solbetor.finder.util.AppUtils;

import java.lang.reflect.Type;

public class UpdateDeviceIdCall extends ApiCall {

	public UpdateDeviceIdCall(Context context, ResponseListener callback) {
		super(context, callback);
	}

	/**
	 * Sets only the new identifier here; prepareRequest adds the shared device fields afterwards.
	 */
	protected UpdateDeviceIdRequest getRequest() {

		UpdateDeviceIdRequest request = new UpdateDeviceIdRequest();

		request.setNewAndroidDeviceIdentifier(AppUtils.getSerial());
		return request;
	}

	@Override
	protected String getEndpoint(Context context) {

		return "/Services/MobileApp/Android/UpdateDeviceId";
	}

	@Override
	protected int getRequestId() {

		// Fixed id reported with every callback of this call.
		return 9999999;
	}

	@Override
	protected Type getResponseType() {

		Type theType = new UpdateDeviceIdTypeToken(this).getType();
		return theType;
	}

	@Override
	protected String getName() {

		return this.getClass().getSimpleName();
	}

	@Override
	protected BaseRequest createRequest() {

		// Like every ApiCall, start() sends nothing and reports the delayed error when
		// needsRegistration finds device ids missing.
		return getRequest();
	}
}

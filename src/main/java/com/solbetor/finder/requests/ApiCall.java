/*
 * Runs the shared lifecycle of every server request. start() takes the request from createRequest
 * and stamps it with device, network, language, location, time, store-version and root fields. If
 * the required ids are missing, it schedules a delayed error; otherwise it waits until DataLoader
 * reports a ready ApiClient, at which point onProviderReady runs a RequestTask. Replies pass
 * through onResponse, handleResponse and deliverResponse, which attaches the request and switches
 * to the callback's handler when one exists. Then dispatchResponse picks the listener method from
 * the response and error codes.
 */
package com.solbetor.finder.requests;

import android.content.Context;
import android.location.Location;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.DataLoader;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.OnProviderReadyListener;
import com.solbetor.finder.callbacks.LocationProvider;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.support.ApiClient;
import com.solbetor.finder.entities.configuration.OpenStoreVersion;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.slides.SlideItem;
import com.solbetor.finder.entities.stations.Photo;
import com.solbetor.finder.entities.styledviewdata.Data;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.entities.styledviewdata.StyledSlideScreen;
import com.solbetor.finder.entities.styledviewdata.StyledTableCell;
import com.solbetor.finder.entities.styledviewdata.StyledTextField;
import com.solbetor.finder.slides.SlideTypeAdapter;
import com.solbetor.finder.f.typeadapters.DataDeserializer;
import com.solbetor.finder.f.typeadapters.DealDeserializer;
import com.solbetor.finder.f.typeadapters.PhotoDeserializer;
import com.solbetor.finder.f.typeadapters.StateColorDeserializer;
import com.solbetor.finder.f.typeadapters.StyledButtonDeserializer;
import com.solbetor.finder.f.typeadapters.StyledDividerDeserializer;
import com.solbetor.finder.f.typeadapters.StyledTextFieldDeserializer;
import com.solbetor.finder.f.typeadapters.StyledViewDeserializer;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.device.RootDetector;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Executes API requests. Initiate a request by creating a subclass of this class, and calling {@link #start()}.
 */
public abstract class ApiCall<PAYLOAD extends BasePayload, REQUEST extends BaseRequest> implements OnProviderReadyListener {
    /**
     * Null until onProviderReady creates it, which is why cancel checks it first.
     */
    private RequestTask                 task;

    /**
     * Each call builds its own Gson from createGson at construction; parseResponse and subclasses
     * parse with it.
     */
    protected Gson                      gson    = createGson();

    /**
     * The client handed over by onProviderReady; cancel uses it to cancel pending requests for
     * this call's endpoint.
     */
    ApiClient                           listener;

    int mode = 1;
    
    /**
     * Set by start(); needsRegistration reads it, so start() must run before that check.
     */
    REQUEST                        mRequest;

    public Context                     context;

    protected ResponseListener callback;

    public ApiCall(Context context, ResponseListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {

        // keepLocked is set on an activity context before anything else; the delayed-error path
        // later calls unlockInteraction.
        if (context instanceof StandardActivity) {
            ((StandardActivity) context).keepLocked = true;
        }
        this.mRequest = createRequest();

        // Must run before needsRegistration, which checks the device id, network id and device
        // type that prepareRequest has just filled from app state.
        prepareRequest();

        if (needsRegistration()) {
            // When ids are missing, no request is sent at all; only the delayed error below can
            // reach the callback.
            postDelayedRequest();
        } else {
            DataLoader.getInstance().addOnProviderReadyListener(this);
        }
    }

    private void postDelayedRequest() {

        // Without a callback, or with a context that is not a StandardActivity, nothing is
        // scheduled and the call ends with no reply.
        if (this.callback != null && this.context instanceof StandardActivity) {
            final StandardActivity activity = ((StandardActivity) this.context);
            // The device is not registered yet: report an error after a short delay
            activity.getHandler().postDelayed(new Runnable() {

                @SuppressWarnings("rawtypes")
                @Override
                public void run() {

                    // The listener gets a fresh BaseResponse carrying only the configured message,
                    // through onResponseError with this call's request id, after 1500 ms.
                    BaseResponse response = new BaseResponse();
                    response.setMessage(activity.getApp().getFeatureConfig().getNoDeviceIdMessage());
                    callback.onResponseError(getRequestId(), response);
                    activity.unlockInteraction();
                }
            }, 1500);

        }
    }

    /**
     * ApiClient.cancelRequests in cancel also uses this path; DirectionsCall returns a full URL
     * here, paired with an empty base URL.
     */
    protected abstract String getEndpoint(Context context);

    /**
     * Passed with every callback, so a shared ResponseListener can tell calls apart.
     */
    protected abstract int getRequestId();

    /**
     * The full Gson type that parseResponse reads the reply into, supplied by subclasses through a
     * TypeToken subclass.
     */
    protected abstract Type getResponseType();

    protected abstract String getName();

    /**
     * Called once per start(); prepareRequest then fills the returned object.
     */
    protected abstract REQUEST createRequest();

    /**
     * True when any required id is missing: a blank device id, a network id below 1 (so 0 counts),
     * or a blank device type. For example, device id "abc" with network id 0 gives true.
     */
    public boolean needsRegistration() {
        return StringUtils2.isBlank(mRequest.getDeviceId())
                || mRequest.getGasNetworkId() < 1
                || StringUtils2.isBlank(mRequest.getDeviceTypeId());
    }

    /**
     * Before onProviderReady both listener and task are null, and nothing is cancelled.
     * task.cancel(true) allows a running task thread to be interrupted.
     */
    public void cancel() {
        if (listener != null && context != null)
            listener.cancelRequests(getEndpoint(context));
        if (task != null)
            task.cancel(true);
    }

    /**
     * Device id, network id and device type are always overwritten from app state, but a language
     * code the caller already set is kept. Device time is stored as milliseconds since the epoch
     * in a string.
     */
    private void prepareRequest() {
        GBApplication app = GBApplication.getInstance();

        REQUEST request = mRequest;
        request.setDeviceId(app.getMessageState().getDeviceId(context));
        request.setGasNetworkId(app.getFeatureConfig().getNetworkId());
        request.setDeviceTypeId(context.getString(R.string.device_type));
        if (StringUtils2.isEmpty(request.getLanguageCode()))
            request.setLanguageCode(new AppSettings(app).getLanguageUsed());
        applyContextLocation(request, context);

        request.setDeviceTime(String.valueOf(new Date().getTime()));
        request.setOpenStoreVersion(createStoreVersion());
        request.setRooted(new RootDetector().isRooted());
    }

    protected void applyContextLocation(BaseRequest request, Context context) {
        // Location is added only when the context implements LocationProvider; otherwise the
        // request's coordinates stay as they were.
        if (context instanceof LocationProvider) {
            applyLocation(request,
                    ((LocationProvider)context).getLocation());
        }
    }

    protected void applyLocation(BaseRequest request, Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Each coordinate is skipped separately when exactly 0: latitude 0 with longitude 12.5
            // sets only the longitude. A null location sets neither.
            if (latitude != 0)
                request.setDeviceLatitude(latitude);
            if (longitude != 0)
                request.setDeviceLongitude(longitude);
        }
    }

    private OpenStoreVersion createStoreVersion() {
        return new OpenStoreVersion(GBApplication.getInstance().getFeatureConfig().getAppVersion());
    }

    /**
     * UPPER_CAMEL_CASE maps a field such as deviceId to the JSON key DeviceId. The adapters cover
     * the listed styled-view, slide, photo and deal types, with StyledViewDeserializer serving two
     * types. It is static, so it can be used without a call instance.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .registerTypeAdapter(Data.class, new DataDeserializer())
                .registerTypeAdapter(StateColor.class, new StateColorDeserializer())
                .registerTypeAdapter(StyledButton.class, new StyledButtonDeserializer())
                .registerTypeAdapter(StyledDivider.class, new StyledDividerDeserializer())
                .registerTypeAdapter(SlideItem.class, new SlideTypeAdapter())
                .registerTypeAdapter(StyledTableCell.class, new StyledViewDeserializer())
                .registerTypeAdapter(StyledSlideScreen.class, new StyledViewDeserializer())
                .registerTypeAdapter(StyledTextField.class, new StyledTextFieldDeserializer())
                .registerTypeAdapter(Photo.class, new PhotoDeserializer())
                .registerTypeAdapter(Deal.class, new DealDeserializer())
                .create();
    }

    /**
     * The default base URL comes from the feature config; DirectionsCall overrides it with an
     * empty string.
     */
    protected String getBaseUrl() {
        return getServerUrl();
    }

    public static String getServerUrl() {
        String s = GBApplication.getInstance().getFeatureConfig().getServerUrl();
        return s;
    }

    /**
     * Called by RequestTask on the main thread with the parsed reply; subclasses may act on it
     * before it is handled.
     */
    public void onResponse(final BaseResponse<? extends BasePayload> response) {
        handleResponse(response);
    }

    /**
     * Overridable step between onResponse and delivery; the default only forwards the response.
     */
    public void handleResponse(final BaseResponse<? extends BasePayload> response) {
        deliverResponse(response);
    }

    /**
     * Without a callback the response is dropped. Otherwise the original request is attached
     * first, then dispatch runs on the callback's handler if it has one, else on the current
     * thread.
     */
    public void deliverResponse(final BaseResponse<? extends BasePayload> response) {
        if (this.callback != null) {
            response.setRequest(mRequest);
            if (this.callback.getHandler() != null) {
                this.callback.getHandler().post(new Runnable() {

                    public void run() {
                        dispatchResponse(response);
                    }
                });

            } else {
                dispatchResponse(response);
            }
        }

    }

    /**
     * Gson parses with the subclass's response type, and the raw JSON text is kept on the result.
     */
    protected BaseResponse<PAYLOAD> parseResponse(String rawJson) {
        BaseResponse<PAYLOAD> response = gson.fromJson(rawJson, getResponseType());
        response.setRawResponse(rawJson);
        return response;
    }

    private void dispatchResponse(BaseResponse<? extends BasePayload> response) {
        // Dispatch does not need a handler; the direct path from deliverResponse reaches the
        // callback when the handler is null.
        if (this.callback != null) {
            // responseCode 1 means success and is tested first, so the error code below matters
            // only when the response code is something else.
            if (response.getResponseCode() == 1) {
                this.callback.onResponse(getRequestId(), response);
            } else if (response.getErrorCode() == BaseResponse.ErrorCodes.INVALID_REQUEST_SIGNAL_HASH.getValue()) {
                // Invalid request hash: hand this call back to the listener along with the response
                this.callback.onResponseWithRequest(getRequestId(), response, this);
            } else {
                this.callback.onResponseError(getRequestId(), response);
            }
        }
    }

    /**
     * Sets the request mode; 1 by default.
     */
    public void setMode(int aMode) {
        // Stored in mode; DirectionsCall sets 2 in its constructor.
        mode = aMode;
    }

	/**
	 * Reached through DataLoader after start() registers this call. The client is stored before
	 * the task starts so cancel can reach both, and each invocation creates and executes a new
	 * RequestTask.
	 */
	@Override
	public void onProviderReady(ApiClient listener) {
		this.listener = listener;
        task = new RequestTask(this);
        task.execute();
		
	}


}

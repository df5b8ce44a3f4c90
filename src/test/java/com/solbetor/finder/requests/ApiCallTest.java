/*
 * Sends real queries through the request path to the local server and checks which
 * ResponseListener method each reply reaches. A forged request token, an emptied device id and a
 * fresh init each take a different route, recorded by the test's Listener. The cases share the
 * app's message state, so their order matters. The token is forged first, the device id is cleared
 * next, and init runs last, needing neither.
 */
package com.solbetor.finder.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.messages.MessagesCountQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** The request path: a query is signed, sent, answered and handed to its listener on the listener's handler. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    /** Records which of the listener's methods a reply reached. */
    static class Listener implements ResponseListener {
        /**
         * Null until a reply arrives, which the waits poll; then the name of the method that
         * received it.
         */
        String reachedBy;
        BaseResponse<? extends BasePayload> response;
        /**
         * Replies are handed over on this main-looper handler, so they land only while the test's
         * waits let that looper run.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        public void onResponse(int id, BaseResponse<? extends BasePayload> r) {
            reachedBy = "onResponse";
            response = r;
        }

        /**
         * The call that produced the reply is not kept; the test only needs which method ran and
         * the response.
         */
        public void onResponseWithRequest(int type, BaseResponse<? extends BasePayload> r,
                                          ApiCall<? extends BasePayload, ? extends BaseRequest> call) {
            reachedBy = "onResponseWithRequest";
            response = r;
        }

        public void onResponseError(int id, BaseResponse<? extends BasePayload> r) {
            reachedBy = "onResponseError";
            response = r;
        }

        public Handler getHandler() {
            return handler;
        }
    }

    @Test
    public void repliesReachTheRightListenerMethod() throws Exception {
        LocalServer server = AppRun.startServer();
        Activity home = AppRun.startApp(false);
        GBApplication app = GBApplication.getInstance();

        // A reply to a request signed with a token the server never issued goes to onResponseWithRequest.
        app.getMessageState().initResponse.getPayload().setRequestToken("forged");
        // The token in the shared init response was just replaced, so this query is signed with a
        // value the server never issued and is answered with the signature-hash error.
        Listener forged = new Listener();
        new MessagesCountQuery(home, forged).start();
        assertTrue(AppRun.waitFor(() -> forged.reachedBy != null, 10000));
        assertEquals("onResponseWithRequest", forged.reachedBy);
        assertEquals(BaseResponse.ErrorCodes.INVALID_REQUEST_SIGNAL_HASH.getValue(), forged.response.getErrorCode());

        // An unregistered device gets the registration error, and nothing is sent.
        app.getMessageState().deviceId = "";
        // Both the in-memory id and the stored setting are cleared, leaving no copy of the id for
        // the query to use.
        new AppSettings(app).setDeviceId("");
        // The request count before the query lets the last check show the refusal happened in the
        // app and nothing reached the server.
        int sent = server.requests().size();
        Listener unregistered = new Listener();
        new MessagesCountQuery(home, unregistered).start();
        assertTrue(AppRun.waitFor(() -> unregistered.reachedBy != null, 10000));
        assertEquals("onResponseError", unregistered.reachedBy);
        // The error reply carries the feature configuration's no-device-id message.
        assertEquals(app.getFeatureConfig().getNoDeviceIdMessage(), unregistered.response.getMessage());
        assertEquals(sent, server.requests().size());

        // Init needs no registration: the reply brings a new device id and the configuration lists.
        Listener init = new Listener();
        // Init runs with the id still cleared; its reply must bring an id the server now knows and
        // a request token that is not empty.
        new InitRequestTask(home, init).start();
        assertTrue(AppRun.waitFor(() -> init.reachedBy != null, 10000));
        assertEquals("onResponse", init.reachedBy);
        InitPayload payload = (InitPayload) init.response.getPayload();
        assertTrue(server.isKnownDevice(payload.getDeviceId()));
        assertNotNull(payload.getMobileAppConfigurations());
        assertFalse(payload.getRequestToken().isEmpty());
    }
}

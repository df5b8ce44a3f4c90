/*
 * AsyncTask that asks Google Cloud Messaging for a registration token on a background thread,
 * retrying until it gets a non-empty token or five attempts are used. Each returned token is
 * stored through the controller. On the main thread, the final token, which may be empty, is then
 * passed to registerWith.
 */
package com.solbetor.finder.support;

import android.os.AsyncTask;

import com.solbetor.finder.util.StringUtils2;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class GcmTokenTask  extends AsyncTask {

    final GcmRegistrationController owner;

    GcmTokenTask(GcmRegistrationController owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        return fetchToken((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // onPostExecute runs on the main thread, so registerWith starts its server request task
        // from there.
        deliverToken((String) o);
    }


    protected String fetchToken(Void... params) {

        // up to five attempts until a non-empty token is received
        int rehashAttempts = 0;
        String registrationToken = "";
        boolean got_token = false;
        while (rehashAttempts < 5 && !got_token) {

            try {
                registrationToken = GoogleCloudMessaging.getInstance(owner.activity).register("YOUR_GCM_SENDER_ID");

                // Runs before the emptiness check, so an empty token returned without an exception
                // is stored as well.
                owner.storeRegistrationId(registrationToken);

                if (!StringUtils2.isNullOrEmpty(registrationToken)) {
                    got_token = true;
                }

            } catch (IOException ex) {
                // An IOException still uses up one attempt and leaves the token empty; if all five
                // attempts fail, registerWith receives an empty string.
                registrationToken = "";

            }
            rehashAttempts++;
        }

        return registrationToken;
    }

    protected void  deliverToken(String registrationToken) {

        owner.registerWith(registrationToken);
    }
}

// Stand-in for Google Play services' GCM receiver (part of the Play services host, not available here):
// it hands each received push message on to the app's service that handles c2dm RECEIVE.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's category (the app's package) is not in the service's filter: only the action,
        // the package and the message's extras go on.
        Intent service = new Intent(intent.getAction());
        service.putExtras(intent);
        service.setPackage(context.getPackageName());
        // Plain startService with no wake lock, unlike the real GcmReceiver, a
        // WakefulBroadcastReceiver.
        context.startService(service);
        setResultCode(android.app.Activity.RESULT_OK);
    }
}

/*
 * Turns an incoming push message into one notification, on the IntentService worker thread.
 * onHandleIntent drops intents that have no extras or an empty "message". For the rest it shows
 * the notification and then posts a LoadingState event on the default EventBus. Tapping the
 * notification opens InitScreen with "start messages" and the message text.
 */
package com.solbetor.finder;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.holders.LoadingState;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.util.StringUtils2;

import de.greenrobot.event.EventBus;

/**
 * Turns a received push message into a notification. Tapping it starts the app with the extras
 * that lead to the inbox.
 */
public class GcmNotificationIntentService extends IntentService {

    /**
     * Every notify call uses this one id, so a new push replaces the notification already shown
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    public GcmNotificationIntentService() {
        super("GcmNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // A missing or empty message ends the handling with no notification and no event.
        if (extras == null || StringUtils2.isEmpty(extras.getString("message"))) {
            return;
        }
        showNotification(extras.getString("title"), extras.getString("message"));
        // The home screen, when running, asks the server for the new message count.
        EventBus.getDefault().post(new LoadingState());
    }

    private void showNotification(String title, String message) {
        Intent open = new Intent(this, InitScreen.class);
        open.putExtra("start messages", true);
        open.putExtra("message", message);
        // NEW_TASK is needed because a service has no task to start the activity in.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 plus FLAG_UPDATE_CURRENT makes every push share one PendingIntent, and
        // the newest message's extras overwrite the older ones.
        PendingIntent content = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An empty title falls back to the app's label; auto-cancel removes the notification once
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.message_icon_message)
                .setContentTitle(StringUtils2.isEmpty(title) ? getApplicationInfo().loadLabel(getPackageManager()) : title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(content);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes the app's push notifications once the user looks at messages or deals.
     */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}

/*
 * Shares the app through a system chooser, using a plain-text send intent whose subject and body
 * come from the feature config's share object and whose chooser title comes from the same config.
 */
package com.solbetor.finder.support;

import android.content.Intent;

import com.solbetor.finder.entities.styledviewdata.ExternalShareObject;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Share intent builder
 */
public final class ShareHelper {

    public static void share(StandardActivity activity) {

        String subject = emailSubject(activity.getApp().getFeatureConfig().getShareObject());
        String body = emailBody(activity.getApp().getFeatureConfig().getShareObject());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        // Wrapping the intent in a chooser makes the user pick the target app each time.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getApp().getFeatureConfig().getShareAppDialogTitle()));

    }

     /**
      * A missing share object falls back to fixed placeholder text instead of failing.
      */
     private static String emailSubject(ExternalShareObject externalShareObject) {
        return externalShareObject == null ? "No share message!" : externalShareObject.getShareAppEmailSubject();
    }

     private static String emailBody(ExternalShareObject externalShareObject) {
        return externalShareObject == null ? "Warning! No share message available!" : externalShareObject.getShareAppEmailBody();
    }
}

/*
 * Gathers dialog building and label lookup in one static helper. Texts are fetched on each call
 * through StyleViewHelper, and missing labels fall back to the style config's OK or Cancel strings
 * or to the key itself. The show methods pass messages and titles through localize, so callers may
 * give either a label key or literal text.
 */
package com.solbetor.finder.common.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

/**
 * Builds the app's dialogs with texts from the downloaded labels. A dialog key names a group of
 * labels: "key|title", "key|message", "key|positive" and "key|negative".
 */
public final class DialogHelper {

    /**
     * Holds only static methods, so it cannot be instantiated.
     */
    private DialogHelper() {
    }

    /**
     * Read from the application singleton on every call, so the current config is always used.
     */
    private static AppStyleConfig config() {
        return GBApplication.getInstance().getFeatureConfig();
    }

    /**
     * A builder with the default positive and negative button texts; callers add the content and
     * the callbacks.
     */
    public static MaterialDialog.Builder createBuilder(Context context) {
        // Both button texts are preset here; the caller must still add content and callbacks
        // before showing.
        return new MaterialDialog.Builder(context)
                .positiveText(config().getOkString())
                .negativeText(config().getCancelString());
    }

    public static String getTitle(String dialogKey) {
        return StyleViewHelper.getLabelText(dialogKey + "|title");
    }

    /**
     * The dialog's message, or the label named by the key itself when it has no message label.
     */
    public static String getMessage(String dialogKey) {
        String message = StyleViewHelper.getLabelText(dialogKey + "|message");
        // Example: for key "logout", an empty "logout|message" label falls back to the text of the
        // "logout" label itself.
        return StringUtils2.isEmpty(message) ? StyleViewHelper.getLabelText(dialogKey) : message;
    }

    public static String getPositiveButton(String dialogKey) {
        String text = StyleViewHelper.getLabelText(dialogKey + "|positive");
        // An empty or missing "|positive" label falls back to the config's OK string, and the
        // negative button falls back to Cancel the same way.
        return StringUtils2.isEmpty(text) ? config().getOkString() : text;
    }

    public static String getNegativeButton(String dialogKey) {
        String text = StyleViewHelper.getLabelText(dialogKey + "|negative");
        return StringUtils2.isEmpty(text) ? config().getCancelString() : text;
    }

    /**
     * The label's text with its "{}" placeholder filled with the value.
     */
    public static String formatMessage(String labelKey, Object value) {
        return StyleViewHelper.getLabelText(labelKey, value);
    }

    /**
     * Shows a message with an OK button. The message may be a label key; text that names no label
     * is shown as it is.
     */
    public static MaterialDialog showLocalizedDialog(String message, Activity activity) {
        // Shows only an OK button and no title; showConfirmDialog adds a title when one is given.
        return new MaterialDialog.Builder(activity)
                .content(localize(message))
                .positiveText(config().getOkString())
                .show();
    }

    public static MaterialDialog showConfirmDialog(String title, String message, Activity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .content(localize(message))
                .positiveText(config().getOkString());
        // A null or empty title leaves the dialog untitled; showAlertDialog relies on this by
        // passing null.
        if (!StringUtils2.isEmpty(title)) {
            builder.title(localize(title));
        }
        return builder.show();
    }

    public static MaterialDialog showAlertDialog(String message, Activity activity) {
        return showConfirmDialog(null, message, activity);
    }

    /**
     * Dismisses without failing when the dialog's window is already gone.
     */
    public static void dismissSafely(DialogInterface dialog) {
        // Any RuntimeException from dismiss is logged and not rethrown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            Logger.logException(DialogHelper.class.getSimpleName(), e);
        }
    }

    private static String localize(String text) {
        // A null or empty text becomes "", so the dialog content is never null.
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        String label = StyleViewHelper.getLabelText(text);
        // "mainscreen|gps_error" becomes its label text; text with no matching label, such as
        // "Saved!", is returned unchanged.
        return StringUtils2.isEmpty(label) ? text : label;
    }
}

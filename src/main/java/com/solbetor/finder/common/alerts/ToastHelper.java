/*
 * Resolves toast text through styled labels and shows it on the UI thread of an Activity. All
 * public methods follow the same steps: a negative style id falls back to the feature config's
 * style version, the text or label name is looked up as a StyledLabel, and the result goes to
 * showToastOnUi, which posts a ToastRunnable. The methods differ in when the label text replaces
 * the input and whether TemplateFormatter substitutes values. showDelayedLabel defers the
 * formatted variant through DelayedToastRunnable.
 */
package com.solbetor.finder.common.alerts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.TemplateFormatter;

public abstract class ToastHelper {

	/**
	 * Passing this null String[] to an Object... parameter passes null as the whole array, so the
	 * formatted variants skip substitution.
	 */
	public static final String[] emptyArgs = null;

	/**
	 * Convenience method.
	 */
	public static void showToast(final Context context, final String message) {
		// Style id -1 selects the configured style version, and true enables the label lookup.
		showLabel(context, message, -1, true);
	}

	/**
	 * Convenience method to display a toast message.
	 */
	public static void showLabel(final Context context, String text, final int styleId, final boolean isStyleId) {
		final GBApplication application = GBApplication.getInstance();
		final int actualStyleId = styleId;

		StyleViewHelper.logStyleId(text);

		int labelStyleId;

		if (actualStyleId < 0) {
			labelStyleId = application.getFeatureConfig().getStyleVersion();
		}
		else {
			labelStyleId = actualStyleId;
		}

		// When isStyleId is false, the text is shown exactly as given. When a label is found but
		// its text is empty, the original text is also kept.
		if (isStyleId) {
			final StyledLabel slabel = (StyledLabel) StyleViewHelper.lookupStyledView(labelStyleId, text);

			if (slabel != null) {
				final String finalMessage = slabel.getText();

				if (!StringUtils2.isEmpty(finalMessage)) {
					text = finalMessage;
				}
			}
		}

		showToastOnUi(context, text, Toast.LENGTH_LONG);
	}

	private static void showToastOnUi(final Context context, final String message, final int length) {
		// A Context that is not an Activity shows nothing, and no error is raised.
		if (context instanceof Activity) {
			final ToastRunnable toastRunnable = new ToastRunnable(length, message, context);

			final Activity activity = (Activity) context;
			activity.runOnUiThread(toastRunnable);
		}
	}

	/**
	 * Convenience method to display a toast message with token substitution.
	 */
	public static void showFormattedLabel(final Context context, String text, final int styleId,
			final Object... finalLabelValues) {
		final GBApplication application = GBApplication.getInstance();
		final int actualStyleId = styleId;

		StyleViewHelper.logStyleId(text);

		int labelStyleId;

		if (actualStyleId < 0) {
			labelStyleId = application.getFeatureConfig().getStyleVersion();
		}
		else {
			labelStyleId = actualStyleId;
		}

		final StyledLabel slabel = (StyledLabel) StyleViewHelper.lookupStyledView(labelStyleId, text);

		// Unlike showLabel, a found label always replaces the text, even when its text is empty;
		// ToastRunnable then shows nothing. Values are substituted only when the label text is
		// non-empty and the values array is non-null.
		if (slabel != null) {
			String finalMessage = slabel.getText();

			if (!StringUtils2.isEmpty(finalMessage) && (finalLabelValues != null)) {
				finalMessage = TemplateFormatter.formatMessage(finalMessage, finalLabelValues);
			}

			text = finalMessage;
		}

		showToastOnUi(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Convenience method to display a toast message with token substitution.
	 */
	public static void showFormattedLabelWithDefault(final Context context, final String labelName, final String defaultMessage,
			final int styleId, final Object... labelValues) {
		final GBApplication application = GBApplication.getInstance();
		final int actualStyleId = styleId;

		int labelStyleId;

		StyleViewHelper.logStyleId(labelName);

		if (actualStyleId < 0) {
			labelStyleId = application.getFeatureConfig().getStyleVersion();
		}
		else {
			labelStyleId = actualStyleId;
		}

		String text = null;
		final StyledLabel slabel = (StyledLabel) StyleViewHelper.lookupStyledView(labelStyleId, labelName);

		// defaultMessage is used only when no label exists for labelName. Substitution then
		// applies to whichever text was chosen.
		if (slabel != null) {
			text = slabel.getText();
		}
		else {
			text = defaultMessage;
		}

		if (!StringUtils2.isEmpty(text) && (labelValues != null)) {
			text = TemplateFormatter.formatMessage(text, labelValues);
		}

		showToastOnUi(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Convenience method to display a delayed toast message.
	 * 
	 * @param context
	 *        - context
	 * @param labelName
	 *        - label name
	 * @param delay
	 *        - milliseconds to wait before displaying
	 */
	public static void showDelayedLabel(final Context context, final String labelName, final int styleId, final int delay,
			final Object... labelValues) {
		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one, usually the main thread.
		final Handler handler = new Handler();
		final DelayedToastRunnable delayedelayedToastRunnable = new DelayedToastRunnable(context, labelName, styleId, labelValues);

		handler.postDelayed(delayedelayedToastRunnable, delay);
	}

}

/*
 * Opens a URL through an ACTION_VIEW intent that carries the custom tabs extras. A browser that
 * supports them shows the page in a tab tinted with the configured navigation bar color, using
 * slide animations on entry and exit.
 */
package com.solbetor.finder.support;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;

public final class CustomTabLauncher {

    public static void openInCustomTab(String url, Context ctx) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        // A null or empty URL is ignored and nothing is started.
        if (!StringUtils2.isNullOrEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                addCustomTabExtras(intent, ctx);
                intent.setData(uri);
                // The same slide-in and slide-out pair is used for the launch and, through the
                // extra added above, for closing the tab. If no app can handle the intent, the
                // exception is only logged.
                ctx.startActivity(intent, makeExitAnimationBundle(ctx));
            } catch (ActivityNotFoundException _ex) {
                Logger.logErrorDetail("ActivityNotFoundException", _ex.getMessage(), _ex);
            }
        }
    }

    private static void addCustomTabExtras(Intent intent, Context ctx) {
        Bundle extras = new Bundle();
        // The session key must be present, even with a null binder, for a supporting browser to
        // treat the intent as a custom tab request.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", GBApplication.getInstance().getFeatureConfig().getNavigationBarColor());
        intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", android.app.ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom).toBundle());
        intent.putExtras(extras);
    }

    private static Bundle makeExitAnimationBundle(Context ctx) {
        return ActivityOptions.makeCustomAnimation(ctx, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom).toBundle();
    }
}

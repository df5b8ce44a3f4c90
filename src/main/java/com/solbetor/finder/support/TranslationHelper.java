/*
 * Replaces label text that looks like a string key with the matching StyledLabel text from the
 * feature config. Any other text, or a key with no such label, is returned unchanged. A
 * thread-local flag stops a lookup from starting a second lookup on the same thread.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;

/**
 * Resolves label text that names a downloaded string ("screen|key", the form the string keys
 * have) to that string's text in the current language. Any other text is shown as it is.
 */
public final class TranslationHelper {

    /** Set while a string is being resolved, so a string naming a string resolves one step only. */
    private static final ThreadLocal<Boolean> RESOLVING = new ThreadLocal<Boolean>();

    private TranslationHelper() {
    }

    public static String translate(String text) {
        // While a lookup runs on this thread, a nested call returns its text unresolved.
        if (!isStringKey(text) || Boolean.TRUE.equals(RESOLVING.get())) {
            return text;
        }
        GBApplication application = GBApplication.getInstance();
        AppStyleConfig config = application != null ? application.getFeatureConfig() : null;
        if (config == null) {
            return text;
        }
        // The flag is set only around the config lookup, and the finally block clears it even when
        // getObject throws.
        RESOLVING.set(Boolean.TRUE);
        try {
            Object string = config.getObject(text);
            // Only a StyledLabel with text counts as a translation. Anything else returns the key
            // itself.
            if (string instanceof StyledLabel && ((StyledLabel) string).getText() != null) {
                return ((StyledLabel) string).getText();
            }
            return text;
        } finally {
            RESOLVING.remove();
        }
    }

    private static boolean isStringKey(String text) {
        // A key needs a '|' after at least one character and must not end with one. "home|title"
        // passes, while "|title", "home|" and "title" do not.
        if (text == null || text.indexOf('|') <= 0 || text.endsWith("|")) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any whitespace rules the text out, so "home|my title" is shown as written.
            if (Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

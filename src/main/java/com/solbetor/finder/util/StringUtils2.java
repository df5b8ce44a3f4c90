/*
 * Null-safe checks for empty, blank and well-formed text. The email and phone checks use the
 * platform's Patterns regexes on the whole input.
 */
package com.solbetor.finder.util;

import android.util.Patterns;

/**
 * Null-safe text checks shared by the screens, styling and requests.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        // Same result as isEmpty.
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        // Null and "" are blank too, and so is " \t\n".
        return true;
    }

    public static boolean isValidEmail(CharSequence email) {
        // matches() needs the whole text to be one address, with no surrounding spaces.
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhone(CharSequence phone) {
        // Patterns.PHONE is loose and accepts digits with spaces, dashes, dots, parentheses and a
        // leading plus.
        return !isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }
}

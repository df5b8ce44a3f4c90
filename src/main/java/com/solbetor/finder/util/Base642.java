/*
 * Thin wrapper over Android's Base64 that chooses between wrapped and unwrapped output.
 */
package com.solbetor.finder.util;

import android.util.Base64;

/**
 * Base64 for request signatures, images and stored keys: encodes with or without line breaks,
 * and decodes leniently (line breaks and other whitespace are skipped).
 */
public final class Base642 {

    private Base642() {
    }

    public static String encodeToString(byte[] bytes, boolean lineSeparators) {
        // DEFAULT adds a line break every 76 characters; NO_WRAP gives one unbroken line.
        return Base64.encodeToString(bytes, lineSeparators ? Base64.DEFAULT : Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException on text that isn't valid Base64.
        return Base64.decode(text, Base64.DEFAULT);
    }
}

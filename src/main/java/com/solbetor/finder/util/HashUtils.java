/*
 * Hex or Base64 digests of UTF-8 text, plus a yyyyMMdd date stamp. digest wraps MessageDigest, and
 * toHex renders bytes as two lowercase hex digits each.
 */
package com.solbetor.finder.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Digests for the loyalty PIN and the games credentials.
 */
public final class HashUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HashUtils() {
    }

    /** The MD5 digest of the text, as lower-case hex. */
    public static String md5Hex(String text) {
        return toHex(digest("MD5", text));
    }

    /**
     * The SHA-256 digest of the seed text, as lower-case hex, or Base64 when asked for.
     */
    public static String hashWithRules(String seed, boolean base64) {
        byte[] digest = digest("SHA-256", seed);
        // SHA-256 gives 32 bytes: 64 hex characters, or 44 Base64 characters on a single line.
        return base64 ? Base64.encodeToString(digest, Base64.NO_WRAP) : toHex(digest);
    }

    /** Today's date as yyyyMMdd. */
    public static String getDateStamp() {
        // Formatted in the device's default time zone. Locale.US keeps the digits ASCII whatever
        // the user's locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            // Always hashes the UTF-8 bytes, so the result does not depend on the platform
            // charset; null text throws.
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5 and SHA-256.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops sign extension: the byte -1 shifts to -1, and & 0xF gives 15, which
            // becomes "f", so 0xFF prints as "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}

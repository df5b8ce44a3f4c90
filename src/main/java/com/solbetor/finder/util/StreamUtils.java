package com.solbetor.finder.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides utility methods for working with I/O streams. Most notably, for closing streams that
 * throw checked exceptions.
 */
public final class StreamUtils {

    /**
     * Attempts to close the given {@link OutputStream} and never throws. Failures while closing
     * are logged instead of being passed on to the caller.
     *
     * @param stream The stream to close. The given Stream will not be closed if the value is null
     *               when passed to this method.
     */
    public static void closeQuietly(final OutputStream stream) {
        // For convenience, the given OutputStream can be null.
        if (stream != null) {
            try {
                stream.close();
            } catch (final NullPointerException | IOException ex) {
                // Log and keep the application running.
                Log.e("", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Attempts to close the given {@link InputStream} and never throws.
     *
     * @param stream The stream to close. Give null value is legal and does not have any effect.
     */
    public static void closeQuietly(final InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (final NullPointerException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }
}

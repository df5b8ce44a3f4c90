/*
 * Null-safe interruption of a running thread.
 */
package com.solbetor.finder.util;

/**
 * Thread helpers for the games' animation loops.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Interrupts the thread if it is running; a null thread is ignored.
     */
    public static void stopThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            // Interrupting only sets the thread's flag, so the loop must check it or catch
            // InterruptedException to stop.
            thread.interrupt();
        }
    }
}

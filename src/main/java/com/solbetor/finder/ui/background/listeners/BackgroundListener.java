/*
 * Implemented by the screen and called by BackgroundView while it draws. The getters set how far
 * the image moves and how fast it dims or fades in. The refresh pair reloads recycled bitmaps, and
 * the hidden/shown pair reports changes in overlay coverage.
 */
package com.solbetor.finder.ui.background.listeners;

/**
 * The screen behind a scrolling background: how far its image can scroll, over what distance it
 * dims, and what happens when its bitmaps are gone or its base layer is covered.
 */
public interface BackgroundListener {

    /** How many pixels the image reaches below the screen, so how far it can scroll up. */
    int getImageOverflow();

    /** The scroll distance over which the background dims or the overlay fades in. */
    int getOffsetCache();

    /** The alpha (0-255) the background dims to. */
    int getAlpha();

    /**
     * BackgroundView never reads this; the offsets it receives are already scaled.
     */
    float getScrollFactor();

    /** Reloads bitmaps that have been recycled. */
    void refreshBitmaps();

    /** Gives the background views their (reloaded) drawables again. */
    void updateBackgroundViews();

    /** The overlay now covers the base layer completely. */
    void onBackgroundHidden();

    /** The overlay no longer covers the base layer completely. */
    void onBackgroundShown();
}

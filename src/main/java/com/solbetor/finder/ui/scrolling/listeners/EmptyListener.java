/*
 * Callback that setScrollDecoration runs in place of a missing image.
 */
package com.solbetor.finder.ui.scrolling.listeners;

/**
 * Told when a scroll decoration is given no image to show.
 */
public interface EmptyListener {

    void onEmpty();
}

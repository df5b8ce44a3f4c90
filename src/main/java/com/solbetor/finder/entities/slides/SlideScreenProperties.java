/*
 * Screen-wide slide settings, holding only the style key for the screen background.
 */
package com.solbetor.finder.entities.slides;

public class SlideScreenProperties {

    private String backgroundStyleKey;

    public String getBackgroundStyleKey() {
        return backgroundStyleKey;
    }
}

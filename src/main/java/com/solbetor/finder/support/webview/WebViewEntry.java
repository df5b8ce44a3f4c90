/*
 * Pairs a fixed position and title with a WebViewDescription that can be attached or replaced
 * later; the description stays null until setDescription is called.
 */
package com.solbetor.finder.support.webview;

import com.solbetor.finder.entities.unsorted.WebViewDescription;

public class WebViewEntry {
    /**
     * Position and title are final and set once by the constructor.
     */
    private final int position;
    private final String title;
    private WebViewDescription description;

    public WebViewEntry(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public WebViewDescription getDescription() {
        return description;
    }

    public void setDescription(WebViewDescription description) {
        this.description = description;
    }
}

/*
 * Slides request for one screen, adding a screenId to what SlidesHomeRequest builds from the
 * Context; the id stays 0 until set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class SlidesScreenRequest extends SlidesHomeRequest {

    private static final long serialVersionUID = 1L;

    private int screenId;

    public SlidesScreenRequest(Context context) {
        super(context);
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }
}

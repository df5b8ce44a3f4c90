/*
 * Slides request narrowed to a list of slide schedule ids; it adds the list to what
 * SlidesHomeRequest builds from the Context, and the list stays null until set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import java.util.List;

public class SlidesGetByScheduleIdRequest extends SlidesHomeRequest {

    private static final long serialVersionUID = 1L;

    private List<Integer> slideScheduleIds;

    public SlidesGetByScheduleIdRequest(Context context) {
        super(context);
    }

    public List<Integer> getSlideScheduleIds() {
        return slideScheduleIds;
    }

    public void setSlideScheduleIds(List<Integer> slideScheduleIds) {
        this.slideScheduleIds = slideScheduleIds;
    }
}

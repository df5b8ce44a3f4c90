/*
 * Bundles the slide list with its style configurations, template ids and screen properties, the
 * last of these read from the JSON key "Screen"; getScheduleIdsList collects each slide's schedule
 * id.
 */
package com.solbetor.finder.entities.slides;

import com.solbetor.finder.entities.styledviewdata.MobileAppConfiguration;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Slides {
    private List<Slide> slideData;
    private List<MobileAppConfiguration> slideStyles;
    private List<Integer> slideTemplateIds;
    /**
     * The only field here with a renamed JSON key; Gson matches the capitalised "Screen" key
     * exactly, case included.
     */
    @SerializedName("Screen") private SlideScreenProperties slideScreenProperties;

    public List<Slide> getSlideData() {
        return slideData;
    }

    public void setSlideData(List<Slide> slideData) {
        this.slideData = slideData;
    }

    public List<MobileAppConfiguration> getSlideStyles() {
        return slideStyles;
    }

    public void setSlideStyles(List<MobileAppConfiguration> slideStyles) {
        this.slideStyles = slideStyles;
    }

    public List<Integer> getSlideTemplateIds() {
        return slideTemplateIds;
    }

    public void setSlideTemplateIds(List<Integer> slideTemplateIds) {
        this.slideTemplateIds = slideTemplateIds;
    }

    public SlideScreenProperties getSlideScreenProperties() {
        return slideScreenProperties;
    }

    public void setSlideScreenProperties(SlideScreenProperties slideScreenProperties) {
        this.slideScreenProperties = slideScreenProperties;
    }

    /**
     * Builds a new list on each call, with one entry per slide in slideData order and duplicates
     * kept, so three slides with schedule ids 4, 9 and 4 give [4, 9, 4]; it throws
     * NullPointerException if slideData was never set.
     */
    public ArrayList<Integer> getScheduleIdsList() {
        ArrayList<Integer> scheduleIds = new ArrayList<>();
        for (Slide slide : slideData) {
            scheduleIds.add(slide.getSlideScheduleId());
        }

        return scheduleIds;
    }
}

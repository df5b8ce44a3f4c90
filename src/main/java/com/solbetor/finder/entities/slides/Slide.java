/*
 * Describes one slide: its schedule id, a template id, a list of integer dependencies and the root
 * SlideLayout whose item tree SlideBuilder turns into views.
 */
package com.solbetor.finder.entities.slides;

import java.util.List;

public class Slide {
    private int slideScheduleId;
    /**
     * Top of the item tree; its cells hold further SlideItems, which may themselves be nested
     * layouts.
     */
    private SlideLayout rootLayout;
    private List<Integer> dependencies;
    private int templateId;

    public int getSlideScheduleId() {
        return slideScheduleId;
    }

    public void setSlideScheduleId(int slideScheduleId) {
        this.slideScheduleId = slideScheduleId;
    }

    public SlideLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(SlideLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public List<Integer> getDependencies() {
        return dependencies;
    }

    public void setDependencies(List<Integer> dependencies) {
        this.dependencies = dependencies;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Integer codes naming the kinds of slide item; 0 is UNDEFINED and the others stand for
     * layout, cell, image, label and divider items.
     */
    public abstract class ItemType {
        public static final int UNDEFINED = 0;
        public static final int LAYOUT = 1;
        public static final int CELL = 2;
        public static final int IMAGE = 3;
        public static final int LABEL = 4;
        public static final int DIVIDER = 5;
    }
}

/*
 * Mutable pair of a template id and a style version, both plain ints with getters and setters and
 * no checks on their values.
 */
package com.solbetor.finder.entities.slides;

/**
 * The slide style version cached for one slide template.
 */
public class SlideStyleCacheVersion {

    private int templateId;
    private int version;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

/*
 * Payload with separate configuration lists for strings, styles, settings, fonts, external
 * settings and slide styles, plus a list of slide template ids. Every list is read-only here and
 * may be null when nothing was sent for it.
 */
package com.solbetor.finder.entities.styledviewdata;

import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;

import java.util.List;

/**
 * The configuration lists the server sends: only those newer than the versions the app holds.
 */
public class MobileAppConfigurations extends BasePayload {

    private List<MobileAppConfiguration> strings;
    private List<MobileAppConfiguration> styles;
    private List<MobileAppConfiguration> settings;
    private List<MobileAppConfiguration> fonts;
    private List<MobileAppConfiguration> externalSettings;
    /**
     * Slide styles come in their own list, apart from the general styles list.
     */
    private List<MobileAppConfiguration> slideStyles;
    /**
     * Unlike the other fields these are bare Integer ids, not versioned configuration lists.
     */
    private List<Integer> slideTemplateIds;

    public List<MobileAppConfiguration> getStrings() {
        return strings;
    }

    public List<MobileAppConfiguration> getStyles() {
        return styles;
    }

    public List<MobileAppConfiguration> getSettings() {
        return settings;
    }

    public List<MobileAppConfiguration> getFonts() {
        return fonts;
    }

    public List<MobileAppConfiguration> getExternalSettings() {
        return externalSettings;
    }

    public List<MobileAppConfiguration> getSlideStyles() {
        return slideStyles;
    }

    public List<Integer> getSlideTemplateIds() {
        return slideTemplateIds;
    }
}

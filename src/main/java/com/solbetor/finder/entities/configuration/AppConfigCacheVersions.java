/*
 * Carries the versions of configuration lists already held on the device, plus flags that pick
 * extra content and a list of configuration type codes. All fields are write-only from outside
 * except strings, which getStrings reads back with null mapped to 0.
 */
package com.solbetor.finder.entities.configuration;

import java.util.List;

/**
 * Versions of the cached configuration lists (null = none cached), sent so the server returns only
 * newer ones.
 */
public class AppConfigCacheVersions {

    private Integer settings;
    private Integer strings;
    private Integer styles;
    private Integer slideStyles;
    /**
     * Plain booleans, so a flag that is never set stays false.
     */
    private boolean includeSlides;
    private boolean includeConfigurations;
    private List<Integer> configurationTypesList;

    public void setSettings(Integer settings) {
        this.settings = settings;
    }

    public void setStrings(Integer strings) {
        this.strings = strings;
    }

    public void setStyles(Integer styles) {
        this.styles = styles;
    }

    public void setSlideStyles(Integer slideStyles) {
        this.slideStyles = slideStyles;
    }

    public void setIncludeSlides(boolean includeSlides) {
        this.includeSlides = includeSlides;
    }

    public void setIncludeConfigurations(boolean includeConfigurations) {
        this.includeConfigurations = includeConfigurations;
    }

    public void setConfigurationTypesList(List<Integer> configurationTypesList) {
        this.configurationTypesList = configurationTypesList;
    }

    /**
     * 0 when no strings are cached yet.
     */
    public int getStrings() {
        // Unboxing a null Integer would throw, so the null test comes first; a cached version 7
        // returns 7 and no cache returns 0.
        return strings == null ? 0 : strings;
    }
}

/*
 * Analytics settings holding one profile id string, null when not supplied.
 */
package com.solbetor.finder.entities.styledviewdata;

public class ExternalGoogleAnalyticsObject {

    private String googleAnalyticsProfileId;

    public String getGoogleAnalyticsProfileId() {
        return googleAnalyticsProfileId;
    }
}

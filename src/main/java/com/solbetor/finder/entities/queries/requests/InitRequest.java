/*
 * Extends SlidesHomeRequest, whose constructor takes a Context, with start-up details: birthdate
 * and loyalty card text, device model, token and software version, app version and release number,
 * configuration number and flag, and a favourites list. All fields are write-only through setters;
 * primitives left unset stay 0, 0.0 or false, and objects stay null.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import java.util.List;

/**
 * Start-up request: device, app version, birthdate, loyalty card, favourites and the cached
 * configuration versions.
 */
public class InitRequest extends SlidesHomeRequest {

    private static final long serialVersionUID = 1L;

    private String dateOfBirthString;
    private String loyaltyCardNumber;
    private String model;
    /**
     * The version is a double and the release number a separate int, so version 3.2 release 4 is
     * held as two values, 3.2 and 4.
     */
    private double openStoreMobileAppVersion;
    private int openStoreMobileAppReleaseNumber;
    private int configurationNumber;
    /**
     * Separate from AppConfigCacheVersions.includeConfigurations; setting one does not set the
     * other.
     */
    private boolean includeConfigurations;
    private List<Integer> favoritesList;
    private String deviceToken;
    private String softwareVersion;

    public InitRequest(Context context) {
        super(context);
    }

    public void setDateOfBirthString(String dateOfBirthString) {
        this.dateOfBirthString = dateOfBirthString;
    }

    public void setLoyaltyCardNumber(String loyaltyCardNumber) {
        this.loyaltyCardNumber = loyaltyCardNumber;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOpenStoreMobileAppVersion(double openStoreMobileAppVersion) {
        this.openStoreMobileAppVersion = openStoreMobileAppVersion;
    }

    public void setOpenStoreMobileAppReleaseNumber(int openStoreMobileAppReleaseNumber) {
        this.openStoreMobileAppReleaseNumber = openStoreMobileAppReleaseNumber;
    }

    public void setConfigurationNumber(int configurationNumber) {
        this.configurationNumber = configurationNumber;
    }

    public void setIncludeConfigurations(boolean includeConfigurations) {
        this.includeConfigurations = includeConfigurations;
    }

    public void setFavoritesList(List<Integer> favoritesList) {
        this.favoritesList = favoritesList;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}

/*
 * Read-only session setup for the spin game, except baseCredits, which also has a setter so the
 * credit count can be changed after parsing while every other field keeps the value received.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import java.util.List;

/**
 * Start of a VegasEffect session: the credits, the prize set the spins play for, the images of the
 * legend, reels and prizes, and the terms the user must have agreed to (status 2 = agreed).
 */
public class GamesSpinAndWinInitPayload extends BasePayload {

    private int baseCredits;
    private String prizeSetId;
    private String legendImageUrl;
    /**
     * One image per reel, numbered 1 to 3 in the field names.
     */
    private String reel1ImageUrl;
    private String reel2ImageUrl;
    private String reel3ImageUrl;
    private List<String> prizeUrls;
    /**
     * Any status other than 2 means the user has not agreed yet; the version and the terms web
     * view URL travel with it, and helpWebViewUrl is a separate page.
     */
    private int termsAndConditionsStatus;
    private int termsAndConditionsVersion;
    private String termsAndConditionsWebViewUrl;
    private String helpWebViewUrl;

    public int getBaseCredits() {
        return baseCredits;
    }

    public void setBaseCredits(int baseCredits) {
        this.baseCredits = baseCredits;
    }

    public String getPrizeSetId() {
        return prizeSetId;
    }

    public String getLegendImageUrl() {
        return legendImageUrl;
    }

    public String getReel1ImageUrl() {
        return reel1ImageUrl;
    }

    public String getReel2ImageUrl() {
        return reel2ImageUrl;
    }

    public String getReel3ImageUrl() {
        return reel3ImageUrl;
    }

    public List<String> getPrizeUrls() {
        return prizeUrls;
    }

    public int getTermsAndConditionsStatus() {
        return termsAndConditionsStatus;
    }

    public int getTermsAndConditionsVersion() {
        return termsAndConditionsVersion;
    }

    public String getTermsAndConditionsWebViewUrl() {
        return termsAndConditionsWebViewUrl;
    }

    public String getHelpWebViewUrl() {
        return helpWebViewUrl;
    }
}

/*
 * Mutable deal record whose fields Gson maps from JSON; the @SerializedName annotations bind
 * fields whose keys differ from the Java names, such as ID to id and EndDateStr to endDate. Every
 * field has a getter and setter, and the class is Serializable with version id 1. Two helpers
 * report whether the optional end date and terms text are present.
 */
package com.solbetor.finder.entities.promotions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A deal; coupons extend it. The JSON keys are those DealDeserializer reads.
 */
public class Deal implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Renaming an annotated key breaks the mapping without an error: Gson just leaves the field at
     * its default, 0, false or null.
     */
    @SerializedName("ID")
    private int id;
    private String title;
    private String subtitle;
    @SerializedName("ImageURL")
    private String imageUrl;
    @SerializedName("EndDateStr")
    private String endDate;
    /**
     * expiresIn is separate text from endDate; hasExpirationDate looks only at endDate.
     */
    private String expiresIn;
    private String termsAndConditions;
    @SerializedName("ProductDetailDescription")
    private String description;
    /**
     * storeCount and allStores are independent values; nothing here keeps them consistent with
     * each other.
     */
    private int storeCount;
    @SerializedName("CampaignGUID")
    private String campaignGuid;
    @SerializedName("IsAllStoresInNetwork")
    private boolean allStores;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public String getCampaignGuid() {
        return campaignGuid;
    }

    public void setCampaignGuid(String campaignGuid) {
        this.campaignGuid = campaignGuid;
    }

    public boolean isAllStores() {
        return allStores;
    }

    public void setAllStores(boolean allStores) {
        this.allStores = allStores;
    }

    /**
     * True only for a non-null, non-empty end date; an empty string counts as no date, while a
     * string of one space counts as present because only the length is checked.
     */
    public boolean hasExpirationDate() {
        return endDate != null && endDate.length() > 0;
    }

    /**
     * Same rule as hasExpirationDate: null or empty terms give false, and a string of spaces still
     * gives true.
     */
    public boolean hasTermsAndConditions() {
        return termsAndConditions != null && termsAndConditions.length() > 0;
    }
}

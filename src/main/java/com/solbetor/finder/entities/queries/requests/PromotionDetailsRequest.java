/*
 * Names one promotion by its numeric promoId and its campaignGuid; both fields are only set, never
 * read here.
 */
package com.solbetor.finder.entities.queries.requests;

public class PromotionDetailsRequest extends BaseRequest {

    private int promoId;
    private String campaignGuid;

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public void setCampaignGuid(String campaignGuid) {
        this.campaignGuid = campaignGuid;
    }
}

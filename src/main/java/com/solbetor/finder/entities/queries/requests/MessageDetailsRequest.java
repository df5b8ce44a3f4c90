/*
 * Request carrying one campaign GUID string, which is null until setCampaignGuid is called.
 */
package com.solbetor.finder.entities.queries.requests;

public class MessageDetailsRequest extends BaseRequest {

    private String campaignGuid;

    public void setCampaignGuid(String campaignGuid) {
        this.campaignGuid = campaignGuid;
    }
}

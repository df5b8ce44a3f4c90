/*
 * Read-only inbox message except for status, which setStatus changes locally, for example from 1
 * unread to 3 opened. campaignGuid is meaningful for the campaign types 1 and 2; body holds the
 * message text and data an extra string payload.
 */
package com.solbetor.finder.entities.messages;

import java.io.Serializable;

/**
 * An inbox message; status 1 is unread, 3 opened; types 1 and 2 belong to a campaign.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String campaignGuid;
    private int type;
    private int status;
    private String body;
    private String data;

    public int getId() {
        return id;
    }

    public String getCampaignGuid() {
        return campaignGuid;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBody() {
        return body;
    }

    public String getData() {
        return data;
    }
}

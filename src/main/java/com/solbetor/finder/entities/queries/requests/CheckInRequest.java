/*
 * Adds the station id, free-text comment, optional image and target social network codes to the
 * common request fields. Only the network list can be read back, and image stays null unless
 * setImage is called.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.List;

/**
 * A check-in at a station: comment, optional base64 JPEG image, and the social networks to post to.
 */
public class CheckInRequest extends BaseRequest {

    private int stationID;
    private String comment;
    private String image;
    private List<Integer> socialMediaNetworks;

    public void setStationID(int stationID) {
        this.stationID = stationID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Integer> getSocialMediaNetworks() {
        return socialMediaNetworks;
    }

    public void setSocialMediaNetworks(List<Integer> socialMediaNetworks) {
        this.socialMediaNetworks = socialMediaNetworks;
    }
}

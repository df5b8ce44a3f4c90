/*
 * Names the social media networks to sign out of, as a list of integer network codes.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.List;

public class SocialMediaSignoutRequest extends BaseRequest {

    private List<Integer> socialMediaNetworks;

    public void setSocialMediaNetworks(List<Integer> socialMediaNetworks) {
        this.socialMediaNetworks = socialMediaNetworks;
    }
}

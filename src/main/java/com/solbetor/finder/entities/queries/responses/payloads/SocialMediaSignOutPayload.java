/*
 * Lists the integer codes of the social media networks that were signed out.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import java.util.List;

public class SocialMediaSignOutPayload extends BasePayload {

    private List<Integer> signedOutSocialMediaList;

    public List<Integer> getSignedOutSocialMediaList() {
        return signedOutSocialMediaList;
    }
}

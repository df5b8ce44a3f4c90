/*
 * Carries the current SocialMedia entries returned by a status update; read-only, filled by
 * parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.unsorted.SocialMedia;

import java.util.List;

public class SocialMediaUpdateStatusPayload extends BasePayload {

    private List<SocialMedia> socialMedias;

    public List<SocialMedia> getSocialMedias() {
        return socialMedias;
    }
}

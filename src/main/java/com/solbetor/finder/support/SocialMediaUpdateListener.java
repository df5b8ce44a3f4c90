/*
 * Two callbacks for the outcome of a status request. Both receive the status response, which may
 * describe a failure.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;

/**
 * Receives the device's social network sign-in states from the server.
 */
public interface SocialMediaUpdateListener {

    void onStatusUpdated(SocialMediaUpdateStatusResponse response);

    void onStatusUpdateFailed(SocialMediaUpdateStatusResponse response);
}

/*
 * Request carrying one registration id string for notifications, which is null until set.
 */
package com.solbetor.finder.entities.queries.requests;

public class NotificationsRegistrationRequest extends BaseRequest {

    private String registrationId;

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}

/*
 * Adds only an action type to the common BaseRequest fields; the codes are plain ints with no
 * validation.
 */
package com.solbetor.finder.entities.queries.requests;

/**
 * Reports a tracked user action (action type 10 screen opened, 11 call pressed).
 */
public class AccessTrackerRequest extends BaseRequest {

    private int actionType;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}

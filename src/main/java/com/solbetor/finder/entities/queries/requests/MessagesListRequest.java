/*
 * Request carrying one requestType code for a message list; it is 0 until set.
 */
package com.solbetor.finder.entities.queries.requests;

public class MessagesListRequest extends BaseRequest {

    private int requestType;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}

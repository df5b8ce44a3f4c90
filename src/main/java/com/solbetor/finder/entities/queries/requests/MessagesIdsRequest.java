/*
 * Write-only list of message ids; no field here says whether to mark or delete, so the call it is
 * sent with decides.
 */
package com.solbetor.finder.entities.queries.requests;

import java.util.List;

/**
 * Inbox messages to mark as opened or to delete.
 */
public class MessagesIdsRequest extends BaseRequest {

    private List<Integer> messageIds;

    public void setMessageIds(List<Integer> messageIds) {
        this.messageIds = messageIds;
    }
}

/*
 * Carries the MessageCount of a message count reply; read-only, filled by parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.messages.MessageCount;

public class MessagesCountPayload extends BasePayload {

    private MessageCount messageCount;

    public MessageCount getMessageCount() {
        return messageCount;
    }
}

/*
 * Message list reply: the messages as a concrete ArrayList and the current MessageCount alongside,
 * both read-only and filled by parsing.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.messages.MessageCount;

import java.util.ArrayList;

public class MessagesListPayload extends BasePayload {

    private ArrayList<Message> messages;
    private MessageCount messageCount;

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }
}

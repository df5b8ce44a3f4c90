/*
 * Gson type token capturing MessagesListResponse as a runtime Type for MessagesListQuery to hand
 * to the parser.
 */
package com.solbetor.finder.messages;

import com.solbetor.finder.entities.queries.responses.wrappers.MessagesListResponse;

class MessagesListTypeToken extends com.google.gson.reflect.TypeToken<MessagesListResponse> {
    final MessagesListQuery owner;

    MessagesListTypeToken(MessagesListQuery messagesListQuery) {
        super();
        owner = messagesListQuery;
    }
}

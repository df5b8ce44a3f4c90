/*
 * Gson type token capturing MessagesCountResponse as a runtime Type, which MessagesDeleteQuery
 * uses to describe the delete reply.
 */
package com.solbetor.finder.messages;

import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;

class MessagesDeleteTypeToken extends com.google.gson.reflect.TypeToken<MessagesCountResponse> {
    final MessagesDeleteQuery owner;

    MessagesDeleteTypeToken(MessagesDeleteQuery messagesDeleteQuery) {
        super();
        owner = messagesDeleteQuery;
    }
}

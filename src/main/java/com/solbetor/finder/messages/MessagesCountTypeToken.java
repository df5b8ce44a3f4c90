/*
 * Gson type token capturing MessagesCountResponse as a runtime Type for MessagesCountQuery to pass
 * when the count reply is parsed.
 */
package com.solbetor.finder.messages;

import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;

class MessagesCountTypeToken extends com.google.gson.reflect.TypeToken<MessagesCountResponse> {
    final MessagesCountQuery owner;

    MessagesCountTypeToken(MessagesCountQuery messagesCountQuery) {
        super();
        owner = messagesCountQuery;
    }
}

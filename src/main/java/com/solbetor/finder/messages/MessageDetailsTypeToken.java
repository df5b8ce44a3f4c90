/*
 * Gson type token capturing MessageDetailsResponse as a runtime Type, so MessageDetailsQuery can
 * name the reply class to the parser.
 */
package com.solbetor.finder.messages;

import com.solbetor.finder.entities.queries.responses.wrappers.MessageDetailsResponse;

class MessageDetailsTypeToken extends com.google.gson.reflect.TypeToken<MessageDetailsResponse> {
    final MessageDetailsQuery owner;

    MessageDetailsTypeToken(MessageDetailsQuery messageDetailsQuery) {
        super();
        owner = messageDetailsQuery;
    }
}

/*
 * Gson type token that captures EmptyResponse as a reflective Type for the registration-clear
 * call, holding its NotificationClearRequestTask.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class NotificationClearResponseType extends TypeToken<EmptyResponse> {
    final NotificationClearRequestTask owner;

    NotificationClearResponseType(final NotificationClearRequestTask caller) {
        super();
        owner = caller;
    }
}

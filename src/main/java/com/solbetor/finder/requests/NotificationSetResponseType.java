/*
 * Gson type token that captures EmptyResponse as a reflective Type for the registration-set call,
 * holding its NotificationSetRequestTask.
 */
package com.solbetor.finder.requests;

import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.google.gson.reflect.TypeToken;

class NotificationSetResponseType extends TypeToken<EmptyResponse> {
    final NotificationSetRequestTask owner;

    NotificationSetResponseType(final NotificationSetRequestTask caller) {
        super();
        owner = caller;
    }
}

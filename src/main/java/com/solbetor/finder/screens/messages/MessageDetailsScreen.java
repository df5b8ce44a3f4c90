/*
 * Shows one message as a text screen and tells the server it was opened. The bundle must hold a
 * "message" or a "guid" entry, otherwise the screen closes. A message given in the bundle is
 * marked opened at once, and onMessageLoaded marks a message opened whenever it is called. The
 * mark-opened reply carries the new message counts, which are handed to the app's shared message
 * state.
 */
package com.solbetor.finder.screens.messages;

import android.os.Bundle;
import android.view.Menu;

import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.queries.requests.MessagesIdsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.messages.MarkOpenedQuery;
import com.solbetor.finder.screens.TextScreen;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsScreen extends TextScreen {
    public MessageDetailsScreen() {
        super();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        if(savedInstanceState != null && (savedInstanceState.containsKey("message") || savedInstanceState.containsKey("guid"))) {
            if(savedInstanceState.containsKey("message")) {
                this.markMessageOpened(((Message)savedInstanceState.get("message")));
            }

            super.buildLayout(savedInstanceState);
            // Padding is applied after super.buildLayout, since initFields needs the built views.
            this.initFields().setPadding(15, 15, 15, 15);
            return;
        }

        // Reached when the bundle is null or holds neither key.
        this.finish();
    }

    /**
     * Sends a request listing only this one message id; the reply comes back through onResponse
     * below.
     */
    private void markMessageOpened(Message message) {
        MessagesIdsRequest request = new MessagesIdsRequest();
        List<Integer> ids = new ArrayList<>();
        ids.add(Integer.valueOf(message.getId()));
        request.setMessageIds(ids);
        new MarkOpenedQuery(this, this, request).start();
    }

    @Override
    public void onResponse(int queryId, BaseResponse<? extends BasePayload> response) {
        super.onResponse(queryId, response);
        switch(queryId) {
            // mark-opened response carries the updated message count
            case 454587770: {
                this.handleCountPayload(((MessagesCountPayload)response.getPayload()));
                break;
            }
        }
    }

    private void handleCountPayload(MessagesCountPayload payload) {
        // A null payload is ignored, so the stored counts stay as they were.
        if(payload != null) {
            this.showMessageCount(payload.getMessageCount());
        }
    }

    @Override
    protected void showMessageCount(MessageCount counts) {
        this.getApp().getMessageState().updateMessageCount(counts, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public String getStyleId() {
        return "MessageDetailsScreen";
    }

    @Override
    protected String getScreenName() {
        return "Message Details";
    }

    @Override
    protected void onScreenReady() {
    }

    @Override
    protected void onMessageLoaded(Message message) {
        this.markMessageOpened(message);
    }
}

/*
 * Lists the user's messages with pull-to-refresh, multi-select deletion and tap-to-open. Messages
 * either come from a "message" array in the intent, and are shown when the layout is built, or are
 * fetched from the server on every resume. Replies arrive in onResponse by query id; they replace
 * the list, update the app's message counts and rebuild the adapter. Deletion starts in
 * MultiChoiceListener, which calls deleteSelected; the chosen ids stay in selectedIds so the
 * delete reply can update the counts and pick a toast. listView, adapter, noMessagesLabel and
 * actionMode are package-visible so that ClearListRunnable and MultiChoiceListener can work on
 * them.
 */
package com.solbetor.finder.screens.messages;

import BradeVik.StyledListView;
import BradeVik.StyleApplier;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ActionMode;
import android.widget.LinearLayout;

import com.solbetor.finder.GcmNotificationIntentService;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.callbacks.ItemSelectListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.entities.queries.requests.MessagesIdsRequest;
import com.solbetor.finder.entities.queries.requests.MessagesListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesListPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.MessagesListResponse;
import com.solbetor.finder.holders.MessageBadgeHolder;
import com.solbetor.finder.messages.MessagesDeleteQuery;
import com.solbetor.finder.messages.MessagesListQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.components.SwipeToRefreshLayout;
import com.solbetor.finder.ui.adapters.MessageAdapter;
import com.solbetor.finder.ui.buttons.MessageRow;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MessagesScreen extends StandardActivity implements SwipeRefreshLayout.OnRefreshListener, EventSink, ItemSelectListener {
    StyledListView listView;
    private PropagatingLayout scrollLayout;
    StandardTextView noMessagesLabel;
    MessageAdapter adapter;
    /**
     * Backing list for the adapter; it is replaced by each server load and shrunk in place by
     * removeMessages.
     */
    private ArrayList<Message> messages;
    /**
     * Ids from the latest delete, kept until the delete reply so onMessagesDeleted can choose
     * between the singular and plural toast.
     */
    private List<Integer> selectedIds;
    /**
     * Set by MultiChoiceListener while selection mode is open and cleared when that mode ends;
     * reload and item taps finish it.
     */
    ActionMode actionMode;
    /**
     * Latest list reply; it is saved into the instance state as "messages_serialized" and read
     * back in onCreate.
     */
    private MessagesListPayload listPayload;
    private SwipeToRefreshLayout swipeLayout;
    /**
     * True means the list comes from the server in onResume; false means messages were read from
     * the intent and are shown from buildLayout.
     */
    private boolean loadOnResume = true;

    public MessagesScreen() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores before super.onCreate, so the payload is already in place for anything
        // super.onCreate triggers.
        this.restoreSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen refreshes the list. Without a
        // network connection only the toast is shown and the old list stays.
        if(this.loadOnResume) {
            if(!this.isNetworkAvailable()) {
                ToastHelper.showLabel(this, "internet_error", this.getApp().getFeatureConfig().getStyleVersion(), true);
            }
            else {
                this.showLoading();
                this.loadMessages();
            }
        }
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        GcmNotificationIntentService.clearNotifications(this);
        // The inherited scroll view is detached when it sits directly in the screen layout, which
        // makes room for the swipe layout and list built below.
        if(this.scrollView.getParent() == this.screenLayout) {
            this.screenLayout.removeView(this.scrollView);
        }

        this.setupBackground();
        // Order matters: the swipe layout goes into scrollLayout and the list view goes into the
        // swipe layout, so each container must exist before the next step.
        this.setupScrollLayout();
        this.setupSwipeLayout();
        this.setupListView();
        // Intent messages are already in hand, so the list is filled now rather than after a
        // server load.
        if(!this.loadOnResume) {
            this.updateList();
        }
    }

    private void setupScrollLayout() {
        // Passing -1, -1 with weight 1 makes the layout fill its parent; setWillNotDraw(false)
        // lets it draw itself.
        this.scrollLayout = StyleViewHelper.createParamLayout(false, "scrollymore_super", this.brandId, this.screenLayout, new LinearLayout.LayoutParams(-1, -1, 1f), this.activity);
        this.scrollLayout.setWillNotDraw(false);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        this.readIntentMessages(savedInstanceState);
    }

    private void readIntentMessages(Bundle savedInstanceState) {
        // Without saved state the screen always loads from the server; intent messages are only
        // read when a saved state exists.
        if(savedInstanceState == null) {
            this.loadOnResume = true;
        }
        else {
            // Loads from the server instead if the intent has no extras or no "message" array.
            Bundle intentExtras = this.getIntent().getExtras();
            Object[] extras = intentExtras == null ? null : (Object[])intentExtras.get("message");
            if(extras == null) {
                this.loadOnResume = true;
                return;
            }
            this.messages = new ArrayList<>();
            for(Object extra : extras) {
                this.messages.add(((Message)extra));
            }

            this.loadOnResume = false;
        }
    }

    private void setupBackground() {
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        this.screenLayout.setBackgroundColor(-1);
        this.screenLayout.setWillNotDraw(false);
    }

    /**
     * Each call builds a new adapter over messages, replacing the old one; a null or empty list
     * also gets the no-messages header.
     */
    public void updateList() {
        if(this.listView != null) {
            this.setupAdapter();
        }

        if(ListUtils2.isEmptyList(this.messages)) {
            this.showNoMessagesLabel();
        }
    }

    private void setupSwipeLayout() {
        // Created only once; later calls keep the existing swipe layout and its listener.
        if(this.swipeLayout == null) {
            this.swipeLayout = new SwipeToRefreshLayout(this);
            this.swipeLayout.setOnRefreshListener(this);
            this.scrollLayout.addView(this.swipeLayout, new LinearLayout.LayoutParams(-1, -1, 1f));
        }
    }

    private void setupListView() {
        this.listView = new StyledListView(this);
        this.listView.setCacheColorHint(-1);
        this.listView.setFadingEdgeLength(10);
        // 3: multiple choice with a contextual action mode
        this.listView.setChoiceMode(3);
        this.listView.setHeaderDividersEnabled(false);
        this.swipeLayout.addView(this.listView, new LinearLayout.LayoutParams(-1, -1, 1f));
    }

    private void setupAdapter() {
        // Each new adapter gets its own MultiChoiceListener, so selection mode always works on the
        // current adapter.
        this.adapter = new MessageAdapter(this, this.messages, this.listView, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setMultiChoiceModeListener(new MultiChoiceListener(this, this.adapter));
    }

    private void showNoMessagesLabel() {
        // Removing the previous label first keeps at most one header when this runs again, for
        // example after a load and again after the last message is deleted.
        this.listView.removeHeaderView(this.noMessagesLabel);
        this.noMessagesLabel = new StandardTextView("MessageList.Label.NoMessages", GBApplication.getInstance().getFeatureConfig().getStyleVersion(), this.activity);
        this.noMessagesLabel.setGravity(17);
        StyleApplier.applyStyle(this.noMessagesLabel);
        this.listView.addHeaderView(this.noMessagesLabel);
    }

    @Override
    public void onResponse(int queryId, BaseResponse<? extends BasePayload> response) {
        super.onResponse(queryId, response);
        switch(queryId) {
            // delete messages
            case 5454: {
                this.onMessagesDeleted(((MessagesCountResponse)response));
                break;
            }
            // messages list
            case 8878910: {
                this.listPayload = ((MessagesListResponse)response).getPayload();
                this.onMessagesLoaded(this.listPayload);
                break;
            }
        }
    }

    @Override
    public void onResponseError(int queryId, BaseResponse<? extends BasePayload> response) {
        // A failed list load closes the screen after the toast. A failed delete only shows the
        // toast, and rows already removed locally stay removed.
        super.onResponseError(queryId, response);
        switch(queryId) {
            case 5454: {
                ToastHelper.showLabel(this.activity, response.getMessage(), 1, true);
                break;
            }
            case 8878910: {
                ToastHelper.showLabel(this.activity, response.getMessage(), 1, true);
                this.finish();
                break;
            }
        }
    }

    private void loadMessages() {
        MessagesListRequest request = new MessagesListRequest();
        request.setRequestType(2);
        new MessagesListQuery(this, this, request).start();
    }

    private void refreshAdapter() {
        if(this.listView != null && this.adapter != null) {
            // The copy is taken before clear because the adapter was built over this same list, so
            // clearing the adapter could empty messages as well.
            ArrayList<Message> copy = new ArrayList<>(this.messages);
            this.adapter.clear();
            for(Message message : copy) {
                this.adapter.add(message);
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    private void onMessagesLoaded(MessagesListPayload payload) {
        // A null payload or a null message list keeps the current messages; updateList and
        // refreshAdapter still run.
        if(payload != null && payload.getMessages() != null) {
            this.messages = payload.getMessages();
            this.getApp().getMessageState().updateMessageCount(payload.getMessageCount(), this);
        }

        this.updateList();
        this.refreshAdapter();
    }

    private void onMessagesDeleted(MessagesCountResponse response) {
        MessagesCountPayload payload = response.getPayload();
        // Does nothing when no ids are pending. Exactly one id picks the singular toast; more ids
        // pick the plural one.
        if(ListUtils2.isNotEmptyList(this.selectedIds)) {
            this.showMessageCount(payload.getMessageCount());
            this.removeMessages();
            if(this.selectedIds.size() == 1) {
                ToastHelper.showLabel(this.activity, "MessageList.Label.Toast.MessageDeletedSingular", 1, true);
            }
            else {
                ToastHelper.showLabel(this.activity, "MessageList.Label.Toast.MessagesDeleted", 1, true);
            }
        }
    }

    private void restoreSavedState(Bundle savedState) {
        if(savedState != null) {
            this.listPayload = (MessagesListPayload)savedState.getSerializable("messages_serialized");
        }
    }

    public void removeMessages() {
        // On a match the message leaves both the list and the adapter, and index steps back so the
        // element shifted into that slot is checked next. With ids [3, 5, 8] and 5 selected, 5 is
        // removed at index 1, and index 1 is visited again, now holding 8.
        for(int index = 0; index < this.messages.size(); index++) {
            Message message = this.messages.get(index);
            for(Integer id : this.selectedIds) {
                if(message.getId() == id.intValue()) {
                    this.messages.remove(index);
                    this.adapter.remove(message);
                    --index;
                }
            }
        }

        this.adapter.notifyDataSetChanged();
        if(ListUtils2.isEmptyList(this.messages)) {
            this.showNoMessagesLabel();
        }
    }

    final void deleteSelected() {
        // The checked ids are copied into a new list because MultiChoiceListener clears the
        // adapter's checks right after this call.
        this.selectedIds = new ArrayList<>();
        this.selectedIds.addAll(this.adapter.getCheckedIds());
        if(this.selectedIds != null && this.selectedIds.size() >= 1) {
            MessagesIdsRequest request = new MessagesIdsRequest();
            request.setMessageIds(this.selectedIds);
            new MessagesDeleteQuery(this, this, request).start();
            // Rows leave the screen before the server answers; when the delete reply arrives,
            // removeMessages runs again over the same ids.
            this.removeMessages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("messages_serialized", this.listPayload);
    }

    private void markReadAndOpen(Message message) {
        message.setStatus(3);
        this.openMessage(message);
    }

    private void openMessage(Message message) {
        Navigator navigator = new Navigator(this);
        // Types 1 and 2 with non-blank data open the deal details by campaign guid; any other
        // message opens the message details screen.
        if(this.hasCampaignAction(message)) {
            navigator.openDealDetailsByGuid(message.getCampaignGuid(), message.getId(), this, this.getApp().getFeatureConfig().getStyleVersion());
        }
        else {
            navigator.openMessageDetails(message);
        }
    }

    private void reload() {
        // Ends selection mode first, so swipe refresh is enabled again and the checks are cleared.
        // It then queues the list clearing on the handler before the new load starts.
        this.finishActionMode();
        this.postClearList();
        this.showLoading();
        this.loadMessages();
    }

    private void postClearList() {
        this.getHandler().post(new ClearListRunnable(this));
    }

    private boolean hasCampaignAction(Message message) {
        return (message.getType() == 2 || message.getType() == 1) && !StringUtils2.isBlank(message.getData());
    }

    private void finishActionMode() {
        if(this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * Called by MultiChoiceListener, so swipe refresh is off while selection mode is open and back
     * on when it closes.
     */
    final void enableSwipeRefresh() {
        if(this.swipeLayout != null) {
            this.swipeLayout.setSwipeToRefreshEnabled(true);
        }
    }

    final void disableSwipeRefresh() {
        if(this.swipeLayout != null) {
            this.swipeLayout.setSwipeToRefreshEnabled(false);
        }
    }

    public void onEventMainThread(MessageBadgeHolder event) {
        // Events whose context is this screen are skipped, so only changes signalled from
        // elsewhere cause a reload.
        super.onEvent(event);
        if(event.getContext() != this) {
            this.reload();
        }
    }

    @Override
    public String getStyleId() {
        return "MessageListScreen";
    }

    @Override
    public int getOverrideNumber() {
        return 17;
    }

    @Override
    public void onItemSelected(MessageRow row) {
        this.finishActionMode();
        this.markReadAndOpen(row.getMessage());
        this.onClick(row);
    }

    @Override
    public void onRefresh() {
        this.reload();
        // The swipe spinner stops at once; progress during the load comes from showLoading in
        // reload.
        this.swipeLayout.setRefreshing(false);
    }

    @Override
    protected String getScreenName() {
        return "Messages List";
    }

    @Override
    protected void onScreenReady() {
    }
}

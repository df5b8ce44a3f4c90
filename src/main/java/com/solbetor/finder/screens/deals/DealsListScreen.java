/*
 * Lists coupons and deals for one station or for all of them, reloading from the server.
 * styleToolbarColor starts each load: it cancels any scheduled reload, starts a
 * PromotionsSearchQuery and posts an adapter refresher. The reply reaches handleListResponse,
 * which stores the payload and shows it. showPromotions swaps the scroll view for a
 * swipe-to-refresh list, reuses the list and adapter across loads, and schedules the next reload
 * two minutes later. A swipe, the refresh menu item and a RetryAction followed by onResume all
 * lead back to styleToolbarColor.
 */
package com.solbetor.finder.screens.deals;

import BradeVik.StyleApplier;
import BradeVik.StyledListView;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.GcmNotificationIntentService;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.requests.PromotionsListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.PromotionsListPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.PromotionsListResponse;
import com.solbetor.finder.holders.RetryAction;
import com.solbetor.finder.holders.Spacer;
import com.solbetor.finder.promotions.PromotionsSearchQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.adapters.PromotionsAdapter;
import com.solbetor.finder.ui.components.SwipeToRefreshLayout;
import com.solbetor.finder.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DealsListScreen extends StandardActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Single-thread scheduler for the two-minute reload; created in readArguments and shut down in
     * onDestroy.
     */
    private ScheduledExecutorService scheduler;
    private SwipeToRefreshLayout refreshLayout;
    private StyledListView listView;
    /**
     * Set by a RetryAction event or by refreshManually. onResume reloads while it is true, and
     * styleToolbarColor clears it.
     */
    boolean needsReload = false;
    PromotionsAdapter adapter;
    private StandardTextView emptyText;
    private PromotionsListPayload payload;
    /**
     * -1 means every station; a restored "station" value narrows the list.
     */
    private int stationId = -1;
    private PromotionsSearchQuery loader;
    /**
     * Handle of the pending reload, kept so it can be cancelled before rescheduling or on destroy.
     */
    private ScheduledFuture<?> refreshTask;

    @Override
    public void onResume(){
        super.onResume();
        // The reload runs here on the main thread for a RetryAction that was flagged earlier on
        // its posting thread.
        if(needsReload) {
            styleToolbarColor();
        }
    }
    @Override
    public void onDestroy(){
        // Cancels the pending reload and stops the scheduler so no reload task runs after
        // destruction, then cancels the query.
        cancelScheduledReload();
        if(scheduler != null){
            scheduler.shutdownNow();
        }
        if(loader != null){
            loader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        clearNotificationsAndStyleRoot();
        // A restored payload is shown at once; styleToolbarColor still fetches a fresh list.
        if(payload != null){
            showSavedPromotions();
        }
        styleToolbarColor();
        // Registering subscribes onEvent and onEventMainThread. StandardActivity.onDestroy unregisters.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void readArguments(Bundle state){
        // Created before readState, because scheduleReload depends on it.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        readState(state);
    }

    @Override
    public String getStyleId(){
        return "PromotionScreen";
    }

    @Override
    protected String getScreenName() {
        return "Deals List";
    }


    private void readState(Bundle savedInstanceState){
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("station")){
                stationId = savedInstanceState.getInt("station");
            }
            if(savedInstanceState.containsKey("promotions_list")){
                payload = (PromotionsListPayload) savedInstanceState.getSerializable("promotions_list");
            }
        }
    }
    private void showSavedPromotions(){
        showPromotions();
    }
    @Override
    public int getOverrideNumber(){
        return stationId > -1 ? -2000 : 5;
    }

    private void clearNotificationsAndStyleRoot(){
        GcmNotificationIntentService.clearNotifications(this);
        styleRootLayout();
    }

    /**
     * Without screenLayout the screen is reopened through Navigator and this instance finishes.
     */
    private void styleRootLayout(){
        if(screenLayout == null){
            reopenScreen();
        }else {
            screenLayout.setWillNotDraw(false);
            screenLayout.setBackgroundColor(Color.WHITE);
        }
    }

    private void showPromotions(){
        if(screenLayout == null){
            reopenScreen();
        }else {
            if (payload != null) {
                // Replaces the scroll view with the refresh layout. ViewGroup.removeView ignores a
                // view that is no longer a child, so repeated loads are harmless.
                screenLayout.removeView(scrollView);
                addRefreshLayout();
                prepareListView();
                bindAdapter();
                // An empty payload gets a header label; prepareListView removes it on the next
                // load, so labels do not stack.
                if(!payload.hasCoupons() && !payload.hasDeals()){
                    addEmptyLabel();
                }
                // Each list that is shown restarts the two-minute timer.
                scheduleReload();
            }
        }
    }

    private void addRefreshLayout(){
        if(refreshLayout == null){
            refreshLayout = new SwipeToRefreshLayout(this);
            refreshLayout.setOnRefreshListener(this);
            screenLayout.addView(refreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void prepareListView(){
        if(listView != null){
            listView.removeHeaderView(emptyText);
        }else{
            listView = new StyledListView("List", this);
            listView.setCacheColorHint(Color.WHITE);
            listView.setFadingEdgeLength(10);
            listView.setHeaderDividersEnabled(false);
            refreshLayout.addView(listView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void bindAdapter(){
        if(adapter != null){
            adapter.setPayload(payload);
        }else {
            // The first load builds the adapter and item listener; later loads only hand the new
            // payload to the existing adapter.
            adapter = new PromotionsAdapter(payload, brandId, displayMetrics.density, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }
    private void addEmptyLabel(){
        emptyText = new StandardTextView("DealsList.Label.NoPromotionsAvailable", brandId, activity);
        emptyText.setGravity(Gravity.CENTER);
        StyleApplier.applyStyle(emptyText);
        listView.addHeaderView(emptyText);
        emptyText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onResponse(int request, BaseResponse<? extends BasePayload> response) {
        super.onResponse(request, response);
        // Only the list query's code is handled; other codes go to super alone.
        if(request == PromotionsSearchQuery.requestCode){
            handleListResponse((PromotionsListResponse) response);
        }
    }
    @Override
    public void onResponseError(int request, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(request, response);
        if(request == PromotionsSearchQuery.requestCode){
            // A failed list load toasts the server message and closes the screen.
            ToastHelper.showLabel(activity, response.getMessage(), Toast.LENGTH_LONG, true);
            finish();
        }
    }

    @Override
    public void onRetry(int request){
        styleToolbarColor();
    }
    private void handleListResponse(PromotionsListResponse response){
        payload = response.getPayload();
        if (payload == null) {
            // A reply with no payload closes the screen. applyMessageCount below still runs, and it
            // checks for null.
            finish();
        } else {
            showPromotions();
        }
        applyMessageCount();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The Deal comes from the clicked row's tag, not from the position; a null tag opens
        // nothing.
        Deal deal = (Deal) view.getTag();
        openDeal(deal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean consumed;
        // Posts a Spacer event on the default EventBus, which this screen receives in
        // onEventMainThread.
        if(item.getItemId() == R.id.menu_refresh) {
            EventBus.getDefault().post(new Spacer());
            consumed = true;
        }else{
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected int getMenuResource(){
        return R.menu.deals_menu;
    }
    /**
     * Starts a load: an offline device gets the internet error and finish(). needsReload is
     * cleared, any pending reload is cancelled, the layout is prepared, a new query is started
     * and, when an adapter exists, a DealsListRefresher is posted to the UI handler.
     */
    final void styleToolbarColor(){
        if(!NetworkUtils.isConnectedSafely(DealsListScreen.this)){
            ToastHelper.showLabel(DealsListScreen.this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
            finish();
        }
        needsReload = false;
        cancelScheduledReload();
        prepareLayout();
        loader = new PromotionsSearchQuery(this, this, buildRequest());
        loader.start();
        postAdapterClear();
    }

    private void postAdapterClear(){
        if(adapter != null) {
            getHandler().post(new DealsListRefresher(this));
        }
    }
    // schedules the next automatic reload
    private void scheduleReload(){
        cancelScheduledReload();
        // Scheduling on a shut-down executor throws RejectedExecutionException, so a reply that
        // arrives after onDestroy schedules nothing.
        if(scheduler.isShutdown()){
            return;
        }
        DealsListLoadTask runnable = new DealsListLoadTask(this);
        // DealsListLoadTask runs once on the scheduler thread after two minutes.
        refreshTask = scheduler.schedule(runnable, 2, TimeUnit.MINUTES);
    }

    private void cancelScheduledReload(){
        if(!hasNoPendingReload()) {
            // cancel(true) can interrupt the task if it has already started.
            refreshTask.cancel(true);
        }
    }

    private void applyMessageCount() {
        // Copies the message count only when it is present with a positive timestamp, so a reply
        // without one keeps the current count.
        if(payload != null && payload.getMessageCount() != null && payload.getMessageCount().getTimestampTicks() > 0){
            getApp().getMessageState().setMessageCount(payload.getMessageCount());
        }
    }

    private PromotionsListRequest buildRequest(){
        PromotionsListRequest request = new PromotionsListRequest();
        List<Integer> stationIds = new ArrayList<>();
        // Only a positive station id is sent; otherwise the id list is empty.
        if(stationId > 0){
            stationIds.add(stationId);
        }
        request.setStationIds(stationIds);
        request.setPromoType(3);

        return request;
    }

    private boolean openDeal(Deal deal){
        boolean success;
        if (deal != null){
            Navigator navigator = new Navigator(this);
            navigator.openDealDetails(deal, this, brandId);
            success = true;
        }else{
            success = false;
        }
        return success;
    }

    private void reopenScreen(){
        Navigator navigator = new Navigator(this);
        if(stationId > -1){
            navigator.openDealsListForStation(stationId);
        }else{
            navigator.openDealsList();
        }
        finish();
    }

    /**
     * needsReload is set here and then cleared again by styleToolbarColor, which starts the load
     * at once.
     */
    private void refreshManually(){
        postAdapterClear();
        needsReload = true;
        styleToolbarColor();
    }

     private boolean hasNoPendingReload(){
        // True when no reload was scheduled, or the last one was cancelled or has finished.
        return refreshTask == null || refreshTask.isCancelled() || refreshTask.isDone();
    }

    /**
     * Under the EventBus onEvent convention this runs on the posting thread, so it only flags a
     * reload and leaves it to onResume.
     */
    public void onEvent(RetryAction holder){
        needsReload = true;
    }
    /**
     * onEventMainThread runs on the UI thread, which the refresh needs because it touches views.
     */
    public void onEventMainThread(Spacer holder){
        refreshManually();
    }

    @Override
    public void onRefresh(){
        refreshManually();
        // The spinner stops right away, not when the reply arrives.
        refreshLayout.setRefreshing(false);
    }
    @Override
    public void finish(){
        // Cancels the running list query before finishing; onDestroy cancels it again if it is
        // still set.
        if(loader != null){
            loader.cancel();
        }
        super.finish();
    }

}

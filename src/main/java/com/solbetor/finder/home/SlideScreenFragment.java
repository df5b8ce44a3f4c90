/*
 * Builds a screen as a pull-to-refresh list of slides and fills it either from a preset payload or
 * from server responses. It keeps the list current as schedule ids change. onCreateView builds the
 * views in a fixed order: root layout, styles, swipe layout, list. It then hands the slides to an
 * adapter on the UI thread. Server replies arrive through onResponse, which stores and applies
 * styles and screen properties before replacing the slides, or merging them by schedule id. Merged
 * results reach the adapter through small Runnables run on the UI thread. Bus events trigger
 * screen reloads, per-slide refetches and scrolling.
 */
package com.solbetor.finder.home;

import BradeVik.StyleApplier;
import BradeVik.StyledFrameLayout;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout.LayoutParams;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.support.SessionManager;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SlidesGetByScheduleIdRequest;
import com.solbetor.finder.entities.queries.requests.SlidesScreenRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.SlidesPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.SlidesResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.SlidesScreenResponse;
import com.solbetor.finder.entities.slides.Slide;
import com.solbetor.finder.entities.slides.SlideScreenProperties;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfiguration;
import com.solbetor.finder.holders.ErrorState;
import com.solbetor.finder.holders.IdCollector;
import com.solbetor.finder.holders.IdList;
import com.solbetor.finder.events.app.holders.ScrollToSlideEvent;
import com.solbetor.finder.holders.SlidesHolder;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.slides.SlideScheduleIdsQuery;
import com.solbetor.finder.slides.SlidesScreenQuery;
import com.solbetor.finder.ui.components.SwipeToRefreshLayout;
import com.solbetor.finder.ui.adapters.SlideAdapter;
import com.solbetor.finder.ui.slides.PressableView;
import com.solbetor.finder.ui.slides.SlideListView;
import com.solbetor.finder.ui.slides.SlideView;
import com.solbetor.finder.ui.scrolling.listeners.EmptyListener;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.settings.cache.SettingsCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SlideScreenFragment extends BackgroundTask implements SwipeRefreshLayout.OnRefreshListener, AbsListView.RecyclerListener, ResponseListener {
    public static final EmptyListener EMPTY_LISTENER = null;
    protected SlideAdapter adapter;
    /**
     * Set by bus events; when it is turned on while the activity is resumed, setAutoRefresh
     * reloads the whole screen.
     */
    protected boolean autoRefresh = false;
    protected ConfigCacheWriter styleManager;
    protected SlidesPayload payload;
    /**
     * Current slides in display order. The merge and remove steps edit this list in place and look
     * entries up by schedule id.
     */
    protected List<Slide> slides;
    /**
     * -1 means no screen is set: refreshSlides then does nothing, and screen responses are applied
     * only when their request carries this same id.
     */
    private int screenId = -1;
    protected SwipeRefreshLayout swipeRefresh;
    protected StyledFrameLayout rootLayout;
    protected int position;
    protected SlideListView slideList;
    protected PressableView headerView;
    protected SessionManager sessionManager;
    protected GBApplication gbApplication;

    public SlideScreenFragment() {
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getActivity().setRequestedOrientation(5);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // Order matters. initServices creates the style manager and the slides list that styling
        // and display use. The root layout must exist before payload styles are applied to it. The
        // swipe layout must exist before the list is added to it, and the list must exist before
        // the header and the adapter are attached.
        beforeViews();
        initServices();
        createRootLayout();
        applyPayloadStyles();
        createSwipeLayout();
        createSlideList();
        configureSlideList();

        // With a non-empty payload list this sets up the adapter; otherwise it logs an error and
        // the list is left without an adapter.
        showSlidesOrError();
        afterViews();

        return rootLayout;
    }

    public void onResume() {
        super.onResume();
        // The adapter stays null until slides have been shown once, hence the check before
        // notifying it.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
        this.gbApplication.getAdTracker().flush();
    }

    protected void initServices() {
        this.gbApplication = GBApplication.getInstance();
        this.sessionManager = SessionManager.getInstance();
        this.styleManager = new ConfigCacheWriter();

        initSlideList();
    }

    /**
     * Falls back to an empty list so later code can add to and scan slides without null checks.
     */
    protected void initSlideList() {
        if ((this.payload != null) && (this.payload.getSlides() != null))
            this.slides = this.payload.getSlides().getSlideData();
        else
            this.slides = new ArrayList<>();
    }

    protected void createRootLayout() {
        this.rootLayout = new StyledFrameLayout(getActivity());
        // -1 is MATCH_PARENT, so the root fills its container in both directions.
        this.rootLayout.setLayoutParams(new LayoutParams(-1, -1));
    }

    protected void applyPayloadStyles() {
        if ((this.payload != null) && (this.payload.getSlides() != null)) {
            applyStyles(this.payload.getSlides().getSlideStyles());
            applyScreenProperties(this.payload.getSlides().getSlideScreenProperties());
        }
    }

    private void createSwipeLayout() {
        this.swipeRefresh = new SwipeToRefreshLayout(getActivity());
        // Pull-to-refresh gestures call onRefresh on this fragment.
        this.swipeRefresh.setOnRefreshListener(this);
        rootLayout.addView(this.swipeRefresh, new LayoutParams(-1, -1));
    }

    protected void createSlideList() {
        this.slideList = new SlideListView(getActivity());
        LayoutParams params = new LayoutParams(-1, -1);
        this.swipeRefresh.addView(this.slideList, params);
    }

    protected void createAdapter() {
        // Called from InitAdapterRunnable each time slides are shown, so every non-empty update
        // builds a new adapter over the current slides list.
        this.adapter = new SlideAdapter(this.slides, usesHeader(), getStandardActivity());
        this.adapter.setParent(this.slideList);
    }

    protected void configureSlideList() {
        // The header is added here, before InitAdapterRunnable sets the adapter; the same
        // PressableView is kept in headerView.
        slideList.addHeaderView(createHeaderView());
        // The list itself takes no clicks, focus or selection highlight, draws no dividers or
        // scrollbars, and keeps its drawing caches off.
        slideList.setClickable(false);
        slideList.setFocusable(false);
        slideList.setFocusableInTouchMode(false);
        slideList.setLongClickable(false);
        slideList.setSelector(android.R.color.transparent);
        slideList.setCacheColorHint(0);
        slideList.setScrollingCacheEnabled(false);
        slideList.setAnimationCacheEnabled(false);
        slideList.setDrawingCacheEnabled(false);
        slideList.setDivider(null);
        slideList.setDividerHeight(0);
        slideList.setFastScrollEnabled(false);
        slideList.setSmoothScrollbarEnabled(false);
        slideList.setVerticalScrollBarEnabled(false);
        slideList.setHorizontalScrollBarEnabled(false);
        slideList.setVelocityScale(1.65f);
        slideList.setOverScrollMode(0);
        // Recycled rows are reported to onMovedToScrapHeap, which does nothing in this class.
        slideList.setRecyclerListener(this);
    }

    protected View createHeaderView() {
        this.headerView = new PressableView(getActivity());
        return this.headerView;
    }

    protected void showSlidesOrError() {
        // Needs both slides and an attached activity. A detached fragment, where getActivity is
        // null, falls into the error branch, which then changes nothing on screen and only logs.
        if ((!ListUtils2.isEmptyList(slides)) && (getActivity() != null))
            getActivity().runOnUiThread(new InitAdapterRunnable(this));
        else {
            // With an empty list, an existing adapter is cleared so stale slides disappear.
            refreshAdapterOnUi();
            Logger.logError(getClass().getName(), "Couldn't load slides");
        }
    }

    private void refreshAdapterOnUi() {
        if ((this.adapter != null) && (getActivity() != null))
            getActivity().runOnUiThread(new RefreshAdapterRunnable(this));
    }

    protected boolean usesHeader() {
        return false;
    }

    public void setPosition(int newPos) {
        position = newPos;
    }

    protected void beforeViews() {
    }

    protected void afterViews() {
    }

    /**
     * Full replacement path for slides and screen responses. It records the style version, stores
     * and applies the styles, styles the root, and then swaps in the new slides list and rebuilds
     * the adapter.
     */
    protected void applySlides(Slides paramSlides) {
        applyConfigVersion(paramSlides);
        applyStyles(paramSlides.getSlideStyles());
        applyScreenProperties(paramSlides.getSlideScreenProperties());
        updateSlides(paramSlides);
    }

    protected void updateSlides(Slides slides) {
        this.slides = slides.getSlideData();
        showSlidesOrError();
    }

    protected void applyScreenProperties(SlideScreenProperties properties) {
        // The style key is set before StyleApplier runs so the root is styled by the new key;
        // padding is then forced to zero through setPaddingLocked.
        rootLayout.setStyleId(properties.getBackgroundStyleKey());
        StyleApplier.applyStyle(rootLayout);
        rootLayout.setPaddingLocked(0, 0, 0, 0);
    }

    protected void applyConfigVersion(Slides paramSlides) {
        // The version is read from the first style only and recorded for all of the response's
        // slide template ids; with no styles, nothing is recorded.
        if ((paramSlides.getSlideStyles() != null) && (paramSlides.getSlideStyles().size() > 0)) {
            int version = ((MobileAppConfiguration) paramSlides.getSlideStyles().get(0)).getVersion();
            getStandardActivity().getAppSettings().setStyleCacheVersions(paramSlides.getSlideTemplateIds(), version);
        }
    }

    /**
     * Partial update path for slides fetched by schedule id. Unlike applySlides it merges into the
     * current list rather than replacing it, and showNew chooses between merge-only and
     * merge-and-prune.
     */
    protected void handleSlides(Slides slides, boolean showNew) {
        if (slides != null) {
            applyScreenProperties(slides.getSlideScreenProperties());
            applyConfigVersion(slides);
            applyStyles(slides.getSlideStyles());
            applySlideList(slides.getSlideData(), showNew);
        }
    }

    protected void applyStyles(List<MobileAppConfiguration> paramList) {
        SettingsCache cache = getStandardActivity().getApp().getSessionStore();
        // Style values are written first, then their version is updated under the SlideStyles key,
        // each inside its own bulk section on the session cache.
        storeStyles(cache, paramList);
        loadStyles(cache, paramList);
    }

    private void applySlideList(List<Slide> paramList, boolean paramBoolean) {
        // An empty result changes nothing. When showNew is true, the merged ids go to the
        // adapter's removeScheduledSlides (reload false). When it is false, slides missing from
        // the result are also dropped and the whole screen is shown again (reload true).
        if (paramList.size() > 0)
            if (paramBoolean)
                updateSlidesFromList(paramList);
            else
                syncSlides(paramList);
    }

    private void updateSlidesFromList(List<Slide> paramList) {
        updateSlidesUi(mergeSlides(paramList), false);
    }

    private void syncSlides(List<Slide> paramList) {
        List<Integer> scheduleIds = mergeSlides(paramList);
        removeSlidesNotIn(scheduleIds);
        updateSlidesUi(scheduleIds, true);
    }

    private void updateScheduleIds(ArrayList<Integer> paramArrayList, SlidesGetByScheduleIdRequest request) {
        List<Integer> requestIds = null;
        // A null request skips the check. When the requested and returned id lists differ, the
        // result of ListUtils2.symmetricDifference goes to UpdateScheduleRunnable, which removes
        // those ids from the adapter. Error responses pass an empty returned list, so any
        // non-empty request counts as changed.
        if (request != null) {
            requestIds = request.getSlideScheduleIds();
            if (!ListUtils2.equalCollections(requestIds, paramArrayList)) {
                ArrayList removedIds = ListUtils2.symmetricDifference(requestIds, paramArrayList);
                getActivity().runOnUiThread(new UpdateScheduleRunnable(this, removedIds));
            }
        }
    }

    // Replaces slides already known by schedule id, inserts the others, and returns the schedule ids seen.
    private List<Integer> mergeSlides(List<Slide> paramList) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < paramList.size(); i++) {
            Slide slide = (Slide) paramList.get(i);
            // Null entries are skipped and leave no id in the result.
            if (slide != null) {
                // Lookup covers the whole current list. A slide not yet known is inserted at its
                // index i in the incoming list. Example: current ids [5, 8], incoming [3, 8]. Id 3
                // is inserted at 0, giving [3, 5, 8]. Id 8 is then found at 2 and replaced. The
                // method returns [3, 8].
                int index = indexOfSchedule(slide.getSlideScheduleId());
                if (indexOfSchedule(slide.getSlideScheduleId()) > -1)
                    this.slides.set(index, slide);
                else
                    this.slides.add(i, slide);
                result.add(Integer.valueOf(slide.getSlideScheduleId()));
            }
        }
        return result;
    }

    /**
     * Linear scan that returns the first match, or -1 when there is none; with duplicate schedule
     * ids, only the first is ever found.
     */
    private int indexOfSchedule(int scheduleId) {
        int result = -1;
        for (int i = 0; i < this.slides.size(); i++) {
            if (this.slides.get(i).getSlideScheduleId() == scheduleId) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void removeSlidesNotIn(List<Integer> inList) {
        if (!ListUtils2.isEmptyList(this.slides))
            for (int i = 0; (i < this.slides.size()) && (this.slides.size() > 0); i++)
                if (!inList.contains(Integer.valueOf(this.slides.get(i).getSlideScheduleId()))) {
                    this.slides.remove(i);
                    // Stepping i back after a removal makes the next pass check the slide that
                    // shifted into this index. Example: keep [8], slides [3, 5, 8]. Id 3 is
                    // removed at 0 and i returns to 0. Id 5 is removed in the same way. Id 8 is
                    // kept and the loop ends.
                    i--;
                }
    }

    private void loadStyles(SettingsCache cache, List<MobileAppConfiguration> paramList) {
        cache.beginVersionBulk();
        this.styleManager.updateVersion(paramList, "SlideStyles");
        cache.endBulkInsert();
    }

    private void storeStyles(SettingsCache cache, List<MobileAppConfiguration> paramList) {
        cache.beginBulkInsert();
        this.styleManager.storeValues(paramList);
        cache.endBulkInsert();
    }

    private void updateSlidesUi(List<Integer> paramList, boolean reload) {
        // Does nothing once the fragment is detached, since getActivity is then null.
        if (getActivity() != null)
            getActivity().runOnUiThread(new ApplySlidesRunnable(this, reload, paramList));
    }

    protected void refreshSlide(int paramInt) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(Integer.valueOf(paramInt));
        // Fetches just this one slide through the same schedule-id query used for dependent
        // slides.
        fetchSlides(list);
    }

    protected void fetchSlides(List<Integer> paramList) {
        // An empty id list starts no query; the query reports back to this fragment as its
        // response listener.
        if (!ListUtils2.isEmptyList(paramList)) {
            SlideScheduleIdsQuery query = new SlideScheduleIdsQuery(getActivity(), this);
            query.setSlideScheduleIds(paramList);
            query.start();
        }
    }

    void scrollToSlide(int scheduleId) {
        // The index is within this.slides; the header views added to the list view are counted on
        // top of it.
        int i = indexOfSchedule(scheduleId);
        if (i > -1)
            slideList.smoothScrollToPosition(i + slideList.getHeaderViewsCount());
    }

    @Override
    public String getScreenName() {
        return "Slide Screen";
    }

    @Override
    public boolean isTouchAllowed(View view) {
        // Touch is refused for every view on this screen.
        return false;
    }

    // 1120: slides, 44440021: slides of a screen, 1450: slides by schedule id
    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
        if (response != null)
            if ((requestCode == 1120)
                    && ((response instanceof SlidesResponse))) {
                applySlides(((SlidesResponse) response).getPayload().getSlides());
                hideLoading();
            } else if ((requestCode == 44440021)
                    && ((response instanceof SlidesScreenResponse))) {
                // Screen responses are applied only when the request's screen id matches this
                // fragment's, so replies meant for another screen are ignored.
                if (((response.getRequest() instanceof SlidesScreenRequest))
                        && (((SlidesScreenRequest) response.getRequest()).getScreenId() == this.screenId)) {
                    applySlides(((SlidesScreenResponse) response).getPayload().getSlides());
                    hideLoading();
                }
            } else if ((requestCode == 1450)
                    && ((response instanceof SlidesResponse))) {
                // The cast requires every response with this code to carry a
                // SlidesGetByScheduleIdRequest.
                SlidesGetByScheduleIdRequest localSlidesGetByScheduleIdRequest = (SlidesGetByScheduleIdRequest) response.getRequest();
                Slides slides = ((SlidesResponse) response).getPayload().getSlides();
                // Merges with showNew true, then compares the requested and returned ids so that
                // ids differing between them are removed from the adapter.
                handleSlides(slides, true);
                if (slides != null)
                    updateScheduleIds(slides.getScheduleIdsList(), localSlidesGetByScheduleIdRequest);
            }
    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> response) {
        // The loading dialog is closed only for the two full-reload codes; schedule-id fetches
        // leave it alone.
        if ((requestId == 1120) || (requestId == 44440021))
            hideLoading();
        // A server message is shown as-is. Otherwise the internet error label is shown only for
        // the full-reload codes, and only when the error response is a SlidesResponse.
        if (!StringUtils2.isEmpty(response.getMessage()))
            ToastHelper.showToast(getActivity(), response.getMessage());
        else if (((requestId == 1120)
                || (requestId == 44440021))
                && ((response instanceof SlidesResponse)))
            ToastHelper.showFormattedLabel(getActivity(), "internet_error", GBApplication.getInstance().getFeatureConfig().getStyleVersion());
        // A failed schedule-id fetch is compared as an empty result against what was requested.
        if ((requestId == 1450) && ((response instanceof SlidesResponse))) {
            SlidesGetByScheduleIdRequest request = (SlidesGetByScheduleIdRequest) response.getRequest();
            updateScheduleIds(new ArrayList<>(), request);
        }
    }

    @Override
    public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> call) {
        // Forwards to the activity so it receives the call along with the response.
        getStandardActivity().onResponseWithRequest(requestCode, response, call);
    }

    public void onEvent(SlidesHolder holder) {
        // A new slides holder, like an error state below, switches auto refresh on, which reloads
        // the screen if the activity is resumed.
        setAutoRefresh(true);
    }

    public void onEvent(ErrorState error) {
        setAutoRefresh(true);
    }

    public void onEvent(IdList list) {
        onSlidesUpdated(list.getIds());
    }

    public void onEvent(IdCollector collector) {
        // Flushes the ad tracker 200 ms later, and only while the activity is resumed.
        if (getStandardActivity().resumed)
            getStandardActivity().getHandler().postDelayed(new ReloadStateRunnable(this), 200L);
    }

    public void onEvent(ScrollToSlideEvent event) {
        // Only events meant for this fragment's own activity are handled. The slide is refetched
        // first; the scroll follows 150 ms later, and only when isRefreshNeeded is set.
        if (event.getActivity() == getActivity()) {
            refreshSlide(event.getScheduleId());
            if (event.isRefreshNeeded())
                getHandler().postDelayed(new ScrollToSlideRunnable(this, event), 150L);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_refresh) {
            refreshSlides();
            handled = true;
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    protected void refreshSlides() {
        // Needs a screen id: with the default -1 nothing happens, not even the loading dialog. The
        // adapter is cleared right away, before the reload answers.
        if (this.screenId >= 0) {
            showLoading();
            new SlidesScreenQuery(getActivity(), this, this.screenId).start();
            if (this.adapter != null)
                this.adapter.clearAll();
        }
    }

    protected void onSlidesUpdated(List<Integer> paramList) {
        // For the changed ids, finds the slides that depend on any of them, marks their cached
        // views as busy and refetches just those slides.
        if (!ListUtils2.isEmptyList(slides)) {
            List<Integer> scheduleIds = computeDependentSlides(paramList);
            if (scheduleIds.size() > 0) {
                updateTaggedViews(scheduleIds);
                fetchSlides(scheduleIds);
            }
        }
    }

    private void updateTaggedViews(List<Integer> paramList) {
        boolean updated = false;
        SlideView view = null;
        Iterator iterator = adapter.getViewCache().iterator();
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            if ((child instanceof SlideView)) {
                view = (SlideView) child;
                // Views are matched by the schedule id stored in their tag under
                // slide_schedule_id; parseInt requires every cached SlideView to carry that tag.
                if (paramList.contains(Integer.parseInt(view.getTag(R.id.slide_schedule_id).toString()))) {
                    view.scheduleProgressBar();
                    updated = true;
                }
            }
        }
        // The adapter is notified on the UI thread only when at least one view was marked.
        if (updated)
            getActivity().runOnUiThread(new NotifyAdapterRunnable(this));
    }

    // Schedule ids of the slides that depend on any of the given ids.
    private List<Integer> computeDependentSlides(List<Integer> paramList) {
        ArrayList result;
        if (ListUtils2.isEmptyList(slides))
            result = new ArrayList<>();
        else {
            result = new ArrayList<>();
            for (Slide slide : slides) {
                for (Integer dependencyId : slide.getDependencies()) {
                    if (paramList.contains(dependencyId)) {
                        // addIfAbsent and the break keep each slide's id at most once, even when
                        // several of its dependencies changed. Example: slide 12 depends on [3,
                        // 4]; changed ids [4, 3] give [12].
                        ListUtils2.addIfAbsent(result, Integer.valueOf(slide.getSlideScheduleId()));
                        break;
                    }
                }
            }
        }
        return result;
    }

    void scheduleScrollUpdate() {
        // Runs 50 ms after the adapter is attached and asks it to refresh its cached views.
        getHandler().postDelayed(new ReloadAdapterRunnable(this), 50L);
    }

    protected void showLoading() {
        getStandardActivity().showLoading("Refreshing...");
    }

    protected void hideLoading() {
        getStandardActivity().dismissDialog();
    }

    public void onRefresh() {
        // The swipe spinner stops at once; when a screen id is set, refreshSlides shows its own
        // loading dialog instead.
        swipeRefresh.setRefreshing(false);
        refreshSlides();
    }

    public void onMovedToScrapHeap(View paramView) {
    }

    @Override
    public void doWork() {
    }

    @Override
    public void onWorkFinished() {
    }

    public void setPayload(SlidesPayload paramSlidesPayload) {
        payload = paramSlidesPayload;
    }

    public void setScreenId(int mainId) {
        this.screenId = mainId;
    }

    public void setAutoRefresh(boolean animate) {
        // Stores the flag and, when it is true while the activity is resumed, reloads at once; the
        // flag is never cleared here.
        autoRefresh = animate;
        if ((autoRefresh) && (getStandardActivity().resumed))
            refreshSlides();
    }
}

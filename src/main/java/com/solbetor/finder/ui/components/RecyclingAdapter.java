/*
 * List adapter that keeps one view per position in its own cache and hands that view back instead
 * of rebuilding it. Freshness is tracked by stamping each view with the adapter's last update
 * time, and a recycled convertView older than the latest notifyDataSetChanged is dropped.
 * Subclasses supply createView and countItems. updateViews fills the cache on a background thread
 * through PopulateViewsTask, and cache writes post layout requests back to the UI thread through
 * RequestLayoutTask.
 */
package com.solbetor.finder.ui.components;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that caches views and reuses them when possible.
 */
public abstract class RecyclingAdapter<T> extends BaseAdapter implements ListAdapter {

    /**
     * One view is cached per position, since positions are kept out of the list's own recycling.
     */
    private List<T>       items;
    /**
     * Indexed by position, with null entries for positions not yet built. getCachedView and
     * cacheView are synchronized because PopulateViewsTask writes here from another thread.
     */
    private List<View>    viewCache;
    private long          lastUpdateTime;
    private Activity      activity;
    /**
     * Parent passed to getView when views are built ahead of time; it stays null until setParent
     * is called.
     */
    ViewGroup             parent;

    public RecyclingAdapter(List<T> items, Activity a) {
        super();
        this.items = items;
        activity = a;
        lastUpdateTime = System.currentTimeMillis();
        viewCache = new ArrayList<>();
    }

    protected void refreshViews() {
        preloadViews();
    }

    @Override
    public void notifyDataSetChanged() {
        // The new time makes any earlier-stamped view fail isViewFresh when it comes back as a
        // convertView. The background pass in NEW mode then fills only positions with no cached
        // view.
        lastUpdateTime = System.currentTimeMillis();
        updateViews(UpdateMode.NEW);
        super.notifyDataSetChanged();
    }

    @Override public int getCount() {
        return (this.items != null ? this.items.size() : 0);
    }

    @Override public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public abstract int countItems();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A convertView is reused only if its stamp is at least the last update time. Otherwise
        // the cached view for this position is returned if there is one, and only then is a new
        // view created.
        if (!isViewFresh(view))
            view = null;

        if (view == null) {
            View cached = getCachedView(position);
            if (cached != null)
                return cached;
        }

        if (view == null)
            view = createView(position, convertView, parent);

        // A reused convertView is also stamped and cached here, so it becomes this position's
        // cached view.
        tagView(view);
        cacheView(view, position, false);

        if( view instanceof ViewGroup ) {
            ((ViewGroup) view).setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE | ViewGroup.PERSISTENT_SCROLLING_CACHE);
        }
        return view;

    }

    public abstract View createView(int position, View convertView, ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        // Views are kept out of the list's recycling, so it never hands one position's view to another.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per item, with a minimum of 1 because a list rejects a view type count
        // below one.
        int count = this.items.size();
        return Math.max(count, 1);
    }

    public synchronized View getCachedView(int position) {
        return position < viewCache.size() ? viewCache.get(position) : null;
    }

    public synchronized void cacheView(View view, int position, boolean requestLayout) {

        if (view == null)
            return;

        if (requestLayout)
            activity.runOnUiThread(new RequestLayoutTask(this, view));

        // A position past the end is reached by padding with empty entries, so it lands at its
        // index.
        while( viewCache.size() < position )
            viewCache.add(null);
        // For example, with a cache of size 2 and position 4, two nulls are added to reach size 4,
        // and then the view is appended at index 4. A position already inside the list is
        // overwritten instead.
        if( viewCache.size() - 1 < position )
            viewCache.add(view);
        else
            viewCache.set(position, view);
    }

    public void preloadViews() {
        // Runs on the calling thread, bounded by countItems rather than getCount, and fills only
        // positions without a cached view.
        for (int i = 0; i < countItems(); i++)
            if (getCachedView(i) == null)
                cacheView(getView(i, null, this.parent), i, true);
    }

    public void updateViews(final UpdateMode mode) {
        Thread t = new Thread(new PopulateViewsTask(this, mode));
        t.start();
    }

    private boolean isViewFresh(View view) {
        if (view == null)
            return false;

        String updateTimeString = (String) view.getTag(R.id.view_update_time);

        if (StringUtils2.isEmpty(updateTimeString))
            return false;

        long updateTime = Long.parseLong(updateTimeString);
        return lastUpdateTime <= updateTime;
    }

    private void tagView(View view) {
        view.setTag(R.id.view_update_time, Long.toString(lastUpdateTime));
    }

    public List<View> getViewCache() {
        return viewCache;
    }

    public void setViewCache(List<View> viewCache) {
        this.viewCache = viewCache;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void refreshCachedViews() {
        for (int i = 0; i < viewCache.size(); i++) {
            View v = viewCache.get(i);
            if (v != null)
                activity.runOnUiThread(new ViewRefreshTask(this, v));
        }
    }
}

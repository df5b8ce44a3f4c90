/*
 * Wraps a screen's content in a DrawerLayout, or returns the content alone when the drawer is
 * turned off. The drawer panel holds an optional search bar and a ListView of DrawerItems built
 * from the configured button order. The adapter is attached later through a handler post, and web
 * view icons load in the background before being applied on the UI thread. Later calls such as
 * refresh, reset, toggleDrawer and closeDrawer do nothing while drawerLayout is null.
 */
package com.solbetor.finder.support;

import BradeVik.StyleApplier;
import BradeVik.StyledDrawerLayout;
import BradeVik.StyledLinearLayout;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.drawer.DrawerItem;
import com.solbetor.finder.drawer.DrawerItemList;
import com.solbetor.finder.drawer.DrawerMenuEntry;
import com.solbetor.finder.drawer.DrawerMenuFactory;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.SearchBarLayout;
import com.solbetor.finder.ui.adapters.FilterAdapter;
import com.solbetor.finder.ui.buttons.DrawerRowView;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer of a screen: wraps the screen's content in a drawer layout whose panel holds a
 * search bar and one row per entry of the configured drawer button order. Web view entries (9)
 * become one row per side bar web view of the init data. Rows for deals (5), more (11) and
 * messages (17) carry unread badges. A row click goes to the screen's onDrawerItemClicked.
 */
public class NavigationDrawerController {

    /** 1 while the drawer is open, 2 while it is closed. */
    static int drawerState = 2;

    /** Drawer width in dp. */
    private static final int DRAWER_WIDTH = 280;

    final StandardActivity activity;
    final StandardActivity context;
    DrawerLayout drawerLayout;
    View drawerView;
    ListView drawerList;
    FilterAdapter adapter;
    /**
     * The rows in display order. Each item's position is its index in this list.
     */
    DrawerItemList items = new DrawerItemList();
    final NavigationDrawerController brandSource;
    final View.OnClickListener clickListener;
    /**
     * The side bar web views in init order. The indexes passed to DescriptionLoader refer to this
     * list.
     */
    List<WebViewDescription> webViews = new ArrayList<>();
    private NavigationDrawerToggle toggle;

    private final View view;
    private SearchBarLayout searchBar;

    /**
     * @param content the screen's own views
     * @param drawerEnabled false for screens without a drawer; the content is then shown alone
     */
    public NavigationDrawerController(StandardActivity activity, View content, boolean drawerEnabled) {
        this.activity = activity;
        this.context = activity;
        this.brandSource = this;
        this.clickListener = new ClickHandler(this);
        // Both the screen and the app config must allow the drawer. Otherwise drawerLayout stays
        // null and every drawer method does nothing.
        if (drawerEnabled && activity.getAppConfig().hasDrawer()) {
            view = buildDrawer(content);
        } else {
            view = content;
        }
    }

    private View buildDrawer(View content) {
        AppStyleConfig config = activity.getAppConfig();
        drawerLayout = new StyledDrawerLayout(activity);
        // The content goes in first, because DrawerLayout treats its first child as the main
        // content and the later child with a gravity as the drawer.
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        StyledLinearLayout panel = new StyledLinearLayout("Sidebar", activity.brandId, activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel takes the touches itself instead of letting them reach the content
        // underneath.
        panel.setClickable(true);
        StyleApplier.applyStyle(panel);
        // The search bar's field reports to the screen, which must be able to close it.
        if (config.hasDrawerSearchBar() && activity instanceof Closeable) {
            searchBar = SearchBarLayout.create(panel, Integer.valueOf(activity.brandId), activity, activity);
        }
        drawerList = new ListView(activity);
        drawerList.setDivider(new ColorDrawable(config.getDrawerSeparatorColor()));
        drawerList.setDividerHeight(StyleViewHelper.dpToPx(config.getSidebarSeparatorHeight()));
        // A cache color hint of 0 is transparent, so the panel's background shows through the list
        // while it scrolls.
        drawerList.setCacheColorHint(0);
        panel.addView(drawerList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        DrawerLayout.LayoutParams panelParams = new DrawerLayout.LayoutParams(
                StyleViewHelper.dpToPx(DRAWER_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.gravity = GravityCompat.START;
        drawerLayout.addView(panel, panelParams);
        drawerView = panel;

        toggle = new NavigationDrawerToggle(this, activity, drawerLayout, null,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // The items have to exist before the adapter is attached and before web view icons start
        // loading. Both read items and webViews.
        buildItems();
        // Posted to the screen's handler, so the adapter is attached after the constructor has
        // returned.
        activity.getHandler().post(new AdapterAttacher(this));
        loadWebViewIcons();
        return drawerLayout;
    }

    /**
     * One row per known action of the drawer button order, in that order.
     */
    private void buildItems() {
        AppStyleConfig config = activity.getAppConfig();
        // Cleared first so reset can call this again without keeping the old rows.
        items.clear();
        webViews = sideBarWebViews();
        for (Integer code : config.getDrawerButtonOrder()) {
            DrawerMenuEntry entry = DrawerMenuFactory.createEntry(code, config);
            // Codes the factory does not know give no entry and no row.
            if (entry == null) {
                continue;
            }
            // Code 9 becomes one row per side bar web view. With two such views it adds two rows;
            // with none it adds no row at all.
            if (code == 9) {
                for (WebViewDescription webView : webViews) {
                    DrawerItem item = createItem(9, entry);
                    item.setTitle(webView.getTitle());
                    item.setDescription(webView.getSubtitle() == null ? "" : webView.getSubtitle());
                    item.setSubtitle(webView.getUrl());
                    item.setTag(webView);
                    items.add(item);
                }
            } else {
                items.add(createItem(code, entry));
            }
        }
    }

    private DrawerItem createItem(int code, DrawerMenuEntry entry) {
        AppStyleConfig config = activity.getAppConfig();
        DrawerItem item = new DrawerItem();
        item.setType(code);
        // Read before the item is added, so the position is the index the item is about to take.
        item.setPosition(items.size());
        item.setIconName(entry.getLabel());
        // The label is its own fallback, so an entry without configured drawer text shows its
        // label.
        item.setTitle(config.getDrawerText(entry.getLabel(), entry.getLabel()));
        item.setDescription(config.getDrawerSubtitle(entry.getLabel(), ""));
        StateListDrawable icon = new StateListDrawable();
        // An empty state set matches every state, so the drawable becomes the icon's default.
        icon.addState(new int[0], activity.getResources().getDrawable(entry.getId()));
        item.setIcon(icon);
        item.setClickListener(clickListener);
        return item;
    }

    private List<WebViewDescription> sideBarWebViews() {
        List<WebViewDescription> sideBar = new ArrayList<>();
        InitPayload payload = activity.getInitPayload();
        if (payload != null && payload.getWebViews() != null) {
            for (WebViewDescription webView : payload.getWebViews()) {
                // Only web views whose display location is the side bar get drawer rows.
                if (webView.getDisplayLocation() == WebViewDescription.SIDE_BAR) {
                    sideBar.add(webView);
                }
            }
        }
        return sideBar;
    }

    /**
     * The web view rows' icons are downloaded off the main thread.
     */
    private void loadWebViewIcons() {
        for (int i = 0; i < webViews.size(); i++) {
            if (webViews.get(i).getIconImageUrls() != null) {
                // One loader per web view that has icon URLs. The index ties its result back to
                // webViews.
                new DescriptionLoader(this, i).start();
            }
        }
    }

    void applyWebViewIcon(WebViewDescription webView, StateListDrawable icon) {
        // The loader finishes off the main thread, so the icon is applied on the UI thread. The
        // web view's URL identifies its row.
        activity.runOnUiThread(new MarkerIconUpdater(this, webView.getUrl(), icon));
    }

    DrawerItem labelFor(int position) {
        return adapter.prepareItem(items.get(position));
    }

    /**
     * Whether rows of this type show their badge, as the badge settings say.
     */
    public boolean isItemEnabled(int type) {
        AppStyleConfig config = activity.getAppConfig();
        switch (type) {
            case 5:
                // A badge type of 0 turns the badge off. Deals rows use their own setting, while
                // more and messages rows share one.
                return config.getDealsBadgeType() != 0;
            case 11:
            case 17:
                return config.getMoreBadgesType() != 0;
            default:
                return false;
        }
    }

    /**
     * Rebinds the visible rows of this type, so their badges show the current counts.
     */
    void refreshItem(int type) {
        if (drawerList == null || adapter == null) {
            return;
        }
        for (int i = 0; i < drawerList.getChildCount(); i++) {
            View row = drawerList.getChildAt(i);
            // Child views cover only the visible rows. If the first visible row is 3, child 2 is
            // item 5.
            int position = drawerList.getFirstVisiblePosition() + i;
            // Only rows whose view id equals the type, and that still have an item, are rebound.
            if (row instanceof DrawerRowView && row.getId() == type && position < items.size()) {
                activity.runOnUiThread(new ItemBinder(this, (DrawerRowView) row, position));
            }
        }
    }

    void onDrawerStateChanged(int newState) {
        // Badges are updated as soon as the user starts dragging the drawer open.
        if (newState == DrawerLayout.STATE_DRAGGING) {
            refresh();
        }
    }

    public View getView() {
        return view;
    }

    public SearchBarLayout getSearchBar() {
        return searchBar;
    }

    /**
     * Updates the unread badges.
     */
    public void refresh() {
        if (drawerLayout != null) {
            activity.getHandler().post(new StartupTasks(this));
        }
    }

    /**
     * Rebuilds the rows from the configuration, which is about to be replaced by a new init.
     */
    public void reset() {
        if (drawerLayout != null) {
            // Nothing is rebuilt when the screen has no drawer. The adapter is told about the new
            // rows if it is already attached.
            buildItems();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens or closes the drawer; false when the screen has none.
     */
    public boolean toggleDrawer() {
        if (drawerLayout == null) {
            return false;
        }
        // The same call closes an open drawer and opens a closed one.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
        return true;
    }

    /**
     * Shows the drawer indicator in the action bar's home button; the action bar must exist.
     */
    public void syncState() {
        if (toggle != null) {
            toggle.syncState();
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            // Closing is posted to the screen's handler rather than done directly.
            activity.getHandler().post(new DrawerCloser(this));
        }
    }
}

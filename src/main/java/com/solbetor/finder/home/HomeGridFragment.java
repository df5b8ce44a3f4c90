/*
 * Builds the home screen as a vertical layout: an optional logo on top and a ListView below, where
 * each list item is a row of buttons. onCreateView creates the adapter first. loadItems then turns
 * the configured button codes into MenuEntry objects, chunks them into MenuEntryList rows and
 * posts a height fit for after layout. onReady, onDataChanged and the refresh menu item either
 * rebind or rebuild the rows. The adapter is null until onCreateView runs.
 */
package com.solbetor.finder.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.drawer.DrawerMenuEntry;
import com.solbetor.finder.drawer.DrawerMenuFactory;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.support.webview.MenuEntry;
import com.solbetor.finder.support.webview.MenuEntryList;
import com.solbetor.finder.ui.adapters.MainScreenAdapter;
import com.solbetor.finder.util.RetryPolicy;
import com.solbetor.finder.util.drawable.ButtonDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid home: one button per entry of the configured home button order, in rows as wide as
 * the grid's column count. Web view entries (9) become one button per main screen web view of
 * the init data. Clicks go to the screen, which runs the button's action.
 */
public class HomeGridFragment extends BaseScreenFragment {

    private ListView gridList;
    private MainScreenAdapter adapter;
    /**
     * Row count from the last loadItems, read by fitRows to split the list height among the rows.
     */
    private int rowCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        AppStyleConfig config = app.getFeatureConfig();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (config.isMainScreenAlwaysShowLogo()) {
            layout.addView(createLogo(config), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        gridList = new ListView(getActivity());
        // No divider and a transparent selector, so rows show only their own backgrounds.
        gridList.setDivider(null);
        gridList.setCacheColorHint(0);
        gridList.setSelector(android.R.color.transparent);
        adapter = new MainScreenAdapter(getActivity(), getStandardActivity());
        gridList.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left after the logo.
        layout.addView(gridList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // Must run after setAdapter, because loadItems hands the rows to the adapter.
        loadItems();
        return layout;
    }

    private View createLogo(AppStyleConfig config) {
        ImageView logo = new ImageView(getActivity());
        logo.setImageResource(R.drawable.home_logo_big);
        // The config padding is in dp and is scaled by density: 10 dp at density 2.0 gives 20 px
        // above and below.
        int padding = (int) (config.getHomeLogoYPadding() * getResources().getDisplayMetrics().density);
        logo.setPadding(0, padding, 0, padding);
        if (config.isMainScreenRepeatLogoBackground()) {
            logo.setBackgroundResource(R.drawable.home_logo_bck);
        }
        return logo;
    }

    /**
     * Builds the rows and, once the list knows its height, shares it out between them.
     */
    private void loadItems() {
        List<MenuEntry> entries = createEntries();
        // resolveMode supplies the column count; it must be positive, because i % columns divides
        // by it.
        int columns = RetryPolicy.resolveMode(entries.size(), getActivity());
        ArrayList<MenuEntryList> rows = new ArrayList<>();
        // A new row starts at every multiple of columns: 7 entries in 3 columns give rows of 3, 3
        // and 1.
        for (int i = 0; i < entries.size(); i++) {
            if (i % columns == 0) {
                rows.add(new MenuEntryList());
            }
            rows.get(rows.size() - 1).addEntry(entries.get(i));
        }
        rowCount = rows.size();
        adapter.setItems(rows);
        // Posted because the list has no height until it is laid out; calling fitRows directly
        // here would see 0 and skip.
        gridList.post(new Runnable() {
            @Override
            public void run() {
                fitRows();
            }
        });
    }

    private void fitRows() {
        // Skips when there are no rows, which avoids dividing by zero, or when the list is not
        // measured yet.
        if (rowCount > 0 && gridList.getHeight() > 0) {
            // Each row gets an equal share, but never less than the adapter minimum: height 1200
            // with 4 rows gives 300 each; with a minimum of 350, rows get 350 and together exceed
            // the list height.
            adapter.setItemHeight(Math.max(gridList.getHeight() / rowCount, adapter.getMinHeight()));
            adapter.notifyDataSetChanged();
        }
    }

    private List<MenuEntry> createEntries() {
        AppStyleConfig config = app.getFeatureConfig();
        List<MenuEntry> entries = new ArrayList<>();
        // Buttons follow the configured order; codes for which the factory returns null are
        // skipped.
        for (Integer code : config.getHomeButtonOrder()) {
            DrawerMenuEntry menuEntry = DrawerMenuFactory.createEntry(code, config);
            if (menuEntry == null) {
                continue;
            }
            // Code 9 expands into one button per main-screen web view, which may be none at all.
            if (code == 9) {
                for (WebViewDescription webView : mainScreenWebViews()) {
                    MenuEntry entry = createEntry(9, menuEntry, webView.getTitle());
                    // Every expanded button shares code 9, so the attached web view is what tells
                    // them apart.
                    entry.setTag(webView);
                    // The generic menu icon set by createEntry stays unless a URL-based state icon
                    // is built.
                    Drawable icon = webView.getIconImageUrls() == null ? null
                            : ButtonDrawables.createIconStateListFromUrls(webView, session, getActivity());
                    if (icon != null) {
                        entry.setIcon(icon);
                    }
                    entries.add(entry);
                }
            } else {
                // The entry label is passed to getDrawerText both as the text key and as its
                // second argument.
                entries.add(createEntry(code, menuEntry, config.getDrawerText(menuEntry.getLabel(), menuEntry.getLabel())));
            }
        }
        return entries;
    }

    private MenuEntry createEntry(int code, DrawerMenuEntry menuEntry, String text) {
        MenuEntry entry = new MenuEntry();
        // The button code is carried on the entry through setIconResId.
        entry.setIconResId(code);
        entry.setTitle("Home" + menuEntry.getLabel());
        entry.setSubtitle(text);
        // menuEntry.getId() is used as a drawable resource id; getDrawable throws
        // Resources.NotFoundException if it is not one.
        entry.setIcon(getResources().getDrawable(menuEntry.getId()));
        return entry;
    }

    private List<WebViewDescription> mainScreenWebViews() {
        List<WebViewDescription> webViews = new ArrayList<>();
        InitPayload payload = getStandardActivity().getInitPayload();
        // Without init data or web views the list stays empty, so code 9 adds no buttons.
        if (payload != null && payload.getWebViews() != null) {
            for (WebViewDescription webView : payload.getWebViews()) {
                // Only web views whose display location is MAIN_SCREEN become buttons.
                if (webView.getDisplayLocation() == WebViewDescription.MAIN_SCREEN) {
                    webViews.add(webView);
                }
            }
        }
        return webViews;
    }

    @Override
    public void onReady() {
        // Rebinds the existing rows; it does not rebuild them.
        onDataChanged();
    }

    /**
     * Unread counts changed: the badges are bound again.
     */
    @Override
    public void onDataChanged() {
        // The adapter is null before onCreateView, so earlier calls do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh rebuilds all rows from the current config and init data and then refits their
        // heights; it is ignored before the view exists.
        if (item.getItemId() == R.id.menu_refresh && adapter != null) {
            loadItems();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isTouchAllowed(View view) {
        // Touches are never blocked on this screen.
        return true;
    }

    @Override
    public String getScreenName() {
        return "Home Grid";
    }
}

/*
 * Holds a fixed table from action ids to analytics names, filled once when the class loads.
 * getSupportedIds lists the ids and getButtonName gives a name for any id, with a fallback name
 * for unknown ones.
 */
package com.solbetor.finder.support.webview;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The button (action) ids this app can run, as ActionHandler dispatches them, with the names they
 * are reported under in analytics.
 */
public final class ButtonStyles {

    /**
     * SparseArray keeps its keys sorted, so index order is ascending id order.
     */
    private static final SparseArray<String> NAMES = new SparseArray<String>();

    static {
        NAMES.put(1, "Station List");
        NAMES.put(2, "Share Station");
        NAMES.put(3, "Favorites");
        NAMES.put(4, "Games");
        NAMES.put(5, "Deals");
        NAMES.put(6, "Rewards");
        NAMES.put(7, "Search");
        NAMES.put(8, "Check In");
        NAMES.put(9, "Web View");
        NAMES.put(11, "More");
        NAMES.put(12, "Deals List");
        NAMES.put(13, "Route Planner");
        NAMES.put(16, "Tire Care");
        NAMES.put(17, "Messages");
        NAMES.put(18, "Birthdate");
        NAMES.put(19, "Barcode Scanner");
        NAMES.put(20, "Rate App");
        NAMES.put(21, "Share App");
        NAMES.put(22, "Feature Notice");
        NAMES.put(23, "Support");
        NAMES.put(24, "Directions");
        NAMES.put(25, "Favorite Stations");
        NAMES.put(26, "Nearby List");
        NAMES.put(27, "Station Map");
        NAMES.put(28, "Deal");
        NAMES.put(29, "Spin And Win");
        NAMES.put(30, "Bubble Pop");
        NAMES.put(31, "Message");
        NAMES.put(32, "Game Stats");
        NAMES.put(33, "Game Scanner");
        NAMES.put(34, "Leaderboard");
        NAMES.put(35, "Prizes");
        NAMES.put(36, "Credits");
        NAMES.put(37, "Loyalty Barcode");
        NAMES.put(38, "Reward Details");
        NAMES.put(39, "Settings");
        NAMES.put(40, "Visibility");
        NAMES.put(41, "Age Check");
        NAMES.put(42, "Driving Mode");
        NAMES.put(43, "Web Page");
        NAMES.put(44, "Station");
        NAMES.put(45, "Loyalty Registration");
        NAMES.put(46, "Slides");
        NAMES.put(47, "App Link");
        NAMES.put(48, "Status");
        NAMES.put(49, "Prize List");
        NAMES.put(50, "Game");
        NAMES.put(51, "Games Home");
    }

    private ButtonStyles() {
    }

    public static List<Integer> getSupportedIds() {
        List<Integer> ids = new ArrayList<Integer>(NAMES.size());
        // keyAt walks the keys in ascending order, so the list runs 1 to 9, 11 to 13, then 16 to
        // 51.
        for (int i = 0; i < NAMES.size(); i++) {
            ids.add(NAMES.keyAt(i));
        }
        return ids;
    }

    /** The analytics name of the button id, or the id itself when it is not known. */
    public static String getButtonName(int buttonId) {
        // An id missing from the table gets a made-up name, so 10 gives "Button 10".
        return NAMES.get(buttonId, "Button " + buttonId);
    }
}

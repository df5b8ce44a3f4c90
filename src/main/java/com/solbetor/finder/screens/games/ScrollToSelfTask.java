/*
 * Smoothly scrolls the leaderboard to the row of the first entry marked as the current user.
 * Entries and rows are matched by index, so both lists must share one order.
 */
package com.solbetor.finder.screens.games;

import com.solbetor.finder.entities.games.LeaderBoardItem;
import com.solbetor.finder.ui.PropagatingLayout;

import java.util.List;

class ScrollToSelfTask implements Runnable {
    final LeaderScreen screen;
    final List entries;
    final List rows;
    ScrollToSelfTask(LeaderScreen _screen, List _entries, List _rows) {
        screen = _screen;
        entries = _entries;
        rows = _rows;
    }

    @Override
    public void run() {
        // With no current-user entry, nothing scrolls; rows must hold at least as many items as
        // the matching index needs.
        for (int i = 0; i < entries.size(); i++) {
            if (((LeaderBoardItem) entries.get(i)).isCurrentUser()) {
                // getY is read when this runs, so the rows must already be laid out.
                screen.scrollView.smoothScrollTo(0, (int) ((PropagatingLayout) rows.get(i)).getY());
                break;
            }
        }
    }
}

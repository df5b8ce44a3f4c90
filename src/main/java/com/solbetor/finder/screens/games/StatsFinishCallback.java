package com.solbetor.finder.screens.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Closes the stats screen only if no statistics were loaded; otherwise it stays open.
 */
class StatsFinishCallback implements v {
    final StatsScreen screen;
    StatsFinishCallback(StatsScreen _screen) {
        screen = _screen;
    }
    @Override
    public void a(h materialDialog, c_2 dialogAction) {
        if (screen.statistics == null) {
            screen.finish();
        }
    }
}

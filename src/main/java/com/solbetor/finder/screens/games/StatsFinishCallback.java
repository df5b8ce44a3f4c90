/*
 * Handles the stats dialog button by finishing the stats screen only when statistics is null; when
 * statistics exist, the screen stays open.
 */
package com.solbetor.finder.screens.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class StatsFinishCallback implements MaterialDialog.SingleButtonCallback {
    final StatsScreen screen;
    StatsFinishCallback(StatsScreen _screen) {
        screen = _screen;
    }
    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (screen.statistics == null) {
            screen.finish();
        }
    }
}

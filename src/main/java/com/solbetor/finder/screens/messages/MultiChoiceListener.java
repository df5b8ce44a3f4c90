/*
 * Runs the list's contextual selection mode for deleting messages. Opening the mode stores it in
 * the screen's actionMode, turns off swipe refresh and inflates the delete menu. Each check change
 * invalidates the mode, so onPrepareActionMode retitles it with the checked count. Closing the
 * mode restores swipe refresh and clears the checks.
 */
package com.solbetor.finder.screens.messages;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.ui.adapters.MessageAdapter;
import com.solbetor.finder.util.TemplateFormatter;

class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    private final MessageAdapter adapter;
    private final String titleFormat;
    final MessagesScreen screen;

    public MultiChoiceListener(MessagesScreen screen, MessageAdapter adapter) {
        super();
        this.screen = screen;
        this.adapter = adapter;
        // The format is read once from the feature config and later filled with the checked count,
        // for example 3 when three rows are checked.
        this.titleFormat = screen.getApp().getFeatureConfig().getMessageScreenDeleteTitle();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.screen.actionMode = mode;
        this.screen.disableSwipeRefresh();
        mode.getMenuInflater().inflate(R.menu.messages_menu, menu);
        this.screen.prepareMenu(mode.getMenu());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(TemplateFormatter.formatMessage(this.titleFormat, new Object[]{Integer.valueOf(this.screen.adapter.getCheckedIds().size())}));
        // Returning false tells the framework the menu itself was not changed; only the title was.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_delete: {
                // deleteSelected must run before clearChecked, since it reads the checked ids from
                // the adapter.
                this.screen.deleteSelected();
                this.adapter.clearChecked();
                this.screen.trackingManager.trackEvent("Interaction", "Delete Messages");
                mode.finish();
                break;
            }
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.screen.actionMode = null;
        this.screen.enableSwipeRefresh();
        this.adapter.clearChecked();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        mode.invalidate();
    }
}

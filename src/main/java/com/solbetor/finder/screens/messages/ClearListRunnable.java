/*
 * Empties the message adapter, redraws the list, then drops the no-messages header; MessagesScreen
 * posts this through its handler on each reload.
 */
package com.solbetor.finder.screens.messages;

class ClearListRunnable implements Runnable {
    final MessagesScreen screen;

    ClearListRunnable(MessagesScreen outerInstance) {
        this.screen = outerInstance;
    }

    @Override
    public void run() {
        if(this.screen.adapter != null) {
            this.screen.adapter.clear();
            this.screen.adapter.notifyDataSetChanged();
        }

        this.screen.listView.removeHeaderView(this.screen.noMessagesLabel);
    }
}

/*
 * Thread that builds the More screen's items from its itemIds and then tells the list adapter its
 * data changed.
 */
package com.solbetor.finder.screens;

class MoreScreenLoadThread extends Thread
{

    final MoreScreen screen;

    MoreScreenLoadThread(MoreScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.buildItems(screen.itemIds);
        screen.listAdapter.notifyDataSetChanged();
    }
}

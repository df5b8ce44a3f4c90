/*
 * Keeps MenuEntry items in insertion order in an ArrayList; getEntries returns that same list, so
 * changes made through it affect this object.
 */
package com.solbetor.finder.support.webview;

import java.util.ArrayList;

public class MenuEntryList {
    private ArrayList<MenuEntry> entries = new ArrayList<MenuEntry>();

    public void addEntry(MenuEntry entry) {
        entries.add(entry);
    }

    public int getCount() {
        return entries.size();
    }

    public MenuEntry getEntry(int index) {
        // Only the upper bound is checked here; a negative index falls through to ArrayList.get,
        // which throws IndexOutOfBoundsException.
        if (index >= entries.size())
            throw new ArrayIndexOutOfBoundsException();
        return entries.get(index);
    }

    public void setEntry(int index, MenuEntry entry) {
        entries.set(index, entry);
    }

    public ArrayList<MenuEntry> getEntries() {
        return entries;
    }
}

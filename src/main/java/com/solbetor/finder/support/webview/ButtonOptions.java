/*
 * Holds the settings for one compound button: a context, a selected index, an elevation, a checked
 * flag, a label and a checked-change listener. Each setter stores its argument as given, with no
 * validation.
 */
package com.solbetor.finder.support.webview;

import android.content.Context;
import android.widget.CompoundButton;

public class ButtonOptions {
    private Context context;
    /**
     * Starts at -1 and keeps whatever setSelectedIndex is given; no range is checked, so negative
     * or oversized indexes are stored as they are.
     */
    private int selectedIndex = -1;
    private float elevation = 0;
    private boolean checked = false;
    /**
     * Defaults to the empty string rather than null, so getLabel returns non-null unless
     * setLabel(null) is called.
     */
    private String label = "";
    /**
     * Null until setCheckedChangeListener is called, so getCheckedChangeListener can return null
     * and callers must check before invoking it.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return checkedChangeListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}

/*
 * Builds a horizontal, clickable row that shows a ButtonOptions label next to a check box. The
 * style index, context, label, initial checked state and change listener all come from that one
 * options object. The constructor stores the item before initialize runs, because every builder
 * method reads it. The text part is added before the check box, so the label sits on the left. A
 * tap on the row flips the check box, which in turn fires the item's listener.
 */
package com.solbetor.finder.ui.components;

import BradeVik.StyledLinearLayout;

import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.solbetor.finder.support.webview.ButtonOptions;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

public class CheckBoxCell extends StyledLinearLayout {

    private CheckBox          checkBox;
    private StandardTextView  textView;
    private ButtonOptions item;

    public CheckBoxCell(ButtonOptions item) {
        super("horiz", item.getSelectedIndex(), item.getContext());
        this.item = item;
        initialize();
    }

    private void initialize() {
        configureContainer();
        addTextView();
        addCheckBox();
    }

    private void configureContainer() {
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void addCheckBox() {
        checkBox = new CheckBox(item.getContext());
        checkBox.setPadding(0, StyleViewHelper.dpToPx(5.0), 0, StyleViewHelper.dpToPx(5.0));
        // The checked state is set before the listener is attached, so setting the initial value
        // does not notify the item.
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(item.getCheckedChangeListener());
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        addView(checkBox, weight);
    }

    private void addTextView() {
        textView = new StandardTextView("checktext", item.getSelectedIndex(), item.getContext());
        textView.setDefaultText(item.getLabel());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(14);
        textView.setSingleLine(false);
        // The label's container has weight 1 and fills the remaining width, so the check box, with
        // weight 0, keeps its natural size at the right end. The helper receives this cell as the
        // parent.
        StyledLinearLayout textContainer = StyleViewHelper.createParamLayout(false, "Cell", -1, CheckBoxCell.this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f), getContext());
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        textContainer.addView(textView);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release of a touch toggles the box, so one tap gives one flip. The event still
        // goes to the superclass for normal click handling.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            checkBox.setChecked(!checkBox.isChecked());
        }
        return super.onTouchEvent(ev);
    }
}

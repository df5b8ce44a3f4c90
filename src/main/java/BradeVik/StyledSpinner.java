/*
 * Builds one row holding a text view with a down arrow; the whole row is the click target. The
 * chosen index lives here and is copied onto the text by showSelection, which writes only for an
 * in-range index. A tap opens an AlertDialog of single-choice items. The pick goes only to the
 * host; the stored index and the shown text change only through setSelectedIndex or setItems.
 */
package BradeVik;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import BradeVik.interfaces.StyleIdentifiable;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * A styled drop-down: shows the chosen item, and on a tap lists the items in a dialog; the pick
 * goes to the host screen.
 */
public class StyledSpinner extends LinearLayout implements StyleIdentifiable, View.OnClickListener {

    private final SpinnerHost host;
    private final String styleId;
    private final TextView itemView;
    private List<String> items;
    /**
     * May be -1 or out of range; showSelection then leaves the text as it is.
     */
    private int selectedIndex;
    private String dialogTitle;

    public StyledSpinner(SpinnerHost host, String styleId, List<String> items, int selectedIndex) {
        super(host.getContext());
        this.host = host;
        this.styleId = styleId;
        // A null list becomes an empty one, so the size checks elsewhere never meet null.
        this.items = items != null ? items : new ArrayList<String>();
        this.selectedIndex = selectedIndex;
        setGravity(Gravity.CENTER_VERTICAL);
        itemView = new TextView(getContext());
        itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        // 8 dp converted to pixels: at density 2.0 this is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        itemView.setPadding(padding, padding, padding, padding);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Listening on the row, not on the text view, makes a tap anywhere on it open the dialog.
        setOnClickListener(this);
        showSelection();
    }

    @Override
    public String getStyleId() {
        return styleId;
    }

    /** The text view showing the chosen item (or a hint). */
    public TextView getDefaultSpinnerItemTextView() {
        return itemView;
    }

    public void setTextColorOfContainedSpinner(int color) {
        itemView.setTextColor(color);
    }

    public void setSelectedIndex(int index) {
        // Unlike setItems, this does not tell the host.
        selectedIndex = index;
        showSelection();
    }

    public void setViewEnabled(boolean enabled) {
        setEnabled(enabled);
        itemView.setEnabled(enabled);
    }

    /**
     * Replaces the items and enables the spinner when there are any. With resetSelection true
     * nothing is chosen afterwards (-1); either way the host is told the selection.
     */
    public void setItems(List<String> items, Optional<Boolean> resetSelection) {
        this.items = items != null ? items : new ArrayList<String>();
        // An absent resetSelection counts as false. An index past the end of the new list is also
        // reset: chosen at 4 of 5 items, then given 3 items, the index becomes -1.
        if (resetSelection.or(false) || selectedIndex >= this.items.size()) {
            selectedIndex = -1;
            itemView.setText("");
        }
        showSelection();
        // An empty list disables both the row and its text, so onClick returns early.
        setViewEnabled(!this.items.isEmpty());
        host.setSelectedIndex(selectedIndex);
    }

    public void setDialogTitle(Optional<String> title) {
        // An absent title gives a dialog without one.
        dialogTitle = title.orNull();
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed, since setViewEnabled(true) can enable a spinner that has no
        // items.
        if (!isEnabled() || items.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(dialogTitle)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // which is the row's position in the array built from items, so it
                                // indexes the same list.
                                host.onItemChosen(which, items.get(which));
                            }
                        })
                .show();
    }

    private void showSelection() {
        // Nothing is written for -1 or an out-of-range index, so the text shown before stays.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            itemView.setText(items.get(selectedIndex));
        }
    }
}

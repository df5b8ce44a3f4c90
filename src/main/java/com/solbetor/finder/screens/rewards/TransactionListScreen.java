/*
 * Shows the rows of one loyalty transaction as a tappable list, or one centred placeholder message
 * when there is nothing to list. readArguments takes the Transaction from the launch bundle under
 * the key "Transaction". buildLayout paints the background white and builds the list inside the
 * scroll view. A tap on a row container reaches handleClick, which reads the Row back from the
 * view tag and opens its detail screen.
 */
package com.solbetor.finder.screens.rewards;

import BradeVik.StyledLinearLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.entities.rewards.Transaction;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

public class TransactionListScreen extends StandardActivity {
    /**
     * Stays null when the bundle is null or has no entry; buildTransactionList then shows the
     * placeholder.
     */
    private Transaction transaction;

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        setWhiteBackground();
        buildTransactionList();
    }

    @Override
    protected void readArguments(Bundle b) {
        // With a null bundle the screen is finished and transaction is left null, which
        // buildTransactionList treats the same as an empty list.
        if (b == null) finish();
        else transaction = (Transaction) b.getSerializable("Transaction");
    }

    @Override
    public String getStyleId() {
        return "TransactoionListScreen";
    }

    @Override
    protected String getScreenName() {
        return "Loyalty Transactions";
    }

    private void setWhiteBackground() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.screenLayout.setBackgroundColor(-1);
    }

    private void buildTransactionList() {
        StyledLinearLayout mainLayout = StyleViewHelper.createParamLayout(false, "translationlist_scrolly", this.brandId, this.scrollView, new LinearLayout.LayoutParams(-1, -2), this);
        // A null transaction, a null row list and an empty row list all take the placeholder path.
        if (this.transaction == null || this.transaction.getRows() == null || this.transaction.getRows().size() == 0) {
            StandardTextView noTransactions = new StandardTextView("notransactions", this.brandId, this.activity);
            // Unit 0 means pixels, so the current size is scaled by 1.5; for example 16 px becomes
            // 24 px.
            noTransactions.setTextSize(0, (float) (((double) noTransactions.getTextSize()) * 1.5d));
            noTransactions.setPadding((int) (this.displayMetrics.density * 10.0f), 0, (int) (this.displayMetrics.density * 10.0f), 0);
            noTransactions.setGravity(17);
            // MATCH_PARENT height with weight 1 lets the message fill the list area, and gravity
            // 17 centres it.
            mainLayout.addView(noTransactions, new LinearLayout.LayoutParams(-1, -1, 1.0f));
            return;
        }
        addRowViews(mainLayout);
    }

    private void addRowViews(LinearLayout mainLayout) {
        for (Row row : this.transaction.getRows()) {
            StyledLinearLayout container = StyleViewHelper.createParamLayout(true, "layout", this.brandId, mainLayout, new LinearLayout.LayoutParams(-1, -2), this);
            container.setGravity(16);
            // The activity is the listener and the Row travels as the tag; handleClick casts the
            // tag back to a Row.
            container.setOnClickListener(this);
            container.setTag(row);
            StandardTextView text = new StandardTextView("desc", this.brandId, this);
            text.setDefaultText(row.getDescription());
            // Unit 1 is dp, so descriptions are 23 dp whatever their style says.
            text.setTextSize(1, 23.0f);
            text.setPadding((int) (this.displayMetrics.density * 10.0f), (int) (this.displayMetrics.density * 10.0f), 0, (int) (this.displayMetrics.density * 10.0f));
            container.addView(text, new LinearLayout.LayoutParams(-2, -2, 1.0f));
            View divider = new View(this);
            // The divider is the density rounded up in pixels, so it is never thinner than 1 px;
            // density 1.5 gives 2 px.
            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) Math.ceil((double) this.displayMetrics.density)));
            divider.setBackgroundColor(this.resources.getColor(R.color.separator_color));
            mainLayout.addView(divider);
        }
    }

    @Override
    protected boolean handleClick(View view) {
        // The base class gets the first chance. Any click it does not handle is taken as a row tap
        // and cast from the tag, and the click always counts as handled.
        if (!super.handleClick(view)) {
            new Navigator(this).openRewardDetails((Row) view.getTag());
        }
        return true;
    }
}

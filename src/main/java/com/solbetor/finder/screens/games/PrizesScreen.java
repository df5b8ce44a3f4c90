/*
 * Shows the prizes and credits for a game on a scrolling white page built entirely in code.
 * readArguments takes the game type and column count from the intent. buildLayout then sizes prize
 * and credit images from the smaller screen side and the column count, and starts one of three
 * request tasks chosen by game type. onResponse stores the returned prize and credit lists, and
 * showPrizesAndCredits rebuilds the page: a prize header with one block per prize, then a credit
 * header whose labels depend on game type, with one row of images and values per credit.
 */
package com.solbetor.finder.screens.games;

import BradeVik.StyleApplier;
import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.entities.games.Credit;
import com.solbetor.finder.entities.games.Prize;
import com.solbetor.finder.entities.queries.requests.GamesPrizeRequest;
import com.solbetor.finder.entities.queries.requests.GamesPrizesAndCreditsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPrizesAndCreditsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.games2.ActivePrizesTask;
import com.solbetor.finder.games2.PrizeAndCreditLegendBaseTask;
import com.solbetor.finder.games2.PrizeAndCreditLegendTask;
import com.solbetor.finder.games2.VegasPrizeAndCreditLegendTask;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

/**
 * Activity class for game prize screen
 */
public class PrizesScreen extends StandardActivity implements EventSink {
    /**
     * Read from the "prize_columns" extra. It divides the image widths in buildLayout and sets how
     * many images each credit row adds, one per column.
     */
    int prizeColumns;
    private List<Prize> prizes;
    private List<Credit> credits;
    /**
     * Read from the "game_type" extra. Values 1 and 2 pick specific request tasks and credit
     * header labels. Anything else, such as -1 when the key is missing, falls back to the active
     * prizes request and leaves the credit header without labels.
     */
    private int gameType;
    /**
     * Pixel width computed in buildLayout and copied into every request. Before each is truncated
     * to int, creditImageWidth is half of prizeImageWidth.
     */
    private int creditImageWidth;

    private int prizeImageWidth;

    ///////////////////////////////////////////
    /////// BEGIN Activity lifecycle methods
    //////////////////////////////////////////
    /*
     * Read gametype and column count from intent.
     *
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {

        // With no extras at all, neither field is assigned, so gameType and prizeColumns both keep
        // their default of 0.
        if (getIntent().getExtras() != null) {
            gameType = getIntent().getExtras().getInt("game_type", -1);
            prizeColumns = getIntent().getExtras().getInt("prize_columns", 0);
        }
    }

    /*
     * Check for network connection, and then begin requests
     *
     */
    @Override
    protected void buildLayout(Bundle savedInstanceState) {

        //get the image widths for prizes and credits
        creditImageWidth = (int) ((Math.min(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this))
                - (40 * displayMetrics.density)) / (Math.max(prizeColumns, 1)) / 2.0f);
        // Both widths take the smaller screen side, subtract a 40dp margin and divide by the
        // column count. The count is clamped to at least 1, so zero columns never divides by zero.
        // For example, a 1080x1920 screen at density 3 with 3 columns gives (1080 - 120) / 3 = 320
        // for prizes and 160 for credits. With 0 columns the same screen gives 960 and 480.
        prizeImageWidth = (int) ((Math.min(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this))
                - (40 * displayMetrics.density)) / (Math.max(prizeColumns, 1)));

        // Without a network the screen finishes, yet the code below still runs in this call.
        if (!isNetworkAvailable()) {
            showInternetError();
            finish();
        } else {
            // The request builders copy creditImageWidth and prizeImageWidth at build time, so
            // the widths are worked out above, before the request is started here.
            showLoading();
            //makes the request for the prizes and credits based on the type of game
            requestPrizes();
        }

        // completeLayout runs on both branches, after loading has been shown or after finish has
        // been requested.
        completeLayout();

    }

    ///////////////////////////////////////////
    /////// BEGIN Rendering Methods ////////////
    ///////////////////////////////////////////
    /**
     * Initiate the view start setup of view
     */
    private void showPrizesAndCredits() {
        // Each call rebuilds the page from nothing, so a later response replaces the earlier views
        // instead of adding to them.
        scrollView.removeAllViews();

        // scroller is the single child of scrollView and the parent of every prize and credit
        // view. The prize section is added first so it sits above the credits.
        StyledLinearLayout scroller = StyleViewHelper.createLayout(false,
                "prizes_scrolly", brandId, scrollView, activity);

        scroller.setBackgroundColor(Color.WHITE);
        scroller.setWillNotDraw(false);

        addPrizeSection(scroller);
        addCreditSection(scroller);

        // The empty label is added only when both lists are empty as ListUtils2 judges them. If
        // either list has entries, only the sections with entries appear.
        if (ListUtils2.isEmptyList(credits) && ListUtils2.isEmptyList(prizes)) {
            addEmptyLabel(scroller);
        }
        // Closes the loading dialog that buildLayout opened with showLoading, once the page is
        // fully built.
        dismissDialog();
    }

    //////////////////////////////////////// Prize Section ///////////////////////////////////
    private void addPrizeSection(LinearLayout scroller) {
        // With no prizes, neither the header nor the padded rows container is added.
        if (!ListUtils2.isEmptyList(prizes)) {
            addPrizeHeader(scroller);
            // Prize rows go into their own container with 4dp side padding, nested inside scroller
            // below the header and its divider.
            PropagatingLayout prizeRowsLayout = StyleViewHelper.createLayout(false,
                    "", -1, scroller, this);

            int padding = StyleViewHelper.dpToPx(4.0);

            prizeRowsLayout.setPadding(padding, 0, padding, 0);
            addPrizeRows(prizeRowsLayout);
        }
    }

    /**
     * The header is a gray strip with bold white text styled "prizesscreencoupons", taking the
     * full width with weight 1. A divider is then added to the outer container below it.
     */
    private void addPrizeHeader(ViewGroup scroller) {
        //host a header to indicate the prize section

        PropagatingLayout prizesLayout = StyleViewHelper.createLayout(true,
                "horiz", brandId, scroller, activity);
        prizesLayout.setBackgroundColor(Color.GRAY);
        prizesLayout.setWillNotDraw(false);
        prizesLayout.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
        TextView prizesText = StyleViewHelper.createPlainText(
                "prizesscreencoupons", brandId, prizesLayout, activity);
        prizesText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        prizesText.setTypeface(Typeface.DEFAULT_BOLD);
        prizesText.setTextColor(Color.WHITE);

        addDivider(scroller);
    }

    private void addPrizeRows(LinearLayout scroller) {
        // Marks the first pass so dividers go only between prizes, never above the first or below
        // the last.
        boolean firstPrizeEntry = true;
        for (Prize prize : prizes) {

            if (!firstPrizeEntry) {
                addDivider(scroller);
            }
            // Each prize adds, in order, the count row and name, the image row, then the end date
            // and price row.
            addPrizeNameRow(scroller, prize);
            addPrizeCountdown(scroller, prize);
            addPrizeDateRow(scroller, prize);
            firstPrizeEntry = false;
        }
    }

    /**
     * The count row holds only the remaining-count text. The name text is added straight to the
     * outer container below it, centred at 20sp across the full width.
     */
    private void addPrizeNameRow(LinearLayout scroller, Prize prize) {
        //Add row with number of prizes available
        PropagatingLayout namePrizeRow = StyleViewHelper.createParamLayout(true,
                "horiz", brandId, scroller, new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT), activity);
        namePrizeRow.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
        StandardTextView numRemainingText = StyleViewHelper.createPlainText(
                "prizesavailable", brandId, namePrizeRow, activity);
        // The count comes from getMaxGiveawayCount and is turned into text before being set as the
        // style argument.
        numRemainingText.setArgs(Integer.toString(prize.getMaxGiveawayCount()));
        // Adding the text already styled it without the count; forget that style so the count is filled in.
        numRemainingText.setTag(R.id.style_tag, null);
        StyleApplier.applyStyle(numRemainingText);
        numRemainingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        //Add row with the prize name
        StandardTextView prizeNameText = StyleViewHelper.createNamedText(
                prize.getName(), "prizename", brandId, scroller, activity);
        prizeNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        prizeNameText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        prizeNameText.setGravity(Gravity.CENTER);
        prizeNameText.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
    }

    private void addPrizeCountdown(LinearLayout scroller, Prize prize) {
        // The row is created empty at full width. PrizeImageLoader is then started with this
        // screen, the prize and the row.
        PropagatingLayout prizeImageRow = StyleViewHelper.createParamLayout(true,
                "horiz2", brandId, scroller, new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT), activity);

        new PrizeImageLoader(this, prize,
                prizeImageRow).start();
    }

    private void addPrizeDateRow(LinearLayout scroller, Prize prize) {
        //Add row with the date the prize ends and the prize price
        PropagatingLayout prizeDateRow = StyleViewHelper.createLayout(true,
                "horiz3", brandId, scroller, activity);
        prizeDateRow.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
        StandardTextView endingText = StyleViewHelper.createPlainText(
                "enddate", brandId, prizeDateRow, activity);
        // The end date and the price each get weight 1 in the horizontal row, so they split its
        // width evenly, with the price aligned right.
        endingText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        endingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        endingText.setArgs(prize.getEndDateString());
        // As in the count row, the style tag is cleared and reapplied so the end date argument
        // appears in the text. The price below repeats the same step with the retail price.
        endingText.setTag(R.id.style_tag, null);
        StyleApplier.applyStyle(endingText);

        StandardTextView priceText = StyleViewHelper.createPlainText(
                "price", brandId, prizeDateRow, activity);
        priceText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        priceText.setGravity(Gravity.RIGHT);
        priceText.setArgs(prize.getRetailPrice());
        priceText.setTag(R.id.style_tag, null);
        StyleApplier.applyStyle(priceText);
    }

    ////////////////////////////////// Credit Section ////////////////////////////////
    private void addCreditSection(LinearLayout scroller) {

        // The header row is added first and only gets its labels afterwards. Both dividers
        // therefore land below it, one after the other, before the credit rows. With no credits,
        // nothing from this section is added.
        if (!ListUtils2.isEmptyList(credits)) {
            //add layout to host header row
            PropagatingLayout creditHeaderLayout = StyleViewHelper.createLayout(true,
                    "horiz4", brandId, scroller, activity);
            creditHeaderLayout.setBackgroundColor(Color.GRAY);
            creditHeaderLayout.setWillNotDraw(false);
            creditHeaderLayout.setPadding(0, 0, (int) (5 * displayMetrics.density), 0);

            addDivider(scroller);   //header

            // add header labels.
            addCreditLabels(creditHeaderLayout);

            addDivider(scroller);

            // add individual credits.
            addCreditRows(scroller);
        }
    }

    private void addCreditLabels(PropagatingLayout creditHeaderLayout) {
        // CREDIT LABELS. For a 3-game this includes "credits" and each play 1, 2, and 3.
        if (!ListUtils2.isEmptyList(credits)) {
            // Game type 1 gets a credits column plus three play columns. Type 2 gets a credits
            // column plus a win column. Any other type leaves the gray header row without labels.
            if (gameType == 1) {
                addThreeGameLabels(creditHeaderLayout);
            } else if (gameType == 2) {
                addWinLabels(creditHeaderLayout);
            }
        }
    }

    /**
     * The outer container is also centred horizontally, so the label sits in the middle of the
     * white page.
     */
    private void addEmptyLabel(LinearLayout scroller) {

        scroller.setGravity(Gravity.CENTER_HORIZONTAL);
        StandardTextView emptyLabel = StyleViewHelper.createPlainText(
                ".EmptyLabel", -1, scroller, this);
        emptyLabel.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        emptyLabel.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void addThreeGameLabels(LinearLayout layout) {
        // add credits and plays 1, 2, and 3
        addCreditsLabel(layout);
        addPlayOneLabel(layout);
        addPlayTwoLabel(layout);
        addPlayThreeLabel(layout);
    }

    /**
     * The credits label is fixed at half the screen width with weight 0. The three play labels,
     * each with weight 1, share what is left equally. On a 1080px screen that is 540px for credits
     * and roughly 180px per play, less the header's 5dp right padding.
     */
    private void addCreditsLabel(LinearLayout layout) {

        // credit value label
        TextView label1 = StyleViewHelper.createPlainText("creditstext", brandId, layout, activity);
        label1.setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(activity) / 2,
                LayoutParams.WRAP_CONTENT, 0f));
        label1.setGravity(Gravity.LEFT);
        label1.setTypeface(Typeface.DEFAULT_BOLD);
        label1.setTextColor(Color.WHITE);
        label1.setPadding((int) (5 * displayMetrics.density), 0, 0, 0);
    }

    private void addPlayOneLabel(LinearLayout layout) {
        //header: "PLAY 1"
        TextView label2 = StyleViewHelper.createPlainText("play1", brandId, layout, activity);
        label2.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        label2.setTypeface(Typeface.DEFAULT_BOLD);
        label2.setTextColor(Color.WHITE);
    }

    private void addPlayTwoLabel(LinearLayout layout) {
        //header: "PLAY 2"
        TextView label3 = StyleViewHelper.createPlainText("play2", brandId, layout, activity);
        label3.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        label3.setTypeface(Typeface.DEFAULT_BOLD);
        label3.setTextColor(Color.WHITE);
    }

    private void addPlayThreeLabel(LinearLayout layout) {
        //header: "PLAY 3"
        TextView label4 = StyleViewHelper.createPlainText("play3", brandId, layout, activity);
        label4.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1f));
        label4.setTypeface(Typeface.DEFAULT_BOLD);
        label4.setTextColor(Color.WHITE);
    }

    private void addWinLabels(LinearLayout creditHeaderLayout) {
        addCreditsLabelWide(creditHeaderLayout);
        addWinText(creditHeaderLayout);
    }

    /**
     * Fixed widths of three quarters and one quarter of the screen, both with weight 0. On a
     * 1080px screen the credits label gets 810px and the win label 270px.
     */
    private void addCreditsLabelWide(LinearLayout creditHeaderLayout) {
        TextView label1 = StyleViewHelper.createPlainText("creditstext", brandId, creditHeaderLayout, activity);
        label1.setLayoutParams(new LayoutParams((DisplayUtils.getScreenWidth(activity) * 3) / 4,
                LayoutParams.WRAP_CONTENT, 0f));
        label1.setGravity(Gravity.LEFT);
        label1.setTypeface(Typeface.DEFAULT_BOLD);
        label1.setTextColor(Color.WHITE);
        label1.setPadding((int) (5 * displayMetrics.density), 0, 0, 0);
    }

    private void addWinText(LinearLayout creditHeaderLayout) {
        //header: "WIN"
        TextView label2 = StyleViewHelper.createPlainText("wintext", brandId, creditHeaderLayout, activity);
        label2.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
        label2.setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(activity) / 4,
                LayoutParams.WRAP_CONTENT, 0f));
        label2.setGravity(Gravity.CENTER);
        label2.setTypeface(Typeface.DEFAULT_BOLD);
        label2.setTextColor(Color.WHITE);
    }

    // individual credits adding.
    private void addCreditRows(LinearLayout scroller) {

        boolean firstCreditEntry = true;
        // add individual credits to the scroll layout.
        for (Credit credit : credits) {

            // Only values other than -1 take a cell, so this count sets the cell width shared by
            // the images and value labels in the row.
            int numItemsInRow = countCreditValues(credit);

            if (!firstCreditEntry) {
                addDivider(scroller);
            }


            // A credit row is adding, imagers, value labels.
            PropagatingLayout creditImageRow = StyleViewHelper.createParamLayout(true,
                    "horiz5", brandId, scroller, new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT), activity);
            creditImageRow.setGravity(Gravity.CENTER);

            addCreditImages(creditImageRow, numItemsInRow, credit);
            addCreditValueLabels(creditImageRow, numItemsInRow, credit);
            firstCreditEntry = false;
        }
    }

    // counts the credit values that are not -1
    private int countCreditValues(Credit credit) {
        int count = 0;
        for (int j = 0; j < credit.getCreditValues().size(); j++) {
            if (credit.getCreditValues().get(j) != -1) {
                count++;
            }
        }
        return count;
    }

    private void addCreditImages(LinearLayout creditImageRow, int numItemsInRow, Credit credit) {
        // Adds one image cell per prize column, and each cell reads the image URL at the same
        // index. Every credit therefore needs at least prizeColumns URLs. Columns 0, 1 and 2 are
        // aligned left, centre and right. Any column past the third keeps the layout's default
        // gravity and no padding.
        for (int i = 0; i < prizeColumns; i++) {
            // This padding value is used for both padding around the image, and around the credit layout.
            int padding = (int) (2 * displayMetrics.density);
            // the screen width shared by the credit values in the row plus three more cells.
            int creditWidthInRow = DisplayUtils.getScreenWidth(activity) / (numItemsInRow + 3);
            // the imager is this same width but minus 2 * padding
            int creditWidth = creditWidthInRow - padding * 2;

            // Each cell is the screen width divided by the value count plus three. With 2 values
            // on a 1080px screen that is 1080 / 5 = 216px. At density 3, the image inside is 216 -
            // 2 * 6 = 204px, so it fits within the cell's padding. With three prize columns, three
            // images and two value labels of 216px fill the row exactly.
            PropagatingLayout creditLayout = StyleViewHelper.createParamLayout(true,
                    "horiz", brandId, creditImageRow, new LayoutParams(
                            creditWidthInRow,
                            LayoutParams.WRAP_CONTENT, 0.0f), activity);    // 0.0f weight for equal sized credits.

            // adjust layouts, mostly gravity to position credits in the first, second or third columns.
            if (i == 0) {
                creditLayout.setGravity(Gravity.LEFT);
                creditLayout.setPadding(padding, padding, padding, padding);
            } else if (i == 1) {
                creditLayout.setGravity(Gravity.CENTER);
                creditLayout.setPadding(padding, padding, padding, padding);
            } else if (i == 2) {
                creditLayout.setGravity(Gravity.RIGHT);
                creditLayout.setPadding(padding, padding, padding, padding);
            }
            // create and add the image to show the credit.
            creditLayout.addView(new ImageRequest(activity,
                    credit.getImageUrls().get(i)).setScaleType(ScaleType.FIT_XY).setWidth(creditWidth).build());
        }
    }

    private void addCreditValueLabels(LinearLayout creditImageRow, int numItemsInRow, Credit credit) {
        // Walks the same values that countCreditValues counted, skipping -1. The labels added
        // therefore equal numItemsInRow, and they follow all the images in the row.
        for (int j = 0; j < credit.getCreditValues().size(); j++) {
            if (credit.getCreditValues().get(j) != -1) {
                // label showing the credit value
                StandardTextView creditValue = StyleViewHelper.createNamedText(
                        String.valueOf(credit.getCreditValues().get(j)), "creditvalue", brandId, creditImageRow, activity);
                creditValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // CreditValue width is the screen width shared by the value points in the row plus three more cells.
                creditValue.setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(activity) / (numItemsInRow + 3),
                        LayoutParams.WRAP_CONTENT, 0.0f));
                creditValue.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Draws a 2dp black line across the parent's full width. It is used between prizes, under the
     * prize header and below the credit header.
     */
    private void addDivider(ViewGroup scroller) {
        View lineSeparator = new View(activity);
        lineSeparator.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                StyleViewHelper.dpToPx(2.0)));
        lineSeparator.setBackgroundColor(Color.BLACK);
        scroller.addView(lineSeparator);
    }


    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////// BEGIN Server Request And Response Logic//////////
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResponse(int requestId,
                           BaseResponse<? extends BasePayload> response) {

        // Received prizes response, populate the fields
        if (requestId == PrizeAndCreditLegendBaseTask.requestId || requestId == ActivePrizesTask.requestId) {
            // Both request ids lead to the same cast, so either task's payload must be a
            // GamesPrizesAndCreditsPayload. super.onResponse then runs for every id, after the
            // page has been rebuilt.
            GamesPrizesAndCreditsPayload payload = (GamesPrizesAndCreditsPayload) response.getPayload();
            prizes = payload.getPrizes();
            credits = payload.getCredits();
            showPrizesAndCredits();
        }

        super.onResponse(requestId, response);
    }

    private void requestPrizes() {

        // Type 1 goes to VegasPrizeAndCreditLegendTask and type 2 to PrizeAndCreditLegendTask,
        // each with a GamesPrizesAndCreditsRequest carrying that type. Every other value,
        // including the defaults from readArguments, uses ActivePrizesTask with a
        // GamesPrizeRequest that carries only the two widths.
        switch (gameType) {

            case 1:
                sendPrizesRequest(buildPrizesRequest(1));
                break;

            case 2:
                sendPrizesCreditsRequest(buildPrizesRequest(2));
                break;

            default:
                // None specified will use the ActivePrizesTask.
                sendActivePrizesRequest();
                break;
        }
    }

    private GamesPrizesAndCreditsRequest buildPrizesRequest(int type) {
        GamesPrizesAndCreditsRequest request = new GamesPrizesAndCreditsRequest(this);
        request.setGameType(type);
        request.setCreditImageWidth(creditImageWidth);
        request.setPrizeImageWidth(prizeImageWidth);
        return request;
    }

    private void sendPrizesRequest(GamesPrizesAndCreditsRequest request) {
        new VegasPrizeAndCreditLegendTask(this, this, request).start();
    }

    private void sendPrizesCreditsRequest(GamesPrizesAndCreditsRequest request) {
        new PrizeAndCreditLegendTask(this, this, request).start();
    }


    private void sendActivePrizesRequest() {
        //called if we have an unknown game type
        GamesPrizeRequest request = new GamesPrizeRequest(this);
        request.setCreditImageWidth(creditImageWidth);
        request.setPrizeImageWidth(prizeImageWidth);
        new ActivePrizesTask(this, this, request).start();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    ///////////// BEGIN Activity completion methods///////////////
    //////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getStyleId() {
        return "PrizesScreen";
    }

    @Override
    protected boolean handleClick(View theview) {
        return super.handleClick(theview);
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Game Prizes";
    }

    @Override
    public int getMenuResource() {
        return R.menu.empty_menu;
    }
}

/*
 * Shows a clickable, centred row of bold text on the "more" screen and, when tapped, calls one of
 * three WebViewListener methods. Which one is called depends on the action code set through
 * setAction or setActionWithDescription, together with the stored value or description. The title
 * is a styled text view created in the constructor and changed through setText.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyledRelativeLayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.solbetor.finder.callbacks.WebViewListener;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

public class MoreRow extends StyledRelativeLayout implements View.OnClickListener {
    private final WebViewListener navigator;
    private StandardTextView titleView;
    /**
     * Until setAction is called, a click runs action 1 and passes onProgressChanged the default
     * value of -2000.
     */
    private int action = 1;
    private int value = -2000;
    /**
     * This is null, so a row set through setAction passes null if its action is later changed to
     * 2.
     */
    public static final WebViewDescription emptyDescription = null;
    private WebViewDescription description;

    public MoreRow(int position, WebViewListener navigator, Context context) {
        // The position is boxed and passed to the styled layout as its style key, together with
        // the "MoreScreen.Row" style name.
        super("MoreScreen.Row", Integer.valueOf(position), context);
        this.navigator = navigator;
        configure();
        initTitle();
    }

    private void configure() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOnClickListener(this);
    }

    private void initTitle() {
        titleView = createTitleView();
    }

    private StandardTextView createTitleView() {
        StandardTextView view = StyleViewHelper.createNamedText("_Unstyled", ".TextView", brand, this, getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        // The text size is given in dp, not sp, so it does not follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            // Action codes other than 1, 2 and 3 do nothing on click. Clicks from any view other
            // than this row are ignored.
            switch (action) {
                case 1 :
                    navigator.onProgressChanged(value);
                    break;
                case 2 :
                    navigator.onLoadDescription(description);
                    break;
                case 3 :
                    navigator.onPageStarted();
                    break;
            }
        }
    }

    public void setAction(int action, int value) {
        // Clears any description set earlier, because it always passes emptyDescription.
        setActionWithDescription(action, value, emptyDescription);
    }

    public void setActionWithDescription(int action, int value, WebViewDescription description) {
        this.action = action;
        this.value = value;
        this.description = description;
    }

    public void setText(String text) {
        titleView.setDefaultText(text);
    }
}

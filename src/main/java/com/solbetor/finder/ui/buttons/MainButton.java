/*
 * Draws a home-screen menu button as an icon stacked above a label on a state-list background.
 * Once normal drawing is done, it paints a number badge and an optional asterisk over the icon.
 * setButtonItem binds a MenuEntry's style id, label, icon, view id, analytics tag, click listener
 * and tag. The left and right badge bitmaps are static and shared by all instances. They are
 * decoded through the context, which must implement BitmapFactoryCompat. performClick is gated by
 * a selected flag that starts true and is cleared at the end of each onClick call.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.support.webview.ButtonStyles;
import com.solbetor.finder.support.webview.MenuEntry;
import com.solbetor.finder.common.alerts.PriceBadgeRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Button made of an icon above a text label, optionally decorated with a
 * number badge or an asterisk over the icon.
 */
public class MainButton extends StyledLinearLayout implements View.OnClickListener {

    private StyledImageView iconView;
    private StyledTextView labelView;

    /**
     * Gate for performClick; it is true until the first onClick call finishes.
     */
    private boolean selected = true;

    /**
     * An empty string means no badge is drawn.
     */
    private String badgeNumber = "";
    private boolean badgeAsterisk = false;

    private List<Drawable> badgeDrawables;
    private List<int[]> badgeOffsets;

    /**
     * Shared by every MainButton. The first instance decodes these, and they are decoded again
     * only when the left bitmap has been recycled.
     */
    private static android.graphics.Bitmap badgeLeftBitmap;
    private static android.graphics.Bitmap badgeRightBitmap;

    private final Context context;
    private final GBApplication app = GBApplication.getInstance();
    /**
     * Reference that MainButtonIcon uses to forward its touch events to this button.
     */
    final MainButton self;

    public MainButton(String id, final Context context) {
        super(id, context);
        this.context = context;
        this.self = this;
        if (badgeDrawables == null) {
            this.badgeDrawables = new ArrayList<Drawable>(4);
            this.badgeOffsets = new ArrayList<int[]>(4);
        }
        // The lists must exist before they are handed to the base class here.
        setDrawableStateLists(this.badgeDrawables, this.badgeOffsets);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Besides loading the bitmaps, this builds the icon and label, so it must come after
        // setOrientation for them to stack vertically.
        loadBadgeBitmaps();
    }

    @Override
    /**
     * Overriding draw so we can draw badges after all drawing
     * is complete 
     * */
    public void draw(Canvas canvas) {
        // Calling super first lets the badge and asterisk paint above the background and the child
        // views.
        super.draw(canvas);
        drawBadge(canvas);
        drawAsterisk(canvas);
    }

    private void drawAsterisk(Canvas canvas) {
        if (badgeAsterisk) {
            BitmapDrawable drawable = app.getServiceHelper().getResourceDrawable(R.drawable.asterix_large, context);
            // Centres the asterisk on the icon's right edge when the icon is centred. Width 200,
            // icon 80 and asterisk 30 give (200 + 80 - 30) / 2 = 125, so the asterisk spans 125 to
            // 155 around the icon's edge at 140.
            int left = (getWidth() + iconView.getWidth() - drawable.getIntrinsicWidth()) / 2;
            // Half of the asterisk sits above the icon's top, clamped so it never starts above the
            // view.
            int top = Math.max(iconView.getTop() - drawable.getIntrinsicHeight() / 2, 0);
            
            canvas.drawBitmap(drawable.getBitmap(), left, top, new Paint());
        }
    }

    private void drawBadge(final Canvas canvas) {
        // Skipped when the badge is empty or the icon has not been created.
        if (!"".equals(badgeNumber) && iconView != null) {
            final String badgeNumberStr = badgeNumber;
            final Rect bounds = new Rect();
            float scale = getResources().getDisplayMetrics().density;

            final Paint titlePaint = new Paint();
            titlePaint.setColor(Color.WHITE);
            titlePaint.setAntiAlias(true);
            titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            titlePaint.setTextSize(17 * scale);
            titlePaint.getTextBounds(badgeNumberStr, 0, badgeNumberStr.length(), bounds);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setStrokeWidth((float) (1.2 * scale));
            // Takes the text bounds plus 10 dp on each side, but no narrower than the two cap
            // bitmaps together; actualWidth then adds the measured text width again. At density 2,
            // with bounds 20, caps 30 + 30 and measured text 22: max(60, 60) + 22 = 82. In a
            // 200-wide button with an 80-wide icon, x = (200 + 80 - 82) / 2 = 99.
            int minWidth = bounds.right - bounds.left + (int) (10 * scale) * 2;
            int minBadgeWidth = badgeLeftBitmap.getWidth() + badgeRightBitmap.getWidth();
            minWidth = Math.max(minWidth, minBadgeWidth);
            float actualWidth = minWidth + titlePaint.measureText(badgeNumber);
            int x = (int) ((getWidth() + iconView.getWidth() - actualWidth) / 2);
            // Places the badge half the cap bitmap's height above the icon's top, but at least 4
            // dp below the view's top.
            int y = (int) Math.max(iconView.getTop() - badgeLeftBitmap.getHeight() / 2, 4 * scale);
            PriceBadgeRenderer priceBadgeRenderer = PriceBadgeRenderer.getInstance(getContext());
            // The renderer gets x shifted right by half the icon width: 40 + 99 = 139 in the
            // example above.
            priceBadgeRenderer.drawBadge(badgeNumberStr, iconView.getWidth()/2 + x, y, 1.0f, canvas, context);         
            
        }
    }

    private void loadBadgeBitmaps() {
        if (badgeLeftBitmap == null || badgeLeftBitmap.isRecycled()) {
            // The context must implement BitmapFactoryCompat, or this cast throws.
            MainButton.badgeLeftBitmap = ((BitmapFactoryCompat) context).decodeResource(getResources(), R.drawable.badge_left, true);
            MainButton.badgeRightBitmap = ((BitmapFactoryCompat) context).decodeResource(getResources(), R.drawable.badge_right, true);

        }

        initChildViews();
    }

    private void initChildViews() {
        float density = getResources().getDisplayMetrics().density;
        setDrawableStates(AppStyleConfig.homeButtonImageIds, R.drawable.home_button_reference, context, "main_screen_button_back");

        // ViewGroups skip drawing by default. Without this, the draw override that paints the
        // badges may not run.
        setWillNotDraw(false);

        createIconView(density);
        createLabelView(density);

        setFocusable(true);
        // Only the button takes focus. The icon and label just mirror its pressed and focused
        // state through duplicated parent state.
        iconView.setFocusable(false);
        labelView.setFocusable(false);
        setFocusable(true);
        setWillNotDraw(false);
        setClickable(true);
    }

    private void createIconView(float density) {
        iconView = new MainButtonIcon(this, "button_icon", context);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));

        iconView.setAdjustViewBounds(false);

        iconView.setClickable(false);
        // The icon neither handles clicks nor is enabled, so taps land on the button, and
        // MainButtonIcon also forwards its touch events there.
        iconView.setEnabled(false);

        iconView.setDuplicateParentStateEnabled(true);

        // The weight-0, wrap-content params passed here are the ones the icon keeps, replacing
        // those set above.
        addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
    }

    private void createLabelView(float density) {
        labelView = new StyledTextView("label", context);
        labelView.setTextSize(10.0f);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.BLACK);
        labelView.setDuplicateParentStateEnabled(true);
        labelView.setStyleId("label");
        labelView.setPadding(0, 0, 0, (int) (10 * density));

        addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * An icon 48 wide with 8 pixels of padding on each side gives a minimum of 64. With no icon,
     * the background's intrinsic width is used; with neither, nothing changes.
     */
    public void updateMinimumWidth() {
        if (iconView.getDrawable() != null) {
            Drawable image2 = iconView.getDrawable();
            final int minWidth2 = image2.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();

            this.setMinimumWidth(minWidth2);
        } else if (getBackground() != null) {
            this.setMinimumWidth(this.getBackground().getIntrinsicWidth());
        }
    }
    
    public void setBadgeNumber(String i) {
        this.badgeNumber = i;

        // invalidate leads to draw, which repaints the badge; passing "" clears it.
        invalidate();
    }

    public void setBadgeAsterisk(boolean showBadge) {
        this.badgeAsterisk = showBadge;

        invalidate();
    }

    public void setFontSize(int size) {
    }
    

    public void setIconImageView(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }
       
    public void setText(String text) {
    	this.labelView.setDefaultTextAndRefresh(text, -1);
    }

    public String getText() {
        return labelView.getText().toString();
    }


    /**
     * Opens the gate only for this call, so the click runs even if an earlier call closed it; the
     * gate is left closed afterwards.
     */
    @Override
    public void onClick(View v) {
        this.selected = true;
        this.performClick();
        this.selected = false;
    }

    @Override
    public boolean performClick() {
        // Clicks that do not come through onClick succeed only until the first onClick call.
        if (selected) {
            return super.performClick();
        } else {
            return false;
        }
    }

    public void setButtonItem(final MenuEntry item, OnClickListener clickListener) {
        setStyleId(item.getTitle());
        setText(item.getSubtitle());
        setIconImageView(item.getIcon());
        // The view id becomes the entry's icon resource id, which ButtonGrid uses for id lookups
        // and its id-9 URL matching. The tag set below is what that URL matching reads.
        setId(item.getIconResId());
        setAnalyticsAction(item);
        setOnClickListener(clickListener);
        setTag(item.getTag());
        // Restores visibility, undoing any hiding done by ButtonGrid.
        setVisibility(View.VISIBLE);
    }

    private void setAnalyticsAction(final MenuEntry menuEntry) {
    	String buttonName = ButtonStyles.getButtonName(menuEntry.getIconResId());
        // For id 9 the subtitle is appended: name "A" with subtitle "B" becomes "A (B)".
        String action = (menuEntry.getIconResId() == 9) ?
                buttonName + " (" + menuEntry.getSubtitle() + ")" : buttonName;
        AnalyticsTracker.tagView(this, "Open ", action);
    }

    public void setButtonItemAndRefresh(final MenuEntry item, OnClickListener clicklistener) {
        setButtonItem(item, clicklistener);
        // Reapplies the brand style to the button and its children once the new style id is set.
        StyleApplier.applyStyleRecursive(this, brand);
    }
    
    @Override 
    public boolean isPaddingLocked() {
    	return true;
    }
    
    @Override
    public String toString() {
        return "MainButton " + this.getText();
    }
}

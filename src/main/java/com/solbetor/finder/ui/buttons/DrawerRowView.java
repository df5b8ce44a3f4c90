/*
 * Renders one side-bar row for a DrawerItem: an icon, a column with a title and optional subtitle,
 * and a count badge on the right. The constructor pads the row and wires its id, click listener
 * and tag; populate must then be called to create the child views, and only after that can bind
 * reuse the row for another item, since bind restyles and refills the icon, title, subtitle and
 * badge views that populate created. The item's subtitle number serves as the view id and selects
 * the accessibility name, and the badge shows only for a selected item whose badge text is
 * non-empty and not "0".
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;
import BradeVik.StyledTextView;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.support.webview.ButtonStyles;
import com.solbetor.finder.drawer.DrawerItem;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

public class DrawerRowView extends PropagatingLayout {

	/**
	 * This class renders the rows for buttons inside our side bar
	 * 
	 */

	private final StandardActivity activity;
	private DrawerItem model;
	private
	StyledTextView  badgeText;
	private StyledRelativeLayout badgeContainer;
	private StandardTextView subtitleView;
	private StandardTextView titleView;
	private StyledImageView iconView;
	private int padUnit;
	
	public DrawerRowView(StandardActivity activity, DrawerItem drawerRowModel) {
		super(drawerRowModel.getIconName(), -1, activity);
		
		this.activity = activity;
		model = drawerRowModel;
		configure();
	}

	private void configure() {

		// Density is truncated to an int, so 1.5 gives 1 and 2.75 gives 2; e.g. a configured
		// vertical padding of 8 at density 2.75 becomes 16 px.
		padUnit = (int) activity.displayMetrics.density;
		int minimumHeight = activity.getApp().getFeatureConfig().getSidebarRowPadding().getY() * padUnit;
		int minimumWidth  = activity.getApp().getFeatureConfig().getSidebarRowPadding().getX() * padUnit;
		
		setPadding(minimumWidth, minimumHeight, minimumWidth, minimumHeight);

		setEnabled(true);
		setId(model.getSubtitle());
		setOnClickListener(model.getClickListener());
		setGravity(Gravity.CENTER_VERTICAL);
		setTag(model.getPosition());
	}

	public void populate(DrawerItem drawerRowModel) {

		addIcon();
		// Only the title uses the argument; icon, subtitle and badge read the item stored by the
		// constructor.
		addTextColumn(drawerRowModel);
		addBadge();
		
		updateAccessibility();
	}

	

	private void addIcon() {
		iconView = new StyledImageView("drawer_icon", activity);
        // Icon padding is 8 density units on every side, e.g. 16 px when padUnit is 2.
        int padding = padUnit * 8;
		iconView.setPadding(padding, padding, padding, padding);
		
		iconView.setRoundedCorner(model.getCorner());
		iconView.setBorder(model.getBorder());

		addView(iconView);
	}

	private void addTextColumn(DrawerItem drawerRowModel) {
		// Weight 1 lets the text column fill the width between the icon and the badge.
		PropagatingLayout textColumn = StyleViewHelper.createParamLayout(false, "", -1,this, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1),activity);
		addTitle(textColumn,drawerRowModel);
		addSubtitle(textColumn);// add a subtitle view to our row
	}

	private void addTitle(StyledLinearLayout textColumn, DrawerItem drawerRowModel) {

		titleView = StyleViewHelper.createParamText(drawerRowModel.getTitle(), "Text_styleonly", -1, textColumn, // our parent
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1), activity);
		titleView.setId(drawerRowModel.getSubtitle());
		// Title and subtitle share the same left inset of 10 density units so their text lines up.
		titleView.setPadding(padUnit*10, 0, 0, 0);
	}

	// adds a subtitle view
	private void addSubtitle(StyledLinearLayout textColumn) {

		subtitleView = StyleViewHelper.createParamText(model.getDescription(),
				"Subtitle_styleonly", -1, textColumn, // our parent
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1), // must
																								// match
																								// title
																								// text
				activity);
        subtitleView.setPadding(padUnit*10, 0, 0, 0);

		updateSubtitleVisibility();
	}

	private void addBadge() {
		// A NullPointerException while building or filling the badge is caught and ignored, so the
		// rest of the row is still built.
		try{
			addView(createBadge(model.getBadge()), 
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
			setBadgeText(model.getBadge());
		} catch (NullPointerException e){
			
		}
	}

	private boolean shouldHideBadge(String badgeText){
		
		// The badge is hidden when it is empty, when it is "0", or when the item is not selected.
		// A null badge is hidden as well.
		return (badgeText == null || badgeText.equals("")||badgeText.equals("0") || !model.isSelected());
	}

	// creates a badge to our side bar to display counts
	protected ViewGroup createBadge(String overrides) {
		
		badgeText = new StyledTextView("BadgeText", activity);
		
		StyledRelativeLayout badge = new StyledRelativeLayout("", activity);
		
		badgeContainer = new StyledRelativeLayout("SideBarBadge",activity);
		StyleApplier.applyStyle(badgeContainer, brand);
		
		// Density is cast before multiplying, so density 1.5 gives 6 px of side padding, not 9.
		final int padding = (int) activity.displayMetrics.density * 6;

		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 0);
		badgeText.setLayoutParams(params);
		badgeText.setPadding(padding, 0, padding, 0);
		badgeText.setTextColor(Color.WHITE);
		badgeText.setTextSize(16);
		badgeText.setGravity(Gravity.CENTER);

		badgeContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		badgeContainer.addView(badgeText);
		
		badge.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		badge.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Nesting is badge (right, vertically centred) holding badgeContainer, the styled
		// container that setBadgeVisibility hides or shows, which holds badgeText.
		badge.addView(badgeContainer);

		return badge;

	}

	
	public void bind(DrawerItem drawerRow)
	{
		// Reuses an already populated row for a different item; the new model is stored first
		// because later steps such as updateAccessibility read it.
		setDrawerRowModel(drawerRow);
		setId(drawerRow.getSubtitle());
		setStyleId("");
		setOnClickListener(drawerRow.getClickListener());
		updateAccessibility();
		setTag(drawerRow.getPosition());

		// Style ids are the item's icon name prefixed to the base names, e.g. "home" gives
		// "homedrawer_icon" for the icon.
		applyStyleId(drawerRow.getIconName());
		// badge count
		setBadgeText(drawerRow.getBadge());
		
		setIcon(drawerRow.getIcon());
		
		setSubtitleText(drawerRow.getDescription());
		setTitleText(drawerRow.getTitle());
	}
	
	private void updateAccessibility(){
		String accessibility = ButtonStyles.getButtonName(model.getSubtitle());
		// Subtitle number 9 appends the title to the accessibility name, e.g. a button name
		// followed by " (Title)".
		if(model.getSubtitle() == 9){
			accessibility += " (" + model.getTitle() + ")";
		}
		AnalyticsTracker.tagView(this, "Open ", accessibility);
	}
	
	public void setBadgeText(String badge)
	{
		// Covers rows whose badge view was never built; visibility is computed for an empty
		// string, which shouldHideBadge always treats as hidden.
		if (badge == "" || badgeText == null) {
			setBadgeVisibility("");
		} else {
			// new text, hide or show
			badgeText.setStyledText(badge);
			// Visibility is decided after the text is set, using the badge string and the model's
			// selected state.
			setBadgeVisibility(badge);
		}
		 
	
}

	
	private void applyStyleId(String styleId)
	{ 
		
		iconView.setStyleId(styleId + "drawer_icon");
		titleView.setStyleId(styleId + "Text_styleonly");
		subtitleView.setStyleId(styleId + "Subtitle_styleonly");
	}
	
	public void setIcon(Drawable drawableIcon){
		
			// A null drawable, or a StateListDrawable whose getState returns null, clears the icon
			// instead.
			if(hasDrawable(drawableIcon)){
				iconView.setImageDrawable(drawableIcon);
			}else{
				iconView.setImageDrawable(null);		//you can clear out using null

			}
		// force a re-layout
		iconView.requestLayout();
		// requestLayout schedules a new layout pass and forceLayout marks the view so it is
		// remeasured rather than reusing its cached size.
		iconView.forceLayout();
	}
	
	private void setTitleText(String newTitle) {
		
		titleView.setStyledText(newTitle);
		// The title view id is reset from the current model each time the title changes.
		titleView.setId(model.getSubtitle());
		titleView.requestLayout();
		titleView.forceLayout();
	}
	
	public String getTitle(){
		
		// Returns an empty string when no model has been set.
		return model != null ? model.getTitle() : "";
	}
	
	private void setSubtitleText(String subtitle){
		subtitleView.setStyledText(subtitle);
		updateSubtitleVisibility();
		
		subtitleView.requestLayout();
		subtitleView.forceLayout();
	}
	
	private void updateSubtitleVisibility(){
		// An empty subtitle is removed from layout with GONE so the title alone fills the text
		// column.
		if(StringUtils2.isEmpty(subtitleView.getText())){
			subtitleView.setVisibility(View.GONE);
		}else{
			subtitleView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setBadgeVisibility(String badge) {
		if (shouldHideBadge(badge))
			ViewUtils.hideGone(badgeContainer);
		else
			ViewUtils.show(badgeContainer);
		requestLayout();

	}

	public DrawerItem getDrawerRowModel() {
		return model;
	}

	public void setDrawerRowModel(DrawerItem drawerRowModel) {
		this.model = drawerRowModel;
	}

	public String toString() {
		return "Drawer " + getTitle();
	}
	
    public boolean hasDrawable(Drawable d) {
        boolean has = true;
        if (d != null) {
            if (d instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) d;
                if (stateListDrawable.getState() == null)
                    has = false;
            }
        } else
            has = false;

        return has;
    }
}

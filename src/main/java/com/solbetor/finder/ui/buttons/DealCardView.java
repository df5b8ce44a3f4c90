/*
 * Builds a vertical card for a promotion, styled as a deal or a coupon, and binds a Deal plus a
 * shared promo image into it. The constructor sets the scale-derived spacing and the shared click
 * listener before building the tree: a header row with title and subtitle, a divider, then an
 * action row holding an image container and a column of title, subtitle and expiry text, followed
 * by a second divider. bind fills the text views, moves the given image into the container, shows
 * the header row only for the first position, sets the deal as the card's tag and tags the action
 * row for analytics.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

public class DealCardView extends StyledLinearLayout {
	private boolean isDeal;
	private View.OnClickListener clickListener;
	private LinearLayout headerRow;
	private StandardTextView titleView, subtitleView, expireView;
	private double scale;
	private String styleName;
	private int spacing;
	private Deal deal;
	private LinearLayout promoImageContainer;
	private LinearLayout actionRow;

	
	public DealCardView(int sty, double scale, boolean isDeal, Context mContext){
		super(styleFor(isDeal), Integer.valueOf(sty), mContext);
		this.isDeal = isDeal;
		this.scale = scale;
		
		// Must run before buildLayout, which reads spacing and clickListener while creating child
		// views.
		initFields();

		setOrientation(LinearLayout.VERTICAL);

		buildLayout();
	}

	private void initFields() {
		styleName = styleFor(isDeal);
		// Example: scale 1.5 gives spacing 9 px, which the action row uses on all four sides.
		spacing = (int)(6 * scale);

		clickListener = new DealCardClickListener(this);

	}
	private static String styleFor(boolean isDeal)
	{
		return isDeal ? "deal" : "coupon";
	}
	
	private void buildLayout(){
		headerRow = StyleViewHelper.createLayout(false, styleName + "", brand, this, getContext());
		headerRow.setPadding(0, 0, 0, 0);
		headerRow.setOnClickListener(clickListener);
		
		addTitle(headerRow);
		addSubtitle(headerRow);
		
		addDivider();
		addPromoSection();
	}
	
	private void addTitle(LinearLayout linearLayout){
		TextView tempTitle = StyleViewHelper.createNamedText("", "title", brand, linearLayout, getContext());
		tempTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(40 * scale)));
		tempTitle.setGravity(Gravity.CENTER_VERTICAL);
		tempTitle.setOnClickListener(clickListener);
		// createNamedText is given empty text, so this reads whatever text the view ends up with;
		// empty hides the title, otherwise two leading spaces indent it.
		if(StringUtils2.isEmpty((CharSequence)tempTitle.getText().toString())){
			tempTitle.setVisibility(View.GONE);
		} else {
			String title = tempTitle.getText().toString();
			tempTitle.setText("  " + title);
		}
	}
	
	private void addSubtitle(LinearLayout linearLayout){
		TextView tempSubtitle = StyleViewHelper.createNamedText("", "subtitle", brand, linearLayout, getContext());
		tempSubtitle.setTextColor(GBApplication.getInstance().getFeatureConfig().secondaryTextColor);
		tempSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(14 ));
		tempSubtitle.setGravity(Gravity.CENTER);
		tempSubtitle.setOnClickListener(clickListener);
		if(StringUtils2.isEmpty((CharSequence)tempSubtitle.getText().toString())){
			tempSubtitle.setVisibility(View.GONE);
		} else {
			// A visible subtitle adds bottom padding of twice the spacing to the header row, e.g.
			// 18 px at scale 1.5.
			linearLayout.setPadding(0, 0, 0, spacing * 2);
		}
	}
	
	private void addDivider(){
		View divider = new View(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(2 * scale)));

		divider.setBackgroundColor(getContext().getResources().getColor(R.color.separator_color));
		divider.setOnClickListener(clickListener);
		addView(divider);

	}
	
	private void addPromoSection(){
		createActionRow();
		
		addPromoImage(actionRow);
		
		addDetails(actionRow);

		addDivider();
	}
	
	private void createActionRow(){
		actionRow = StyleViewHelper.createLayout(true, "horiz", brand, this, getContext());
		actionRow.setGravity(Gravity.CENTER_VERTICAL);
		actionRow.setPadding(spacing, spacing, spacing, spacing);
		
	}
	
	private void addPromoImage(LinearLayout linearLayout){
		// The image column gets a fixed width from getPromoImageContainerWidth, with right padding
		// separating it from the details.
		promoImageContainer = StyleViewHelper.createParamLayout(false, "vert", brand, linearLayout, new LinearLayout.LayoutParams(getPromoImageContainerWidth(), LayoutParams.WRAP_CONTENT), getContext());
		promoImageContainer.setGravity(Gravity.CENTER);
		promoImageContainer.setPadding(0, 0, spacing, 0);
	}
	
	private void addDetails(LinearLayout linearLayout){
		// Weight 1 lets the details column take the width left in the action row after the image
		// column.
		LinearLayout details = StyleViewHelper.createParamLayout(false, "vert2", brand, linearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1), getContext());
		details.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		addPromoTitle(details);
		addPromoSubtitle(details);
		addExpireDate(details);
	}
	
	private int getPromoImageContainerWidth()
	{
		// Takes 45% of the shorter screen side, e.g. 1080x1920 gives 486 px; the context must be
		// an Activity or the cast fails.
		int minInnerDimension = (int) (Math.min(DisplayUtils.getScreenWidth((Activity)getContext()), DisplayUtils.getScreenHeight((Activity)getContext())) * 0.45f);
		return minInnerDimension;
	}
	
	private void addPromoTitle(LinearLayout details){
		titleView = new StandardTextView("promoentrytitle", brand, getContext());
		titleView.setIsTextAlignmentEnabled(true);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		details.addView(titleView);
	}
	
	private void addPromoSubtitle(LinearLayout details){
		subtitleView = new StandardTextView("promoentrysubtitle", brand, getContext());
		subtitleView.setIsTextAlignmentEnabled(true);
		subtitleView.setMaxLines(2);
		subtitleView.setEllipsize(TruncateAt.END);
		subtitleView.setPadding((int)(5 * scale), 0, (int)(5 * scale), 0);
		details.addView(subtitleView);
	}
	
	private void addExpireDate(LinearLayout details){
		expireView = new StandardTextView("expiredate", brand, getContext());
		expireView.setIsTextAlignmentEnabled(true);
		expireView.setSingleLine();
		expireView.setEllipsize(TruncateAt.END);
		details.addView(expireView);
	}
	
	public void bind(Deal deal, WebImageView promoImage, int position){
		int headerVisibility = View.GONE;
		// Only position 0 shows the header row; every other card hides it.
		if(position == 0){
			headerVisibility = View.VISIBLE;
		}
		headerRow.setVisibility(headerVisibility);
		
		this.deal = deal;
		setDealTag(deal);
		titleView.setStyledText(deal.getTitle());
		subtitleView.setStyledText(deal.getSubtitle());
		// The image view may still sit in another card's container, so it is detached first; the
		// container is then cleared so it holds just this image, filling it.
		StyleViewHelper.removeFromParent(promoImage);
		promoImageContainer.removeAllViews();
		promoImageContainer.addView(promoImage, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		int expireVisibility = View.VISIBLE;
		String expireString = deal.getExpiresIn();
		// Empty expiry text hides the view but leaves its previous text in place.
		if(!StringUtils2.isEmpty((CharSequence)expireString)){
			expireView.setStyledText(expireString);
		} else {
			expireVisibility = View.GONE;
		}

		updateActionText();
		expireView.setVisibility(expireVisibility);
	}

	private void updateActionText() {
		// The analytics label follows the runtime type of the bound deal, not the isDeal flag.
		if(deal instanceof Coupon)
			AnalyticsTracker.tagView(actionRow, "Open ", "Coupon");
		else
			AnalyticsTracker.tagView(actionRow, "Open ", "Deal");		
	}
	
	public void setDeal(boolean isDeal){
		// Only stores the flag; the style name and layout chosen in the constructor are left
		// unchanged.
		this.isDeal = isDeal;
	}
	
	public void setDealTag(Deal deal) {
		// Stores the deal as the view tag, replacing any previous tag.
		setTag(deal);
	}
}

/*
 * Builds one stats row: a vertical container with a top separator, a horizontal line of title and
 * value, and a bottom separator. bindField fills the title and value from one field of a Row and
 * shows the bottom separator only when that field is the last one shown. The separators take their
 * image from the stats stroke drawables and their height from that image.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.entities.rewards.Field;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import drawables.DrawableHolder;

public class StatsRow extends PropagatingLayout {

	private final StandardTextView titleView;
	private final StandardTextView valueView;
	private final PropagatingLayout container;
	private final View separator;

	public StatsRow(int position, Context context) {
		super("", position, context);
		// All the paddings below use this density factor; at density 2, 10dp becomes 20px.
		final double density = StyleViewHelper.getDensity(context);
		setPadding((int) (10 * density),0,(int) (10 * density),0);

		StyleApplier.applyStyle(this, position);
		// Every separator and the content line are added to this container, not to the row itself.
		container = new PropagatingLayout("StatsScreen.ChildView", position, context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setDrawableStates(AppStyleConfig.statsContainerImageIds, R.drawable.stats_container_reference, context,
				"StatsScreenGroupChildBack");
		LayoutParams containerLayoutParameters = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(container,containerLayoutParameters);
		// separator above the content; the one below is kept in the field
		createSeparator(position, context);
		PropagatingLayout childLayout = StyleViewHelper.createFullLayout(true,".Horiz", position, container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1), Gravity.CENTER_VERTICAL, context);
		titleView = StyleViewHelper.createNamedText("",".Title", position, childLayout, context);
		// With zero width and weights 3 and 1, the title takes three quarters of the line's width
		// and the value takes one quarter.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
		titleView.setPadding((int) (10 * density), 0, 0, 0);
		// setTextSize without a unit uses sp, so 14 and the value's 24 both follow the user's font
		// scale.
		titleView.setTextSize(14);
		valueView = StyleViewHelper.createNamedText("",".Value", position, childLayout, context);
		valueView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		valueView.setGravity(Gravity.CENTER);
		valueView.setTextSize(24);
		separator = createSeparator(position, context);
		// The bottom separator stays hidden until setAsLastRow(true) is called.
		separator.setVisibility(View.GONE);
	}

	private View createSeparator(int position, Context context) {
		final StyledImageView separator = new StyledImageView(".Seperator", position, context);
		container.addView(separator);
		// The drawable must be applied before the next line, because that line reads getDrawable()
		// to get the height.
		StyleApplier.applyImageDrawableHolder(separator, new DrawableHolder(AppStyleConfig.statsContainerTopStrokeIds, -1, "StatsSeperator"));
		// The height is the drawable's intrinsic height and the width fills the parent; FIT_XY
		// then stretches the image to fill that box.
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separator.getDrawable().getIntrinsicHeight(), 0);
		separator.setLayoutParams(layoutParams);
		separator.setScaleType(ImageView.ScaleType.FIT_XY);
		return separator;
	}

	public void bindField(Row row, int offset) {
		// get(offset) throws if offset is outside the row's field list.
		Field field = row.getFields().get(offset);
		setTitle(field.getName());
		setValue(field.getValue());
		int last = row.getFields().size() - 1;
		// When the row has a footer, the field before the last one counts as last; with 5 fields,
		// last is 4, so offset 3 shows the separator when there is a footer and offset 4 shows it
		// when there is none.
		setAsLastRow(offset == (StringUtils2.isEmpty(row.getFooter()) ? last : last - 1));
	}

	public void setTitle(String title) {
		titleView.setDefaultText(title);
	}

	public void setValue(String value) {
		valueView.setDefaultText(value);
	}

	public void setAsLastRow(boolean last) {
		if (last) {
			separator.setVisibility(View.VISIBLE);
		} else {
			separator.setVisibility(View.GONE);
		}
	}
}

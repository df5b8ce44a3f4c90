/*
 * Builds a group header for the stats screen: an inner styled layout holding a title and an arrow
 * image. It tracks whether the group is open. bind switches to the expanded or collapsed look only
 * when the requested state differs from the current one, then sets the title. Each switch changes
 * the arrow's style id and reapplies styles to the whole header, so the arrow image follows the
 * state.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;

import android.content.Context;
import android.view.Gravity;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

public class StatsGroupHeader extends PropagatingLayout {

	private double density;
	private PropagatingLayout header;
	private StandardTextView titleView;
	private StyledImageView arrow;
	/**
	 * Starts closed to match the header built with the "StatsScreen.GroupClosed" style and the
	 * ".Arrow" style.
	 */
	private boolean open = false;

	public StatsGroupHeader(int position, Context context) {
		super("", position, context);
		density = StyleViewHelper.getDensity(context);
		header = StyleViewHelper.createFullLayout(true,"StatsScreen.GroupClosed", position, this, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), Gravity.CENTER_VERTICAL, context);
        ((LayoutParams)header.getLayoutParams()).
				setMargins((int)( 10 * density), (int)( 20 * density), (int)( 10 * density), 0);
		header.setPadding((int)(20*density),0,(int)(20*density),0);
		titleView = StyleViewHelper.createNamedText("", "title", position, header, context);
		titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1));
		// The arrow is created with the closed ".Arrow" style, and collapse and expand later
		// switch it.
		arrow = StyleViewHelper.createStyledView(header,".Arrow", AppStyleConfig.arrowStatsImageIds, -1, position, context);
		arrow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0));
        BradeVik.StyleApplier.applyStyle(this, position);
	}

	public void bind(Row row, boolean open) {
		// Restyling only on a real change means that rebinding a recycled header in the same state
		// skips the recursive style pass.
		if (isOpen() != open) {
			if (open) {
				expand();
			} else {
				collapse();
			}
		}
		setTitle(row.getTitle());
	}

	public void setTitle(String title) {
		titleView.setDefaultText(title);
	}

	public void collapse() {
		setOpen(false);
		// Setting the style id alone does not change the image; the recursive applyStyle on the
		// header that follows applies it.
		arrow.setStyleId(".Arrow");
        StyleApplier.applyStyleRecursive(header, brand);
	}

	public void expand() {
		setOpen(true);
		arrow.setStyleId(".ArrowOpen");
        StyleApplier.applyStyleRecursive(header, brand);
	}

	public boolean isOpen() {
		return open;
	}

	private void setOpen(boolean open) {
		this.open = open;
	}
}

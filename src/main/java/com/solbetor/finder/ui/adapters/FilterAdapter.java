/*
 * Feeds drawer rows from a DrawerItemList into a list. Every time a row is shown, its item is
 * first prepared in place: the badge text is chosen by the item's subtitle type, and the selected
 * state is taken from the NavigationDrawerController. The row view is then created or reused and
 * bound. While rows are shown, the adapter also records which positions hold items of types 5, 11
 * and 17. updateItemDrawable finds an item by type and tag, swaps its icon and refreshes the list.
 */
package com.solbetor.finder.ui.adapters;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.solbetor.finder.drawer.DrawerItem;
import com.solbetor.finder.drawer.DrawerItemList;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.NavigationDrawerController;
import com.solbetor.finder.ui.buttons.DrawerRowView;
import BradeVik.StyleApplier;

public class FilterAdapter extends BaseAdapter implements ListAdapter {

	private DrawerItemList items;
	private final StandardActivity activity;
	/**
	 * These stay -1 until a row of the matching type is shown. They hold the position plus one.
	 */
	private int firstSelection = -1;
	private int secondSelection = -1;
	private int thirdSelection = -1;
	private NavigationDrawerController brandSource;
	private final View.OnClickListener clickListener;

	public FilterAdapter(NavigationDrawerController brandSource, DrawerItemList items, StandardActivity activity, View.OnClickListener clickListener) {
		this.brandSource = brandSource;
		this.items = items;
		this.activity = activity;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		DrawerRowView view = (DrawerRowView) convertView;
		DrawerItem item = (DrawerItem) getItem(i);
		// prepareItem changes the stored item itself, so the badge and selection are refreshed on
		// each display.
		item = prepareItem(item);
		if (view == null) {
			// The row is created, populated and styled only once. Reused rows go straight to bind.
			view = new DrawerRowView(activity, item);
			view.setTag(item.getPosition());
			view.populate(item);
			StyleApplier.applyStyle(view);
		}

		view.bind(item);
		// Web view rows carry their WebViewDescription, which the action handler opens.
		view.setTag(item.getTag() != null ? item.getTag() : item.getPosition());
		// Example: a type-11 item shown at index 3 sets secondSelection to 4. Rows never shown
		// leave the value unchanged.
		selectByType(item.getSubtitle(), i);
		view.setOnClickListener(clickListener);
		return view;
	}

	private void selectByType(int type, int i) {
		switch (type) {
		case 5:
			setFirstSelection(i + 1);
			break;
		case 11:
			setSecondSelection(i + 1);
			break;
		case 17:
			setThirdSelection(i + 1);
			break;
		default:
			break;
		}
	}

	public DrawerItem prepareItem(DrawerItem item) {
		item.setBadge(labelForType(item.getSubtitle()));
		item.setSelected(brandSource.isItemEnabled(item.getSubtitle()));
		return item;
	}

	public void updateItemDrawable(int type, String tag, StateListDrawable drawable) {
		// An index of -1 means no match, and the method then does nothing.
		int i = indexOfItem(type, tag);
		if (i > -1) {
			DrawerItem item = items.get(i);
			item.setIcon(drawable);
			items.set(i, item);
			if (items != null && i < items.size()) {
				items.set(i, item);
			}
			notifyDataSetChanged();
		}
	}

	private int indexOfItem(int type, String tag) {
		for (int i = 0; i < items.size(); i++) {
			DrawerItem item = items.get(i);
			// Both the type and the tag must match. A null subtitle2 throws NullPointerException
			// here.
			if (item.getSubtitle() == type && item.getSubtitle2().equals(tag)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Types 11 and 17 both show the message badge, type 5 shows the coupon badge, and all other
	 * types get an empty label.
	 */
	private String labelForType(int type) {
		if (type == 11) {
			return activity.getApp().getMessageState().getMessageBadge();
		}

		if (type == 17) {
			return activity.getApp().getMessageState().getMessageBadge();
		}

		if (type == 5) {
			return activity.getApp().getMessageState().getCouponBadge();
		}

		return "";
	}

	public int getFirstSelection() {
		return firstSelection;
	}

	public void setFirstSelection(int firstSelection) {
		this.firstSelection = firstSelection;
	}

	public int getSecondSelection() {
		return secondSelection;
	}

	public void setSecondSelection(int secondSelection) {
		this.secondSelection = secondSelection;
	}

	public int getThirdSelection() {
		return thirdSelection;
	}

	public void setThirdSelection(int thirdSelection) {
		this.thirdSelection = thirdSelection;
	}

}

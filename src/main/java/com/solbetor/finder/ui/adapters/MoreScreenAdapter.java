package com.solbetor.finder.ui.adapters;

import BradeVik.StyleApplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.callbacks.WebViewListener;
import com.solbetor.finder.support.webview.WebViewEntry;
import com.solbetor.finder.ui.buttons.MoreRow;

import java.util.List;

/**
 * This class implements the adapter interface for the More Screen.
 * 
 * Entries are stored in a list. This adapter sets the title and action for
 * each entry in the list.
 */
public class MoreScreenAdapter extends BaseAdapter {

	private final WebViewListener callback;
	private final Context context;
	private final List<WebViewEntry> items;

	/**
	 * Style version passed to each row
	 */
	private final int rowStyle;

	/**
	 * Returns the entry at the given index
	 */
	@Override
	public Object getItem(int index) {
		return getEntry(index);
	}

	/**
	 * This adapter handles displaying the more screen items.
	 * 
	 * @param newItems
	 *            This field is used to populate the adapter with item objects
	 *            that are used in the binding of the layouts.
	 * @param callback
	 *            This field is passed to each more row.
	 * @param context
	 *            This field is used to create the rows.
	 */
	public MoreScreenAdapter(final List<WebViewEntry> newItems, WebViewListener callback, Context context) {
		this.callback = callback;
		this.items = newItems;
		this.context = context;
		this.rowStyle = GBApplication.getInstance().getFeatureConfig().getStyleVersion();
	}

	/**
	 * This method will return a more row with its style and content bound to
	 * it. It is used to populate the list view and return individual list
	 * items.
	 * 
	 * @return this field returns a bound and initialized row view to populate
	 *         the list view.
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreRow layout = (MoreRow) convertView;

		if (layout == null) {
			layout = new MoreRow(rowStyle, callback, context);
			layout.setStyleId("MoreScreen.Row");
			StyleApplier.applyStyle(layout);
		}

		// The entry's position value is used as its row type, not as its index in the list.
		int entry = items.get(position).getPosition();
		switch (entry) {
		// Type 9 entries are bound through their WebViewDescription
		case 9:

			bindDescription(layout, items.get(position));
			break;
		default:
			bindRow(layout, position, entry);
			break;
		}
		return layout;
	}

	/**
	 * This method binds the description of a WebViewEntry to this row item's
	 * layout.
	 * 
	 * @param moreRow
	 *            This field is the row where data is bound to.
	 * @param webViewEntry
	 *            This field has all the content.
	 * */
	private void bindDescription(MoreRow moreRow, WebViewEntry webViewEntry) {
		bindWebView(moreRow, webViewEntry);
	}

	/**
	 * This method binds the title and action to a more row.
	 * 
	 * @param moreRow
	 *            This field is the row where data is bound to.
	 * @param position
	 *            This field is the index that represents this row in the list
	 *            of entries
	 * @param entry
	 *            This field is a number that represents the behavior of this
	 *            row
	 * */
	private void bindRow(MoreRow moreRow, int position, int entry) {
		bindTitle(position, moreRow, entry);
	}

	/**
	 * This method returns the number of entries passed to this adapter.
	 * 
	 * @return int. The number of entries
	 * */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * This method is used to get a reference to an entry.
	 * 
	 * @param index
	 *            this field is the index of the entry to return
	 * 
	 * @return the WebViewEntry at the specified index
	 * */
	public WebViewEntry getEntry(int index) {
		return items.get(index);
	}

	/**
	 * This method gets the row id. The row id is the same as the index of the
	 * row.
	 * 
	 * @param index
	 *            this field is the index of the row.
	 * 
	 * @return long. the id of the row in long format.
	 * */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * This method sets up a title row
	 * 
	 * @param position
	 *            This field is the row index
	 * @param rowLayout
	 *            This field is the layout to bind
	 * @param entry
	 *            This field is the entry to bind
	 * */
	private void bindTitle(int position, MoreRow rowLayout, int entry) {
		rowLayout.setText(items.get(position).getTitle());
		// Action kind 1 goes with the entry's own type. Description rows use kind 2 with type 9.
		rowLayout.setAction(1, entry);
	}

	/**
	 * This method binds the title and description of an entry to the more row.
	 * 
	 * @param ml
	 *            the more layout to bind
	 * */
	private void bindWebView(MoreRow ml, WebViewEntry entry) {
		WebViewDescription description = entry.getDescription();
		// The entry is expected to carry a description; a null description throws here.
		ml.setText(description.getTitle());
		ml.setActionWithDescription(2, 9, description);
	}
}

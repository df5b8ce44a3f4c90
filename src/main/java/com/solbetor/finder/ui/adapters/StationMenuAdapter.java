package com.solbetor.finder.ui.adapters;

import BradeVik.StyleApplier;
import BradeVik.StyledRelativeLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.ViewBinder;
import com.solbetor.finder.support.webview.ListItem;
import com.solbetor.finder.support.webview.SpannedRow;
import com.solbetor.finder.ui.StandardTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This file implements the adapter interface for the Station Details menu.
 * 
 * ListItems are stored in an array list. This adapter sets the images and
 * texts for each list item in the array and will bind a click event to each
 * item.
 */
public class StationMenuAdapter extends ArrayAdapter<ListItem> {
	private final ArrayList<ListItem> items;
	private final Context context;
	final ViewBinder actionHandler;
	private final int styleFlag;

	/** This list contains all of the created style master keys */
	private final List<String> masterKeys;

	/**
	 * This variable stores the base style id of the view object
	 */
	private String rowStyleId;

	/**
	 * This variable stores the base style id of the text view object
	 */
	private String textStyleId;

	@SuppressLint("UseSparseArrays")
	public StationMenuAdapter(Context context, ArrayList<ListItem> items, ViewBinder actionHandler, int styleFlag) {
		super(context, R.layout.station_menu_price, items);
		this.items = items;
		this.context = context;
		this.actionHandler = actionHandler;
		this.styleFlag = styleFlag;
		masterKeys = new ArrayList<String>();
	}

	/**
	 * Creates a new view if needed, otherwise recycles old view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View row;
		boolean created = false;
		// View type 1 is a SpannedRow price row and type 0 is a regular row; getViewTypeCount
		// reports these two.
		int rowType = getItemViewType(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder(this);

			switch (rowType) {
			case 1: // Price row
				row = inflater.inflate(R.layout.station_menu_price, null);
				break;
			case 0: // Regular row
				row = inflater.inflate(R.layout.station_menu, null);
				break;
			default:
				row = convertView;
				break;
			}

			bindViews(viewHolder, row);
			// The base style ids are taken from whichever row was created most recently, and every
			// row's name is appended to them.
			rowStyleId = ((StyledRelativeLayout) row).getStyleId();
			textStyleId = viewHolder.text.getStyleId();
			row.setTag(viewHolder);
			created = true;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			row = convertView;
		}

		// The created flag limits the full style pass to newly inflated rows; prices are bound
		// on every call.
		bindRow(items.get(position), viewHolder, (StyledRelativeLayout) row, created);
		return row;
	}

	/**
	 * This method gets the views for each row that we will set the text on, set
	 * an image on, etc..
	 */
	private void bindViews(ViewHolder holder, View row) {
		holder.icon = (ImageView) row.findViewById(R.id.station_menu_icon);
		holder.text = (StandardTextView) row.findViewById(R.id.station_menu_text);
		holder.pricesLayout = row.findViewById(R.id.prices_layout);
		holder.discountLayout = row.findViewById(R.id.discount_price_layout);
		holder.postedPrice = (StandardTextView) row.findViewById(R.id.posted_price);
		holder.discountPrice = (StandardTextView) row.findViewById(R.id.discount_price);
		((StyledRelativeLayout) row).setDrawableStates(AppStyleConfig.listRowImageIds, R.drawable.background_list_row_reference, context, "StationDetailsRow");
	}

	/**
	 * This method sets up common items for each row that can be recycled into
	 * similar items, then executes row specific binding
	 */
	public void bindRow(ListItem item, ViewHolder holder, StyledRelativeLayout layout, boolean created) {
		layout.setStyleId(rowStyleId + item.getName());
		bindIcon(item, holder);
		bindText(item, holder);

		if (item instanceof SpannedRow) {
			bindPriceRow(item, layout, holder, created);
		}

		bindClick(item, layout);
		bindAnalytics(item, layout);

		if (created) {
			applyStyle(layout, holder);
		}
	}

	private void bindIcon(ListItem item, ViewHolder viewHolder) {
		viewHolder.icon.setImageResource(item.getIconResId());
	}

	private void bindText(ListItem item, ViewHolder viewHolder) {
		viewHolder.text.setStyleId(textStyleId + item.getName());
		StyleApplier.applyStyle(viewHolder.text, styleFlag);
		viewHolder.text.setDefaultText(item.getText());
	}

	private void bindClick(ListItem item, StyledRelativeLayout layout) {
		layout.setOnClickListener(new RowClickListener(this, item, layout));
	}

	private void applyStyle(StyledRelativeLayout layout, ViewHolder holder) {
		// Once a master key has been styled, later rows that share it restyle only their text view
		// instead of the whole layout.
		if ((layout.getStyle() != null) && masterKeys.contains(layout.getStyle().getMasterKey())) {
			StyleApplier.applyStyle(holder.text, styleFlag);
		} else {
			StyleApplier.applyStyleRecursive(layout, styleFlag);
			if (layout.getStyle() != null) {
				masterKeys.add(layout.getStyle().getMasterKey());
			}
		}
	}

	private void bindAnalytics(ListItem item, StyledRelativeLayout layout) {
		// The Favorites row is tagged as a toggle, and every other row is tagged as an open.
		if (item.getName().equals("Favorites")) {
			AnalyticsTracker.tagView(layout, "Toggle ", item.getName());
		} else {
			AnalyticsTracker.tagView(layout, "Open ", item.getName());
		}

	}

	private void bindPriceRow(ListItem item, StyledRelativeLayout layout, ViewHolder holder, boolean created) {
		if (created) {
			StyleApplier.applyStyleRecursive(layout, styleFlag);
		}
		SpannedRow row = (SpannedRow) item;

		holder.postedPrice.setDefaultText(row.getDescription());
		bindFuelPrice(row, holder);
	}

	private void bindFuelPrice(SpannedRow row, ViewHolder holder) {
		if (row.isHighlighted()) {
			holder.discountLayout.setVisibility(View.VISIBLE);
			holder.discountPrice.setDefaultText(row.getTitle());
		} else {
			// The discount layout is hidden here and shown again for highlighted rows, since
			// rows may be recycled.
			holder.discountLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position) instanceof SpannedRow) {
			return 1;
		} else {
			return 0;
		}
	}

}

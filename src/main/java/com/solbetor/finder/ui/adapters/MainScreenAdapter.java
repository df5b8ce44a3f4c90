package com.solbetor.finder.ui.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.support.webview.MenuEntry;
import com.solbetor.finder.support.webview.MenuEntryList;
import com.solbetor.finder.ui.buttons.ButtonGrid;
import com.solbetor.finder.ui.buttons.MainButton;
import com.solbetor.finder.util.Logger;

import java.util.ArrayList;

/**
 * Adapter for the main screen list, where each row is a ButtonGrid built from one MenuEntryList.
 * Until setItems is called the list is null and getCount reports zero rows.
 */
public class MainScreenAdapter extends BaseAdapter implements ListAdapter {
	private final Activity activity;
	private final OnClickListener clickListener;
	private GBApplication application;
	private int topPadding = 0;
	private int bottomPadding = 0;

	/**
	 * The items field stores the data that needs to be displayed
	 */
	private ArrayList<MenuEntryList> items;

	/**
	 * The height field stores the final height of the each row
	 */
	private int itemHeight = 0;

	/**
	 * The minHeight field stores the minimum height of the each row
	 */
	private int minHeight = 0;

	/**
	 * The typeFiveIndex field stores the index of the row where the type 5
	 * button is located
	 */
	private int typeFiveIndex = -1;

	/**
	 * The typeElevenIndex field stores the index of the row where the type 11
	 * button is located
	 */
	private int typeElevenIndex = -1;

	/**
	 * Class constructor. Initializes the object fields.
	 * 
	 * @param activity
	 *            Activity where the list is located
	 * @param clickListener
	 *            Listener to execute when the list items are clicked
	 */
	public MainScreenAdapter(Activity activity, OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
		initialize();
	}

	/**
	 * This method initializes the object
	 */
	private void initialize() {
		application = GBApplication.getInstance();
		// Runs before any padding setter can be called, so the starting minimum height is
		// topPadding 0 plus button height 0, which is 0.
		updateMinHeight(0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always a ButtonGrid, because this adapter only ever returns ButtonGrid
		// views.
		ButtonGrid buttonGrid = (ButtonGrid) convertView;

		if (buttonGrid == null) {
			buttonGrid = createRow(position);
		} else {
			// A recycled row gets its buttons reset from this position's model, because it may
			// still show another row's entries.
			refreshRow(buttonGrid, position);
		}

		// Badges and font size are applied on every call, so new and recycled rows end up with the
		// same state.
		bindButtons(buttonGrid, items.get(position), position);
		applyFontSize(buttonGrid);
		return buttonGrid;
	}

	/**
	 * This method creates a row with it's buttons as per the model
	 * 
	 * @param position
	 *            Position of the row in the listview
	 * @return Row created
	 */
	private ButtonGrid createRow(int position) {
		ButtonGrid buttonGrid = new ButtonGrid("", activity, this);
		buttonGrid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, 1));

		// Each button's index is checked against the model. If creating a button throws
		// ArrayIndexOutOfBoundsException, only that button is logged and skipped, and the rest of
		// the row is still built.
		for (int button = 0; button < (items.get(position).getCount()); button++) {
			try {
				buttonGrid.addButton(createButton(position, button), isLastItem(position));
			} catch (ArrayIndexOutOfBoundsException e) {
				Logger.logError("MainScreenAdapter", "Button does not exist in model");
			}

		}
		updateRowHeight(buttonGrid, position);
		return buttonGrid;
	}

	/**
	 * This method creates an individual button as per the model
	 * 
	 * @param position
	 *            Position of the row in the list view
	 * @param buttonNumber
	 *            Position of the button in the row
	 * @return Button created
	 */
	private MainButton createButton(int position, int buttonNumber) {
		MainButton button = new MainButton(items.get(position).getEntry(buttonNumber).getTitle(), activity);
		button.setButtonItemAndRefresh(items.get(position).getEntry(buttonNumber), clickListener);
		return button;
	}

	/**
	 * This method populates the buttons of a row as per model
	 * 
	 * @param buttonGrid
	 *            Row to be populated
	 * @param position
	 *            Position of the row in the list view
	 */
	private void refreshRow(ButtonGrid buttonGrid, int position) {
		buttonGrid.setButtons(items.get(position), clickListener);
		updateRowHeight(buttonGrid, position);

	}

	/**
	 * This method sets the row height
	 * 
	 * @param buttonGrid
	 *            Row to be updated
	 * @param position
	 *            Position of the row in the list view
	 */
	private void updateRowHeight(ButtonGrid buttonGrid, int position) {
		// Positions passed from getView are never negative, so this branch always runs on that
		// path. It only invalidates the row itself.
		if (position > -1) {
			// Refresh
			refreshRowView(buttonGrid, position);
		}
		// The height is applied only when it has reached minHeight. With the defaults of 0 and 0
		// it is applied, so the row keeps its height of 0 until setItemHeight is called.
		if (getItemHeight() >= minHeight) {
			buttonGrid.getLayoutParams().height = getItemHeight();
		}
	}

	/**
	 * This method updates the UI
	 * 
	 * @param layout
	 *            Row which needs to be updated
	 * @param position
	 *            Position of the row in the list view
	 */
	private void refreshRowView(ButtonGrid layout, int position) {
		layout.invalidate();
	}

	/**
	 * This method sets the image for an existing button
	 * 
	 * @param position
	 *            Row in the list view
	 * @param buttonNumber
	 *            Button in the row
	 * @param drawable
	 *            Image settings that need to be applied for the button
	 */
	public void setButtonIcon(int position, int buttonNumber, StateListDrawable drawable) {
		MenuEntryList listCell = items.get(position);
		// Button numbers past the end of the row are ignored without an error, but the row
		// position itself is not range checked.
		if (buttonNumber < listCell.getEntries().size()) {
			MenuEntry entry = listCell.getEntry(buttonNumber);
			entry.setIcon(drawable);
			listCell.setEntry(buttonNumber, entry);
			items.set(position, listCell);
			notifyDataSetChanged();
		}
	}

	/**
	 * This method sets the item list for this adapter
	 * 
	 * @param items
	 *            Items to be set
	 */
	public void setItems(ArrayList<MenuEntryList> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * This method sets the badge of each button of a row
	 * 
	 * @param buttonGrid
	 *            Row to be updated
	 * @param menuEntries
	 *            Entries of the row
	 * @param position
	 *            Position of the row in the listview
	 */
	private void bindButtons(ButtonGrid buttonGrid, MenuEntryList menuEntries, int position) {
		for (int index = 0; index < menuEntries.getCount(); index++) {
			int componentType = menuEntries.getEntry(index).getIconResId();
			// Types 5 and 11 show a badge taken from the message state
			switch (componentType) {
			case 5:
				setTypeFiveIndex(position);
				buttonGrid.setButtonBadge(5, application.getMessageState().getCouponBadge());
				break;
			case 11:
				setTypeElevenIndex(position);
				buttonGrid.setButtonBadge(11, application.getMessageState().getMessageBadge());
				break;
			default:
				buttonGrid.setButtonBadge(componentType, "");
				break;
			}

		}
	}

	/**
	 * This method updates the font size of all the buttons in the list
	 * 
	 * @param layout
	 *            Row in which the buttons need to be updated
	 */
	private void applyFontSize(ButtonGrid layout) {
		// Portrait uses font size 16 and every other orientation uses 14.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			layout.setFontSize(16);
		} else {
			layout.setFontSize(14);
		}

		layout.refreshButtons();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * This method fetches the row in list view where the type 5 button is
	 * located
	 * 
	 * @return Row where the type 5 button is located
	 */
	public int getTypeFiveIndex() {
		// If no row has been bound yet, the model is scanned instead. The scan returns the first
		// matching row and does not store the result.
		if (typeFiveIndex == -1) {
			if (items != null) {
				return getIndexOfComponentType(5);
			} else {
				return -1;
			}
		} else {
			return typeFiveIndex;
		}
	}

	/**
	 * This method sets the row where the type 5 button is located
	 * 
	 * @param index
	 *            Row where the type 5 button is located
	 */
	public void setTypeFiveIndex(int index) {
		typeFiveIndex = index;
	}

	/**
	 * This method fetches the row in list view where the type 11 button is
	 * located
	 * 
	 * @return Row where the type 11 button is located
	 */
	public int getTypeElevenIndex() {
		if (typeElevenIndex == -1) {
			if (items != null) {
				return getIndexOfComponentType(11);
			} else {
				return -1;
			}
		} else {
			return typeElevenIndex;
		}
	}

	/**
	 * This method sets the index of the row in which the type 11 button is
	 * located
	 * 
	 * @param index
	 *            Row where the type 11 button is located
	 */
	public void setTypeElevenIndex(int index) {
		typeElevenIndex = index;
	}

	/**
	 * This method fetches the row index in list view where the given button is
	 * located
	 * 
	 * @param componentType
	 *            Button to be searched
	 * @return Row where the given button is located
	 */
	private int getIndexOfComponentType(int componentType) {
		int index = -1;
		for (int row = 0; row < items.size(); row++) {
			MenuEntryList menuEntryList = items.get(row);
			for (int column = 0; column < menuEntryList.getCount(); column++) {
				// A type is matched through getIconResId, so the icon id field carries the button
				// type.
				if (menuEntryList.getEntry(column).getIconResId() == componentType) {
					return row;
				}
			}
		}
		return index;
	}

	/**
	 * This method returns the row index where the icon matches the url passed
	 * 
	 * @param iconUrl
	 *            Icon to search
	 * @return Row where the the icon is located
	 */
	public int indexOfIconUrl(String iconUrl) {
		if (items != null) {
			for (int row = 0; row < items.size(); row++) {
				MenuEntryList menuEntryList = items.get(row);
				for (int column = 0; column < menuEntryList.getCount(); column++) {
					MenuEntry entry = menuEntryList.getEntry(column);
					// Type 9 entries carry a WebViewDescription as their tag
					if (entry.getIconResId() == 9) {
						WebViewDescription webViewDescription = (WebViewDescription) entry.getTag();
						if (webViewDescription != null) {
							// A type 9 entry whose tag is null is skipped. The URL match compares
							// the normal icon URL with equals, so a null iconUrl never matches.
							if (webViewDescription.getIconImageUrls().getNormal().equals(iconUrl)) {
								return row;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * This method sets the top padding for each row
	 * 
	 * @param value
	 *            Padding to be applied
	 */
	public void setTopPadding(int value) {
		topPadding = value;
	}

	/**
	 * This method fetches the height for each row
	 * 
	 * @return Height for each row
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * This method sets the height for each row
	 * 
	 * @param itemHeight
	 *            Height to set for each row
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	/**
	 * This method sets the bottom padding for each row
	 * 
	 * @param value
	 *            Padding to be applied
	 */
	public void setBottomPadding(int value) {
		bottomPadding = value;
	}

	/**
	 * This method tests if the row position passed corresponds to the last row
	 * 
	 * @param position
	 *            Row index to be tested
	 * @return True if the row corresponds to last row otherwise false
	 */
	private boolean isLastItem(int position) {
		return (position == (getCount() - 1));
	}

	/**
	 * This method fetches the minimum height of each row
	 * 
	 * @return Minimum height of each row
	 */
	public int getMinHeight() {
		return minHeight;
	}

	/**
	 * This method sets the minimum height of the rows in the list view
	 */
	public void updateMinHeight(int buttonHeight) {
		// Bottom padding is not included. For example, topPadding 10 and buttonHeight 40 give a
		// minimum height of 50.
		this.minHeight = topPadding + buttonHeight;
		notifyDataSetChanged();
	}
}

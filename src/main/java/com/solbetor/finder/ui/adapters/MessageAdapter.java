/*
 * Turns a list of Message objects into MessageRow views and tracks which messages are checked.
 * Check state is keyed by message id, not row position. getView hands each row the shared check
 * map to bind from. setChecked and uncheck change the map, then refresh the list and sync the list
 * view's own checked flag for that position.
 */
package com.solbetor.finder.ui.adapters;

import BradeVik.StyledListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solbetor.finder.entities.messages.Message;
import com.solbetor.finder.callbacks.ItemSelectListener;
import com.solbetor.finder.ui.buttons.MessageRow;
import android.support.v4.util.ArrayMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends ArrayAdapter<Message> {
	private final List<Message> items;
	private final Context context;
	private final StyledListView listView;
	private final ItemSelectListener holderCallback;
	/**
	 * Holds only checked ids; unchecking removes the key, so a missing key means unchecked.
	 */
	private final Map<Integer, Boolean> checkedStates;

	@SuppressLint("UseSparseArrays")
	public MessageAdapter(final Context context, final List<Message> items, final StyledListView listView, final ItemSelectListener holderCallback) {
		super(context, 0, items);
		this.items = items;
		this.context = context;
		this.listView = listView;
		this.holderCallback = holderCallback;

		checkedStates = new ArrayMap<Integer, Boolean>();
	}

	/**
	 * This method updates a view by binding a message object to a MessageRow
	 * object.
	 * 
	 * @param position
	 *            this field is used to get the message and set the bounds on
	 *            the row's button, etc..
	 * @return MessageRow. This object is bound to the message at the position
	 *         passed in
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRow layout = (MessageRow) convertView;
		if (layout == null) {
			layout = new MessageRow(context, this, holderCallback);
		}

		// The row gets the whole map plus its position and reads its own check state from it.
		layout.bind(items.get(position), checkedStates, position);
		return layout;
	}

	public void setChecked(int position, boolean checked) {
		if (checked) {
			checkedStates.put(items.get(position).getId(), true);
		} else {
			checkedStates.remove(items.get(position).getId());
		}
		notifyItemChecked(position);
	}

	public boolean isChecked(int position) {
		Boolean checked = checkedStates.get(items.get(position).getId());
		// A missing id gives null, which is reported as false.
		return checked == null ? false : checked;
	}

	public Set<Integer> getCheckedIds() {
		// Map.keySet is a live view of the map's keys, so later checks and unchecks show up in the
		// returned set.
		return checkedStates.keySet();
	}

	public void uncheck(int position) {
		checkedStates.remove(items.get(position).getId());
		notifyItemChecked(position);
	}

	public void clearChecked() {
		checkedStates.clear();
		notifyDataSetChanged();
	}

	private void notifyItemChecked(int position) {
		notifyDataSetChanged();
		// Reads the state back from the map, so the list view's flag matches the map after the
		// change.
		listView.setItemChecked(position, isChecked(position));
	}
}

/*
 * Passes a selected MessageRow on to a listener.
 */
package com.solbetor.finder.callbacks;

import com.solbetor.finder.ui.buttons.MessageRow;

public interface ItemSelectListener {
	void onItemSelected(MessageRow selectedRow);
}

/*
 * Reports a click on a given View.
 */
package com.solbetor.finder.callbacks;

import android.view.View;

public interface ViewClickListener {
	void onViewClicked(View v);
}

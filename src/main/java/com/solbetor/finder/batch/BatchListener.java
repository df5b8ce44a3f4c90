/*
 * Contract through which scheduled tasks hand ids to a collector and ask it to flush.
 */
package com.solbetor.finder.batch;

import java.util.List;

public interface BatchListener {

	void addIds(List<Integer> ids);

	void onResume();

	void onPause();
}

package com.solbetor.finder.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.entities.slides.Slide;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.components.RecyclingAdapter;
import com.solbetor.finder.ui.slides.SlideView;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends RecyclingAdapter<Slide> {
	private boolean cacheEnabled;
	private int textSize = 0;
	private StandardActivity activity;

	public SlideAdapter(List<Slide> slideList, boolean cacheEnabled, StandardActivity activity) {
		super(slideList, activity);
		this.cacheEnabled = cacheEnabled;
		this.activity = activity;
		// The preload count from the feature config caps how many slides are exposed.
		textSize = activity.getApp().getFeatureConfig().getSlidesNumberToPreload();
		refreshViews();
	}

	@Override
	public View createView(int position, View convertView, ViewGroup container) {
		SlideView layout = new SlideView((Slide) getItem(position), activity);
		if (cacheEnabled) {
			layout.updatePadding();
		}
		layout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);

		return layout;
	}

	@Override
	public int countItems() {
		// For example, a limit of 3 with 5 slides gives 3, and a limit of 3 with 2 slides gives 2.
		return (textSize < getItems().size()) ? textSize : getItems().size();
	}

	/**
	 * This method updates the view cache with the list provided.
	 * 
	 * @param items
	 *            This field is the list of items to set in the view cache and
	 *            update the UI.
	 */
	@Override
	public void setItems(List<Slide> items) {
		// Cached views are cleared first, so that no view built for an old slide is reused at the
		// same index.
		getViewCache().clear();
		super.setItems(items);
	}

	@Override
	public void cacheView(View view, int position, boolean top) {
		super.cacheView(view, position, top);
		if ((view != null) && (view instanceof SlideView) && (activity != null)) {
			SlideView layout = (SlideView) view;
			// The template tag must be present and parse as an integer, otherwise this throws.
			int templateId = Integer.parseInt(layout.getTag(R.id.slide_template_id).toString());
			if (activity.getAppSettings().indexOfSlideTemplate(templateId) == -1) {
				layout.setLoaded(false);
			}
		}
	}

	public void removeScheduledSlides(List<Slide> items, List<Integer> ids) {
		List<View> views = getViewCache();
		for (int i = 0; i < ids.size(); i++) {
			int id = ids.get(i);
			for (int j = 0; j < views.size(); j++) {
				SlideView layout = (SlideView) views.get(j);
				if (layout != null) {
					if ((layout.getTag(R.id.slide_schedule_id) != null) && (Integer.parseInt(layout.getTag(R.id.slide_schedule_id).toString()) == id)) {
						// Matching views are set to null rather than removed, which keeps the
						// cache indexes lined up with the slide positions.
						views.set(j, null);
					}
				}
			}
		}
		setViewCache(views);
		super.setItems(items);
	}

	/**
	 * This method will remove all the slides corresponding to the id's passed
	 * in the List
	 * 
	 * @param ids
	 *            This method will take a list of id's and remove all the slides
	 *            corresponding to these id's
	 */
	public void removeSlidesById(List<Integer> ids) {
		List<View> views = getViewCache();
		List<Slide> items = getItems();
		for (Integer id : ids) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getSlideScheduleId() == id) {
					// Items and cached views are removed at the same index so the two lists stay
					// parallel. The index is stepped back after a removal, so the element that
					// shifts into i is tested too. The id check compares an Integer with ==.
					items.remove(i);
					views.remove(i);
					i--;
				}
			}
		}
		setViewCache(views);
		setItems(items);
		notifyDataSetChanged();
		if (getParent() != null) {
			getParent().postInvalidate();
		}
	}

	/**
	 * This method will clear the list and references to all loaded views
	 */
	public void clearAll() {
		setViewCache(new ArrayList<View>());
		setItems(new ArrayList<Slide>());
		notifyDataSetChanged();
	}
}

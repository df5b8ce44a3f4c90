/*
 * Top-level view for one slide. On construction it builds an inner PressableView from the slide's
 * root layout, adds the cells through SlideBuilder, styles it and tags itself with the slide's
 * schedule and template ids. The first visibility change after construction, unless
 * setLoaded(true) came first, does two things. It replaces the inner view's content with a
 * progress bar. It also posts a ScrollToSlideEvent on the default EventBus.
 */
package com.solbetor.finder.ui.slides;

import BradeVik.StyleApplier;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.VisibilityListener;
import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.entities.slides.Slide;
import com.solbetor.finder.entities.slides.SlideLayout;
import com.solbetor.finder.entities.slides.SlideLayoutDirection;
import com.solbetor.finder.entities.styledviewdata.Inset;
import com.solbetor.finder.events.app.holders.ScrollToSlideEvent;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StyleViewHelper;

import de.greenrobot.event.EventBus;

public class SlideView extends PressableView implements VisibilityListener {
	/**
	 * Read by LoadingIndicatorTask, which clears it and adds a progress bar.
	 */
	PressableView layoutView;
	StandardActivity activity;
	private boolean loaded = false;
	private Slide slide;

	public void updatePadding() {
		Inset padding = activity.getApp().getFeatureConfig()
				.getSlidesPadding();
		if (padding != null) {
			// Top padding is always 0. Left and right come from the slides inset and bottom from a
			// separate bottom setting, each converted from dp to pixels. Nothing changes when the
			// inset is null.
			setPadding(
					StyleViewHelper.dpToPx((double) padding.getLeft()),
					0,
					StyleViewHelper.dpToPx((double) padding.getRight()),
					StyleViewHelper.dpToPx((double) activity.getApp().getFeatureConfig()
							.getSlidesPaddingBottom()));
		}
	}

	public SlideView(final Slide slide, final StandardActivity activity) {
		super(activity);
		this.activity = activity;
		this.slide = slide;
		final SlideLayout layout = slide.getRootLayout();
		this.setId(R.id.slide_view_id);
		this.setTag(R.id.slide_schedule_id, slide.getSlideScheduleId());
		this.setTag(R.id.slide_template_id, slide.getTemplateId());
		buildLayout(layout);
		this.setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
	}

	private void buildLayout(final SlideLayout layout) {
		layoutView = new PressableView(this.getContext());
		DeepLinkHandler.bindDeepLink(layoutView, layout.getTapCommandUri());
		layoutView.setStyleId(layout.getStyleKey());
		layoutView.setBrand(-1);
		layoutView.setOrientation(SlideLayoutDirection.getOrientation(layout
				.getDirection()));
		// Cells go into layoutView, which is then added to this view at full width and wrapped
		// height.
		SlideBuilder.addCells(layout.getCells(), layoutView, activity);
		StyleApplier.applyStyle(layoutView, -1);
		this.addView(layoutView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		// The loaded flag lets this run only once. Later visibility changes, in either direction,
		// are ignored.
		if (!loaded) {
			loaded = true;
			scheduleProgressBar();
			EventBus.getDefault().post(
					new ScrollToSlideEvent(slide.getSlideScheduleId(),
							isVisible, this.getContext()));
		}

	}

	public void scheduleProgressBar() {
		activity.getHandler().post(new LoadingIndicatorTask(this));
	}

}

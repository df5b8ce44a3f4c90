/*
 * Turns slide entities into styled Android views and attaches them to a containing LinearLayout.
 * Cells are added in list order. Each cell goes either straight into the container or into a new
 * ImageFitLayout wrapper, and its content item then adds itself through addToLayout. Each view
 * built here gets the item's tap command bound as a deep link. Web images get a load callback
 * that, 150 ms after loading, requests layout again through the whole enclosing SlideView.
 */
package com.solbetor.finder.ui.slides;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.support.IconResourceMap;
import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.entities.slides.SlideCell;
import com.solbetor.finder.entities.slides.SlideDivider;
import com.solbetor.finder.entities.slides.SlideImage;
import com.solbetor.finder.entities.slides.SlideItem;
import com.solbetor.finder.entities.slides.SlideLabel;
import com.solbetor.finder.entities.slides.SlideLayout;
import com.solbetor.finder.entities.slides.SlideLayoutDirection;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.List;

public abstract class SlideBuilder {

	public static void addCells(List<SlideCell> cells,
			LinearLayout containingLayout, StandardActivity activity) {
		for (int i = 0; i < cells.size(); i++) {
			buildCell(cells.get(i), containingLayout, activity);
		}
	}

	private static void addItem(SlideItem item, LinearLayout containingLayout,
			StandardActivity activity) {
		item.addToLayout(containingLayout, activity);
	}

	public static View buildLayoutView(SlideLayout layout,
			LinearLayout containingLayout, StandardActivity activity) {
		boolean addTapListener = SlideLayoutDirection.isHorizontal(layout
				.getDirection());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);

		PressableView tmpContainer = new PressableView(layout.getStyleKey(),
				-1, containingLayout.getContext());
		// The result of configureLayout is cast back and used as the container. The drawing cache
		// setting is applied both to it and to the view passed in, which covers the case where
		// they are different objects.
		PressableView container = (PressableView) StyleViewHelper
				.configureLayout(tmpContainer, addTapListener, containingLayout,
						lp, -1);
		applyTapCommand(container, layout);
		tmpContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
		// Cells of this layout go into the configured container, not into containingLayout.
		addCells(layout.getCells(), container, activity);
		return container;
	}

	public static View buildCell(SlideCell cell, LinearLayout containingLayout,
			StandardActivity activity) {
		ImageFitLayout container = null;
		if (needsWrapper(cell)) {
			// Wrapper weight is one minus the cell's horizontal weight. A cell weighted 0.25 gets
			// a layout weight of 0.75, and a cell weighted exactly 1.0 that still needs a wrapper
			// gets 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(float) (1.0 - cell.getHorizontalWeight()));
			ImageFitLayout tempContainer = new ImageFitLayout(
					cell.getStyleKey(), -1,
					containingLayout.getContext());
			container = (ImageFitLayout) StyleViewHelper.configureLayout(
					tempContainer, true, containingLayout, lp, -1);
			
			tempContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
			container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
			applyTapCommand(container, cell);
		}
		// Without a wrapper, the content goes straight into containingLayout and that layout is
		// returned. A cell with no content adds nothing and returns containingLayout.
		View parent = (container != null) ? container : containingLayout;
		if (cell.getContent() != null)
			addItem(cell.getContent(), (LinearLayout) parent, activity);
		return parent;
	}

	public static View buildLabel(SlideLabel label,
			LinearLayout containingLayout, StandardActivity activity) {
		LabelView tmpContainer = new LabelView(label.getStyleKey(),
				-1, containingLayout.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		StandardTextView container = StyleViewHelper.addTextToGroupWithParams(
				tmpContainer, label.getText(), lp, containingLayout);
		// The tap command is bound to the LabelView passed in, while the view returned is the one
		// addTextToGroupWithParams gives back.
		applyTapCommand(tmpContainer, label);
		return container;
	}

	public static View buildImage(SlideImage image,
			LinearLayout containingLayout, StandardActivity activity) {
		View container;
		// An image source of 1 loads from the network. Any other value loads a local icon looked
		// up by the image location.
		if (image.getImageSource() == 1)
			container = buildWebImage(image, containingLayout, activity);
		else
			container = buildImageView(image, containingLayout, activity);
		applyTapCommand(container, image);
		return container;
	}

	public static View buildDivider(SlideDivider div,
			LinearLayout containingLayout, StandardActivity activity) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		DividerView container = new DividerView(div.getStyleKey(),
				-1, containingLayout.getContext(),
				div.getDirection());
		containingLayout.addView(container, lp);
		applyTapCommand(container, div);
		return container;
	}

	private static View buildImageView(SlideImage image, ViewGroup parent,
			StandardActivity activity) {
		TiledImageView v = new TiledImageView(image.getStyleKey(),
				parent.getContext());
		v.setAdjustViewBounds(true);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The icon ids come from IconResourceMap by image location. The third argument is the
		// style key followed by the location; for example, key "hero" and location "logo" give
		// "herologo".
		v.applyDrawableHolder(IconResourceMap.getInstance()
				.getIconIds(image.getImageLocation()), -1, image.getStyleKey()+image.getImageLocation());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		StyleViewHelper.attachView(v, parent, lp);
		return v;
	}

	private static View buildWebImage(SlideImage image, ViewGroup parent,
			StandardActivity activity) {
		ImageRequest request = new ImageRequest(activity,
				image.getImageLocation());
		WebImageView v = request.setWidth(image.getWidth()).setHeight(image.getHeight())
				.setScaleType(ImageView.ScaleType.CENTER_INSIDE).setShowProgress(true)
				.setListener(createImageCallback(parent, activity)).setStyleKey(image.getStyleKey())
				.build();
		StyledView style = StyleViewHelper.lookupStyledView(-1,
				image.getStyleKey());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A style with padding set puts the image inside a PressableView wrapper; otherwise the
		// image attaches to the parent directly. Either way the image view itself is returned, so
		// buildImage binds the tap command to the image, not to the wrapper.
		if (style != null && style.getPadding() != null
				&& style.getPadding().isSet()) {
			PressableView imgWrapper = new PressableView(image.getStyleKey(),
					-1, parent.getContext());
			imgWrapper = (PressableView) StyleViewHelper.configureLayout(
					imgWrapper, false, parent, lp, -1);
			StyleViewHelper.attachView(v, imgWrapper, lp);
		} else {
			StyleViewHelper.attachView(v, parent, lp);
		}
		return v;
	}

	private static boolean needsWrapper(SlideCell cell) {
		boolean result = false;
		// A wrapper is needed for any cell whose weight is not exactly 1.0, that has a tap
		// command, that has a non-empty style, or whose content is a layout. A null cell or null
		// content never gets one. Example: a cell with weight 1.0, no tap URI, no style and label
		// content puts the label straight into the containing layout.
		if (cell != null && cell.getContent() != null) {
			StyledView style = StyleViewHelper.lookupStyledView(-1,
					cell.getStyleKey());
			result = (cell.getHorizontalWeight() != 1.0
					|| !StringUtils2.isEmpty(cell.getTapCommandUri())
					|| (style != null && !style.isEmpty()) || cell.getContent()
					.isLayout());
		}
		return result;
	}

	private static void applyTapCommand(View v, SlideItem item) {

		DeepLinkHandler.bindDeepLink(v, item.getTapCommandUri());
	}

	private static ImageLoadListener createImageCallback(final ViewGroup parent, final StandardActivity activity) {
		ImageLoadListener l = null;
		// Returns null when either argument is null, so the image request then gets no listener.
		if (parent != null && activity != null) {
			Runnable decisionTask = new RemoveSlideTask(parent);
			l = new ImageLoadCallback(activity, decisionTask);
	
		}
		return l;
	}

	static void clearSlide(ViewGroup parent) {
		// Does nothing when no SlideView is found from parent. Otherwise it requests layout again
		// through the whole slide.
		SlideView slide = (SlideView) ViewUtils.findAncestor(parent,
				SlideView.class);

		if (slide != null) {
			ViewUtils.requestLayoutRecursive(slide);
		}
	}

}

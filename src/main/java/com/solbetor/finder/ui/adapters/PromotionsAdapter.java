/*
 * Lists a payload's coupons followed by its deals as cards. Whenever a payload is set, one
 * WebImageView is built up front for every coupon and deal, in that same order, so the image list
 * index always equals the adapter position. Coupon and deal cards are separate view types, so a
 * reused card always matches its kind. Bitmaps reported back through the listener are stored in
 * the activity's image cache.
 */
package com.solbetor.finder.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.responses.payloads.PromotionsListPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.ui.buttons.DealCardView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionsAdapter extends BaseAdapter implements ImageLoadListener {

	private PromotionsListPayload payload;
	private final int style;
	private final double aspectRatio;
	private final StandardActivity activity;
	/**
	 * Parallel to adapter positions: coupon images first, then deal images.
	 */
	private List<WebImageView> imageViews;
	private int imageWidth;

	public PromotionsAdapter(PromotionsListPayload deals, int style, double dealAspectRatio, StandardActivity activity) {
		super();
		this.style = style;
		aspectRatio = dealAspectRatio;
		this.activity = activity;
		imageViews = new ArrayList<WebImageView>();
		// Half the screen width, for example 540 px on a 1080 px screen. It is set before
		// setPayload because loadImages reads it.
		imageWidth = DisplayUtils.getScreenWidth(activity) / 2;
		// Runs last, because building images needs activity and imageWidth to be set.
		setPayload(deals);
	}

	private void rebuildImageViews() {

		imageViews.clear();

		if (payload != null) {
			// Coupons come before deals, the same order getItem uses, which keeps images aligned
			// with items.
			loadImages(payload.getCoupons(), activity);
			loadImages(payload.getDeals(), activity);
		}
	}

	private void loadImages(List<? extends Deal> deals, Activity activity) {
		// A null or empty list, or a null activity, adds no images.
		if (!ListUtils2.isEmptyList(deals) && activity != null) {
			for (Deal deal : deals) {
				WebImageView image = new ImageRequest(this.activity, deal.getImageUrl()).setWidth(imageWidth).setListener(this).setScaleType(ImageView.ScaleType.FIT_XY).build();

				ViewUtils.disableFocusAndClick(image);

				imageViews.add(image);
			}
		}
	}

	@Override
	public int getCount() {
		return payload != null ? ListUtils2.totalSize(payload.getCoupons(), payload.getDeals()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 coupons, position 4 becomes index 1 in the deals list. With no coupon
		// list, the position indexes deals directly.
		List<Coupon> coupons = payload.getCoupons();
		if (coupons != null) {
			if (position < coupons.size()) {
				return coupons.get(position);
			}
			else {
				position -= coupons.size();
			}
		}
		return payload.getDeals().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * True when there is no coupon list or the position is past the last coupon.
	 */
	private boolean isDealPosition(int position) {
		return payload.getCoupons() == null || position >= payload.getCoupons().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealCardView view = (DealCardView) convertView;
		if (view == null) {
			// The card's kind is fixed when it is created. getItemViewType keeps a reused card on
			// the same kind.
			view = new DealCardView(style, aspectRatio, isDealPosition(position), activity);
		}
		int dealIndex = dealIndex(position);
		// Relies on imageViews being in position order.
		view.bind((Deal) getItem(position), imageViews.get(position), dealIndex);
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Deals are type 0 and coupons are type 1.
		return isDealPosition(position) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private int dealIndex(int position) {
		List<Coupon> coupons = payload.getCoupons();
		// Gives the index within the item's own list: with 3 coupons, position 5 gives 2, and
		// position 1 gives 1.
		return coupons != null && position >= coupons.size() ? position - coupons.size() : position;
	}

	public void setPayload(PromotionsListPayload payload) {
		this.payload = payload;
		if (imageViews != null) {
			imageViews.clear();
		}
		rebuildImageViews();
		notifyDataSetChanged();
	}

	public void clear() {
		// A null payload gives a count of 0 and no images.
		setPayload((PromotionsListPayload) null);
	}

	@Override
	public void onImageUrl(String url) {
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap, boolean cacheHit) {
		// Caches the bitmap under its URL in the activity's image cache.
		activity.getImageCache().cacheBitmap(bitmap, url, false, activity, false);
	}
}

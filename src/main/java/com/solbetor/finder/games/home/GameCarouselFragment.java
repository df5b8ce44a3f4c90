/*
 * Builds one carousel card for a game: a vertical container holding a styled card frame, the game
 * image and a title banner. The root container is created in onCreateView. The card, image and
 * title are added in onActivityCreated, once the container and the activity both exist. The parent
 * pager is given the card's wrapped height and receives its layout changes. applyPageTransform
 * shrinks and fades the card as it moves away from the centre. Tapping a side card scrolls the
 * pager to it, and tapping the centred card opens the game.
 */
package com.solbetor.finder.games.home;

import BradeVik.OffsetViewPager;
import BradeVik.StyleApplier;
import BradeVik.StyledFrameLayout;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.DrawableUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;

public class GameCarouselFragment extends BaseGameFragment implements View.OnClickListener, ImageLoadListener {

	private GameEntry game;
	/**
	 * This card's index in the pager, compared with the pager's current item in onClick.
	 */
	private int position;

	private PropagatingLayout container;
	private StyledFrameLayout cardLayout;
	private WebImageView image;
	private StandardActivity activity;
	private OffsetViewPager pager;

	/**
	 * Lower limits used by applyPageTransform. The constructor replaces both with values from the
	 * feature config.
	 */
	private float maxScale = 1f;
	private float minAlpha = 1f;

	/**
	 * Card size in dp, multiplied in the constructor by the density that
	 * StyleViewHelper.getDensity returns.
	 */
	private int width = 200;
	private int height = 125;

	public GameCarouselFragment() {
		width *= StyleViewHelper.getDensity(getActivity());
		height *= StyleViewHelper.getDensity(getActivity());
		AppStyleConfig config = GBApplication.getInstance().getFeatureConfig();
		maxScale = config.getGameMainMinimumImageScale();
		minAlpha = config.getGameMainMinimumAlpha();
        setRetainInstance(true);
	}

	@Override
	protected void readArguments(Bundle arguments) {
		super.readArguments(arguments);
		// Both values are read without a null check, so they rely on the bundle being present.
		position = arguments.getInt("GamePosition");
		game = (GameEntry) arguments.getSerializable("GameEntry");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		int margin = StyleViewHelper.dpToPx(4.0);

		// The parent passed in is the pager, which is sent this card's height and layout changes.
		pager = (OffsetViewPager) container;

		this.container = new PropagatingLayout(getActivity());
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.container.setGravity(Gravity.CENTER_HORIZONTAL);
		this.container.setOnClickListener(this);
		this.container.setPadding(0, margin, 0, margin);
		this.container.setLayoutListener(pager);

		if (pager != null) {
			// The wrapped height is the card height plus top and bottom padding. For example, at
			// density 2 a 4dp margin is 8px, and a 250px card gives 8 * 2 + 250 = 266.
			pager.setMaximumWrappedHeight(2 * margin + height);
		}

		// Position 1 gives 1 - |1| = 0, so the card starts at the configured minimum scale and
		// alpha until the pager reports a real offset.
		applyPageTransform(1f);
		return this.container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity must be resolved before addTitle, which passes it to the style helpers.
		resolveActivity();
		addCardLayout();
		addCardImage();
		addTitle();
	}

	private void addCardLayout() {
		this.cardLayout = new StyledFrameLayout(getActivity());
		this.cardLayout.setStyleId(".CardLayout");

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		this.container.addView(cardLayout, params);
	}

	private void addCardImage() {
		// The image is requested at the card's pixel size and stretched with FIT_XY. Its result
		// arrives in onImageLoaded or onImageUrl.
		image = new ImageRequest(getActivity(), game.getCarouselImageUrl())
			.setCacheKey(game.getImageCacheKey()).setWidth(width).setHeight(height)
			.setListener((ImageLoadListener) this).setCacheEnabled(true).setShowProgress(false)
			.setScaleType(ImageView.ScaleType.FIT_XY).build();

		image.setClickable(false);
		image.setFocusable(false);
		this.cardLayout.addView(image);
	}

	private void addTitle() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		PropagatingLayout banner = StyleViewHelper
			.createParamLayout(true, ".Banner", ViewGroup.LayoutParams.MATCH_PARENT, cardLayout, params, activity);
		banner.setGravity(Gravity.CENTER);

		StandardTextView title = StyleViewHelper
			.createSpannedText(buildTitleText(), ".GameTitle", ViewGroup.LayoutParams.MATCH_PARENT, banner, activity);
		// The title is limited to the card width so it does not spread past the image.
		title.setMaxWidth(width);
		StyleApplier.applyStyle(title);
	}

	private SpannableString buildTitleText() {
		return StringUtils.colorizeWord(game.getName(), game.getHighlightColor());
	}

	private void resolveActivity() {
		this.activity = getStandardActivity();
	}

	@Override
	public void applyPageTransform(float position) {
		// Scale and alpha fall linearly with distance from the centre but never go below the
		// configured limits. For example, position -0.3 gives 0.7, or the limit if that is larger.
		float scale = Math.max(this.maxScale, 1 - Math.abs(position));
		float alpha = Math.max(this.minAlpha, 1 - Math.abs(position));

		container.setScaleX(scale);
		container.setScaleY(scale);
		container.setAlpha(alpha);
	}

	@Override
	public void onClick(View v) {
		if (v == container) {
			// A tap on a neighbouring card only brings it to the centre. The game opens when its
			// card is already current.
			if (pager.getCurrentItem() != position) {
				pager.setCurrentItem(position, true);
			} else {
				openGame(game);
			}
		}
	}

	@Override
	public boolean isTouchAllowed(View v) {
		return false;
	}

	@Override
	public String getScreenName() {
        return "Games Home";
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap, boolean fromCache) {
		// Skips results that arrive after the fragment is detached, bitmaps that are not usable,
		// and responses for a URL other than the current game's image.
		if (isAdded() && BitmapUtils.isUsable(bitmap) && game.getCarouselImageUrl().equals(url)) {
			ViewUtils.hideGone(image);
			// The bitmap is layered over the card's existing background and the image view is
			// hidden, so the picture shows as the card background.
			cardLayout.setBackground(DrawableUtils.layerDrawables(cardLayout.getBackground(),
					new BitmapDrawable(getResources(), bitmap)));
			activity.getImageCache().cacheBitmap(bitmap, url, false, activity, false);
		}
	}

	@Override
	public void onImageUrl(String url) {
		// On a failed load the image view is hidden, leaving the card's background and title.
		ViewUtils.hideGone(image);
		Logger.logError("URL Failed to load in header fragment image!", url);
	}

	public void setGame(GameEntry game) {
		this.game = game;
	}

	/**
	 * Rebuilds the image and title for the game given to setGame. The work is done only while the
	 * fragment is added.
	 */
	public void refresh() {
		if (isAdded()) {
			cardLayout.removeAllViews();
			addCardImage();
			addTitle();
		}
	}
}

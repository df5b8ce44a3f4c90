/*
 * Builds the detail page for a game inside a scroll view. It holds a details block with a play
 * button between two dividers, followed by sections whose order comes from the feature config's
 * list of section type codes. initColors reads the colours, density, padding and section list
 * before any view is built, because every builder uses them. Stats and ranking sections show a
 * header row with an optional command button, then key/value rows. The prize section shows the top
 * prize image and details and follows a deep link when tapped. refresh empties the scroll content
 * and rebuilds everything below it for the game set by setGame.
 */
package com.solbetor.finder.games.home;

import BradeVik.OffsetViewPager;
import BradeVik.StyleApplier;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledScrollView;
import BradeVik.styles.DividerHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.entities.games.GameFields;
import com.solbetor.finder.entities.games.Prize;
import com.solbetor.finder.entities.rewards.Field;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StyledDivider;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.f.typeadapters.StateColorDeserializer;
import com.solbetor.finder.util.ColorUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StyleLabels;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.ui.components.CommandButton;
import com.solbetor.finder.ui.slides.DividerView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailsFragment extends BaseGameFragment implements View.OnClickListener {

	private GameEntry game;
	private PropagatingLayout container;

	private PropagatingLayout detailsLayout;
	private PropagatingLayout scrollContent;

	private PropagatingLayout prizeCard;
	private WebImageView prizeImage;

	/**
	 * Divider style shared by every divider line. It is looked up and recoloured once in
	 * initDivider.
	 */
	private StyledDivider divider;
	/**
	 * Button data of the prize section. Its command is the deep link followed when the prize card
	 * or image is tapped.
	 */
	private CommandButtonData commandButton;
	/**
	 * Section type codes in display order, taken from the feature config.
	 */
	private List<Integer> sectionTypes;

	private int highlightColor;
	private int pressedColor;
	private double density;
	/**
	 * 4dp in pixels, computed in initColors and used as section padding and margins.
	 */
	private int padding;

	private StandardTextView playText;

	public GameDetailsFragment() {
        setRetainInstance(true);
	}

	@Override
	protected void readArguments(Bundle arguments) {
		super.readArguments(arguments);
		game = (GameEntry) arguments.getSerializable("GameEntry");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The parent is the pager, so this page reports its layout changes to it.
		OffsetViewPager pager = (OffsetViewPager) container;
		this.container = new PropagatingLayout(getActivity());
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.container.setLayoutListener(pager);
		return this.container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters. initColors fills the colours, density, padding and sections used by every
		// later builder. addScrollView creates scrollContent, which the details and sections are
		// added to.
		initColors();
		addScrollView();
		addDetails();
		addSections();
	}

	private void initColors() {
		// The game's colour strings are parsed to ints once and reused for the play button,
		// titles, values, buttons and dividers.
		highlightColor = StateColorDeserializer.parseColor(game.getHighlightColor());
		pressedColor = StateColorDeserializer.parseColor(game.getPressedColor());
		density = StyleViewHelper.getDensity(getActivity());
		padding = (int)(4 * density);
		sectionTypes = ((StandardActivity)getActivity()).getApp().getFeatureConfig()
                .getGameInformationSections();
	}

	private void addScrollView() {
		StyledScrollView scrollView = new StyledScrollView("", getActivity());
		this.container.addView(scrollView);
		this.scrollContent = StyleViewHelper.createLayout(false, "", LinearLayout.LayoutParams.MATCH_PARENT,
			scrollView, getActivity());
		// 10dp of bottom padding keeps the last section clear of the scroll view's edge.
		scrollContent.setPadding(0, 0, 0, (int)(10 * density));
	}

	private void addDetails() {
		addDetailsLayout();
		// The details layout gets a divider, the play text and another divider, in that order.
		addDivider((StyledLinearLayout)detailsLayout);
		addPlayButton();
		addDivider((StyledLinearLayout)detailsLayout);
	}

	private void addDetailsLayout() {
		this.detailsLayout = StyleViewHelper.createLayout(false, ".GameDetails",
			LinearLayout.LayoutParams.MATCH_PARENT, scrollContent, getActivity());
		this.detailsLayout.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void addDivider(StyledLinearLayout parent) {
        DividerView line = new DividerView(".GamesDivider", LinearLayout.LayoutParams.MATCH_PARENT, getActivity(), 1);
        parent.addViewWithoutBrand(line);
        initDivider(line);
        // The same shared style goes onto each new line. initDivider prepares it on the first
        // call.
        DividerHelper.applyDivider(line, divider);
        line.applyPadding(0, StyleViewHelper.dpToPx(2.0), 0, StyleViewHelper.dpToPx(2.0));
	}

	private void addPlayButton() {
		this.playText = StyleViewHelper.createNamedText("", ".GamePlayText", LinearLayout.LayoutParams.MATCH_PARENT,
			detailsLayout, getActivity());
		this.playText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		this.playText.setGravity(Gravity.CENTER);
		this.playText.setOnClickListener(this);
		// Background and text state colours switch between the game's highlight colour and its
		// pressed colour.
		this.playText.setCreatedBackground(ColorUtils.createStateDrawable(highlightColor, pressedColor));
		this.playText.setBackgroundColor(ColorUtils.createStateColor(highlightColor, pressedColor));
	}

	private void addSections() {
		if (!ListUtils2.isEmptyList(sectionTypes)) {
			for (int i = 0; i < sectionTypes.size(); i++) {
				int sectionType = sectionTypes.get(i);
				// A divider follows each section unless the section is the last entry. It is also
				// skipped for type 0, unknown types, or a prize section that added nothing. For
				// [1, 3, 2] the page shows stats, a divider, the prize (with a divider only if a
				// top prize exists), then ranking with no trailing divider.
				boolean shouldAddDivider = true;
				switch (sectionType) {
				case 0:
					shouldAddDivider = false;
					break;
				case 1:
					addStats();
					break;
				case 2:
					addRanking();
					break;
				case 3:
					shouldAddDivider = addPrizes();
					break;
				default:
					shouldAddDivider = false;
					break;
				}
				// i + 1 < size skips the divider after the final entry.
				if (i + 1 < sectionTypes.size() && shouldAddDivider) {
					addDivider((StyledLinearLayout)scrollContent);
				}
			}
		}
	}

	private void addStats() {
		addFieldSection(game.getUserStats(), ".Stats");
	}

	private void addRanking() {
		addFieldSection(game.getLeaderBoard(), ".Ranking");
	}

	private boolean addPrizes() {
		// Without a top prize nothing is added and false is returned, so addSections adds no
		// divider after it.
		boolean shouldAddDivider = false;
		if (game.getTopPrize() != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			PropagatingLayout prizeSection = StyleViewHelper.createParamLayout(false, ".Prizes",
				LinearLayout.LayoutParams.MATCH_PARENT, scrollContent, params, getActivity());
			prizeSection.setPadding(padding, padding, padding, padding);
			// The whole section is a click target, but onClick acts only on the prize card and
			// prize image.
			prizeSection.setOnClickListener(this);

			// The button data is built from this section's style path and kept in the field so
			// onClick can follow its command.
			commandButton = createButtonData(StyleLabels.getStyleIdPath(prizeSection));
			// "Details" is the style path here, so the header title uses the style
			// "Details.Title".
			addButtonRow(prizeSection, commandButton, "Details");
			addPrizeCard(prizeSection, game.getTopPrize());
			shouldAddDivider = true;
		}
		return shouldAddDivider;
	}

	private void addPrizeCard(PropagatingLayout parent, Prize prize) {
		this.prizeCard = StyleViewHelper.createParamLayout(true, ".Content", LinearLayout.LayoutParams.MATCH_PARENT, parent,
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
			getActivity());
		this.prizeCard.setGravity(Gravity.CENTER);
		this.prizeCard.setOnClickListener(this);
		addPrizeImage(prize.getPromoImageUrl());
		addPrizeDetails(prize);
	}

	private void addPrizeImage(String imageUrl) {
		this.prizeImage = new ImageRequest(getActivity(), imageUrl).setCacheKey(game.getImageCacheKey()).setCacheEnabled(true)
			.setWidth((int)(DisplayUtils.getScreenWidth(getActivity()) * 0.4f)).setOnClickListener(this).build();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		this.prizeCard.addView(prizeImage, params);
	}

	private void addPrizeDetails(Prize prize) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		PropagatingLayout details = StyleViewHelper
			.createParamLayout(false, "", LinearLayout.LayoutParams.MATCH_PARENT, prizeCard, params, getActivity());
		details.setGravity(Gravity.CENTER);
		details.setPaddingLeft(padding);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		StandardTextView name = StyleViewHelper
			.createParamText(prize.getName(), ".PrizeTitle", LinearLayout.LayoutParams.MATCH_PARENT, details, params, getActivity());
		StandardTextView value = StyleViewHelper
			.createParamText("", ".RetailValue", LinearLayout.LayoutParams.MATCH_PARENT, details, params, getActivity());
		StandardTextView expiry = StyleViewHelper
			.createParamText("", ".Expiry", LinearLayout.LayoutParams.MATCH_PARENT, details, params, getActivity());

		// All three texts are configured the same way before the style is applied.
		name.setIsTextAlignmentEnabled(true);
		value.setIsTextAlignmentEnabled(true);
		expiry.setIsTextAlignmentEnabled(true);

		StyleApplier.applyStyle(name);
		StyleApplier.applyStyle(value);
		StyleApplier.applyStyle(expiry);

		// The styled text of value and expiry acts as a label. The prize's price and end date are
		// appended after the style is applied, so applyStyle must run first.
		value.setTextSetFromSettings(value.getText() + prize.getRetailPrice());
		expiry.setTextSetFromSettings(expiry.getText() + prize.getEndDateString());
	}

	private void addFieldSection(GameFields fields, String stylePath) {
		// Null fields add no view. fields.getData() is then read without a null check.
		if (fields != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			params.setMargins(padding, padding, padding, padding);
			PropagatingLayout section = StyleViewHelper
				.createParamLayout(false, ".Statistics", LinearLayout.LayoutParams.MATCH_PARENT, scrollContent, params,
					getActivity());

			addButtonRow(section, fields.getButton(), stylePath);

			// An empty field list gives a single placeholder row styled with stylePath + ".Empty"
			// instead of key/value rows.
			if (!ListUtils2.isEmptyList(fields.getData().getFields())) {
				addKeyValueRows(fields.getData().getFields(), section, stylePath);
			} else {
				addEmptyRow(section, stylePath);
			}
		}
	}

	private void addButtonRow(PropagatingLayout parent, CommandButtonData button, String stylePath) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		PropagatingLayout row = StyleViewHelper.createParamLayout(true, "", LinearLayout.LayoutParams.MATCH_PARENT, parent,
			params, getActivity());
		row.setGravity(Gravity.CENTER_VERTICAL);

		PropagatingLayout left = addLeftColumn(row);
		PropagatingLayout right = addRightColumn(row);
		// 2dp of side padding on the right column keeps the button off the row edges.
		right.setPadding((int)(2 * density), 0, (int)(2 * density), 0);

		StandardTextView title = StyleViewHelper.createNamedText("", stylePath + ".Title",
			LinearLayout.LayoutParams.MATCH_PARENT, left, getActivity());
		title.setLayoutParams(
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		// The title text is tinted with the game's highlight colour.
		StyleApplier.colourFirstWords(title, 0, highlightColor);

		if (button != null) {
			CommandButton commandButton = new CommandButton(button, stylePath + ".Button", (StandardActivity) getActivity());
			commandButton.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			commandButton.setGravity(Gravity.CENTER);
			right.addView(commandButton);
			commandButton.applyColors(highlightColor, pressedColor);
		}
	}

	private void addKeyValueRows(List<Field> fields, PropagatingLayout parent, String stylePath) {
		for(Field field : fields) {
			PropagatingLayout row = StyleViewHelper.createLayout(true, ".KeyValueRow",
				LinearLayout.LayoutParams.MATCH_PARENT, parent, getActivity());
			PropagatingLayout left = addLeftColumn(row);
			PropagatingLayout right = addRightColumn(row);

			// Name and value styles are joined with no dot, so ".Stats" gives ".StatsName" and
			// ".StatsValue".
			StandardTextView name = StyleViewHelper.createNamedText(field.getName(), stylePath + "Name",
				LinearLayout.LayoutParams.MATCH_PARENT, left, getActivity());
			// Long field names are cut to one line with a trailing ellipsis, so each row keeps its
			// height.
			name.setSingleLine();
			name.setEllipsize(TextUtils.TruncateAt.END);

			StandardTextView value = StyleViewHelper.createNamedText(field.getValue(), stylePath + "Value",
				LinearLayout.LayoutParams.MATCH_PARENT, right, getActivity());
			// The value text is coloured with the game's highlight colour.
			value.setTextColor(highlightColor);
		}
	}

	private void addEmptyRow(PropagatingLayout parent, String stylePath) {
		StyleViewHelper.createNamedText("", stylePath + ".Empty",
			LinearLayout.LayoutParams.MATCH_PARENT, parent, getActivity());
	}

	private PropagatingLayout addLeftColumn(PropagatingLayout parent) {
		PropagatingLayout left = StyleViewHelper
			.createParamLayout(true, ".Left", LinearLayout.LayoutParams.MATCH_PARENT, parent,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
					0.3f), getActivity());
		left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return left;
	}

	private PropagatingLayout addRightColumn(PropagatingLayout parent) {
		PropagatingLayout right = StyleViewHelper
			.createParamLayout(true, ".Right", LinearLayout.LayoutParams.MATCH_PARENT, parent,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
					0.7f), getActivity());
		right.setGravity(Gravity.CENTER);
		return right;
	}

	private CommandButtonData createButtonData(String parentName) {
		return CommandButtonData
			.createCommandButtonDataFromStyle(parentName + ".Button", getPrizeButtonStyle());
	}

	private String getPrizeButtonStyle() {
		String style = "";
		// Platform 1 picks a prize style by in-app game type 1 or 2, and any other game type
		// leaves the style empty. All other platforms use "Games/Prizes".
		switch(game.getPlatform()) {
		default:
			style = "Games/Prizes";
			break;
		case 1:
			switch(game.getInAppGameType()) {
			case 1:
				style = "Games/VegasEffect/Prizes";
				break;
			case 2:
				style = "Games/PopBubble/Prizes";
				break;
			}
			break;
		}
		return style;
	}

	private void initDivider(DividerView divider) {
		// The style is prepared only once and reused for all later dividers. The object returned
		// by deepCopy is given a single state colour made from the game's highlight and pressed
		// colours.
		if (this.divider == null) {
			this.divider = (StyledDivider) StyleViewHelper
				.lookupStyle(LinearLayout.LayoutParams.MATCH_PARENT, StyleLabels.getStyleIdPath(divider));
			// If no style is found the error is logged and the field stays null, so the next
			// divider repeats the lookup.
			if (this.divider == null) {
				Logger.logError(getClass().getSimpleName(), "StyledDivider is null");
			} else {
				this.divider = this.divider.deepCopy();
				List<StateColor> colours = new ArrayList<>();
				colours.add(new StateColor(highlightColor, pressedColor));
				this.divider.setColours(colours);
			}
		}
	}

	@Override
	public void applyPageTransform(float currentPosition) {
		// the details content is not transformed while paging
	}

	@Override
	public boolean isTouchAllowed(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The play text opens the game. The prize card and prize image follow the prize button's
		// command as a deep link.
		if (v == playText) {
			openGame(game);
		} else if(v == prizeCard || v == prizeImage) {
            DeepLinkHandler.navigate(commandButton.getCommand(), getStandardActivity());
		}
	}

	@Override
	public String getScreenName() {
        return "Games Home";
	}

	public void setGame(GameEntry game) {
		this.game = game;
	}

	/**
	 * Rebuilds the details and sections inside the existing scroll content, so onActivityCreated
	 * must already have run. Colours, padding and section types keep the values set by initColors.
	 */
	public void refresh() {
		scrollContent.removeAllViews();
		addDetails();
		addSections();
	}
}

/*
 * Shows a food menu's index screen: the first deal, the opening hours, an optional call button,
 * and one clickable row per menu section. readArguments fills the payload, brand and station id
 * from the bundle, and it must do so before buildLayout(Bundle) runs. If the payload has sections,
 * the views are built at once. Otherwise a FoodMenuQuery runs, and onResponse swaps in the fetched
 * payload and then builds the views. sectionLayouts and phoneButton are filled while building, and
 * handleClick later matches clicked views against them by reference.
 */
package com.solbetor.finder.screens.station.food;

import BradeVik.StyledLinearLayout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.requests.MenuRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.MenuResponse;
import com.solbetor.finder.entities.stations.menus.MenuSection;
import com.solbetor.finder.f.stores.FoodMenuQuery;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class MenuIndexScreen extends StandardActivity implements EventSink
{
	/**
	 * Brand id passed to every StyleViewHelper and StandardTextView call, and forwarded to
	 * Navigator when a section opens.
	 */
	private int brand;
	private MenuPayload menuPayload;
	/**
	 * One row per section, added in the same order as menuPayload.getSections(), so index i here
	 * is also the section index.
	 */
	private List<StyledLinearLayout> sectionLayouts;
	private Button phoneButton;
	private int stationId;
	/**
	 * Maximum pixel size for section icons, a quarter of the screen width; a 1080 px wide screen
	 * gives 270.
	 */
	private int iconSize;

	@Override
	protected void buildLayout(Bundle savedInstanceState)
	{
		// With no bundle, readArguments has already called finish and left the fields unset, so no
		// views are built.
		if (savedInstanceState == null)
		{
			return;
		}
		//Request the menu if the payload has no sections, otherwise build the layout from it
		if (menuPayload.getSections().size() == 0)
		{
			// The layout is not built here; onResponse builds it once the query returns.
			requestMenu();
		}
		else
		{
			buildLayout();
		}
	}

	@Override
	protected void readArguments(Bundle savedInstanceState)
	{
		// finish() does not return, so the method returns explicitly before the bundle is
		// read.
		if (savedInstanceState == null)
		{
			finish();
			return;
		}
		menuPayload = (MenuPayload) savedInstanceState.getSerializable("menu");
		brand = savedInstanceState.getInt("brand");
		stationId = savedInstanceState.getInt("stationId");
		sectionLayouts = new ArrayList<StyledLinearLayout>();
		iconSize = (int) (DisplayUtils.getScreenWidth(this) * 0.25);
	}

	private void requestMenu()
	{
		// Without a network the internet error label from the feature config is toasted and the
		// screen closes, rather than waiting on a query that cannot run.
		if (!isNetworkAvailable())
		{
			ToastHelper.showFormattedLabelWithDefault(this, "internet_error", getApp().getFeatureConfig().getInternetError(), -1);
			finish();
		}
		else
		{
			// The loading dialog opened here is closed by dismissDialog at the end of
			// buildLayout().
			showLoading();
			new FoodMenuQuery(this, this, createMenuRequest()).start();
		}
	}

	private MenuRequest createMenuRequest()
	{
		MenuRequest menuRequest = new MenuRequest();
		menuRequest.setStationId(stationId);
		// The menu id comes from the payload passed in the bundle, so the fetched menu is the one
		// the previous screen chose.
		menuRequest.setFoodMenuId(menuPayload.getId());
		return menuRequest;
	}

	private void buildLayout()
	{
		StyledLinearLayout superLayout = StyleViewHelper.createParamLayout(false, "menuindex_super", brand, scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0), this);
		// ViewGroups skip their own onDraw by default; this turns drawing back on for the styled
		// container.
		superLayout.setWillNotDraw(false);
		// Children appear in the order they are added: deal, hours, optional phone button,
		// divider, then the section rows.
		addDeals(superLayout);
		addHours(superLayout);
		if (!StringUtils2.isEmpty(menuPayload.getPhoneNumber()))
		{
			addPhoneButton(superLayout);
		}
		addDivider(superLayout);
		addSections(superLayout);
		// This also runs when the layout is built straight from the bundle, with no loading dialog
		// shown first.
		dismissDialog();
	}

	private void addPhoneButton(LinearLayout superLayout)
	{
		// The button text is the configured call label, a space, then the payload's phone number.
		String phoneLabel = this.getApp().getFeatureConfig().getCallLabel() + " " + menuPayload.getPhoneNumber();
		phoneButton = new Button(this);
		phoneButton.setText(phoneLabel);
		// Clicks come back to handleClick, which recognises this button by reference.
		phoneButton.setOnClickListener(this);
		AnalyticsTracker.tagView(phoneButton, "", "Phone");
		superLayout.addView(phoneButton);
	}

	private void addDivider(LinearLayout superLayout)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		View view = new View(this);
		view.setLayoutParams(lp);
		view.setBackgroundColor(resources.getColor(R.color.separator_color));
		superLayout.addView(view);
	}

	private void addDeals(LinearLayout superLayout)
	{
		// A null or empty deal list adds nothing to the screen.
		if (menuPayload.getDeals() == null || menuPayload.getDeals().size() == 0)
		{
			return;
		}
		// 12 dp converted to pixels; at density 2.0 this is 24 px, and the paddings below use
		// twice that, 48 px.
		final int maxPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		//The outer container
		StyledLinearLayout container = StyleViewHelper.createParamLayout(false, "deal", brand, superLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), this);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setPadding(maxPadding * 2, 0, maxPadding * 2, 0);
		// Only the first deal is shown, even when the payload holds several.
		Deal deal = menuPayload.getDeals().get(0);
		// The image's maximum size is two-thirds of the shorter screen side; on a 1080x1920 screen
		// that is 720 px.
		int height = Math.min(DisplayUtils.getScreenHeight(this), DisplayUtils.getScreenWidth(this)) * 2 / 3;
		ImageRequest iv = new ImageRequest(this, deal.getImageUrl());
		container.addView(iv.setMaxSize(height).build());
		addDealTitle(container, deal, maxPadding);
		addDealSubtitle(container, deal, maxPadding);
		// The description goes into superLayout rather than the container, so it sits below the
		// container and outside its padding.
		addDealDescription(superLayout, deal, maxPadding);
	}

	private void addDealTitle(LinearLayout container, Deal deal, int maxPadding)
	{
		TextView title = StyleViewHelper.createNamedText(deal.getTitle(), "title", brand, container, this);
		title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		title.setPadding(maxPadding * 2, 0, maxPadding * 2, 0);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setTextColor(getApp().getFeatureConfig().textColor);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void addDealSubtitle(LinearLayout container, Deal deal, int maxPadding)
	{
		TextView subtitle = StyleViewHelper.createNamedText(deal.getSubtitle(), "subtitle", brand, container, this);
		subtitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		subtitle.setPadding(maxPadding * 2, 0, maxPadding * 2, 0);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitle.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void addDealDescription(LinearLayout superLayout, Deal deal, int maxPadding)
	{
		TextView description = StyleViewHelper.createNamedText(deal.getDescription(), "desc", brand, superLayout, this);
		description.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		description.setGravity(Gravity.CENTER_HORIZONTAL);
		description.setPadding(maxPadding * 2, 0, maxPadding * 2, 0);
	}

	private void addHours(LinearLayout superLayout)
	{
		List<String> hours = menuPayload.getHoursStrings();
		// With a null or empty list, no hours views are added, not even the placeholder.
		if (hours == null || hours.size() <= 0)
		{
			return;
		}

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// This single params object, with weight 1, is shared by every name and time view, so both
		// columns in a row share its width.
		llp.weight = 1;

		//No hours or open all the time, show the placeholder
		if (ListUtils2.isEmptyList(hours) || (hours.size() == 1 && hours.get(0).equals("Open 24/7_Unstyled")))
		{
			// A single entry equal to that marker string is replaced by the feature config's
			// open-all-day label.
			addHoursPlaceholder(superLayout, llp);
		}
		else
		{
			for (String next : hours)
			{
				//Create a layout to store the days and times
				LinearLayout horiz = StyleViewHelper.createParamLayout(true, "horiz", brand, superLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), this);
				((LinearLayout.LayoutParams) horiz.getLayoutParams()).setMargins((int) (displayMetrics.density * 10), 0, (int) (displayMetrics.density * 10), 0);

				//String is delimited by the first space
				int space = next.indexOf(' ');
				// For example, "Mon-Fri 6am - 10pm" gives the name "Mon-Fri" and the time "6am -
				// 10pm".
				addHoursNames(horiz, llp, next.substring(0, space));
				addHoursTimes(horiz, llp, next.substring(space + 1));
			}
		}
	}

	private void addHoursPlaceholder(LinearLayout superLayout, LinearLayout.LayoutParams llp)
	{
		StandardTextView hoursTitle = new StandardTextView("Hours", brand, this);
		hoursTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hoursTitle.setPadding((int) (displayMetrics.density * 10), 0, (int) (displayMetrics.density * 10), 0);
		hoursTitle.setStyledText(getApp().getFeatureConfig().getOpen247Label());
		hoursTitle.setGravity(Gravity.LEFT);
		superLayout.addView(hoursTitle, llp);
	}

	private void addHoursNames(LinearLayout horiz, LinearLayout.LayoutParams llp, String text)
	{
		StandardTextView names = new StandardTextView("HoursNameList", brand, this);
		names.setStyledText(text);
		names.setGravity(Gravity.LEFT);
		horiz.addView(names, llp);
	}

	private void addHoursTimes(LinearLayout horiz, LinearLayout.LayoutParams llp, String text)
	{
		StandardTextView times = new StandardTextView("HoursHourList", brand, this);
		times.setStyledText(text);
		times.setGravity(Gravity.LEFT);
		horiz.addView(times, llp);
	}

	private void addSections(LinearLayout superLayout)
	{
		//Add the sections
		for (int i = 0; i < menuPayload.getSections().size(); i++)
		{
			MenuSection section = menuPayload.getSections().get(i);
			PropagatingLayout horiz = StyleViewHelper.createLayout(true, "menu", brand, superLayout, this);
			// The row is styled before it is stored, so every stored row already sends its clicks
			// to this activity.
			styleSectionRow(horiz);
			sectionLayouts.add(horiz);

			// The icon is optional and goes before the title; the title is always added.
			if (!StringUtils2.isEmpty(section.getIcon()))
			{
				addSectionIcon(horiz, section.getIcon());
			}

			addSectionTitle(horiz, section.getSectionTitle());
			// A separator follows every section row, including the last one.
			addDivider(superLayout);
		}
	}

	private void styleSectionRow(StyledLinearLayout horiz)
	{
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		horiz.setOnClickListener(this);
		horiz.setGravity(Gravity.CENTER_VERTICAL);
		horiz.setPadding(padding, padding, padding, padding);
		// Tags the row for analytics with the prefix "Open " and the name "Menu Section".
		AnalyticsTracker.tagView(horiz, "Open ", "Menu Section");
	}

	private void addSectionIcon(LinearLayout horiz, String icon)
	{
		// The icon field is a relative name joined to the configured image base URL with a slash.
		String iconPath = application.getFeatureConfig().getImageBaseUrl() + "/" + icon;
		ImageRequest iv = new ImageRequest(this, iconPath).setMaxSize(iconSize);
		horiz.addView(iv.build());
	}

	private void addSectionTitle(LinearLayout horiz, String sectionTitle)
	{
		//Setup the text view
		StandardTextView title = new StandardTextView("sectiontitle", brand, activity);
		title.setDefaultText(sectionTitle);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setPadding((int) (displayMetrics.density * 10), (int) (displayMetrics.density * 10), 0, (int) (displayMetrics.density * 10));

		//Add a text view
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		// A 2.0 dp left margin, converted to pixels, separates the title from the icon when there
		// is one.
		layoutParams.leftMargin = StyleViewHelper.dpToPx(2.0);
		horiz.addView(title, layoutParams);
	}

	@Override
	public void onResponse(int httpStatus, BaseResponse<? extends BasePayload> response)
	{
		super.onResponse(httpStatus, response);
		// The first argument is compared with the query's request code, so callbacks for other
		// requests get only the superclass handling.
		if (httpStatus == FoodMenuQuery.requestCode)
		{
			//Update the menuPayload with the response payload, then build the layout
			MenuResponse menuResponse = (MenuResponse) response;
			// A null payload keeps the bundle's payload, so the layout is built from it, and that
			// payload has no sections to show.
			if (response.getPayload() != null)
			{
				menuPayload = menuResponse.getPayload();
			}
			buildLayout();
		}
	}

	@Override
	public void onResponseError(int httpStatus, BaseResponse<? extends BasePayload> response)
	{
		super.onResponseError(httpStatus, response);
		if (httpStatus == FoodMenuQuery.requestCode)
		{
			//If there is an error, show the toast
			ToastHelper.showLabel(activity, response.getMessage(), Toast.LENGTH_LONG, true);
		}
	}

	@Override
	protected boolean handleClick(View v)
	{
		// The phone button is checked first and never reaches the section loop.
		if (v == phoneButton)
		{
			try {
				Navigator.dialPhone(this, menuPayload.getPhoneNumber());
				return true;
			} catch (Exception e) {
				// A failed dial is logged and the method returns false, without trying the section
				// rows or the superclass.
				Logger.logErrorDetail("TAG", "Failed to invoke call", e);
			}
			return false;
		}

		for (int i = 0; i < sectionLayouts.size(); i++)
		{
			if (v == sectionLayouts.get(i))
			{
				//Open this section
				new Navigator(this).openMenuSection(menuPayload, brand, i);
				// Clears the row's pressed state before the click is reported as handled.
				v.setPressed(false);
				return true;
			}
		}
		// Views that are neither the phone button nor a section row are left to the superclass.
		return super.handleClick(v);
	}

	@Override
	public String getStyleId()
	{
		return "MenuIndexScreen";
	}

	@Override
	protected String getScreenName()
	{
		return "Food Menu Index";
	}
}

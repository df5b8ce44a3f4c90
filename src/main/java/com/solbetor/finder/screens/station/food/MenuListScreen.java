package com.solbetor.finder.screens.station.food;

import BradeVik.StyledLinearLayout;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists a station's food menus; only menus that have sections can be clicked to open.
 */
public class MenuListScreen extends StandardActivity
{
	private List<MenuPayload> menus;
	private List<StyledLinearLayout> menuLayouts;
	private int brand;
	private int stationId;

	@Override
	protected void buildLayout(Bundle savedInstanceState)
	{
		// Without extras, readArguments has already called finish and the fields are unset, so no
		// views are built.
		if (savedInstanceState != null)
		{
			//Set a background style based on the setting
			applyBackground();

			//Layout has a vertical orientation
			StyledLinearLayout horiz = StyleViewHelper.createParamLayout(false, "menulist_vert", brand, scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), this);
			horiz.setGravity(Gravity.CENTER_HORIZONTAL);

			//Add the menu subtitle if there is one
			if (!StringUtils2.isEmpty(this.getApp().getFeatureConfig().getMenuSubtitle()))
			{
				addSubtitle(horiz);
			}

			//Add the divider between the header and the menu list
			addDivider(horiz);

			//Add the menu and wire them up for clicks
			addMenus(horiz);
		}
	}

	@Override
	protected void readArguments(Bundle savedInstanceState)
	{
		if (savedInstanceState == null)
		{
			finish();
		}
		else
		{
			resources = getResources();
			brand = savedInstanceState.getInt("brand");
			// The "menu" extra holds a serialized list of menus here, unlike the single payload
			// read by MenuIndexScreen.
			menus = (ArrayList<MenuPayload>) savedInstanceState.getSerializable("menu");
			stationId = savedInstanceState.getInt("stationId");
			// menuLayouts is filled in the same order as menus so handleClick can pair them by
			// index.
			menuLayouts = new ArrayList<StyledLinearLayout>();
		}
	}

	private void applyBackground()
	{
		if (this.getApp().getFeatureConfig().hasBackgroundImage())
		{
			screenLayout.setBackgroundDrawable(getScreenBackground());
			// A hardware layer is used only for the image background; otherwise a plain opaque
			// white color is set.
			screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else
		{
			screenLayout.setBackgroundColor(0xFFFFFFFF);
		}
	}

	private void addSubtitle(LinearLayout horiz)
	{
		//Add the subtitle
		TextView subtitle = StyleViewHelper.createNamedText(getApp().getFeatureConfig().getMenuSubtitle(), "menusubtitle", brand, horiz, this);
		subtitle.setPadding((int) (displayMetrics.density * 10), (int) (displayMetrics.density * 10), 0, (int) (displayMetrics.density * 10));
		subtitle.setGravity(Gravity.CENTER);
	}

	private void addMenus(LinearLayout horiz)
	{
		//Add all the menu links and save a reference to them
		for (int i = 0; i < menus.size(); i++)
		{
			MenuPayload menu = menus.get(i);

			StyledLinearLayout menuLayout = createMenuRow(horiz);
			// Every row is added, clickable or not, so indexes stay aligned with menus.
			menuLayouts.add(menuLayout);

			//If there is no icon, display a menu title. If there is an icon, show it
			//icons take priority over the title
			if (!StringUtils2.isEmpty(menu.getIcon()))
			{
				addMenuIcon(menuLayout, menu.getIcon());
			}
			else
			{
				addMenuTitle(menuLayout, menu.getMenuTitle());
			}

			//Only add menus that have a link
			if (menu.isHasSections())
			{
				menuLayout.setOnClickListener(this);
				AnalyticsTracker.tagView(menuLayout, "Open ", menu.getMenuTitle());
			}
			addDivider(horiz);
		}
	}

	private StyledLinearLayout createMenuRow(LinearLayout horiz)
	{
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

		//Setup the horizontal layout for the next menu
		StyledLinearLayout menuLayout = StyleViewHelper.createParamLayout(true, "horiz", brand, horiz, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), this);
		menuLayout.setGravity(Gravity.CENTER_VERTICAL);
		menuLayout.setPadding(0, padding, 0, padding);

		return menuLayout;
	}

	private void addMenuTitle(LinearLayout menuLayout, String text)
	{
		//Show the menu title
		StandardTextView menuTitle = new StandardTextView("menutitle", brand, this);
		menuTitle.setDefaultText(text);
		menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
		menuTitle.setPadding((int) (displayMetrics.density * 10), (int) (displayMetrics.density * 10), 0, (int) (displayMetrics.density * 10));
		menuLayout.addView(menuTitle);
	}

	private void addMenuIcon(StyledLinearLayout menuLayout, String icon)
	{
		//Create a layout and vertically center the icon within. If the menu row has a height, set the border height to it
		int height = menuLayout.getRowHeight() > 0 ? menuLayout.getRowHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
		StyledLinearLayout iconBorderLayout = StyleViewHelper.createParamLayout(false, "image", brand, menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height), this);
		iconBorderLayout.setGravity(Gravity.CENTER);

		//Get the relative url for the image so we can declaritively set the image size
		String iconPath = application.getFeatureConfig().getImageBaseUrl() + "/" + icon;

		//Add the explicit height parameter to the icon url. This will allow us to handle images that are smaller than the row
		if (height > 0)
		{
			// Asks the image server for the icon already scaled to the row height, e.g.
			// "?height=120", so small images fill the row.
			iconPath += "?height=" + height;
		}

		//Setup the icon image view
		ImageRequest iv = new ImageRequest(this, iconPath).setHeight(height);

		//Add the icon with a height
		iconBorderLayout.addView(iv.build(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addDivider(LinearLayout horiz)
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		View view = new View(this);
		view.setLayoutParams(lp);
		view.setBackgroundColor(resources.getColor(R.color.separator_color));
		horiz.addView(view);
	}

	@Override
	protected boolean handleClick(View v)
	{
		//The click came from one of the menu rows, so send the menu to the Navigator
		for (int i = 0; i < menuLayouts.size(); i++)
		{
			//Only send menu rows that have sections
			if (!menus.get(i).isHasSections())
			{
				continue;
			}

			if (v == menuLayouts.get(i))
			{
				//Pass the menu object to the Navigator
				new Navigator(this).openMenu(menus.get(i), stationId, brand);
				return true;
			}
		}
		return super.handleClick(v);
	}

	@Override
	public String getStyleId()
	{
		return "MenuListScreen";
	}

	@Override
	protected String getScreenName()
	{
		return "Food Menu List";
	}
}

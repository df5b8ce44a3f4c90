/*
 * Builds a scrolling detail screen for one station from a StationDetailsPayload passed as the
 * "station" argument. buildLayout stacks its parts into one propagating layout in a fixed order: a
 * horizontal photo strip, a name, address, contact and description block, opening hours, then
 * titled two-column lists of fuel types, amenities, optional menus, payment types and codes, most
 * followed by a thin divider. The hoursParams field is created while building the hours and reused
 * by the feature lists, so hours must be built first. Phone contacts become buttons kept in
 * phoneButtons, and handleClick maps a tapped button back to its contact and dials it.
 */
package com.solbetor.finder.screens.station;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.stations.Code;
import com.solbetor.finder.entities.stations.Contact;
import com.solbetor.finder.entities.stations.Description;
import com.solbetor.finder.entities.stations.Feature;
import com.solbetor.finder.entities.stations.Photo;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StationServicesScreen extends StandardActivity
{
  /**
   * Station data for the whole screen, set in readArguments and read by the section builders.
   */
  private StationDetailsPayload stationDetails;
  /**
   * Layout params with match-parent width, wrap-content height and weight 1, shared by every hour
   * and feature cell so the cells in one row divide its width; null until addHoursSection runs.
   */
  private LinearLayout.LayoutParams hoursParams;
  /**
   * Phone-number buttons in the order their contacts appear; a button's position here is the index
   * handleClick passes to getPhoneContact. Stays null when the station has no contact list.
   */
  private List<StyledButtonView> phoneButtons;

  @Override
  protected void buildLayout(Bundle paramBundle)
  {
    applyScreenBackground();
    // Clearing the will-not-draw flag makes the scroll view run its own drawing.
    this.scrollView.setWillNotDraw(false);

    PropagatingLayout localPropagatingLayout = StyleViewHelper.createLayout(false, "stationservices_scrolly", this.brandId, this.scrollView, this);

    // These calls set the on-screen order. addHoursSection must run before addFeatureSections
    // because it creates hoursParams, which addFeatureName uses.
    addHorizontalScroll(localPropagatingLayout);
    addDetailsSection(localPropagatingLayout);
    addHoursSection(localPropagatingLayout);
    addFeatureSections(localPropagatingLayout);
  }

  private void addDetailsSection(StyledLinearLayout paramStyledLinearLayout)
  {
    // Outer holder with full width and center gravity (17). The inner details layout below uses
    // center-vertical gravity (16).
    PropagatingLayout localPropagatingLayout = StyleViewHelper.createFullLayout(
      true, 
      "detailsParent", 
      this.brandId, 
      paramStyledLinearLayout, 
      new LinearLayout.LayoutParams(-1, -2), 
      17, 
      this);

    StyledLinearLayout localStyledLinearLayout = StyleViewHelper.createFullLayout(
      true, 
      "details", 
      this.brandId, 
      localPropagatingLayout, 
      new LinearLayout.LayoutParams(-1, -2), 
      16, 
      this);
    // Converts 10dp to pixels for side padding: at density 2.0 that is 20 px, and the cast
    // truncates, so density 1.33 gives 13 px.
    localStyledLinearLayout.setPadding((int)(10.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density), 0);
    addStationInfo(localStyledLinearLayout);
    // The divider goes into the caller's layout after the details block, not inside it.
    addDivider(paramStyledLinearLayout);
  }

  @Override
  protected void readArguments(Bundle paramBundle)
  {
    // Without arguments there is no station to show, so the activity finishes. Otherwise the
    // payload is the Serializable stored under "station".
    if (paramBundle == null)
      finish();
    else
      this.stationDetails = ((StationDetailsPayload)paramBundle.getSerializable("station"));
  }

  private void applyScreenBackground()
  {
    if (this.screenLayout == null)
      finish();
    else
    {
      this.screenLayout.setWillNotDraw(false);

      // With a configured background image, the drawable is drawn on a hardware layer and the
      // method returns, so the white fallback below applies only when there is no image.
      if (getApp().getFeatureConfig().hasBackgroundImage())
      {
        this.screenLayout.setBackgroundDrawable(getScreenBackground());
        this.screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return;
      }
      // -1 is the ARGB value 0xFFFFFFFF, opaque white.
      this.screenLayout.setBackgroundColor(-1);
    }
  }

  private void addHorizontalScroll(StyledLinearLayout paramStyledLinearLayout)
  {
    // This wrapper is styled with the app's default brand id rather than the screen's brandId.
    StyledLinearLayout localStyledLinearLayout = StyleViewHelper.createFullLayout(
      false, 
      "vert", 
      getApp().getFeatureConfig().getDefaultBrandId(), 
      paramStyledLinearLayout, 
      new LinearLayout.LayoutParams(-1, -2), 
      17, 
      this);
    HorizontalScrollView localHorizontalScrollView = new HorizontalScrollView(this);
    localHorizontalScrollView.setHorizontalScrollBarEnabled(false);
    // 10dp horizontal and 5dp vertical padding around the photo strip, with its scroll bar hidden
    // above.
    localHorizontalScrollView.setPadding((int)(10.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), (int)(10.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density));
    localHorizontalScrollView.setForegroundGravity(17);
    // The scroll view wraps its content width (-2) inside a full-width, centered wrapper.
    localStyledLinearLayout.addView(localHorizontalScrollView, new LinearLayout.LayoutParams(-2, -2));
    addPhotos(localHorizontalScrollView);
  }

  private void addPhotos(HorizontalScrollView horizontalScrollView)
  {
    PropagatingLayout localPropagatingLayout = StyleViewHelper.createFullLayout(
      true, 
      "stationservices_horizscrolly_horiz", 
      this.brandId, 
      horizontalScrollView, 
      new FrameLayout.LayoutParams(-1, -2), 
      17, 
      this);
    // The main photo comes first, then each listed photo in list order. With a null photo list
    // only the main photo is tried, and addPhotoFrame drops blank file names.
    addPhotoFrame(localPropagatingLayout, this.stationDetails.getMainPhoto());

    List<Photo> localList = this.stationDetails.getPhotos();
    if (localList != null)
    {
      for (int i = 0; i < localList.size(); i++)
      {
        addPhotoFrame(localPropagatingLayout, ((Photo)localList.get(i)).getFileName());
      }
    }
  }

  private void addPhotoFrame(StyledLinearLayout paramStyledLinearLayout, String paramString)
  {
    // A blank or missing file name adds nothing, so no empty frame appears.
    if (StringUtils2.isEmpty(paramString))
      return;

    // Frame padding of 1dp truncated to whole pixels: density 1.5 gives 1 px, 3.0 gives 3 px, and
    // anything below 1.0 gives 0.
    int i = (int)this.displayMetrics.density;
    StyledRelativeLayout localStyledRelativeLayout = new StyledRelativeLayout("storephotoframe", this);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    // 4dp gap to the right of each frame separates neighbouring photos.
    localLayoutParams.rightMargin = (int)(4.0F * this.displayMetrics.density);
    localStyledRelativeLayout.setLayoutParams(localLayoutParams);
    localStyledRelativeLayout.setBackgroundResource(R.drawable.photo_frame);
    localStyledRelativeLayout.setPadding(i, i, i, i);
    ImageRequest localImageRequest = new ImageRequest(this, paramString);
    // The image view built by ImageRequest sits inside the frame at wrap-content size.
    localStyledRelativeLayout.addView(localImageRequest.build(), new LinearLayout.LayoutParams(-2, -2));
    paramStyledLinearLayout.addView(localStyledRelativeLayout);
  }

  private void addStationInfo(StyledLinearLayout paramStyledLinearLayout)
  {
    // Gravity 17 is CENTER. When the config asks for left alignment it becomes 19 (CENTER_VERTICAL
    // | LEFT), and the chosen value is passed to each text and button in the block.
    int i = 17;
    if (getApp().getFeatureConfig().isLeftAligned())
      i = 19;
    PropagatingLayout localPropagatingLayout = StyleViewHelper.createFullLayout(
      false, 
      "vert", 
      this.brandId, 
      paramStyledLinearLayout, 
      new LinearLayout.LayoutParams(-1, -2), 
      i, 
      this);
    // Views stack in this order: name, street address, city line, optional alternate address,
    // contacts, descriptions.
    addNameView(localPropagatingLayout, i);
    addAddressView(localPropagatingLayout, i);
    addCityView(localPropagatingLayout, i);
    addAlternateAddressView(localPropagatingLayout, i);
    addContactViews(localPropagatingLayout, i);
    addDescriptionViews(localPropagatingLayout, i);
  }

  private void addNameView(StyledLinearLayout paramStyledLinearLayout, int paramInt)
  {
    StandardTextView localStandardTextView = new StandardTextView("name", this.brandId, this);
    localStandardTextView.setGravity(paramInt);
    localStandardTextView.setDefaultText(this.stationDetails.getName());
    paramStyledLinearLayout.addView(localStandardTextView);
  }

  private void addAddressView(StyledLinearLayout paramStyledLinearLayout, int paramInt)
  {
    StandardTextView localStandardTextView = new StandardTextView("address", this.brandId, this);
    localStandardTextView.setDefaultText(this.stationDetails.getAddress());
    localStandardTextView.setGravity(paramInt);
    paramStyledLinearLayout.addView(localStandardTextView);
  }

  private void addCityView(StyledLinearLayout paramStyledLinearLayout, int paramInt)
  {
    StandardTextView localStandardTextView = new StandardTextView("city", this.brandId, this);
    // Joins the parts as city, comma, state, space, zip; for "Springfield", "IL" and "62701" the
    // text is "Springfield, IL 62701".
    localStandardTextView.setDefaultText(this.stationDetails.getCity() + ", " + this.stationDetails.getState() + " " + this.stationDetails.getZip());
    localStandardTextView.setGravity(paramInt);
    paramStyledLinearLayout.addView(localStandardTextView);
  }

  private void addAlternateAddressView(StyledLinearLayout paramStyledLinearLayout, int paramInt)
  {
    // The alternate address line is added only when it is non-empty.
    if (!StringUtils2.isEmpty(this.stationDetails.getAlternateAddress()))
    {
      StandardTextView localStandardTextView = new StandardTextView("stationalternateaddress", this.brandId, this);
      localStandardTextView.setDefaultText(this.stationDetails.getAlternateAddress());
      localStandardTextView.setGravity(paramInt);
      paramStyledLinearLayout.addView(localStandardTextView);
    }
  }

  private void addContactViews(StyledLinearLayout paramStyledLinearLayout, int paramInt)
  {
    // With no contact list nothing is added, and phoneButtons is left as it was (null on the first
    // build).
    if (this.stationDetails.getContacts() == null)
      return;

    // A fresh list on each build, so buttons from an earlier build are not kept.
    this.phoneButtons = new ArrayList();

    for (int i = 0; ; i++)
    {
      // The size is read again on each pass, and the loop ends by returning once every contact is
      // handled.
      if (i >= this.stationDetails.getContacts().size())
        return;
      Contact localContact = (Contact)this.stationDetails.getContacts().get(i);

      // Phone numbers become buttons; their index matches the contact index for click handling
      if (localContact.isPhoneNumber())
      {
        StyledButtonView localStyledButtonView = addPhoneButton(paramStyledLinearLayout, localContact.toString(), paramInt);
        this.phoneButtons.add(localStyledButtonView);
        continue;
      }

      // Non-phone contacts become plain text styled "contacts"; they get no button and no slot in
      // phoneButtons.
      StyleViewHelper.createNamedText(localContact.toString(), "contacts", this.brandId, paramStyledLinearLayout, this).setGravity(paramInt);
    }
  }

  private StyledButtonView addPhoneButton(StyledLinearLayout paramStyledLinearLayout, String paramString, int paramInt)
  {
    StandardButton localStandardButton = new StandardButton("phonebutton", this);
    localStandardButton.setDefaultText(paramString);
    // The activity itself listens for clicks, and handleClick tells the buttons apart by
    // reference.
    localStandardButton.setOnClickListener(this);
    localStandardButton.setGravity(paramInt);
    paramStyledLinearLayout.addView(localStandardButton, new LinearLayout.LayoutParams(-2, -2));
    return localStandardButton;
  }

  private void addDescriptionViews(LinearLayout paramLinearLayout, int paramInt)
  {
    // A null description list adds nothing. Otherwise each description's toString() becomes one
    // text view styled "desc" with the block's gravity.
    if (this.stationDetails.getDescriptions() == null)
      return;

    Iterator localIterator = this.stationDetails.getDescriptions().iterator();

    while (true)
    {
      if (!localIterator.hasNext())
        return;

      StyleViewHelper.createNamedText(((Description)localIterator.next()).toString(), "desc", this.brandId, paramLinearLayout, this).setGravity(paramInt);
    }
  }

  private void addDivider(ViewGroup paramViewGroup)
  {
    View localView = new View(this);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, (int)this.displayMetrics.density);
    localLayoutParams.setMargins(0, (int)(5.0F * this.displayMetrics.density), 0, 0);
    localView.setLayoutParams(localLayoutParams);
    localView.setBackgroundColor(this.resources.getColor(R.color.separator_color));
    paramViewGroup.addView(localView);
  }

  private void addHoursTitle(LinearLayout paramLinearLayout)
  {
    StandardTextView localStandardTextView = new StandardTextView("hourstitle", this.brandId, this);
    localStandardTextView.setDefaultText("replace");
    // Unit 1 is dip, so the title is 20dp text. The padding below is 10dp left, 5dp top and 10dp
    // bottom.
    localStandardTextView.setTextSize(1, 20.0F);
    localStandardTextView.setPadding((int)(10.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density));
    paramLinearLayout.addView(localStandardTextView);
  }

  private void addHoursSection(StyledLinearLayout paramStyledLinearLayout)
  {
    addHoursTitle(paramStyledLinearLayout);

    List<String> localList = this.stationDetails.getHours();
    // Created here and then shared by every hour cell and, later, every feature cell.
    this.hoursParams = new LinearLayout.LayoutParams(-1, -2);
    this.hoursParams.weight = 1.0F;

    // Falls back to the open-all-day text when there are no hours, or when the only entry is
    // exactly the marker string. A list that holds the marker among other entries is laid out as
    // normal rows.
    if ((localList == null) || (localList.size() == 0) || ((localList.size() == 1) && (localList.get(0).equals("Open 24/7_Unstyled"))))
    {
      addOpen24Hours(paramStyledLinearLayout);
    }
    else
    {
      Iterator localIterator = localList.iterator();

      while (true)
      {
        if (!localIterator.hasNext())
          break;

        String str = (String)localIterator.next();
        // Each hours entry gets its own horizontal row with 10dp side margins.
        StyledLinearLayout localStyledLinearLayout = StyleViewHelper.createParamLayout(true, "horiz", this.brandId, paramStyledLinearLayout, new LinearLayout.LayoutParams(-1, -2), this);
        ((LinearLayout.LayoutParams)localStyledLinearLayout.getLayoutParams()).setMargins((int)(10.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density), 0);
        // Each entry is the day name, then the hours after the first space
        int i = str.indexOf(' ');
        // For "Mon 6am - 10pm" the space is at index 3, giving "Mon" and "6am - 10pm". Both cells
        // use hoursParams, so they split the row evenly.
        addHourName(localStyledLinearLayout, str.substring(0, i));
        addHourTime(localStyledLinearLayout, str.substring(i + 1));
      }
    }
    // The divider follows either form of the hours section.
    addDivider(paramStyledLinearLayout);
  }

  private void addOpen24Hours(LinearLayout paramLinearLayout)
  {
    StandardTextView localStandardTextView = new StandardTextView("open247", this.brandId, this);
    localStandardTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    localStandardTextView.setPadding((int)(10.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density), 0);
    // The text comes from a string resource and is left-aligned (gravity 3).
    localStandardTextView.setDefaultText(getString(R.string.station_services_screen_open247));
    localStandardTextView.setGravity(3);
    paramLinearLayout.addView(localStandardTextView);
  }

  private void addHourName(StyledLinearLayout paramStyledLinearLayout, String paramString)
  {
    StandardTextView localStandardTextView = new StandardTextView("hourname", this.brandId, this);
    localStandardTextView.setDefaultText(paramString);
    localStandardTextView.setGravity(3);
    paramStyledLinearLayout.addView(localStandardTextView, this.hoursParams);
  }

  private void addHourTime(StyledLinearLayout paramStyledLinearLayout, String paramString)
  {
    StandardTextView localStandardTextView = new StandardTextView("hour", this.brandId, this);
    localStandardTextView.setDefaultText(paramString);
    localStandardTextView.setGravity(3);
    paramStyledLinearLayout.addView(localStandardTextView, this.hoursParams);
  }

  private void addFeatureSections(StyledLinearLayout paramStyledLinearLayout)
  {
    // Sections appear in this order, and addFeatureList skips any list that is null or empty.
    addFeatureList(paramStyledLinearLayout, this.stationDetails.getFuelTypes(), "Fuel Types");
    addFeatureList(paramStyledLinearLayout, this.stationDetails.getAmenities(), "Amenities");

    // The menu section appears only when the config gives a non-empty title, which also serves as
    // its heading.
    String str = getApp().getFeatureConfig().getFoodMenuListTitle();
    if (!StringUtils2.isEmpty(str))
      addMenuList(paramStyledLinearLayout, this.stationDetails.getMenus(), str);
    addFeatureList(paramStyledLinearLayout, this.stationDetails.getPaymentTypes(), "Payment Types");
    addCodeList(paramStyledLinearLayout, this.stationDetails.getCodes(), "Codes");
  }

  private void addFeatureList(StyledLinearLayout paramStyledLinearLayout, List<Feature> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.size() <= 0))
      return;

    // The heading is looked up by key through getStringOrDefault for this brand. Code and menu
    // headings, by contrast, use their text as given.
    addFeatureTypeTitle(paramStyledLinearLayout, this.application.getFeatureConfig().getStringOrDefault(paramString, this.brandId));
    StyledLinearLayout localStyledLinearLayout = null;
    Iterator localIterator = paramList.iterator();

    // Two entries per row: a new row starts at every odd position
    for (int i = 1; ; i++)
    {
      if (!localIterator.hasNext())
      {
        // One divider closes the list after its last row.
        addDivider(paramStyledLinearLayout);
        break;
      }
      // For five features, i = 1, 3 and 5 open rows, so the rows hold 2, 2 and 1 names.
      if (i % 2 != 0)
        localStyledLinearLayout = addRow(paramStyledLinearLayout);
      addFeatureName(localStyledLinearLayout, ((Feature)localIterator.next()).getName());
    }
  }

  private void addCodeList(StyledLinearLayout paramStyledLinearLayout, List<Code> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.size() <= 0))
      return;

    addFeatureTypeTitle(paramStyledLinearLayout, paramString);
    StyledLinearLayout localStyledLinearLayout = null;
    Iterator localIterator = paramList.iterator();
    int i = 1;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        addDivider(paramStyledLinearLayout);
        break;
      }
      if (i % 2 != 0)
        localStyledLinearLayout = addRow(paramStyledLinearLayout);

      // Codes use the same two-per-row grid as features, with each code's toString() as its text.
      addFeatureName(localStyledLinearLayout, ((Code)localIterator.next()).toString());
      i++;
    }
  }

  private void addMenuList(StyledLinearLayout paramStyledLinearLayout, List<MenuPayload> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.size() <= 0))
      return;

    addFeatureTypeTitle(paramStyledLinearLayout, paramString);
    StyledLinearLayout localStyledLinearLayout = null;
    Iterator localIterator = paramList.iterator();
    int i = 1;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        addDivider(paramStyledLinearLayout);
        break;
      }
      if (i % 2 != 0)
        localStyledLinearLayout = addRow(paramStyledLinearLayout);

      // Menu entries show their menu title in the same two-column grid.
      addFeatureName(localStyledLinearLayout, ((MenuPayload)localIterator.next()).getMenuTitle());
      i++;
    }
  }

  private StyledLinearLayout addRow(StyledLinearLayout paramStyledLinearLayout)
  {
    // Each row is a horizontal layout styled "horiz2", full width with 10dp side margins, appended
    // to the section's parent.
    StyledLinearLayout localStyledLinearLayout = StyleViewHelper.createParamLayout(true, "horiz2", this.brandId, paramStyledLinearLayout, new LinearLayout.LayoutParams(-1, -2), this);
    ((LinearLayout.LayoutParams)localStyledLinearLayout.getLayoutParams()).setMargins((int)(10.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density), 0);
    return localStyledLinearLayout;
  }

  private void addFeatureTypeTitle(StyledLinearLayout paramStyledLinearLayout, String paramString)
  {
    StandardTextView localStandardTextView = new StandardTextView("featuretype", this.brandId, this);
    localStandardTextView.setDefaultText(paramString);
    localStandardTextView.setTextSize(1, 20.0F);
    localStandardTextView.setPadding((int)(10.0F * this.displayMetrics.density), (int)(5.0F * this.displayMetrics.density), 0, (int)(10.0F * this.displayMetrics.density));
    paramStyledLinearLayout.addView(localStandardTextView);
  }

  private void addFeatureName(StyledLinearLayout paramStyledLinearLayout, String paramString)
  {
    StandardTextView localStandardTextView = new StandardTextView("featurename", this.brandId, this);
    localStandardTextView.setDefaultText(paramString);
    localStandardTextView.setGravity(3);
    // Relies on addHoursSection having already set hoursParams. All cells share that one params
    // object.
    paramStyledLinearLayout.addView(localStandardTextView, this.hoursParams);
  }

  private Contact getPhoneContact(int index)
  {
    // Finds the index-th phone contact, counting only phone numbers. For contacts [email, phone A,
    // phone B] and index 1, phone A moves index from 1 to 0 and phone B matches. Returns null when
    // there are fewer phone contacts than index + 1.
    for (Contact contact : this.stationDetails.getContacts())
    {
      if (contact.isPhoneNumber() && index-- == 0)
        return contact;
    }
    return null;
  }

  @Override
  protected boolean handleClick(View paramView)
  {
    int i = 0;

    while (true)
    {
      // A view that is not a phone button goes to the parent's click handling.
      if (i >= this.phoneButtons.size())
      {
        return super.handleClick(paramView);
      }

      // Buttons are matched by reference, so i is the button's position in phoneButtons.
      if (paramView == this.phoneButtons.get(i))
      {
        try
        {
          // The button index selects the phone contact at the same position among phone contacts
          // only.
          Navigator.dialPhone(this, getPhoneContact(i).getValue());
          return true;
        }
        catch (Exception localException)
        {
          // Any exception while looking up the contact or dialing is logged, and returning false
          // reports the click as unhandled.
          Logger.logErrorDetail("TAG", "Failed to invoke call", localException);
          return false;
        }
      }

      i++;
    }
  }

  @Override
  public String getStyleId()
  {
    // A constant style id that does not depend on the station shown.
    return "StationServicesScreen";
  }

  @Override
  protected String getScreenName()
  {
    return "Station Features";
  }
}

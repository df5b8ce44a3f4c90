/*
 * Gives the app typed access to per-brand style and feature settings held in the application's
 * SettingsCache session store. Each instance getter passes the current styleVersion as the brand
 * id, casts the stored Object to the type it expects (Boolean, Integer, Float, Double, SFEnum,
 * StyledLabel, StyledView, Point, Inset, a raw List or one of the External objects) and usually
 * unwraps it to a primitive, a string or a colour int. The brand id starts as the store's default
 * brand id, and setStyleVersion redirects all later lookups and writes. initialize clears the
 * cache, records the games login type and loads the station and brand label fields, which hold
 * their _Unstyled placeholders until it runs. Static helpers read the installed version code and
 * wipe and rebuild the cache.
 */
package com.solbetor.finder.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;
import com.solbetor.finder.entities.styledviewdata.ExternalCheckinObject;
import com.solbetor.finder.entities.styledviewdata.ExternalGamesObject;
import com.solbetor.finder.entities.styledviewdata.ExternalGoogleAnalyticsObject;
import com.solbetor.finder.entities.styledviewdata.ExternalLanguagesObject;
import com.solbetor.finder.entities.styledviewdata.ExternalRewardsObject;
import com.solbetor.finder.entities.styledviewdata.ExternalShareObject;
import com.solbetor.finder.entities.styledviewdata.Inset;
import com.solbetor.finder.entities.styledviewdata.Point;
import com.solbetor.finder.entities.styledviewdata.SFEnum;
import com.solbetor.finder.entities.styledviewdata.StateColor;
import com.solbetor.finder.entities.styledviewdata.StateShadow;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.support.webview.AppVersion;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.MathUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.settings.cache.SettingsCache;

import java.util.List;

/**
 * Instances keep no Context of their own. The Context passed to initialize is used only to resolve
 * one colour resource, and everything else comes from the GBApplication singleton.
 */
public class AppStyleConfig {

	/**
	 * The application is captured once at construction and reused by getAppVersion,
	 * createLanguageHelper and isLoginComplete instead of being looked up again.
	 */
	private final GBApplication application;
	/**
	 * Every instance read and write goes through this store, keyed by a setting id string plus a
	 * brand id. Only the static helpers fetch the store again from the singleton.
	 */
	private final SettingsCache valueStore;
	/**
	 * Each array groups the drawable resource ids that belong to one styled element. Callers pick
	 * drawables by index, so reordering or inserting an entry changes which drawable a given index
	 * means.
	 */
	public static final int[] logoImageIds = new int[] { R.drawable.logo_list, R.drawable.logo_list_stroke, R.drawable.logo_list_image, R.drawable.logo_extra1, R.drawable.logo_extra2 };
	public static final int[] searchBarImageIds = new int[] { R.drawable.search_bar_bck, R.drawable.search_bar_bck_border };
	public static final int[] titleImageIds = new int[] { R.drawable.title_bck, R.drawable.title_bck_border };
	public static final int[] homeLogoImageIds = new int[] { R.drawable.home_logo_bck, R.drawable.home_logo_bck_border };
	public static final int[] waypointRemoveImageIds = new int[] {R.drawable.button_waypoint_remove};
	public static final int[] waypointAddImageIds = new int[] {R.drawable.button_waypoint_add};
	public static final int[] homeButtonImageIds = new int[] { R.drawable.home_button_background, R.drawable.home_button_gradient, R.drawable.home_button_stroke, R.drawable.home_button_top_bevel, R.drawable.home_button_lower_bevel, R.drawable.home_button_drop_shadow, R.drawable.home_button_extra1, R.drawable.home_button_extra2, R.drawable.home_button_extra3 };
	public static final int[] ncrButtonImageIds = new int[] { R.drawable.ncr_button, R.drawable.ncr_button_gradient, R.drawable.ncr_button_bevel_top, R.drawable.ncr_button_bevel_bottom, R.drawable.ncr_button_stroke };
	public static final int[] searchBarIconIds = new int[] { R.drawable.button_search_bar_icon };
	public static final int[] nearMeBarIconIds = new int[] { R.drawable.button_nearme_bar_icon };
	public static final int[] refreshBarIconIds = new int[] { R.drawable.button_refresh_bar_icon };
	public static final int[] fieldDropdownImageIds = new int[] { R.drawable.field_dropdown_back, R.drawable.field_dropdown, R.drawable.field_dropdown_button, R.drawable.field_dropdown_stroke, R.drawable.field_dropdown_arrow, R.drawable.field_dropdown_extra1, R.drawable.field_dropdown_extra2 };
	public static final int[] arrowStatsImageIds = new int[] { R.drawable.arrow_stats_down, R.drawable.arrow_stats_up };
	public static final int[] listRowImageIds = new int[] { R.drawable.background_list_row_background, R.drawable.background_list_row_stroke, R.drawable.background_list_row_shadow };
	public static final int[] statsContainerImageIds = new int[] { R.drawable.stats_container, R.drawable.stats_container_side_stroke };
	public static final int[] statsContainerTopStrokeIds = new int[] { R.drawable.stats_container_top_stroke, R.drawable.stats_container_top_stroke };
	public static final int[] leaderboardFirstIds = new int[] {R.drawable.gameleaderboard_first};
	public static final int[] leaderboardPreviousIds = new int[] {R.drawable.gameleaderboard_previous};
	public static final int[] leaderboardFindSelfIds = new int[] {R.drawable.gameleaderboard_findself};
	public static final int[] leaderboardNextIds = new int[] {R.drawable.gameleaderboard_next};
	public static final int[] leaderboardLastIds = new int[] {R.drawable.gameleaderboard_last};
	/**
	 * The three checkin arrays share one layout. Index 0 is the same store drawable in each, and
	 * indexes 1 to 3 hold the per-service images in the same service order. One index therefore
	 * selects the same service across checkmark, enabled and disabled images.
	 */
	public static final int[] checkinCheckmarkIds = new int[] {R.drawable.checkin_store_active, R.drawable.facebook_checkmark, R.drawable.foursquare_checkmark, R.drawable.twitter_checkmark};
	public static final int[] checkinEnabledIds = new int[] {R.drawable.checkin_store_active, R.drawable.facebook_enabled, R.drawable.foursquare_enabled, R.drawable.twitter_enabled};
	public static final int[] checkinDisabledIds = new int[] {R.drawable.checkin_store_active, R.drawable.facebook_disabled, R.drawable.foursquare_disabled, R.drawable.twitter_disabled};

	/**
	 * Second key of every lookup in the instance methods. It starts from the store's default brand
	 * id and changes only through setStyleVersion.
	 */
	private int styleVersion;

	/**
	 * These placeholders remain visible until initialize replaces them with styled label text.
	 */
	public String stationSingularName = "Station_Unstyled";
	public String stationPluralName = "Stations_Unstyled";

	/**
	 * initialize sets this to true right after clearing the cache. Nothing in this class sets it
	 * back to false.
	 */
	public boolean initialized = false;

	/**
	 * Black until initialize replaces it with the text_black_color resource.
	 */
	public int textColor = Color.BLACK;

	/**
	 * initialize does not touch this field, so it stays gray unless a caller assigns it.
	 */
	public int secondaryTextColor = Color.GRAY;

	public String brandLabel = "Brand_Unstyled";

	public AppStyleConfig() {
		application = GBApplication.getInstance();
		valueStore = application.getSessionStore();
		// The default brand id is copied once here. A later change to the store's default is not
		// seen by an existing instance unless setStyleVersion is called.
		styleVersion = valueStore.getDefaultBrandId();
	}

	/**
	 * No validation is done. Any int is accepted, and every later getter, putValue,
	 * setLanguagesObject and updateGameLoginType use it as the brand key.
	 */
	public void setStyleVersion(final int brandId) {
		styleVersion = brandId;
	}

	public int getStyleVersion() {
		return styleVersion;
	}

	public void initialize(final Context c) {
		// The cache is cleared before any read or write in this method, so the games lookup and
		// the label reads below all happen after the clear.
		valueStore.clearCache();
		// Runs before the labels are read. It both reads the Games setting and writes
		// GameLoginType under the current brand id.
		updateGameLoginType();
		initialized = true;
		// The plural label is read only when the singular text is non-empty. Otherwise
		// stationPluralName keeps its previous value, which is Stations_Unstyled on a first call.
		stationSingularName = StyleViewHelper.getLabelText("station_singular", new Object[0]);
		if (!StringUtils2.isEmpty(stationSingularName)) {
			stationPluralName = StyleViewHelper.getLabelText("station_plural", new Object[0]);
		}
		brandLabel = StyleViewHelper.getLabelText("brand_label", new Object[0]);
		// Only textColor is refreshed here. secondaryTextColor and the other fields keep their
		// current values.
		textColor = c.getResources().getColor(R.color.text_black_color);
	}

	/**
	 * Copies the login type from the stored Games object into the GameLoginType setting for the
	 * current brand. It writes 0 when no Games object is stored, whereas getGameLoginType returns
	 * -1 in that same case.
	 */
	private void updateGameLoginType() {
		ExternalGamesObject games = getGamesObject();
		if (games != null) {
			valueStore.saveSetting("GameLoginType", styleVersion, games.getLoginType());
		} else {
			valueStore.saveSetting("GameLoginType", styleVersion, 0);
		}
	}

	/**
	 * The brand id stored with the last applied configuration, read from the cache's brand 0.
	 */
	public int getDefaultBrandId() {
		return valueStore.getDefaultBrandId();
	}

	/**
	 * The installed app's version, parsed from its version name.
	 */
	public AppVersion getAppVersion() {
		return new AppVersion(application);
	}

	public int getAmenityImageMode() {
		SFEnum value = (SFEnum)valueStore.getSetting("AmenityImageMode", styleVersion);
		// The SFEnum setting is reduced to its int value. If the setting is null, this line throws
		// NullPointerException.
		return value.getValue();
	}

	public int getDividerHeight() {
		// The cast and the intValue unboxing assume an Integer is stored. A null value throws
		// NullPointerException, and a value of another type throws ClassCastException. The same
		// holds for every Integer, Boolean, Float and Double getter below that unboxes.
		return ((Integer)valueStore.getSetting("HomeDividerHeight", styleVersion)).intValue();
	}

	public boolean isLeftAligned() {
		return ((Boolean)valueStore.getSetting("StationInfoLeftAligned", styleVersion)).booleanValue();
	}

	public boolean isRefreshRowEnabled() {
		return ((Boolean)valueStore.getSetting("MoreRefreshRowEnabled", styleVersion)).booleanValue();
	}

	public String getAllFuelsFormat() {
		// Only the label text is returned. The label's colours and other styling are dropped, and
		// a null label throws on getText.
		StyledLabel label = (StyledLabel)valueStore.getSetting("StationList.Label.AllFuelsFormat", styleVersion);
		return label.getText();
	}

	public String getFuelTypeFormat() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("StationList.Label.FuelTypeFormat", styleVersion);
		return label.getText();
	}

	public String getCallLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("FoodMenu.Label.Call", styleVersion);
		return label.getText();
	}

	public int getHomeScreenType() {
		SFEnum value = (SFEnum)valueStore.getSetting("HomeScreenType", styleVersion);
		return value.getValue();
	}

	public int getParallaxBackgroundBrightnessLevel() {
		return ((Integer)valueStore.getSetting("ParallaxBackgroundBrightnessLevel", styleVersion)).intValue();
	}

	public float getHomeParallaxScrollOverlapMultiplier() {
		// The value must be stored as a Float. A Double under this key would fail the cast,
		// because boxed types are not converted.
		return ((Float)valueStore.getSetting("HomeParallaxBackgroundScrollOverlapMultiplier", styleVersion)).floatValue();
	}

	public float getSlideParallaxScrollSpeed() {
		return ((Float)valueStore.getSetting("Slides.View.ParallaxBackgroundImageScrollSpeed", styleVersion)).floatValue();
	}

	public boolean isHomeBlurParallaxBackgroundOnScroll() {
		return ((Boolean)valueStore.getSetting("HomeBlurParallaxBackgroundOnScroll", styleVersion)).booleanValue();
	}

	public int getParallaxBackgroundDownSampleLevel() {
		return ((Integer)valueStore.getSetting("ParallaxBackgroundDownSampleLevel", styleVersion)).intValue();
	}

	public int getLikeThisAppDate() {
		return ((Integer)valueStore.getSetting("LikeThisAppDate", styleVersion)).intValue();
	}

	public int getLikeThisAppTimes() {
		return ((Integer)valueStore.getSetting("LikeThisAppTimes", styleVersion)).intValue();
	}

	public String getNoDeviceIdMessage() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("Global.Global.AppSendingRequestWithNoDeviceIdMessage", styleVersion);
		return label.getText();
	}

	public String getDrawerText(final String key, final String defaultValue) {
		// The key is built from the caller's fragment. For example, key Home gives DrawerHomeText.
		String settingKey = "Drawer" + key + "Text";
		String ret = defaultValue;
		try {
			// A null label makes getText throw NullPointerException. The empty catch turns that
			// into a return of defaultValue.
			StyledLabel label = (StyledLabel)valueStore.getSetting(settingKey, styleVersion);
			String labelText = label.getText();
			// A label whose text is null also leaves the default in place. Only non-null text
			// replaces it.
			if (labelText != null) {
				ret = labelText;
			}
		} catch (NullPointerException e) {
		}
		return ret;
	}

	public String getDrawerSubtitle(final String key, final String defaultValue) {
		String ret = "";
		// When sidebar subtitles are disabled, the result is the empty string, not defaultValue.
		if (!isSidebarSubtitlesEnabled()) {
			return ret;
		}
		String settingKey = "Drawer" + key + "Subtitle";
		ret = defaultValue;
		try {
			StyledLabel label = (StyledLabel)valueStore.getSetting(settingKey, styleVersion);
			// The label's text is taken as is, without the null check that getDrawerText applies.
			// A missing label still falls back to defaultValue through the caught
			// NullPointerException.
			ret = label.getText();
		} catch (NullPointerException e) {
		}
		return ret;
	}

	public Point getSidebarRowPadding() {
		// Nothing is dereferenced here, so a null setting is handed to the caller as null instead
		// of throwing. The same holds for the other getters that only cast and return an object.
		return (Point)valueStore.getSetting("SidebarRowPadding", styleVersion);
	}

	public int getSidebarSeparatorHeight() {
		return ((Integer)valueStore.getSetting("SidebarSeparatorHeight", styleVersion)).intValue();
	}

	public int getSidebarState() {
		SFEnum value = (SFEnum)valueStore.getSetting("SidebarState", styleVersion);
		return value.getValue();
	}

	public int getDrawerSeparatorColor() {
		StyledView view = (StyledView)valueStore.getSetting("DrawerSeparator", styleVersion);
		// Only the normal-state background colour is returned. Any other states held in the
		// StateColor are ignored.
		return view.getBackgroundColor().getNormal();
	}

	public int getDefaultScreenBackgroundColor() {
		StyledView view = (StyledView)valueStore.getSetting("DefaultScreenBackground", styleVersion);
		return view.getBackgroundColor().getNormal();
	}

	public int getStatusBarColor() {
		StyledView view = (StyledView)valueStore.getSetting("Global.View.StatusBarAndroid", styleVersion);
		return view.getBackgroundColor().getNormal();
	}

	public int getNavigationBarColor() {
		StyledView view = (StyledView)valueStore.getSetting("Global.View.NavigationBarAndroid", styleVersion);
		return view.getBackgroundColor().getNormal();
	}

	public int getActionBarBackButtonColor() {
		StyledView view = (StyledView) valueStore.getSetting("ActionBarTitle.BackButtonIcon", styleVersion);
		// An absent setting returns 0, which as an ARGB colour int is fully transparent.
		if (view != null) {
			// The view's colour list must hold at least one entry. Only its first StateColor's
			// normal value is used.
			StateColor color = (StateColor) view.getColours().get(0);
			return color.getNormal();
		} else {
			return 0;
		}
	}

	public boolean isSidebarSubtitlesEnabled() {
		return ((Boolean)valueStore.getSetting("SidebarSubtitlesEnabled", styleVersion)).booleanValue();
	}

	public boolean isShowBirthdate() {
		return ((Boolean)valueStore.getSetting("ShowBirthdate", styleVersion)).booleanValue();
	}

	public boolean hasRewardsScan() {
		return ((Boolean)valueStore.getSetting("HasRewardsScan", styleVersion)).booleanValue();
	}

	public boolean hasShowBarcode() {
		return ((Boolean)valueStore.getSetting("HasShowBarcode", styleVersion)).booleanValue();
	}

	public boolean hasShowBarcodeInBarcodeScreen() {
		return ((Boolean) valueStore.getSetting("HasShowBarcodeInBarcodeScreen", styleVersion)).booleanValue();
	}

	public boolean hasDrawerSearchBar() {
		return ((Boolean)valueStore.getSetting("HasDrawerSearchBar", styleVersion)).booleanValue();
	}

	public boolean isCheckinImageForOpenStoreLogin() {
		return ((Boolean)valueStore.getSetting("CheckinImageForOpenStoreLogin", styleVersion)).booleanValue();
	}

	public boolean isCheckInPhotoUploadEnabled() {
		return ((Boolean)valueStore.getSetting("CheckIn.Global.PhotoUploadEnabled", styleVersion)).booleanValue();
	}

	public int getSlidesPaddingBottom() {
		// Reads the same Slides.View.Padding key as getSlidesPadding and keeps only the bottom
		// inset.
		Inset insetBottom = (Inset)valueStore.getSetting("Slides.View.Padding", styleVersion);
		return insetBottom.getBottom();
	}

	public Inset getSlidesPadding() {
		return (Inset)valueStore.getSetting("Slides.View.Padding", styleVersion);
	}

	public int getSlidesNumberToPreload() {
		return ((Integer)valueStore.getSetting("Slides.View.NumberToPreload", styleVersion)).intValue();
	}

	public int getGlobalActivityIndicatorColor() {
		StyledView view = (StyledView)valueStore.getSetting("GlobalActivityIndicator", styleVersion);
		int retVal = view.getBackgroundColor().getNormal();
		// A configured Color.TRANSPARENT (0) is treated as unset and replaced by the app's
		// colorAccent resource. Any other value, including opaque black, is returned unchanged.
		if (retVal == Color.TRANSPARENT) {
			retVal = GBApplication.getInstance().getResources().getColor(R.color.colorAccent);
		}
		return retVal;
	}

	public int getInitActivityIndicatorColor() {
		StyledView view = (StyledView)valueStore.getSetting("InitActivityIndicator", styleVersion);
		return view.getBackgroundColor().getNormal();
	}

	public int getSettingsIconColor() {
		StyledView view = (StyledView)valueStore.getSetting("Settings.View.Icon", styleVersion);
		// Unlike getActionBarBackButtonColor, there is no null check. A missing view or an empty
		// colour list throws.
		StateColor color = (StateColor)view.getColours().get(0);
		return color.getNormal();
	}

	public int getNetworkId() {
		return ((Integer)valueStore.getSetting("NetworkID", styleVersion)).intValue();
	}

	public int getGamesFeaturedImageType() {
		SFEnum value = (SFEnum)valueStore.getSetting("GamesIntroduction.View.FeaturedImageType", styleVersion);
		return value.getValue();
	}

	public List<Integer> getHomeButtonOrder() {
		// The stored raw List is cast without element checks, and ListUtils2.toIntValues turns it
		// into Integer ids.
		return ListUtils2.toIntValues((List)valueStore.getSetting("HomeButtonOrder", styleVersion));
	}

	public List<Integer> getStationScreenOrder() {
		return ListUtils2.toIntValues((List)valueStore.getSetting("StationScreenOrder", styleVersion));
	}

	public String getPopupMessage() {
		// These getters use the store's getString lookup directly for plain text, rather than
		// fetching a StyledLabel and calling getText.
		return valueStore.getString("PopupMessage", styleVersion);
	}

	public String getAllFuel() {
		return valueStore.getString("AllFuel", styleVersion);
	}

	public String getAllBrand() {
		return valueStore.getString("AllBrand", styleVersion);
	}

	public String getShowAllStations() {
		return valueStore.getString("ShowAllStations", styleVersion);
	}

	public String getShowSomeStations() {
		return valueStore.getString("ShowSomeStations", styleVersion);
	}

	public String getCurrentLocationLabel() {
		return valueStore.getString("AutoCompleteTextView.Label.CurrentLocation", styleVersion);
	}

	public String getRoutingOrigin() {
		return valueStore.getString("RoutingOrigin", styleVersion);
	}

	public String getRoutingDestination() {
		return valueStore.getString("RoutingDestination", styleVersion);
	}

	public String getLikeThisAppTitle() {
		return valueStore.getString("LikeThisAppTitle", styleVersion);
	}

	public String getLikeThisAppMessage() {
		return valueStore.getString("LikeThisAppMessage", styleVersion);
	}

	public String getRateThisAppTitle() {
		return valueStore.getString("RateThisAppTitle", styleVersion);
	}

	public String getRateThisAppMessage() {
		return valueStore.getString("RateThisAppMessage", styleVersion);
	}

	public String getFeedbackPromptTitle() {
		return valueStore.getString("FeedbackPromptTitle", styleVersion);
	}

	public String getFeedbackPromptMessage() {
		return valueStore.getString("FeedbackPromptMessage", styleVersion);
	}

	public String getVegasBubbleCloudSubtitle() {
		return valueStore.getString("VegasEffectBubbleCloudSubtitleText", styleVersion);
	}

	public String getVegasBubbleCloudWonText() {
		return valueStore.getString("VegasEffectBubbleCloudWonText", styleVersion);
	}

	public String getVegasBubbleCloudCreditsText() {
		return valueStore.getString("VegasEffectBubbleCloudCreditsText", styleVersion);
	}

	public String getVegasBubbleArrowMessage() {
		return valueStore.getString("VegasEffectBubbleArrowMessage", styleVersion);
	}

	public String getStandardActivityLeaveScreen() {
		return valueStore.getString("StandardActivityLeaveScreen", styleVersion);
	}

	public String getSocialMediaSignInError() {
		return valueStore.getString("SocialMediaSignInError", styleVersion);
	}

	public String getMiles() {
		return valueStore.getString("Miles", styleVersion);
	}

	public String getAutomaticDistanceUnit() {
		return valueStore.getString("AutomaticDistanceUnit", styleVersion);
	}

	public String getKilometers() {
		return valueStore.getString("Kilometers", styleVersion);
	}

	public String getKilometersShort() {
		return valueStore.getString("KilometersShort", styleVersion);
	}

	public String getDistanceUnitTitle() {
		return valueStore.getString("DistanceUnitTitle", styleVersion);
	}

	public String getChooseABrand() {
		return valueStore.getString("ChooseABrand", styleVersion);
	}

	public String getChooseAFuel() {
		return valueStore.getString("ChooseAFuel", styleVersion);
	}

	public String getChooseALanguage() {
		return valueStore.getString("ChooseALanguage", styleVersion);
	}

	public String getChooseAPayment() {
		return valueStore.getString("ChooseAPayment", styleVersion);
	}

	public String getPushNotificationsPopupMessage() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PushNotificationsPopupMessage", styleVersion);
		return label.getText();
	}

	public String getTruckTireCarePhoneNumber() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("TruckTireCare.Label.PhoneNumber", styleVersion);
		return label.getText();
	}

	public String getTruckTireCareCallText() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("TruckTireCare.Button.Call", styleVersion);
		// Concatenates two labels with a line break between them. Button text Call and number 555
		// 0100 give Call, a newline, then 555 0100. The phone number comes from a second store
		// read through getTruckTireCarePhoneNumber.
		return label.getText() + "\n" + getTruckTireCarePhoneNumber();
	}

	public String getSignoutQuestion() {
		return valueStore.getString("SignoutQuestion", styleVersion);
	}

	public String getSignout() {
		return valueStore.getString("Signout", styleVersion);
	}

	public String getMinimumCheckinTypesSingular() {
		return valueStore.getString("MinimumCheckinTypesSingular", styleVersion);
	}

	public String getMinimumCheckinTypesPlural() {
		return valueStore.getString("MinimumCheckinTypesPlural", styleVersion);
	}

	public String getCheckinPartialSuccess() {
		return valueStore.getString("CheckinPartialSuccess", styleVersion);
	}

	public String getFeedbackSelectionDialogMessage() {
		return valueStore.getString("feedbackscreenoselectiondialog_message", styleVersion);
	}

	public String getFeedbackNoCommentError() {
		return valueStore.getString("FeedbackNoCommentError", styleVersion);
	}

	public String getFeedbackNoEmailError() {
		return valueStore.getString("FeedbackNoEmailError", styleVersion);
	}

	public String getFeedbackBadEmailError() {
		return valueStore.getString("FeedbackBadEmailError", styleVersion);
	}

	public String getFeedbackInvalidPhoneNumberError() {
		return valueStore.getString("Feedback.Dialog.Error.InvalidPhoneNumber", styleVersion);
	}

	public String getFeedbackDropdownInstructions() {
		return valueStore.getString("FeedbackDropdownInstructions", styleVersion);
	}

	public String getOkString() {
		return valueStore.getString("OkString", styleVersion);
	}

	public String getCancelString() {
		return valueStore.getString("Cancel", styleVersion);
	}

	public String getInvalidBarcodeTitle() {
		return valueStore.getString("InvalidBarcodeTitle", styleVersion);
	}

	public String getInvalidBarcodeMessage() {
		return valueStore.getString("InvalidBarcodeMessage", styleVersion);
	}

	public String getMessageDetailsTitle() {
		return valueStore.getString("MessageDetailsTitle", styleVersion);
	}

	public String getPushNotificationsLabel() {
		return valueStore.getString("PushNotifications", styleVersion);
	}

	public String getListScreenAmenitiesListLabel() {
		return valueStore.getString("ListScreenAmenitiesListLabel", styleVersion);
	}

	public String getListScreenAnyAmenities() {
		return valueStore.getString("ListScreenAnyAmenities", styleVersion);
	}

	public String getAmenityFiltersAppliedSingular() {
		return valueStore.getString("AmenityFiltersAppliedSingular", styleVersion);
	}

	public String getAmenityFiltersAppliedPlural() {
		return valueStore.getString("AmenityFiltersAppliedPlural", styleVersion);
	}

	public String getAmenityFiltersAppliedNone() {
		return valueStore.getString("AmenityFiltersAppliedNone", styleVersion);
	}

	public String getUseDefaultLanguage() {
		return valueStore.getString("UseDefaultLanguage", styleVersion);
	}

	public String getDefaultLoadingMessage() {
		return valueStore.getString("DefaultLoadingMessage", styleVersion);
	}

	public String getYes() {
		return valueStore.getString("Yes", styleVersion);
	}

	public String getNo() {
		return valueStore.getString("No", styleVersion);
	}

	public String getTryAgain() {
		return valueStore.getString("TryAgain", styleVersion);
	}

	public String getUseStringSingular() {
		return valueStore.getString("UseStringSingular", styleVersion);
	}

	public String getUseStringPlural() {
		return valueStore.getString("UseStringPlural", styleVersion);
	}

	public String getUriScheme() {
		return valueStore.getString("UriScheme", styleVersion);
	}

	public String getWebUrl() {
		return valueStore.getString("WebUrl", styleVersion);
	}

	public String getServerUrl() {
		return valueStore.getString("ServerUrl", styleVersion);
	}

	public String getImageBaseUrl() {
		return valueStore.getString("ImageBaseUrl", styleVersion);
	}

	public String getMoreMessagesLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("MoreMessagesLabel", styleVersion);
		return label.getText();
	}

	public String getCardinalDirectionNorth() {
		return valueStore.getString("CardinalDirectionNorth", styleVersion);
	}

	public String getCardinalDirectionSouth() {
		return valueStore.getString("CardinalDirectionSouth", styleVersion);
	}

	public String getCardinalDirectionEast() {
		return valueStore.getString("CardinalDirectionEast", styleVersion);
	}

	public String getCardinalDirectionWest() {
		return valueStore.getString("CardinalDirectionWest", styleVersion);
	}

	public String getVegasBubblePopLeaderboardTitle() {
		return valueStore.getString("VegasEffectBubblePopPostLeaderboardTitle", styleVersion);
	}

	public String getNewMessages() {
		return valueStore.getString("NewMessages", styleVersion);
	}

	public String getInitFailed() {
		return valueStore.getString("InitFailed", styleVersion);
	}

	public String getInternetError() {
		// The cast and getText are chained in one expression, so a missing internet_error label
		// throws NullPointerException.
		return ((StyledLabel)valueStore.getSetting("internet_error", styleVersion)).getText();
	}

	public String getEmptyFuelLabel() {
		return valueStore.getString("EmptyFuelLabel", styleVersion);
	}

	public String getLoadingGeneral()
	{
		// Reads the plain-string LoadingGeneral key through getString.
		return valueStore.getString("LoadingGeneral", styleVersion);
	}

	public Integer getLoyaltyDetailsCardTextAlignment() {
		SFEnum value = (SFEnum)valueStore.getSetting("LoyaltyDetailsCardTextAlignment", styleVersion);
		// The int from getValue is autoboxed into the Integer return type, so callers never
		// receive null from this method. A missing setting throws instead.
		return value.getValue();
	}

	public boolean isAutocompleteAllowed() {
		return ((Boolean)valueStore.getSetting("AutocompleteAllowed", styleVersion)).booleanValue();
	}

	public boolean isPastSearches() {
		return ((Boolean)valueStore.getSetting("PastSearches", styleVersion)).booleanValue();
	}

	public boolean isShowPricesUpdatedTime() {
		return ((Boolean)valueStore.getSetting("ShowPricesUpdatedTime", styleVersion)).booleanValue();
	}

	public boolean isHomeScreenSearchBar() {
		return ((Boolean)valueStore.getSetting("HomeScreenSearchBar", styleVersion)).booleanValue();
	}

	public List<Integer> getGamesOn2Order() {
		return ListUtils2.toIntValues((List)valueStore.getSetting("GamesOn2", styleVersion));
	}

	public Integer getGameLoginType() {
		// Returns -1 when no Games object is stored.
		if (getGamesObject() == null) {
			return -1;
		}
		// Performs a second Games lookup rather than reusing the first result.
		return getGamesObject().getLoginType();
	}

	public List<Integer> getGameInformationSections() {
		return ListUtils2.toIntValues((List)valueStore.getSetting("GameMain.View.InformationSections", styleVersion));
	}

	public StyledLabel getPopBubbleGamePlayTitle() {
		return (StyledLabel)valueStore.getSetting("PopBubbleGamePlayTitle", styleVersion);
	}

	public StyledLabel getPopBubbleGamePlaySubTitle() {
		return (StyledLabel)valueStore.getSetting("PopBubbleGamePlaySubTitle", styleVersion);
	}

	public String getPopBubbleContextMenuHelpLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PopBubbleContextMenuHelpLabel", styleVersion);
		return label.getText();
	}

	public String getPopBubbleContextMenuTermsLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PopBubbleContextMenuTermsLabel", styleVersion);
		return label.getText();
	}

	public String getSpinAndWinContextMenuHelpLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("SpinAndWinContextMenuHelpLabel", styleVersion);
		return label.getText();
	}

	public String getSpinAndWinContextMenuTermsLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("SpinAndWinContextMenuTermsLabel", styleVersion);
		return label.getText();
	}

	public String getAddToFavoritesLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("AddToFavorites", styleVersion);
		return label.getText();
	}

	public String getScannerManualInputTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("ScannerManualInputTitle", styleVersion);
		return label.getText();
	}

	public String getRedeemCouponAlertTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PromotionDetails.Label.RedeemCouponAlertTitle", styleVersion);
		return label.getText();
	}

	public String getGameUnavailableLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("GameUnavailable", styleVersion);
		return label.getText();
	}

	public String getTuneAdvertiserId() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("Global.Global.TuneAdvetiserId", styleVersion);
		return label.getText();
	}

	public String getTuneConversionKey() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("Global.Global.TuneConversionKey", styleVersion);
		return label.getText();
	}

	public int getTuneReleaseBuildId() {
		return ((Integer)valueStore.getSetting("Global.Global.TuneReleaseBuildIdAndroid", styleVersion)).intValue();
	}

	public String getAnalyticsGlobalKey() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("AnalyticsGlobalKey", styleVersion);
		return label.getText();
	}

	public boolean isAnalyticsClientEventsEnabled() {
		return ((Boolean)valueStore.getSetting("AnalyticsClientEventsEnabled", styleVersion)).booleanValue();
	}

	public boolean isAnalyticsGlobalEventsEnabled() {
		return ((Boolean)valueStore.getSetting("AnalyticsGlobalEventsEnabled", styleVersion)).booleanValue();
	}

	public Double getAnalyticsClientSamplingRate() {
		// The value is returned boxed, so a null setting reaches the caller as null instead of
		// throwing here.
		return (Double)valueStore.getSetting("AnalyticsClientSamplingRate", styleVersion);
	}

	public Double getAnalyticsGlobalSamplingRate() {
		return (Double)valueStore.getSetting("AnalyticsGlobalSamplingRate", styleVersion);
	}

	public Double getSignificantDistanceChangeMinimumKm() {
		Float kilometers = (Float)valueStore.getSetting("Global.Global.SignificantDistanceChangeMinimumInKM", styleVersion);
		// The stored Float is widened to double. A stored 0.1f therefore comes back as about
		// 0.10000000149, not exactly 0.1.
		return (double)kilometers.floatValue();
	}

	public Double getSignificantDistanceChangeMinimumMeters() {
		// Converts through the kilometre getter. For example, 0.5 km gives 500.0 m, and a missing
		// setting throws before the multiply.
		return getSignificantDistanceChangeMinimumKm() * 1000;
	}

	public int getSignificantDistanceChangeTimerIntervalSecs() {
		return ((Integer)valueStore.getSetting("Global.Global.SignificantDistanceChangeTimerIntervalInSecs", styleVersion)).intValue();
	}

	public int getRefreshDirtySlidesIntervalSecs() {
		return ((Integer)valueStore.getSetting("Slides.Global.RefreshDirtySlidesTimerIntervalInSecs", styleVersion)).intValue();
	}

	public String getRemoveFromFavoritesLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("RemoveFromFavorites", styleVersion);
		return label.getText();
	}

	public String getSearchBarHint() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("SearchBarHint", styleVersion);
		return label.getText();
	}

	public String getStationListLine1Pattern() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("StationList.Line1Pattern", styleVersion);
		return label.getText();
	}

	public String getStationListLine2Pattern() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("StationList.Line2Pattern", styleVersion);
		return label.getText();
	}

	public String getStationListLine3Pattern() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("StationList.Line3Pattern", styleVersion);
		return label.getText();
	}

	public String getRewardsNotifierLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("rewardsnotifier", styleVersion);
		return label.getText();
	}

	public String getPromotionsText() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PromotionsText", styleVersion);
		return label.getText();
	}

	public String getPhonePrepend() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("PhonePrepend", styleVersion);
		return label.getText();
	}

	public String getOpen247Label() {
		StyledLabel data = (StyledLabel)valueStore.getSetting("Open247", styleVersion);
        return data.getText();
	}

	public String getFavoritesSingular() {
		StyledLabel data = (StyledLabel)valueStore.getSetting("favorites_singular", styleVersion);
        return data.getText();
	}

	public String getFavoritesPlural() {
		StyledLabel data = (StyledLabel)valueStore.getSetting("favorites_plural", styleVersion);
        return data.getText();
	}

	public String getMessageScreenDeleteTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("MessageScreenDeleteTitle", styleVersion);
        return label.getText();
	}

	public StateColor getActionBarTitleColor(final String labelStyleIdentifier) {
		Object obj = null;
		try {
			// The caller's identifier is prefixed to the shared suffix. For example, Home gives
			// Home.ActionBarTitle.
			String labelStyleId = labelStyleIdentifier + ".ActionBarTitle";
			Logger.logVerbose("Title Label Style Id", labelStyleId);
			obj = valueStore.getSetting(labelStyleId, styleVersion);
			// A null screen-specific result falls back to the plain ActionBarTitle setting.
			if (obj == null) {
				obj = valueStore.getSetting("ActionBarTitle", styleVersion);
			}
		} catch (NullPointerException e) {
			// A NullPointerException from the first lookup also falls back to ActionBarTitle. A
			// second NullPointerException leaves the result null.
			try {
				obj = valueStore.getSetting("ActionBarTitle", styleVersion);
			} catch (NullPointerException e2) {
				obj = null;
			}
		} catch (IllegalStateException e) {
		}
		// Returns the label's StateColor text colour, or null when no label was found by any path.
		return obj != null ? ((StyledLabel)obj).getTextColor() : null;
	}

	public int getMaximumAmenityIconsPerRow() {
		return ((Integer)valueStore.getSetting("MaximumAmenityIconsPerRow", styleVersion)).intValue();
	}

	public boolean isSocialNetworkListSimple() {
		// True only when the SocialNetworkListType enum value is 0. The boxed Integer is unboxed
		// again for the == comparison, so the result is a value comparison, not a reference
		// comparison.
		return Integer.valueOf(((SFEnum) valueStore.getSetting("SocialNetworkListType", styleVersion)).getValue()) == 0;
	}

	public boolean isAlwaysShowMenuList() {
		Object simpleSelection = valueStore.getSetting("AlwaysShowMenuList", styleVersion);
		return ((Boolean)simpleSelection).booleanValue();
	}

	public boolean isDropLastScannedDigit() {
		return ((Boolean)valueStore.getSetting("DropLastScannedDigit", styleVersion)).booleanValue();
	}

	public boolean hasSolbetorIcon() {
		return ((Boolean)valueStore.getSetting("HasSolbetorIcon", styleVersion)).booleanValue();
	}

	public boolean isMainScreenAlwaysShowLogo() {
		return ((Boolean)valueStore.getSetting("MainScreenAlwaysShowLogo", styleVersion)).booleanValue();
	}

	public boolean hasDrawer() {
		return ((Boolean)valueStore.getSetting("HasDrawer", styleVersion)).booleanValue();
	}

	public boolean isShowFuelPrice() {
		return ((Boolean)valueStore.getSetting("ShowFuelPrice", styleVersion)).booleanValue();
	}

	public boolean isBeaconsEnabled() {
		return ((Boolean)valueStore.getSetting("BeaconsEnabled", styleVersion)).booleanValue();
	}

	public int getBeaconsBackgroundActive() {
		return ((Integer)valueStore.getSetting("BeaconsBackgroundActive", styleVersion)).intValue();
	}

	public int getBeaconsBackgroundDelay() {
		return ((Integer)valueStore.getSetting("BeaconsBackgroundDelay", styleVersion)).intValue();
	}

	public int getBeaconsForegroundActive() {
		return ((Integer)valueStore.getSetting("BeaconsForegroundActive", styleVersion)).intValue();
	}

	public int getBeaconsForegroundDelay() {
		return ((Integer)valueStore.getSetting("BeaconsForegroundDelay", styleVersion)).intValue();
	}

	public List<Integer> getDrawerButtonOrder() {
		return ListUtils2.toIntValues((List)valueStore.getSetting("DrawerButtonOrder", styleVersion));
	}

	public String getTakePhotoLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("takephoto", styleVersion);
		return label.getText();
	}

	public String getTakeNewPhotoLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("takenewphoto", styleVersion);
		return label.getText();
	}

	public String getChoosePhotoLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("choosephoto", styleVersion);
		return label.getText();
	}

	public String getRemovePhotoLabel() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("removephoto", styleVersion);
		return label.getText();
	}

	public String getLoyaltyLoginPassword2Title() {
		StyledLabel label = (StyledLabel) valueStore.getSetting("LoyaltyLoginLabelPassword2Title", styleVersion);
		return label.getText();
	}

	public String getLoyaltyLoginPassword2Message() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("LoyaltyLoginLabelPassword2Message", styleVersion);
		return label.getText();
	}

	public String getLoyaltyLoginPassword2Invalid() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("LoyaltyLoginLabelPassword2Invalid", styleVersion);
		return label.getText();
	}

	public String getReinitMessage() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("ReinitMessage", styleVersion);
		return label.getText();
	}

	public String getVegasSocialNoLoginTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("VegasSocialNoLoginTitle", styleVersion);
		return label.getText();
	}

	public String getVegasSocialNoLoginMessage() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("VegasSocialNoLoginMessage", styleVersion);
		return label.getText();
	}

	public int getHomeLogoYPadding() {
		return ((Integer)valueStore.getSetting("HomeLogoYPadding", styleVersion)).intValue();
	}

	public int getDefaultDistanceUnit() {
		SFEnum value = (SFEnum)valueStore.getSetting("DefaultDistanceUnit", styleVersion);
		return value.getValue();
	}

	public String getEmptyFuelLabelText() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("EmptyFuelLabel", styleVersion);
		return label.getText();
	}

	public Point getMainScreenButtonsExtraPadding() {
		// The configured padding is applied at half its value
		Point initialPadding = (Point)valueStore.getSetting("MainScreenButtonsExtraPadding", styleVersion);
		// A new Point is built for the halved values, so the stored setting object is not modified
		// by this call.
		Point retVal = new Point();
		retVal.setX(initialPadding.getX() / 2);
		retVal.setY(initialPadding.getY() / 2);
		return retVal;
	}

	public float getGameMainMinimumImageScale() {
		return ((Float)valueStore.getSetting("GameMain.CardLayout.MinimumImageScale", styleVersion)).floatValue();
	}

	public float getGameMainMinimumAlpha() {
		// Divides the stored integer by 255f. For example, 255 gives 1.0 and 128 gives about
		// 0.502.
		return ((Integer)valueStore.getSetting("GameMain.CardLayout.MinimumAlphaValue", styleVersion)).intValue() / 255f;
	}

	public Point getCloudPosition() {
		return (Point)valueStore.getSetting("CloudPos", styleVersion);
	}

	public Point getCreditsPosition() {
		return (Point)valueStore.getSetting("CreditsPos", styleVersion);
	}

	public Point getCreditsWonPosition() {
		return (Point)valueStore.getSetting("CreditsWonPos", styleVersion);
	}

	public Point getPopsLeftPosition() {
		return (Point)valueStore.getSetting("PopsLeftPos", styleVersion);
	}

	public Point getRewardsCardMemberNumberPosition() {
		return (Point)valueStore.getSetting("RewardsCardMemberNumberPosition", styleVersion);
	}

	public Point getRewardsCardBarcodePosition() {
		return (Point)valueStore.getSetting("RewardsCardBarcodePosition", styleVersion);
	}

	public Point getRewardsCardBarcodeSize() {
		return (Point)valueStore.getSetting("RewardsCardBarcodeSize", styleVersion);
	}

	public int getMinCheckinTypes() {
		return ((Integer)valueStore.getSetting("MinCheckinTypes", styleVersion)).intValue();
	}

	public List<Integer> getMoreButtonOrder() {
		return ListUtils2.toIntValues((List)valueStore.getSetting("MoreButtonOrder", styleVersion));
	}

	public int getMinBirthdayYear() {
		return ((Integer)valueStore.getSetting("MinBirthdayYear", styleVersion)).intValue();
	}

	public int getDirectionsResolution() {
		return ((Integer)valueStore.getSetting("DirectionsResolution", styleVersion)).intValue();
	}

	public int getMaxSleepTimeMillis() {
		// intValue truncates the stored seconds before scaling. For example, 2.7 becomes 2, which
		// gives 2000 ms rather than 2700.
		return (((Double)valueStore.getSetting("MaxSleepTime", styleVersion)).intValue() * 1000 );
	}

	public boolean isDevelopmentBuild() {
		return ((Boolean)valueStore.getSetting("IsDevelopmentBuild", styleVersion)).booleanValue();
	}

	public boolean isFeedbackReplyDefaultOn() {
		return ((Boolean)valueStore.getSetting("FeedbackReplyDefaultOn", styleVersion)).booleanValue();
	}

	public boolean hasCheckin() {
		// Assumes a Checkin object is stored. If getCheckinObject returns null, this throws
		// NullPointerException.
		return getCheckinObject().isHasCheckin();
	}

	public boolean usesLogoInDetailsScreens() {
		return ((Boolean)valueStore.getSetting("UsesLogoInDetailsScreens", styleVersion)).booleanValue();
	}

	public boolean isStationDetailsHeadCellHideImage() {
		return ((Boolean)valueStore.getSetting("StationDetailsHeadCellHideImage", styleVersion)).booleanValue();
	}

	public boolean showListScreenIcon() {
		return ((Boolean)valueStore.getSetting("ShowListScreenIcon", styleVersion)).booleanValue();
	}

	public boolean hasBackgroundImage() {
		return ((Boolean)valueStore.getSetting("hasBackgroundImage", styleVersion)).booleanValue();
	}

	public boolean hasBackgroundInFeedback() {
		return ((Boolean)valueStore.getSetting("HasBackgroundInFeedback", styleVersion)).booleanValue();
	}

	public boolean showAllFiltersInList() {
		return ((Boolean)valueStore.getSetting("ShowAllFiltersInList", styleVersion)).booleanValue();
	}

	public boolean hasFavorites() {
		return ((Boolean)valueStore.getSetting("HasFavorites", styleVersion)).booleanValue();
	}

	public boolean hasBlackActionbarIcons() {
		Object hasValue = valueStore.getSetting("HasBlackActionbarIcons", styleVersion);
		// A missing setting counts as true, so only an explicitly stored false turns black action
		// bar icons off.
		return hasValue == null ? true : ((Boolean)hasValue).booleanValue();
	}

	public boolean hasDollarRewards() {
		return ((Boolean)valueStore.getSetting("HasDollarRewards", styleVersion)).booleanValue();
	}

	public String getScannerWarningTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("ScannerWarningTitle", styleVersion);
		return label.getText();
	}

	public String getFavouritesTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("FavouritesTitle", styleVersion);
		return label.getText();
	}

	public String getScannerWarningText() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("ScannerWarningText", styleVersion);
		return label.getText();
	}

	public int getMainScreenStretchButton() {
		SFEnum value = (SFEnum)valueStore.getSetting("MainScreenStretchButton", styleVersion);
		return value.getValue();
	}

	public boolean isMainScreenRepeatLogoBackground() {
		return ((Boolean)valueStore.getSetting("MainScreenRepeatLogoBackground", styleVersion)).booleanValue();
	}

	public int getPopArrowTextColor() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("GameBubblePop.Label.PopArrowTextColour", styleVersion);
		return MathUtils.orDefault(label.getTextColor().getNormal(), Color.BLACK);
	}

	public int getMessageShadowColor() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("GameBubblePop.Label.MessageShadowColour", styleVersion);
		StateShadow shadow = label.getShadow();
		if (shadow != null) {
			shadow.getColor().getNormal();
		}
		return MathUtils.orDefault(0, Color.WHITE);
	}

	public int getGameBubblePopTextColor() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("GameBubblePop.Label.TextColour", styleVersion);
		return MathUtils.orDefault(label.getTextColor().getNormal(), Color.WHITE);
	}

	public String getMenuSubtitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("MenuSubtitle", styleVersion);
		return label.getText();
	}

	public String getMainFeedbackPhoneNumber() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("MainFeedbackPhoneNumber", styleVersion);
		return label.getText();
	}

	public String getFoodMenuListTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("FoodMenuListTitle", styleVersion);
		return label.getText();
	}

	public boolean isShowCardBarcode() {
		Object simpleSelection = valueStore.getSetting("ShowCardBarcode", styleVersion);
		return ((Boolean)simpleSelection).booleanValue();
	}

	public boolean isHideAddCredits() {
		Object simpleSelection = valueStore.getSetting("GameMain.Button.HideAddCredits", styleVersion);
		return ((Boolean)simpleSelection).booleanValue();
	}

	public List<String> getNCRGATrackers() {
		// The stored raw List is passed unchecked to ListUtils2.getLabelTexts to obtain the
		// tracker strings.
		return ListUtils2.getLabelTexts((List)valueStore.getSetting("NCRGATrackers", styleVersion));
	}

	public List<String> getNCRGALabTrackers() {
		return ListUtils2.getLabelTexts((List)valueStore.getSetting("NCRGALabTrackers", styleVersion));
	}
	
	public double getBounceSpeed() {
		return ((Double)valueStore.getSetting("BounceSpeed", styleVersion)).doubleValue();
	}

	public double getBounceSize() {
		return ((Double)valueStore.getSetting("BounceSize", styleVersion)).doubleValue();
	}

	public ExternalRewardsObject getLoyaltyObject() {
		// The External object getters cast and return without a null check, so callers must handle
		// an absent object themselves. updateGameLoginType and getGameLoginType do this for Games.
		return (ExternalRewardsObject)valueStore.getSetting("Loyalty", styleVersion);
	}

	public ExternalGamesObject getGamesObject() {
		return (ExternalGamesObject)valueStore.getSetting("Games", styleVersion);
	}	

	public ExternalShareObject getShareObject() {
		return (ExternalShareObject)valueStore.getSetting("Share", styleVersion);
	}

	public ExternalCheckinObject getCheckinObject() {
		return (ExternalCheckinObject)valueStore.getSetting("Checkin", styleVersion);
	}

	public ExternalGoogleAnalyticsObject getGoogleAnalyticsObject() {
		return (ExternalGoogleAnalyticsObject)valueStore.getSetting("GoogleAnalytics", styleVersion);
	}	

	public ExternalLanguagesObject getLanguagesObject() {
		return (ExternalLanguagesObject)valueStore.getSetting("Multilingual", styleVersion);
	}	

	public void setLanguagesObject(final ExternalLanguagesObject object) {
		// The object is stored under the current brand id and the Multilingual key that
		// getLanguagesObject reads.
		valueStore.insertSetting("Multilingual", styleVersion, object);
	}

	public int getDealsBadgeType() {
		SFEnum badgeType = (SFEnum)valueStore.getSetting("DealsBadgeType", styleVersion);
		return badgeType.getValue();
	}

	public int getMoreBadgesType() {
		SFEnum badgeType = (SFEnum)valueStore.getSetting("MoreBadgesType", styleVersion);
		return badgeType.getValue();
	}

	public String getShareAppDialogTitle() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("ShareAppDialogTitle", styleVersion);
		return label.getText();
	}

	/**
	 * This method is static so resetCache can use it without an instance. The caller supplies both
	 * the cache and the brand id, and the raw result is cast unchecked to a list of
	 * SlideStyleCacheVersion.
	 */
	public static List<SlideStyleCacheVersion> getSlideTemplateIds(final SettingsCache cache, final int styleVersion) {
		return (List<SlideStyleCacheVersion>)cache.getSetting("SlideTemplateIds", styleVersion);
	}

	public String getStringOrDefault(final String id, final int brandId) {
		String ret = valueStore.getString(id, brandId);
		// The current styleVersion is consulted only when the first result is empty and the brands
		// differ. For example, brandId 5 with styleVersion 2 and nothing under 5 returns the value
		// stored under 2. When brandId equals styleVersion, the second read is skipped, since it
		// would repeat the first.
		if (StringUtils2.isEmpty(ret) && brandId != styleVersion) {
			ret = valueStore.getString(id, styleVersion);
		}
		return ret;
	}

	public String getBadgeSymbol() {
		StyledLabel label = (StyledLabel)valueStore.getSetting("BadgeSymbol", styleVersion);
		return label.getText();
	}

	public Object getObject(final String id, final int brandId) {
		// Untyped lookup for callers that do their own cast. It uses whatever brand id is passed,
		// not styleVersion.
		return valueStore.getSetting(id, brandId);
	}
	
	public Object getObject(final String id) {
		// Same as the two-argument form, with the current brand id.
		return getObject(id, styleVersion);
	}

	public static int getAppVersionCode() {
		int ret = 0;
		try {
			GBApplication application = GBApplication.getInstance();
			PackageManager packageManager = application.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(application.getPackageName(), 0);
			// Reads this app's own package info with no flags. Only versionCode is used.
			ret = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves ret at 0. The exception is printed but not rethrown.
			e.printStackTrace();
		}
		return ret;
	}

	public AppVersion createLanguageHelper() {
		// Builds the same kind of AppVersion object from the application as getAppVersion does.
		return new AppVersion(application);
	}

	public static void resetCache() {
		GBApplication application = GBApplication.getInstance();
		SettingsCache cache = application.getSessionStore();
		AppSettings appSettings = new AppSettings(application);
		// The stored style cache versions are cleared first. The current version code is then
		// recorded as the conf number before anything is deleted.
		appSettings.clearStyleCacheVersions();
		appSettings.setConfNumber(AppStyleConfig.getAppVersionCode());
		// The cache is deleted and then reopened. Reads below rely on open having run, since they
		// go to the same cache object.
		cache.delete();
		cache.open();
		// The image disk cache is cleared together with the settings cache, so images are not kept
		// from the discarded configuration.
		ImageCache.clearDiskCache(application);
		// This read runs last, against the reopened cache, with brand -1. Its result becomes the
		// new saved style cache versions.
		appSettings.saveStyleCacheVersions(getSlideTemplateIds(cache, -1));
	}

	public boolean putValue(final String id, final Object value) {
		// Saves under the current brand id and returns the store's own success flag unchanged.
		return valueStore.saveSetting(id, styleVersion, value);
	}

	public boolean isLoginComplete() {
		AppSettings appSettings = new AppSettings(application);
		String memberNumber = appSettings.getMemberNumber();
		String pinNumber = appSettings.getPinNumber();
		String password = appSettings.getPassword();
		// A member number is always required. A PIN is required only when the loyalty object has a
		// password, and a password only when it has a second one. For example, a member number
		// set, isHasPassword true and an empty PIN gives false. The loyalty object comes from the
		// application's feature config, not from this instance's getLoyaltyObject.
		return !StringUtils2.isEmpty(memberNumber) && (!application.getFeatureConfig().getLoyaltyObject().isHasPassword() || !StringUtils2.isEmpty(pinNumber)) && (!application.getFeatureConfig().getLoyaltyObject().isHasPassword2() || !StringUtils2.isEmpty(password));
	}

}

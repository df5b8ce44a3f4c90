/*
 * Holds the startup configuration the server returns in one response, which Gson fills field by
 * field from JSON and the app then reads through the getters. The fields are independent: no
 * getter computes anything or consults another field, so a key missing from the JSON leaves object
 * fields null, ints zero and the boolean false. Three fields take their JSON key from an explicit
 * annotation, and the rest take it from the field name under the Gson instance's naming policy.
 * The list and object getters return the stored reference itself, so a caller that edits a
 * returned list edits the payload.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroups;
import com.solbetor.finder.entities.games.InitGamesSettings;
import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfigurations;
import com.solbetor.finder.entities.unsorted.Beacons;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.entities.unsorted.FeedbackDepartment;
import com.solbetor.finder.entities.unsorted.Mode;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitPayload extends BasePayload
{

	/**
	 * When the JSON has no action or actionMessage, these stay null, so callers must handle null
	 * rather than expect a value.
	 */
	private String action;
	private String actionMessage;
	/**
	 * A primitive boolean, so an absent key reads as false and cannot be told apart from an
	 * explicit false.
	 */
	private boolean actionAppStoreLinkEnabled;
	private String deviceId;
	private String gasPricesDisclaimer;
	/**
	 * These are two separate lists of the same filter type that are never merged here, so a filter
	 * sent in both lists is held twice.
	 */
	private List<FeatureFilter> fuelTypeFilters;
	private List<FeatureFilter> amenitySearchFilters;
	private FilterGroups filterGroups;
	/**
	 * The JSON keys say SocialNetwork while the Java names say SocialMedia. Only the annotation
	 * links them; without it Gson would look for a key derived from the field name, find none, and
	 * leave the value null.
	 */
	@SerializedName("GrantSocialNetworkUrl")
	private String grantSocialMediaUrl;
	@SerializedName("GrantSocialNetworkSuccessPageName")
	private String grantSocialMediaSuccessPageName;
	@SerializedName("GrantSocialNetworkErrorPageName")
	private String grantSocialMediaErrorPageName;
	private List<FeedbackDepartment> feedbackDepartments;
	private String shareAppEmailSubject;
	private String shareAppEmailBody;
	private String shareAppSmsBody;
	private String loyaltyRegistrationWebViewUrl;
	/**
	 * The success and cancel substrings are kept as plain strings, and nothing in this class
	 * compares them against a URL.
	 */
	private String loyaltyRegistrationSuccessUrlSubstring;
	private String loyaltyRegistrationCancelUrlSubstring;
	private List<Mode> modes;
	private List<WebViewDescription> webViews;
	private MobileAppConfigurations mobileAppConfigurations;
	private List<SocialMedia> socialMedia;
	private String imageCacheKeyPrefix;
	/**
	 * Stored as received; nothing in this class reads, refreshes or clears it.
	 */
	private String requestToken;
	/**
	 * The field name starts with a capital letter, so its JSON key is derived from
	 * AppliedLanguageCode. Its setter assigns it without this. because the parameter name differs
	 * in case and does not shadow it.
	 */
	private String AppliedLanguageCode;
	private List<Brand> brands;
	/**
	 * A primitive int, so a missing key reads as 0 and cannot be told apart from a default brand
	 * id of 0.
	 */
	private int defaultBrandId;
	private MessageCount messageCount;
	private Beacons beacons;
	private Slides slides;
	/**
	 * This class has no setter for this field, so only Gson's reflective field assignment fills
	 * it; otherwise it stays null.
	 */
	private InitGamesSettings games;

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getActionMessage()
	{
		return actionMessage;
	}

	public void setActionMessage(String actionMessage)
	{
		this.actionMessage = actionMessage;
	}

	public boolean isActionAppStoreLinkEnabled()
	{
		return actionAppStoreLinkEnabled;
	}

	public void setActionAppStoreLinkEnabled(boolean actionAppStoreLinkEnabled)
	{
		this.actionAppStoreLinkEnabled = actionAppStoreLinkEnabled;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getGasPricesDisclaimer()
	{
		return gasPricesDisclaimer;
	}

	public void setGasPricesDisclaimer(String gasPricesDisclaimer)
	{
		this.gasPricesDisclaimer = gasPricesDisclaimer;
	}

	public List<FeatureFilter> getFuelTypeFilters()
	{
		return fuelTypeFilters;
	}

	public void setFuelTypeFilters(List<FeatureFilter> fuelTypeFilters)
	{
		this.fuelTypeFilters = fuelTypeFilters;
	}

	public List<FeatureFilter> getAmenitySearchFilters()
	{
		return amenitySearchFilters;
	}

	public void setAmenitySearchFilters(List<FeatureFilter> amenitySearchFilters)
	{
		this.amenitySearchFilters = amenitySearchFilters;
	}

	public FilterGroups getFilterGroups()
	{
		return filterGroups;
	}

	public void setFilterGroups(FilterGroups filterGroups)
	{
		this.filterGroups = filterGroups;
	}

	public String getGrantSocialMediaUrl()
	{
		return grantSocialMediaUrl;
	}

	public void setGrantSocialMediaUrl(String grantSocialMediaUrl)
	{
		this.grantSocialMediaUrl = grantSocialMediaUrl;
	}

	public String getGrantSocialMediaSuccessPageName()
	{
		return grantSocialMediaSuccessPageName;
	}

	public void setGrantSocialMediaSuccessPageName(String grantSocialMediaSuccessPageName)
	{
		this.grantSocialMediaSuccessPageName = grantSocialMediaSuccessPageName;
	}

	public String getGrantSocialMediaErrorPageName()
	{
		return grantSocialMediaErrorPageName;
	}

	public void setGrantSocialMediaErrorPageName(String grantSocialMediaErrorPageName)
	{
		this.grantSocialMediaErrorPageName = grantSocialMediaErrorPageName;
	}

	public List<FeedbackDepartment> getFeedbackDepartments()
	{
		return feedbackDepartments;
	}

	public void setFeedbackDepartments(List<FeedbackDepartment> feedbackDepartments)
	{
		this.feedbackDepartments = feedbackDepartments;
	}

	public String getLoyaltyRegistrationWebViewUrl()
	{
		return loyaltyRegistrationWebViewUrl;
	}

	public void setLoyaltyRegistrationWebViewUrl(String loyaltyRegistrationWebViewUrl)
	{
		this.loyaltyRegistrationWebViewUrl = loyaltyRegistrationWebViewUrl;
	}

	public String getLoyaltyRegistrationSuccessUrlSubstring()
	{
		return loyaltyRegistrationSuccessUrlSubstring;
	}

	public void setLoyaltyRegistrationSuccessUrlSubstring(String loyaltyRegistrationSuccessUrlSubstring)
	{
		this.loyaltyRegistrationSuccessUrlSubstring = loyaltyRegistrationSuccessUrlSubstring;
	}

	public String getLoyaltyRegistrationCancelUrlSubstring()
	{
		return loyaltyRegistrationCancelUrlSubstring;
	}

	public void setLoyaltyRegistrationCancelUrlSubstring(String loyaltyRegistrationCancelUrlSubstring)
	{
		this.loyaltyRegistrationCancelUrlSubstring = loyaltyRegistrationCancelUrlSubstring;
	}

	public List<Mode> getModes()
	{
		return modes;
	}

	public void setModes(List<Mode> modes)
	{
		this.modes = modes;
	}

	public List<WebViewDescription> getWebViews()
	{
		return webViews;
	}

	public void setWebViews(List<WebViewDescription> webViews)
	{
		this.webViews = webViews;
	}

	public String getShareAppEmailSubject()
	{
		return shareAppEmailSubject;
	}

	public void setShareAppEmailSubject(String shareAppEmailSubject)
	{
		this.shareAppEmailSubject = shareAppEmailSubject;
	}

	public String getShareAppEmailBody()
	{
		return shareAppEmailBody;
	}

	public void setShareAppEmailBody(String shareAppEmailBody)
	{
		this.shareAppEmailBody = shareAppEmailBody;
	}

	public String getShareAppSmsBody()
	{
		return shareAppSmsBody;
	}

	public void setShareAppSmsBody(String shareAppSmsBody)
	{
		this.shareAppSmsBody = shareAppSmsBody;
	}

	public MobileAppConfigurations getMobileAppConfigurations()
	{
		return mobileAppConfigurations;
	}

	/**
	 * Stores whatever configuration object is passed, null included, under the field that
	 * getMobileAppConfigurations returns.
	 */
	public void setMobileAppConfigurations(MobileAppConfigurations androidAppConfigurations)
	{
		this.mobileAppConfigurations = androidAppConfigurations;
	}

	public List<SocialMedia> getSocialMedia()
	{
		return socialMedia;
	}

	public void setSocialMedia(List<SocialMedia> socialMedia)
	{
		this.socialMedia = socialMedia;
	}

	public String getImageCacheKeyPrefix()
	{
		return imageCacheKeyPrefix;
	}

	public void setImageCacheKeyPrefix(String imageCacheKeyPrefix)
	{
		this.imageCacheKeyPrefix = imageCacheKeyPrefix;
	}

	public String getRequestToken()
	{
		return requestToken;
	}

	public void setRequestToken(String requestToken)
	{
		this.requestToken = requestToken;
	}

	/**
	 * The getter and setter for brands are separated by other accessors. Nothing here checks that
	 * defaultBrandId names a brand in this list.
	 */
	public List<Brand> getBrands()
	{
		return brands;
	}

	public int getDefaultBrandId()
	{
		return defaultBrandId;
	}

	public void setDefaultBrandId(int defaultBrand)
	{
		this.defaultBrandId = defaultBrand;
	}

	public MessageCount getMessageCount()
	{
		return messageCount;
	}


	public void setMessageCount(MessageCount messageCount)
	{
		this.messageCount = messageCount;
	}

	public void setBrands(List<Brand> brands)
	{
		this.brands = brands;
	}

	public Beacons getBeacons()
	{
		return beacons;
	}

	public void setBeacons(Beacons beacons)
	{
		this.beacons = beacons;
	}

	public Slides getSlides()
	{
		return slides;
	}

	public void setSlides(Slides slides)
	{
		this.slides = slides;
	}

	public String getAppliedLanguageCode()
	{
		return AppliedLanguageCode;
	}

	public void setAppliedLanguageCode(String appliedLanguageCode)
	{
		AppliedLanguageCode = appliedLanguageCode;
	}
	
	/**
	 * A read-only accessor that returns null when the JSON had no games section.
	 */
	public InitGamesSettings getGames()
	{
		return games;
	}
}

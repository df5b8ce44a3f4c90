/*
 * Mutable session-wide state shared through GBApplication: public flags and the last init
 * response, plus helpers that read that response and the feature config. Name lookups and amenity
 * ids walk lists in initResponse's payload and return an empty result when nothing matches.
 * Message counts are replaced only by newer ones, and each real change is announced on the
 * EventBus. The badge helpers turn those counts into strings according to the feature config's
 * badge types, where 0 hides a badge and 1 or 2 pick the count shown.
 */
package com.solbetor.finder.application;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroup;
import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.wrappers.InitResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.RewardsResponse;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.IdCollector;
import com.solbetor.finder.holders.MessageBadgeHolder;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SessionState {
    public String locationName;
    public InitResponse initResponse;
    public boolean isReady = false;
    public boolean isLoggedIn = false;
    public boolean isSearching = false;
    public boolean rewardsActive = false;
    public boolean isFirstRun = false;
    public Slides slides;
    public long lastTimestamp = -1;
    public RewardsResponse rewards = null;
    public StationListRequest lastRequest = null;

    /** Time of the last init kept for a session; 0 or less when none is recorded. */
    public long cacheTime = -1;
    public boolean exitRequested = false;
    public boolean resetRequired = false;
    /** The device id the server issued in the last init. */
    public String deviceId;
    /** Set to relaunch the app when the home screen closes. */
    public boolean restartPending = false;
    /** Set to drop the cached init when the home screen finishes. */
    public boolean resetOnFinish = false;
    public boolean forceCityRequest = false;
    public boolean simpleShutdown = false;
    public Object infoSetting;
    public boolean optionChosen = false;
    public boolean settingsChanged = false;
    public long pendingBirthdate = -1;

    private MessageCount messageCount;

    /**
     * Starts with an empty MessageCount, so the first incoming count is compared against it rather
     * than against null.
     */
    public SessionState() {
        this.messageCount = new MessageCount();
    }

    /**
     * Ignores null and any count whose timestamp ticks aren't greater than the current one; e.g.
     * with 100 stored, 100 is dropped and 101 is taken. Badge and screen events are posted only if
     * the new count differs by equals, but a newer equal count is still stored.
     */
    public void updateMessageCount(MessageCount count, Context context) {
        if (count == null || (getMessageCount() != null && count.getTimestampTicks() <= messageCount.getTimestampTicks())) {
            return;
        }
        if (!count.equals(getMessageCount())) {
            de.greenrobot.event.EventBus.getDefault().post(new MessageBadgeHolder(count, context));
            de.greenrobot.event.EventBus.getDefault().post(new IdCollector(Screen.MessageCount));
        }
        setMessageCount(count);
    }

    /**
     * The device id from the last init, or the one stored from an earlier session.
     */
    public String getDeviceId(Context context) {
        if (!StringUtils2.isEmpty(deviceId)) {
            return deviceId;
        }
        return new AppSettings(context).getDeviceId();
    }

    /**
     * Describes the device to the server: device type, Android release and model.
     */
    public String getAppDescriptor(Context context) {
        return context.getString(R.string.device_type) + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    /**
     * The message that asks the user to accept push notifications; empty when none is configured.
     */
    public String getPendingMessage(Context context) {
        return GBApplication.getInstance().getFeatureConfig().getPushNotificationsPopupMessage();
    }

    public String getFuelTypeName(int id) {
        return getFuelTypeName(id, true);
    }

    /**
     * When root is false and the match is the first of several filters, the second filter's name
     * is returned instead. E.g. filters [id 1 "A", id 2 "B"]: getFuelTypeName(1) gives "A",
     * getFuelTypeName(1, false) gives "B". Gives "" with no init, no fuel type filters or no
     * match.
     */
    public String getFuelTypeName(int id, boolean root) {
        if (initResponse == null || this.initResponse.getPayload().getFuelTypeFilters() == null) {
            return "";
        }
        List<FeatureFilter> filters = initResponse.getPayload().getFilterGroups().getFuelTypes().getFilters();
        int len = filters.size();
        for (int i = 0; i < len; i++) {
            if (filters.get(i).getFeatureId() == id) {
                return (i == 0 && !root && len > 1) ? filters.get(1).getDisplayName() : filters.get(i).getDisplayName();
            }
        }
        return "";
    }

    /**
     * Linear search by brand id, "" if none matches; expects initResponse to be set.
     */
    public String getBrandName(int id) {
        List<Brand> brands = this.initResponse.getPayload().getBrands();
        int len = brands.size();
        for (int i = 0; i < len; i++) {
            Brand brand = brands.get(i);
            if (brand.getBrandId() == id) {
                return brand.getDisplayName();
            }
        }
        return "";
    }

    /**
     * Returns null for empty text. Size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is
     * 10dp; the padding is 10px on each side.
     */
    public TextView createDisclaimer(Spanned disclaimer, int width, Context context) {
        if (StringUtils2.isEmpty(disclaimer)) {
            return null;
        }
        StandardTextView disclaimerText = new StandardTextView("disclaimer", width, context);
        disclaimerText.setDefaultText(disclaimer);
        disclaimerText.setTextSize(1, 10.0f);
        disclaimerText.setPadding(10, 0, 10, 0);
        return disclaimerText;
    }

    /**
     * Collects, group by group in order, the feature ids of amenity filters whose display name is
     * checked in settings; an id in two groups appears twice. The list is empty when there is no
     * init or no amenity filters.
     */
    public List<Integer> getAmenityFeatureIds(Context context) {
        List<Integer> result = new ArrayList();
        AppSettings settings = new AppSettings(context);
        if (initResponse != null && this.initResponse.getPayload().getAmenitySearchFilters() != null) {
            List<FilterGroup> groups = initResponse.getPayload().getFilterGroups().getAmenities();
            // A null groups list gives a count of 0.
            int groupCount = groups == null ? 0 : groups.size();
            for (int i = 0; groups != null && i < groupCount; i++) {
                FilterGroup group = groups.get(i);
                int len = group.getFilters().size();
                for (int j = 0; j < len; j++) {
                    if (settings.isChecked(group.getFilters().get(j).getDisplayName())) {
                        result.add(group.getFilters().get(j).getFeatureId());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Falls back to the stored device id when locationName is empty.
     */
    public String getSearchLabel(Context context) {
        String searchLabel = this.locationName;
        AppSettings settings = new AppSettings(context);
        if (StringUtils2.isEmpty(this.locationName)) {
            return settings.getDeviceId();
        }
        return searchLabel;
    }

    public static boolean hasLocationOrZip(Context context) {
        AppSettings settings = new AppSettings(context);
        // A loyalty discount of 0 or more, or a non-empty points balance, counts as having rewards.
        return settings.getDiscount() >= 0.0f || !StringUtils2.isEmpty(settings.getPoints3());
    }

    public float getRadius(Context context) {
        // -1 means no loyalty discount while rewards are inactive.
        return !this.rewardsActive ? -1.0f : new AppSettings(context).getDiscount();
    }

    /**
     * Equal when both are null, or when both are non-null with the same size and the same int
     * values in the same order; [1, 2] and [2, 1] differ, and one null list never matches.
     */
    public static boolean sameIntLists(List<Integer> listA, List<Integer> listB) {
        boolean result = false;
        if (listA == null && listB == null) {
            result = true;
        } else {
            if ((listA == null && listB != null) || (listA != null && listB == null)) {
                return result;
            }
            if (listA.size() == listB.size()) {
                for (int j = 0; j < listA.size(); j++) {
                    if (((Integer) listA.get(j)).intValue() != ((Integer) listB.get(j)).intValue()) {
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(MessageCount messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Badge type 0 hides it; otherwise the unread count is shown only when above 0, so 0 unread
     * gives "".
     */
    public String getMessageBadge() {
        if (GBApplication.getInstance().getFeatureConfig().getMoreBadgesType() == 0) {
            return "";
        }
        int unread = getUnreadCount();
        return unread > 0 ? Integer.toString(unread) : "";
    }

    /**
     * Badge type 0 hides it; otherwise getCouponText decides.
     */
    public String getCouponBadge() {
        String result = "";
        if (GBApplication.getInstance().getFeatureConfig().getDealsBadgeType() == 0) {
            return result;
        }
        String badge = getCouponText();
        return StringUtils2.isEmpty(badge) ? "" : badge;
    }

    /**
     * Reads the application's SessionState, not necessarily this object. Type 1 counts unpolled
     * messages, type 2 unopened ones, and any other type gives 0.
     */
    private int getUnreadCount() {
        GBApplication app = GBApplication.getInstance();
        if (app.getFeatureConfig().getMoreBadgesType() == 1) {
            return app.getMessageState().getMessageCount().getUnpolledTotal();
        }
        if (app.getFeatureConfig().getMoreBadgesType() == 2) {
            return app.getMessageState().getMessageCount().getUnopenedTotal();
        }
        return 0;
    }

    private String getCouponText() {
        return getCouponTotal() > 0 ? getCouponLabel() : "";
    }

    /**
     * Type 1 shows the number of unpolled coupons, e.g. 3 gives "3"; type 2 shows the configured
     * badge symbol when that number is above 0; other types show nothing.
     */
    private String getCouponLabel() {
        String result = "";
        GBApplication app = GBApplication.getInstance();
        if (app.getFeatureConfig().getDealsBadgeType() == 1) {
            return Integer.toString(app.getMessageState().getMessageCount().getUnpolledCoupons());
        }
        if (app.getFeatureConfig().getDealsBadgeType() == 2) {
            return app.getMessageState().getMessageCount().getUnpolledCoupons() > 0 ? app.getFeatureConfig().getBadgeSymbol() : "";
        } else {
            return result;
        }
    }

    /**
     * The same unpolled coupon count for types 1 and 2, 0 otherwise; through getCouponText it
     * decides whether getCouponLabel is used at all.
     */
    private int getCouponTotal() {
        GBApplication app = GBApplication.getInstance();
        if (app.getFeatureConfig().getDealsBadgeType() == 1) {
            return app.getMessageState().getMessageCount().getUnpolledCoupons();
        }
        return app.getFeatureConfig().getDealsBadgeType() == 2 ? app.getMessageState().getMessageCount().getUnpolledCoupons() : 0;
    }

    /**
     * False when any link from initResponse to the active game list is null; otherwise scans the
     * whole list for gameId.
     */
    public boolean hasActiveGame(int gameId) {
        if (initResponse == null || initResponse.getPayload() == null || initResponse.getPayload().getGames() == null || initResponse.getPayload().getGames().getActiveInAppGameTypes() == null) {
            return false;
        }
        boolean hasActiveGame = false;
        List<Integer> activeGames = initResponse.getPayload().getGames().getActiveInAppGameTypes();
        for (int i = 0; i < activeGames.size(); i++) {
            if (activeGames.get(i) == gameId) {
                hasActiveGame = true;
            }
        }
        return hasActiveGame;
    }
}

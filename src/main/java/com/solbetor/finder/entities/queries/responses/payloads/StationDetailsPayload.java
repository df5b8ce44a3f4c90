/*
 * Holds one station's details as Gson reads them from the API's JSON, with SerializedName mapping
 * the keys that differ from field names, plus display fields that other code fills in later.
 * Besides plain accessors, it derives some values on demand. The main photo path is made absolute
 * with the server URL, and the disclaimer lines are joined into HTML. Prices are grouped by price
 * type through two caches that are built on first use. getPricesByType relies on getPriceTypes,
 * and both loop over prices, so that list must be set before either is called. Price strings pick
 * a Price by fuel type and pass it, with the user's stored discount, to PriceFormatter.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import android.text.Html;
import android.text.Spanned;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.stations.Code;
import com.solbetor.finder.entities.stations.Contact;
import com.solbetor.finder.entities.stations.Description;
import com.solbetor.finder.entities.stations.Feature;
import com.solbetor.finder.entities.stations.Photo;
import com.solbetor.finder.entities.stations.Price;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.util.PriceFormatter;
import com.solbetor.finder.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field is part of the Java-serialized form,
 * including the lazily built price caches.
 */
public class StationDetailsPayload extends BasePayload implements Serializable {

    /**
     * Keeps the serialized version fixed so Java serialization does not compute one from the class
     * shape; older serialized instances stay readable only while this value matches.
     */
    private static final long serialVersionUID = -1222128389596400436L;

    @SerializedName("StationId")
    private int stationId;
    /**
     * Fields without SerializedName are matched by Gson under their own field name, subject to any
     * naming policy set on the Gson instance.
     */
    private String corporateId;
    @SerializedName("StationName")
    private String stationName;
    @SerializedName("BrandName")
    private String brandName;
    private String address;
    private String alternateAddress;
    private String city;
    private String state;
    /**
     * If the JSON lacks the coordinates they stay 0.0, which
     * StationListPayload.setCenterWithFirstStation would copy as "0.0".
     */
    private double latitude;
    private double longitude;
    private List<Feature> amenities;
    @SerializedName("FuelAmenities")
    private List<Feature> fuelTypes;
    private List<Feature> paymentTypes;
    private List<Code> codes;
    private String status;
    @SerializedName("StationHours")
    private List<String> hours;
    private List<Price> prices;
    @SerializedName("DepartmentId")
    private int departmentId;
    private String zip;
    @SerializedName("PrimaryPhone")
    private String primaryPhone;
    @SerializedName("BrandID")
    private int brandId;
    @SerializedName("FoodMenus")
    private List<MenuPayload> menus;
    @SerializedName("StationPhotoSRC")
    private String mainPhoto;
    @SerializedName("OtherStationPhotos")
    private List<Photo> photos;
    private double distance;
    /**
     * May be null; getCombinedPriceDisclaimer then yields empty text.
     */
    private List<String> priceDisclaimer;
    @SerializedName("StationDescriptions")
    private List<Description> descriptions;
    @SerializedName("StationContacts")
    private List<Contact> contacts;
    private List<Integer> associatedSocialMedia;

    // station list display elements
    @SerializedName("StationFeatureGroup")
    private List<Integer> icons;

    // display string
    private String displayName;

    // list row formatted strings
    private String stationListRowLine1;
    /**
     * These row strings are set by StationListPayload.setRowLines from the configured line
     * patterns.
     */
    private String stationListRowLine2;
    private String stationListRowLine3;

    // price types and prices
    private List<FeatureFilter> priceTypes;
    /**
     * Caches filled on first use by getPriceTypes and getPricesByType; entry i of pricesByType
     * holds the prices whose type name equals the display name of entry i of priceTypes.
     */
    private List<List<Price>> pricesByType;

    public int getId() {
        return stationId;
    }

    public void setId(int stationId) {
        this.stationId = stationId;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    public String getName() {
        return stationName;
    }

    public void setName(String stationName) {
        this.stationName = stationName;
    }

    public String getBrand() {
        return brandName;
    }

    public void setBrand(String brandName) {
        this.brandName = brandName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlternateAddress() {
        return alternateAddress;
    }

    public void setAlternateAddress(String alternateAddress) {
        this.alternateAddress = alternateAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<Feature> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Feature> amenities) {
        this.amenities = amenities;
    }

    public List<Feature> getFuelTypes() {
        return fuelTypes;
    }

    public void setFuelTypes(List<Feature> fuelTypes) {
        this.fuelTypes = fuelTypes;
    }

    public List<Feature> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<Feature> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public List<Code> getCodes() {
        return codes;
    }

    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getHours() {
        return hours;
    }

    public void setHours(List<String> hours) {
        this.hours = hours;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public int getDepartment() {
        return departmentId;
    }

    public void setDepartment(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return primaryPhone;
    }

    public void setPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public List<MenuPayload> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuPayload> menus) {
        this.menus = menus;
    }

    /**
     * Prefixes the stored path with ApiCall.getServerUrl(), so "/img/1.jpg" becomes the server URL
     * followed by "/img/1.jpg"; a value that StringUtils2.isEmpty rejects is returned unchanged,
     * so callers must handle that case. The field keeps the relative form, so setMainPhoto expects
     * an unprefixed path.
     */
    public String getMainPhoto() {
        if (!StringUtils2.isEmpty(mainPhoto)) {
            return ApiCall.getServerUrl() + mainPhoto;
        }
        return mainPhoto;
    }

    public void setMainPhoto(String mainPhoto) {
        this.mainPhoto = mainPhoto;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<String> getPriceDisclaimer() {
        return priceDisclaimer;
    }

    public void setPriceDisclaimer(List<String> priceDisclaimer) {
        this.priceDisclaimer = priceDisclaimer;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<Description> descriptions) {
        this.descriptions = descriptions;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public List<Integer> getAssociatedSocialMedia() {
        return associatedSocialMedia;
    }

    public void setAssociatedSocialMedia(List<Integer> associatedSocialMedia) {
        this.associatedSocialMedia = associatedSocialMedia;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<Integer> getIcons() {
        return icons;
    }

    public void setIcons(List<Integer> icons) {
        this.icons = icons;
    }

    public String getStationListRowLine1() {
        return stationListRowLine1;
    }

    public void setStationListRowLine1(String stationListRowLine1) {
        this.stationListRowLine1 = stationListRowLine1;
    }

    public String getStationListRowLine2() {
        return stationListRowLine2;
    }

    public void setStationListRowLine2(String stationListRowLine2) {
        this.stationListRowLine2 = stationListRowLine2;
    }

    public String getStationListRowLine3() {
        return stationListRowLine3;
    }

    public void setStationListRowLine3(String stationListRowLine3) {
        this.stationListRowLine3 = stationListRowLine3;
    }

    /**
     * Joins the entries with newlines and then turns every newline into <br /> before HTML
     * parsing, so newlines inside a single entry also become breaks; ["A", "B"] gives "A<br />B".
     * A null list gives empty text.
     */
    public Spanned getCombinedPriceDisclaimer() {
        StringBuilder builder = new StringBuilder();
        if (priceDisclaimer != null) {
            for (int i = 0; i < priceDisclaimer.size(); i++) {
                if (i > 0) {
                    builder.append("\n");
                }
                builder.append(priceDisclaimer.get(i));
            }
        }

        return Html.fromHtml(builder.toString().replaceAll("\n", "<br />"));
    }

    /**
     * Builds the distinct types once, in order of first appearance, and returns the same list
     * afterwards; prices typed Cash, Credit, Cash give the Cash filter then the Credit filter.
     * Matching compares a price's type name with a filter's display name, so the kept filter comes
     * from the first price of each type. prices must be non-null on the first call. A list given
     * to setPriceTypes is returned as is and never rebuilt.
     */
    public List<FeatureFilter> getPriceTypes() {
        if (priceTypes == null) {
            priceTypes = new ArrayList<FeatureFilter>();
            // go through the prices and collect each distinct price type
            for (Price price : prices) {
                int i;
                for (i = 0; i < priceTypes.size(); i++) {
                    if (price.getPriceTypeName().equals(priceTypes.get(i).getDisplayName())) {
                        break;
                    }
                }

                // The inner loop runs to priceTypes.size() only when no filter matched, so i equal
                // to the size marks a type not yet seen.
                if (i == priceTypes.size()) {
                    priceTypes.add(price.getFilter());
                }
            }
        }
        return priceTypes;
    }

    public void setPriceTypes(List<FeatureFilter> priceTypes) {
        this.priceTypes = priceTypes;
    }

    /**
     * Groups prices into one list per entry of getPriceTypes, in that order, each group keeping
     * the prices' original order. The grouping is built once and cached, so later changes to
     * prices or setPrices are not reflected.
     */
    public List<List<Price>> getPricesByType() {
        if (pricesByType == null) {
            pricesByType = new ArrayList<List<Price>>();

            // preload the price types if they haven't been already
            if (priceTypes == null) {
                priceTypes = getPriceTypes();
            }

            for (FeatureFilter filter : priceTypes) {
                List<Price> filterTypePrices = new ArrayList<Price>();
                for (Price price : prices) {
                    if (price.getPriceTypeName().equals(filter.getDisplayName())) {
                        filterTypePrices.add(price);
                    }
                }
                pricesByType.add(filterTypePrices);
            }
        }

        // if we have fewer pricesByType than priceTypes, add a copy of the first price list
        if (pricesByType.size() < getPriceTypes().size()) {
            for (int i = priceTypes.size() - 1; i < getPriceTypes().size(); i++) {
                List<Price> filterTypePrices = new ArrayList<Price>();
                for (Price price : pricesByType.get(0)) {
                    filterTypePrices.add(price);
                }
                pricesByType.add(filterTypePrices);
            }
        }
        return pricesByType;
    }

    /**
     * Returns the first price whose fuel type equals fuelType; with fuelType 0 the first price of
     * any type. Returns null when prices is empty or nothing matches, and that null is passed on
     * to PriceFormatter.
     */
    private Price getPriceForFuel(int fuelType) {
        // fuel type 0 matches the first price
        Price p = null;
        for (Price price : prices) {
            if (price.getFuelType() == fuelType || fuelType == 0) {
                p = price;
                break;
            }
        }
        return p;
    }

    /**
     * Formats without superscript. The discount is read through a new AppSettings on every call,
     * so a changed discount shows on the next call.
     */
    public Spanned getPriceString(int fuelType) {
        return PriceFormatter.formatPrice(getPriceForFuel(fuelType), false,
                new AppSettings(GBApplication.getInstance()).getDiscount());
    }

    /**
     * Same as the one-argument form, but the caller chooses whether superscript formatting is
     * used.
     */
    public Spanned getPriceString(int fuelType, boolean showSuperscript) {
        return PriceFormatter.formatPrice(getPriceForFuel(fuelType), showSuperscript,
                new AppSettings(GBApplication.getInstance()).getDiscount());
    }

}

/*
 * Holds the parameters of one station search. Callers set the list type and the fields that type
 * uses, then updateRequest overwrites the fuel filter, brand, price type and amenity filter with
 * the saved choices, so any value set for those four before it runs is lost. isAFilterableRequest
 * then tells from the list type alone whether the amenity filter applies. Most fields are
 * write-only; only the list type, paging, radius and filter fields have getters so other code can
 * read them back.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;

import java.util.List;

/**
 * Station search. The list type picks the search: 1 inside the map box (min/max lat/long),
 * 2 in a city (city, state, zip), 3 near latitude/longitude within milesRadius, 4 the stations in
 * stationList, 10 along the encoded route polyline, 11 where deal promoId can be used. Zero page
 * size, page number and radius, a negative fuel filter or brand, and a null amenity filter are
 * filled in from the settings by StationListQuery.
 */
public class StationListRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Selects which of the fields below the search uses; 0 until set, which is none of the
     * documented types, so isAFilterableRequest treats it as filterable.
     */
    private int requestListType;
    private double latitude;
    private double longitude;
    private double minLat;
    private double maxLat;
    private double minLong;
    private double maxLong;
    private double spanLat;
    private double spanLong;
    private String city;
    private String state;
    private String zip;
    private int pageSize;
    private int pageNumber;
    private int milesRadius;
    /**
     * Starts at -1 instead of the int default of 0, so a request whose setter was never called
     * already carries the negative not-chosen value; brandId below does the same.
     */
    private int amenityFuelFilter = -1;
    private int brandId = -1;
    /**
     * Stays null until set or until updateRequest fills it; null is its not-chosen marker, unlike
     * the -1 of the int filters.
     */
    private List<Integer> amenityFilter;
    private int priceType;
    /**
     * Used for list type 10 together with directionsResolution and the origin and destination
     * stored by setDirectionRequest.
     */
    private String encodedPolyline;
    private int directionsResolution;
    /**
     * Station ids for list type 4; null until set.
     */
    private List<Integer> stationList;
    private int promoId;
    private String origin;
    private String destination;

    public int getRequestListType() {
        return requestListType;
    }

    public void setRequestListType(int requestListType) {
        this.requestListType = requestListType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public void setMinLong(double minLong) {
        this.minLong = minLong;
    }

    public void setMaxLong(double maxLong) {
        this.maxLong = maxLong;
    }

    public void setSpanLat(double spanLat) {
        this.spanLat = spanLat;
    }

    public void setSpanLong(double spanLong) {
        this.spanLong = spanLong;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getMilesRadius() {
        return milesRadius;
    }

    public void setMilesRadius(int milesRadius) {
        this.milesRadius = milesRadius;
    }

    public int getAmenityFuelFilter() {
        return amenityFuelFilter;
    }

    public void setAmenityFuelFilter(int amenityFuelFilter) {
        this.amenityFuelFilter = amenityFuelFilter;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public List<Integer> getAmenityFilter() {
        return amenityFilter;
    }

    public void setAmenityFilter(List<Integer> amenityFilter) {
        this.amenityFilter = amenityFilter;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        this.encodedPolyline = encodedPolyline;
    }

    public void setDirectionsResolution(int directionsResolution) {
        this.directionsResolution = directionsResolution;
    }

    public void setStationList(List<Integer> stationList) {
        this.stationList = stationList;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    /**
     * The route's end points for a route search (list type 10), as the directions request had
     * them; the context is the screen asking.
     */
    public void setDirectionRequest(String origin, String destination, Context context) {
        // Both strings stay null unless this method is called.
        this.origin = origin;
        this.destination = destination;
    }

    /**
     * Copies the current search settings into the request: fuel, brand, price type and the
     * checked amenities.
     */
    public void updateRequest(Context context) {
        // A fresh AppSettings is made from the context on each call, so every call reads the
        // values saved at that moment.
        AppSettings settings = new AppSettings(context);
        // These assignments run unconditionally, replacing whatever the setters stored, including
        // the -1 defaults; to override a saved choice, call the setter after this method.
        amenityFuelFilter = settings.getFuelPreference();
        brandId = settings.getBrandPreference();
        priceType = settings.getPricePreference();
        // The amenity ids come from the application-wide message state rather than AppSettings, so
        // this relies on GBApplication.getInstance() returning the running application.
        amenityFilter = GBApplication.getInstance().getMessageState().getAmenityFeatureIds(context);
    }

    /**
     * Amenity filters apply to every search except the fixed lists: favourites (4) and a deal's
     * stations (11).
     */
    public boolean isAFilterableRequest() {
        // Example: list type 1 (map box) gives true, 4 and 11 give false; any other value,
        // including the unset 0, also gives true.
        return requestListType != 4 && requestListType != 11;
    }
}

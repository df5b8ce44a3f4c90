/*
 * Map centre coordinates kept as text plus a zoom level, with helpers that parse the text into
 * doubles each time they are called.
 */
package com.solbetor.finder.entities.stations.list;

/**
 * Map centre of a station list; coordinates come as strings.
 */
public class Center {

    private String latitude;
    private String longitude;
    private int zoomLevel;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Parses on every call; Double.parseDouble throws NullPointerException for a null latitude and
     * NumberFormatException for text such as "abc".
     */
    public double getLatitudeDouble() {
        return Double.parseDouble(latitude);
    }

    /**
     * Same parsing and exception rules as getLatitudeDouble.
     */
    public double getLongitudeDouble() {
        return Double.parseDouble(longitude);
    }
}

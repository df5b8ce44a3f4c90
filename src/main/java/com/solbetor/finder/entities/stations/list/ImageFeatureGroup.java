/*
 * Holds one feature group image, its list of map entries and a raw image height, and maps a
 * feature type id to the position of its entry in that list.
 */
package com.solbetor.finder.entities.stations.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageFeatureGroup implements Serializable {
    private static final long serialVersionUID = -8698717469918831748L;

    @SerializedName("FeatureGroupMobileImage")
    private String featureGroupImage;
    private List<FeatureGroupMap> featureGroupMap;
    private int imageHeight;

    public String getFeatureGroupImage() {
        return featureGroupImage;
    }

    public void setFeatureGroupImage(String featureGroupImage) {
        this.featureGroupImage = featureGroupImage;
    }

    public int getImageHeight() {
        // Integer division by 4, so a stored 402 reads as 100, while the setter keeps the raw
        // value.
        return imageHeight / 4;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public List<FeatureGroupMap> getFeatureGroupMap() {
        return featureGroupMap;
    }

    public void setFeatureGroupMap(List<FeatureGroupMap> featureGroupMap) {
        this.featureGroupMap = featureGroupMap;
    }

    /**
     * Scans from the start and returns the first matching position, and the map list must be set
     * first. A result of 0 comes both from a match at the first entry and from no match at all.
     */
    public int getImageIndex(int featureTypeId) {
        for (int i = 0; i < featureGroupMap.size(); i++) {
            if (featureGroupMap.get(i).getFeatureTypeId() == featureTypeId) {
                return i;
            }
        }
        return 0;
    }
}

/*
 * Wraps a station search result: the station list with its map center, a shared price disclaimer,
 * a feature group image and paging. After deserialization the caller works on it in place.
 * setRowLines fills each station's three list-row strings from configured patterns,
 * setAmenityIcons slices the downloaded feature group image into one Bitmap per amenity, and
 * setCenterWithFirstStation moves the center onto the first station. Several methods expect
 * stations, center or imageFeatureGroup to be non-null when they are called.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.entities.stations.list.Center;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.entities.promotions.Paging;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.TemplateFormatter;

import java.util.ArrayList;
import java.util.List;

public class StationListPayload extends BasePayload {
    /**
     * Stays null until setAmenityIcons receives a usable image.
     */
    private List<Bitmap> amenityIconsList;
    private List<StationDetailsPayload> stations;
    private Center center;
    private List<String> priceDisclaimer;
    private ImageFeatureGroup imageFeatureGroup;
    private Paging paging;

    public List<StationDetailsPayload> getStations() {
        return this.stations;
    }

    public void setStations(final List<StationDetailsPayload> stations) {
        this.stations = stations;
    }

    public Center getCenter() {
        return this.center;
    }

    public void setCenter(final Center center) {
        this.center = center;
    }

    public List<String> getPriceDisclaimer() {
        return this.priceDisclaimer;
    }

    public void setPriceDisclaimer(final List<String> priceDisclaimer) {
        this.priceDisclaimer = priceDisclaimer;
    }

    public ImageFeatureGroup getImageFeatureGroup() {
        return this.imageFeatureGroup;
    }

    public void setImageFeatureGroup(final ImageFeatureGroup imageFeatureGroup) {
        this.imageFeatureGroup = imageFeatureGroup;
    }

    public Paging getPaging() {
        return this.paging;
    }

    public void setPaging(final Paging paging) {
        this.paging = paging;
    }

    public boolean hasStations() {
        return this.stations != null && this.stations.size() > 0;
    }

    /**
     * Requires imageFeatureGroup to be non-null; true when it names a feature group image.
     */
    public boolean hasAmenityImages() {
        return !StringUtils2.isEmpty(this.imageFeatureGroup.getFeatureGroupImage());
    }

    /**
     * Copies the first station's coordinates into center as strings, so 40.5 becomes "40.5";
     * stations must be non-empty and center non-null.
     */
    public void setCenterWithFirstStation() {

        final StationDetailsPayload station = this.stations.get(0);

        this.center.setLatitude(String.valueOf(station.getLatitude()));
        this.center.setLongitude(String.valueOf(station.getLongitude()));
    }

    /**
     * With a strip 300 px wide and 3 map entries, iconWidth is 100 and the slices start at x 0,
     * 100 and 200, each at full height. Integer division drops any leftover pixels at the right
     * edge. The map must be non-empty, or the integer division throws. Each slice is keyed
     * "amenity" plus its index. An unusable bitmap leaves the previous list untouched.
     */
    public void setAmenityIcons(final Bitmap amenityIcons, final BitmapFactoryCompat bitmapFactory) {
        if (BitmapUtils.isUsable(amenityIcons)) {
            // the image is a horizontal strip with one equally wide icon per amenity
            final int amenityCount = this.imageFeatureGroup.getFeatureGroupMap().size();
            final int iconWidth = amenityIcons.getWidth() / amenityCount;

            final int height = amenityIcons.getHeight();

            this.amenityIconsList = new ArrayList<Bitmap>();
            for (int i = 0; i < amenityCount; i++) {
                this.amenityIconsList.add(bitmapFactory.transformBitmap(amenityIcons,
                        "amenity" + i, i * iconWidth, 0, iconWidth, height, null, true, true));
            }

        }
    }

    public List<Bitmap> getAmenityIconsList() {
        return this.amenityIconsList;
    }

    /**
     * Same joining as StationDetailsPayload.getCombinedPriceDisclaimer, applied to the list-level
     * disclaimer.
     */
    public Spanned getCombinedPriceDisclaimer() {
        final StringBuilder builder = new StringBuilder();
        if (this.priceDisclaimer != null) {
            for (int i = 0; i < this.priceDisclaimer.size(); i++) {
                if (i > 0) {
                    builder.append("\n");
                }
                builder.append(this.priceDisclaimer.get(i));
            }
        }

        return Html.fromHtml(builder.toString().replaceAll("\n", "<br />"));
    }

    /**
     * Collects distinct brand IDs in first-seen order; contains compares the boxed Integers by
     * value. A null station list gives an empty result.
     */
    public ArrayList<Integer> getBrandList() {
        final ArrayList<Integer> brandList = new ArrayList<Integer>();

        if (this.stations != null) {
            for (final StationDetailsPayload station : this.stations) {
                final int brandId = station.getBrandId();
                if (!brandList.contains(brandId)) {
                    brandList.add(brandId);
                }
            }
        }

        return brandList;
    }

    /**
     * Fetches each pattern from the feature config for each station and formats it against that
     * station; stations must be non-null. The row fields stay unset until this runs.
     */
    public void setRowLines() {
        final GBApplication gbApp = GBApplication.getInstance();
        for (final StationDetailsPayload station : this.stations) {
            station.setStationListRowLine1(TemplateFormatter.formatWithPayload(
                    gbApp.getFeatureConfig().getStationListLine1Pattern(), station));
            station.setStationListRowLine2(TemplateFormatter.formatWithPayload(
                    gbApp.getFeatureConfig().getStationListLine2Pattern(), station));
            station.setStationListRowLine3(TemplateFormatter.formatWithPayload(
                    gbApp.getFeatureConfig().getStationListLine3Pattern(), station));
        }
    }

    /**
     * Empties the list but keeps it non-null, so getAmenityIconsList afterwards returns an empty
     * list rather than null; a list that was never built stays null.
     */
    public void clearAmenityIcons() {
        if (this.amenityIconsList != null) {
            this.amenityIconsList.clear();
        }
    }

}

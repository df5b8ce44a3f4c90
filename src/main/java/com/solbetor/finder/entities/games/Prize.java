/*
 * Describes one prize with its slot, texts, image URLs, retail price, end date, giveaway cap and
 * award message, all read-only except the image bitmap. The bitmap field is transient, so a Prize
 * that is serialized and restored comes back with a null image, which must be loaded again from
 * prizeImageUrl and stored with setPrizeImage.
 */
package com.solbetor.finder.entities.games;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A prize of a game's prize set. The prize image bitmap is loaded on the device, never sent.
 */
public class Prize implements Serializable {

    private static final long serialVersionUID = 1L;

    private int slot;
    private String name;
    private String prizeImageUrl;
    private transient Bitmap prizeImage;
    private String promoImageUrl;
    /**
     * Retail price and end date are held as display text, not as numbers or date objects.
     */
    private String retailPrice;
    private String endDateString;
    private int maxGiveawayCount;
    private String awardMessage;
    private String awardMessageTitle;

    public int getSlot() {
        return slot;
    }

    public String getName() {
        return name;
    }

    public String getPrizeImageUrl() {
        return prizeImageUrl;
    }

    public Bitmap getPrizeImage() {
        return prizeImage;
    }

    public void setPrizeImage(Bitmap prizeImage) {
        this.prizeImage = prizeImage;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public int getMaxGiveawayCount() {
        return maxGiveawayCount;
    }

    public String getAwardMessage() {
        return awardMessage;
    }

    public String getAwardMessageTitle() {
        return awardMessageTitle;
    }
}

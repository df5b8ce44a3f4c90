/*
 * Holds the coupon redemption parameters: the coupon id, three guids naming its campaign, list
 * detail and campaign link, and the barcode image size. Every field is write-only.
 */
package com.solbetor.finder.entities.queries.requests;

/**
 * Redeems one use of a coupon and asks for its barcode image at the given pixel size.
 */
public class RedeemCouponGetBarcodeRequest extends BaseRequest {

    /**
     * Width and height stay 0 unless their setters are called, like the other int fields; the
     * strings stay null.
     */
    private int width;
    private int height;
    private String campaignGuid;
    private int couponId;
    private String listDetailGuid;
    private String campaignLinkGuid;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCampaignGuid(String campaignGuid) {
        this.campaignGuid = campaignGuid;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setListDetailGuid(String listDetailGuid) {
        this.listDetailGuid = listDetailGuid;
    }

    public void setCampaignLinkGuid(String campaignLinkGuid) {
        this.campaignLinkGuid = campaignLinkGuid;
    }
}

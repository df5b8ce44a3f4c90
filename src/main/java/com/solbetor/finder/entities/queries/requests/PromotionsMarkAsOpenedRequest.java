/*
 * Request body that marks a promotion as opened. It names the campaign, the list detail and the
 * coupon id.
 */
package com.solbetor.finder.entities.queries.requests;

import com.google.gson.annotations.SerializedName;

public class PromotionsMarkAsOpenedRequest extends BaseRequest {

	/**
	 * The annotations set the JSON keys Gson uses for these fields.
	 */
	@SerializedName("CampaignGUID")
	private String campaignGuid;
	@SerializedName("ListDetailGUID")
	private String listDetailGuid;
	/**
	 * An int field, so it is 0 until setCouponId is called.
	 */
	@SerializedName("CouponID")
	private int couponId;

	public String getCampaignGuid() {
		return campaignGuid;
	}

	public void setCampaignGuid(String campaignGuid) {
		this.campaignGuid = campaignGuid;
	}

	public String getListDetailGuid() {
		return listDetailGuid;
	}

	public void setListDetailGuid(String listDetailGuid) {
		this.listDetailGuid = listDetailGuid;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

}

/*
 * A deal that a coupon screen can show. It adds open and click URLs, a UPC code with its display
 * time and type, a remaining-use count, a lookup code, and list-detail and promo-link identifiers.
 * The @SerializedName annotations bind these fields to Gson JSON keys.
 */
package com.solbetor.finder.entities.promotions;

import com.google.gson.annotations.SerializedName;

public class Coupon extends Deal {

	private static final long serialVersionUID = 5902355296802811014L;

	/**
	 * Gson reads and writes this field under the JSON key given in the annotation rather than
	 * under the Java field name; the same applies to each annotated field below.
	 */
	@SerializedName("OpenURL")
	private String openUrl;
	@SerializedName("ClickURL")
	private String clickUrl;
	@SerializedName("UPCCode")
	private String upcCode;
	@SerializedName("UPCDisplayTime")
	private int displayTime;
	/**
	 * Starts as upca and keeps that value unless a setter or the parsed JSON replaces it.
	 */
	@SerializedName("UPCTypeName")
	private String upcType = "upca";
	/**
	 * This field and lookupCode carry no annotation, so Gson uses their Java field names as the
	 * JSON keys.
	 */
	private int usesRemaining;
	private String lookupCode;
	@SerializedName("ListDetailGUID")
	private String listDetailGuid;
	@SerializedName("PromoLinkGUID")
	private String promoLinkGuid;

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public int getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public int getUsesRemaining() {
		return usesRemaining;
	}

	public void setUsesRemaining(int usesRemaining) {
		this.usesRemaining = usesRemaining;
	}

	public String getUpcCode() {
		return upcCode;
	}

	public void setUpcCode(String upcCode) {
		this.upcCode = upcCode;
	}

	public String getLookupCode() {
		return lookupCode;
	}

	public void setLookupCode(String lookupCode) {
		this.lookupCode = lookupCode;
	}

	public String getUpcType() {
		return upcType;
	}

	public void setUpcType(String upcType) {
		this.upcType = upcType;
	}

	public String getListDetailGuid() {
		return listDetailGuid;
	}

	public void setListDetailGuid(String listDetailGuid) {
		this.listDetailGuid = listDetailGuid;
	}

	public String getPromoLinkGuid() {
		return promoLinkGuid;
	}

	public void setPromoLinkGuid(String promoLinkGuid) {
		this.promoLinkGuid = promoLinkGuid;
	}

}

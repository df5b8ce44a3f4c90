package com.solbetor.finder.entities.rewards;

import com.solbetor.finder.util.StringUtils2;

/**
 * Holds a rewards account's fields plus optional points balance and per-gallon discount; each
 * value is paired with a flag saying whether it applies.
 */
public class AccountDetails {	
	
	private Row accountFields;
	private boolean hasPointsBalance;
	private String pointsBalanceValue;
	private boolean hasPerGallonDiscount;
	private String perGallonDiscountValue;
	
	/**
	 * @return the accountFields
	 */
	public Row getAccountFields() {
		return accountFields;
	}
	/**
	 * @param accountFields the accountFields to set
	 */
	public void setAccountFields(Row accountFields) {
		this.accountFields = accountFields;
	}
	/**
	 * @return the hasPointsBalance
	 */
	public boolean isHasPointsBalance() {
		return hasPointsBalance;
	}
	/**
	 * @param hasPointsBalance the hasPointsBalance to set
	 */
	public void setHasPointsBalance(boolean hasPointsBalance) {
		this.hasPointsBalance = hasPointsBalance;
	}
	/**
	 * @return the pointsBalanceValue
	 */
	public String getPointsBalanceValue() {
		return pointsBalanceValue;
	}
	/**
	 * @param pointsBalanceValue the pointsBalanceValue to set
	 */
	public void setPointsBalanceValue(String pointsBalanceValue) {
		this.pointsBalanceValue = pointsBalanceValue;
	}
	/**
	 * @return the hasPerGallonDiscount
	 */
	public boolean isHasPerGallonDiscount() {
		return hasPerGallonDiscount;
	}
	/**
	 * @param hasPerGallonDiscount the hasPerGallonDiscount to set
	 */
	public void setHasPerGallonDiscount(boolean hasPerGallonDiscount) {
		this.hasPerGallonDiscount = hasPerGallonDiscount;
	}
	/**
	 * @return the perGallonDiscountValue parsed as a float, or 0 if it is empty or not a number
	 */
	public float getPerGallonDiscountValue() {
		// Starts at 0 so a null, empty or unparsable string yields 0 rather than throwing; for
		// example "0.10" gives 0.1f and "abc" gives 0.
		float val = 0f;
		
		if (!StringUtils2.isEmpty(perGallonDiscountValue)) {
			try {
				val = Float.parseFloat(perGallonDiscountValue);
			}
			catch (NumberFormatException nfe) {
			}
		}
		
		return val;
	}
	/**
	 * @param perGallonDiscountValue the perGallonDiscountValue to set
	 */
	public void setPerGallonDiscountValue(String perGallonDiscountValue) {
		this.perGallonDiscountValue = perGallonDiscountValue;
	}
}

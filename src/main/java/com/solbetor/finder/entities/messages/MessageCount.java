/*
 * Holds a snapshot of a user's message counters: several unpolled counts, an unopened total and a
 * tick timestamp. Setters fill it in, and equals compares the counters.
 */
package com.solbetor.finder.entities.messages;

import java.io.Serializable;

public class MessageCount implements Serializable {

	private static final long serialVersionUID = -43812052772539705L;

	/**
	 * The unpolled counters are stored independently of one another, so nothing here keeps
	 * unpolledTotal equal to the sum of the category counts.
	 */
	private int unpolledTotal;
	private int unpolledCoupons;
	private int unpolledDealAlerts;
	private int unpolledCouponsAndDealAlerts;
	private int unpolledTextOnly;
	private int unopenedTotal;
	/**
	 * The value is stored as given; it is not derived from the counters and does not take part in
	 * equals.
	 */
	private long timestampTicks;

	public int getUnpolledTotal() {
		return unpolledTotal;
	}

	public void setUnpolledTotal(int unpolledTotal) {
		this.unpolledTotal = unpolledTotal;
	}

	public int getUnpolledCoupons() {
		return unpolledCoupons;
	}

	public void setUnpolledCoupons(int unpolledCoupons) {
		this.unpolledCoupons = unpolledCoupons;
	}

	public int getUnpolledDealAlerts() {
		return unpolledDealAlerts;
	}

	public void setUnpolledDealAlerts(int unpolledDealAlerts) {
		this.unpolledDealAlerts = unpolledDealAlerts;
	}

	public int getUnpolledCouponsAndDealAlerts() {
		return unpolledCouponsAndDealAlerts;
	}

	public void setUnpolledCouponsAndDealAlerts(int unpolledCouponsAndDealAlerts) {
		this.unpolledCouponsAndDealAlerts = unpolledCouponsAndDealAlerts;
	}

	public int getUnpolledTextOnly() {
		return unpolledTextOnly;
	}

	public void setUnpolledTextOnly(int unpolledTextOnly) {
		this.unpolledTextOnly = unpolledTextOnly;
	}

	public int getUnopenedTotal() {
		return unopenedTotal;
	}

	public void setUnopenedTotal(int unopenedTotal) {
		this.unopenedTotal = unopenedTotal;
	}

	public long getTimestampTicks() {
		return timestampTicks;
	}

	public void setTimestampTicks(long timestampTicks) {
		this.timestampTicks = timestampTicks;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		// A null argument or any other type leaves result false.
		if (o != null && o instanceof MessageCount) {
			// A reference to this same object is equal without comparing its fields.
			if (o == this) {
				result = true;
			}
			else {
				MessageCount messageCount = (MessageCount) o;
				// Equal when all six int counters match; timestampTicks is left out, so two counts
				// with the same numbers but different timestamps compare equal.
				result = messageCount.getUnopenedTotal() == this.getUnopenedTotal() && messageCount.getUnpolledCoupons() == this.getUnpolledCoupons() && messageCount.getUnpolledCouponsAndDealAlerts() == this.getUnpolledCouponsAndDealAlerts() && messageCount.getUnpolledDealAlerts() == this.getUnpolledDealAlerts() && messageCount.getUnpolledTextOnly() == this.getUnpolledTextOnly() && messageCount.getUnpolledTotal() == this.getUnpolledTotal();
			}
		}

		return result;
	}

}

/*
 * Turns Price objects into display text. A missing or non-positive price, or a negative discount
 * when the discount is applied, shows the hyphen placeholder. Otherwise the value, less any
 * discount, is shown with a dollar sign, or without it in cents per litre, plus an optional
 * superscript rendered through Html. Helpers find a price by its price type or check for a fuel
 * type.
 */
package com.solbetor.finder.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.stations.Price;

import java.util.Iterator;
import java.util.List;

/**
 * Assisting Methods for formatting prices and price types
 *
 */
public final class PriceFormatter {
	
	/**
	 * Example: a 3.459 price with discount 0.10 becomes 3.359, formatted to two fraction digits
	 * after "$". In cents per litre, 129.9 with discount 0.05 becomes 129.9 - 5 = 124.9 with one
	 * digit and no "$", because the discount is scaled by 100 first. A negative result is clamped
	 * to 0.
	 */
	public static Spanned formatPrice(final Price price, boolean applyDiscount, float discount) {
		Spanned returnVal;
		if (price == null) {
			returnVal = new SpannableString(getEmptyPriceText());
		} else {
			final double priceValue = price.getPrice();
			
			if (priceValue <= 0) {
				returnVal = new SpannableString(getEmptyPriceText());
			} else if(applyDiscount && discount < 0) {
				returnVal = new SpannableString(getEmptyPriceText());
			} else {
				String priceLabel = "$";
				double price2 = priceValue;
				int fractionDigits = 2;
				
				if (price.isInCentsPerLiter()) {
					priceLabel = "";
					discount *= 100;
					fractionDigits = 1;
				}
				if(applyDiscount && discount >= 0) {
					price2 = priceValue - discount;
					if(price2 < 0) price2 = 0;
				}
				returnVal = PriceFormatter.toSpanned(priceLabel + StyleViewHelper.formatDecimal(price2, fractionDigits, true), price.getSuperScriptAmount());
			}
		}		
		return returnVal;
	}
    public static Spanned formatStationPrice(StationDetailsPayload stationPayload, int fuelType, float discount){
    	// A negative fuel type selects index 0. The value is used directly as a list index, not
    	// matched against each price's fuel type.
    	int priceIndex = fuelType < 0 ? 0 : fuelType;
    	return formatPrice(stationPayload.getPrices().get(priceIndex), true, discount);
    }
	
	// use a hyphen string (as opposed to null) to signal/display no price
	public static String getEmptyPriceText() {
		return "---"; //$NON-NLS-1$
	}
		
	public static Price findPriceByType(List<Price> prices, int type) {
		Price returnVal;
		final int index = indexOfPriceType(prices, type);
		return returnVal = (index > -1 ? prices.get(index) : null);	
	}

	public static boolean hasFuelType(List<Price> prices, int type) {
		boolean returnVal = false;
		Iterator<Price> iterator = prices.iterator();
		
		while (iterator.hasNext()) {
			final Price price = iterator.next();
			
			if (price.getFuelType() == type) {
				returnVal = true;
				break;
			}
		}
		return returnVal;
	}

	private static Spanned toSpanned(String priceLabel, String superScriptAmount) {
		return android.text.Html.fromHtml(appendSuperscript(priceLabel, superScriptAmount));
	}
	/**
	 * Adds superscript HTML only to a non-empty label that is not the placeholder. For example,
	 * "$3.45" with "9" becomes "$3.45<sup><small><small>9</small></small></sup>".
	 */
	private static String appendSuperscript(String input, String superScriptAmount) {
		if (StringUtils2.isEmpty(input)) {
			input = ""; //$NON-NLS-1$
		} else if (input.equals(getEmptyPriceText())) {
			input= getEmptyPriceText();
		} else if (!StringUtils2.isEmpty(superScriptAmount)) {
			input+="<sup><small><small>"+superScriptAmount+"</small></small></sup>"; //$NON-NLS-2$
		}
		return input;
	}
	
	/**
	 * The first match wins. -1 means no price has that type, and findPriceByType turns that into
	 * null.
	 */
	private static int indexOfPriceType(List<Price> prices, int type) {
		int returnVal = -1;
		
		for (int index = 0; index < prices.size(); index++) {
			if (prices.get(index).getPriceType() == type) {
				returnVal = index;
				break;
			}
		}
		return returnVal;
	}


}

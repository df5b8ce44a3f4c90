/*
 * Carries one promotion, which Gson reads from the JSON key Promo into a Deal, together with a
 * message count. Both are plain stored references with no checks and stay null when absent.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.promotions.Deal;
import com.google.gson.annotations.SerializedName;

public class PromotionDetailsPayload extends BasePayload
{
	@SerializedName("Promo")
	private Deal promotion;
	private MessageCount messageCount;

	public Deal getPromotion()
	{
		return promotion;
	}

	public void setPromotion(Deal promotion)
	{
		this.promotion = promotion;
	}

	public MessageCount getMessageCount()
	{
		return messageCount;
	}

	public void setMessageCount(MessageCount messageCount)
	{
		this.messageCount = messageCount;
	}

}

/*
 * Holds a page of promotions as two lists, coupons and deals, each with its own Paging object,
 * plus deal settings and a message count, all filled by Gson. Besides the accessors, three helpers
 * read the two lists and treat a null list as empty.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.messages.MessageCount;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.promotions.DealsSettings;
import com.solbetor.finder.entities.promotions.Paging;

import java.util.List;

public class PromotionsListPayload extends BasePayload
{

	private List<Coupon> coupons;

	private Paging couponsPage;

	private List<Deal> deals;

	private DealsSettings dealsSettings;

	private Paging dealsPage;
	private MessageCount messageCount;

	/**
	 * The empty no-argument constructor leaves every field null.
	 */
	public PromotionsListPayload()
	{
	}

	public List<Coupon> getCoupons()
	{
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons)
	{
		this.coupons = coupons;
	}

	public Paging getCouponsPage()
	{
		return couponsPage;
	}

	public void setCouponsPage(Paging couponsPage)
	{
		this.couponsPage = couponsPage;
	}

	public List<Deal> getDeals()
	{
		return deals;
	}

	public void setDeals(List<Deal> deals)
	{
		this.deals = deals;
	}

	public DealsSettings getDealsSettings()
	{
		return dealsSettings;
	}

	public void setDealsSettings(DealsSettings dealsSettings)
	{
		this.dealsSettings = dealsSettings;
	}

	public Paging getDealsPage()
	{
		return dealsPage;
	}

	public void setDealsPage(Paging dealsPage)
	{
		this.dealsPage = dealsPage;
	}

	public MessageCount getMessageCount()
	{
		return messageCount;
	}

	public void setMessageCount(MessageCount messageCount)
	{
		this.messageCount = messageCount;
	}
	
	/**
	 * Returns false both when the list is null and when it is empty. The same holds for hasDeals.
	 */
	public boolean hasCoupons()
	{
		return coupons != null && coupons.size() > 0;
	}
	
	public boolean hasDeals()
	{
		return deals != null && deals.size() > 0;
	}

	/**
	 * Adds the two list sizes, counting a null list as 0. For example, 4 deals with null coupons
	 * give 4, and 4 deals with 2 coupons give 6.
	 */
	public int size() {
        int size = 0;

        if (deals != null) {
            size += deals.size();
        }

        if (coupons != null) {
            size += coupons.size();
        }

        return size;
    }
}

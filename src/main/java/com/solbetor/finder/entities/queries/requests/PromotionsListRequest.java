/*
 * Asks for the promotions of one promoType at the listed stations, with coupons and deals paged
 * separately through their own Paging objects.
 */
package com.solbetor.finder.entities.queries.requests;

import com.solbetor.finder.entities.promotions.Paging;

import java.util.List;

public class PromotionsListRequest extends BaseRequest {

    private List<Integer> stationIds;
    private int promoType;
    /**
     * Only the two Paging objects have getters, so code holding the request can read back the
     * paging it asked for; station ids and type are write-only.
     */
    private Paging couponsPaging;
    private Paging dealsPaging;

    public void setStationIds(List<Integer> stationIds) {
        this.stationIds = stationIds;
    }

    public void setPromoType(int promoType) {
        this.promoType = promoType;
    }

    public Paging getCouponsPaging() {
        return couponsPaging;
    }

    public void setCouponsPaging(Paging couponsPaging) {
        this.couponsPaging = couponsPaging;
    }

    public Paging getDealsPaging() {
        return dealsPaging;
    }

    public void setDealsPaging(Paging dealsPaging) {
        this.dealsPaging = dealsPaging;
    }
}

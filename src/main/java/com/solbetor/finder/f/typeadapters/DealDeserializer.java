/*
 * Reads a Deal from JSON, branching on IsCoupon. Coupons are handed whole to Gson as Coupon, while
 * other deals are filled field by field from fixed keys.
 */
package com.solbetor.finder.f.typeadapters;

import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.promotions.Deal;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class DealDeserializer implements JsonDeserializer<Deal> {

    @Override
    public Deal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeDeal(json, typeOfT, context);
    }

    public Deal deserializeDeal(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        Deal deal;

        // IsCoupon must be present and boolean, or the read throws before either branch runs.
        boolean isCoupon = obj.get("IsCoupon").getAsBoolean();

        if (isCoupon) {
            // Coupons are built entirely by Gson's mapping for Coupon, so none of the manual key
            // reads below apply to them.
            deal = (Deal) context.deserialize(obj, Coupon.class);
        } else {
            deal = new Deal();
            // Each key below must exist with a non-null value of the type read. A missing key
            // makes get return null and the call throw, so a partly filled deal is never returned.
            deal.setId(obj.get("ID").getAsInt());
            deal.setTitle(obj.get("Title").getAsString());
            deal.setSubtitle(obj.get("Subtitle").getAsString());
            deal.setImageUrl(obj.get("ImageURL").getAsString());
            deal.setEndDate(obj.get("EndDateStr").getAsString());
            deal.setExpiresIn(obj.get("ExpiresIn").getAsString());
            deal.setTermsAndConditions(obj.get("TermsAndConditions").getAsString());
            deal.setDescription(obj.get("ProductDetailDescription").getAsString());
            deal.setStoreCount(obj.get("StoreCount").getAsInt());
            deal.setCampaignGuid(obj.get("CampaignGUID").getAsString());
            deal.setAllStores(obj.get("IsAllStoresInNetwork").getAsBoolean());

        }

        return deal;
    }
}

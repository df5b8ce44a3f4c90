package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Deals and coupons (data/promotions.json): search per station or network-wide with paging, details, opened
 * state (kept in the device's inbox) and coupon redemption with per-device uses and a ZXing barcode.
 */
final class PromotionEndpoints {
    private static final int DEFAULT_PAGE_SIZE = 20;

    private PromotionEndpoints() {
    }

    static void register(LocalServer server) {
        String base = LocalServer.API + "/Promotions/";
        server.register(base + "SearchResults", PromotionEndpoints::search);
        server.register(base + "GetByCampaignGuidOrPromoId", PromotionEndpoints::details);
        server.register(base + "MarkAsOpened", PromotionEndpoints::markAsOpened);
        server.register(base + "RedeemCouponGetBarcode", PromotionEndpoints::redeem);
    }

    static List<JsonObject> promotions(LocalServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("promotions.json").getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The promotion with this id (if > 0) or else this campaign GUID; null if none. */
    static JsonObject promotion(LocalServer server, int id, String campaignGuid) {
        for (JsonObject p : promotions(server)) {
            if (id > 0 ? p.get("Id").getAsInt() == id : p.get("CampaignGuid").getAsString().equalsIgnoreCase(campaignGuid)) {
                return p;
            }
        }
        return null;
    }

    private static LocalDate end(JsonObject promo) {
        return LocalDate.parse(promo.get("End").getAsString());
    }

    static boolean isCurrent(JsonObject promo) {
        return !end(promo).isBefore(LocalDate.now());
    }

    private static boolean isCoupon(JsonObject promo) {
        return promo.get("Coupon").getAsBoolean();
    }

    static boolean offeredAtAny(JsonObject promo, List<Integer> stationIds) {
        JsonArray at = promo.getAsJsonArray("Stations");
        if (stationIds.isEmpty() || at.size() == 0) {
            return true;
        }
        for (JsonElement s : at) {
            if (stationIds.contains(s.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    /** Per device: coupon id -> uses left (seeded from the coupon's "Uses"). */
    private static Map<Integer, Integer> uses(LocalServer server, String deviceId) {
        return Fields.<Map<Integer, Integer>>perDevice(server, "couponUses")
                .computeIfAbsent(deviceId, d -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    private static int usesLeft(LocalServer server, String deviceId, JsonObject coupon) {
        return uses(server, deviceId).getOrDefault(coupon.get("Id").getAsInt(), coupon.get("Uses").getAsInt());
    }

    /** A promotion as DealDeserializer (IsCoupon false) or Coupon (IsCoupon true) reads it. */
    static JsonObject dealJson(LocalServer server, JsonObject promo, String deviceId) {
        LocalDate end = end(promo);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), end);
        int storeCount = promo.getAsJsonArray("Stations").size();
        if (storeCount == 0) {
            storeCount = StoreEndpoints.stations(server).size();
        }
        JsonObject d = new JsonObject();
        d.add("ID", promo.get("Id"));
        d.add("IsCoupon", promo.get("Coupon"));
        d.add("Title", promo.get("Title"));
        d.add("Subtitle", promo.get("Subtitle"));
        d.addProperty("ImageURL", ConfigEndpoints.absolute(server, promo.get("Image").getAsString()));
        d.addProperty("EndDateStr", end.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)));
        d.addProperty("ExpiresIn", days == 0 ? "Expires today" : days == 1 ? "Expires tomorrow"
                : days <= 30 ? "Expires in " + days + " days" : "");
        d.add("TermsAndConditions", promo.get("Terms"));
        d.add("ProductDetailDescription", promo.get("Description"));
        d.addProperty("StoreCount", storeCount);
        d.add("CampaignGUID", promo.get("CampaignGuid"));
        d.addProperty("IsAllStoresInNetwork", promo.getAsJsonArray("Stations").size() == 0);
        if (isCoupon(promo)) {
            d.add("UPCCode", promo.get("Upc"));
            d.add("UPCDisplayTime", promo.get("UpcDisplayTime"));
            d.add("UPCTypeName", promo.get("UpcType"));
            d.addProperty("UsesRemaining", usesLeft(server, deviceId, promo));
            d.add("LookupCode", promo.get("LookupCode"));
            d.add("ListDetailGUID", promo.get("ListDetailGuid"));
            d.add("PromoLinkGUID", promo.get("PromoLinkGuid"));
        }
        return d;
    }

    /** PromoType 1 = coupons only, 2 = deals only, anything else (the app sends 3) both. */
    private static Object search(Request r) {
        LocalServer server = r.server;
        List<Integer> stationIds = Fields.ints(r.body, "StationIds");
        int promoType = Fields.integer(r, "PromoType", 3);
        List<JsonObject> coupons = new ArrayList<>();
        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject promo : promotions(server)) {
            if (isCurrent(promo) && offeredAtAny(promo, stationIds)) {
                if (isCoupon(promo) && promoType != 2) {
                    coupons.add(promo);
                } else if (!isCoupon(promo) && promoType != 1) {
                    deals.add(promo);
                }
            }
        }
        JsonObject p = new JsonObject();
        page(r, coupons, Fields.get(r.body, "CouponsPaging"), p, "Coupons", "CouponsPage");
        page(r, deals, Fields.get(r.body, "DealsPaging"), p, "Deals", "DealsPage");
        p.add("MessageCount", MessageEndpoints.messageCount(server, r.deviceId));
        return p;
    }

    private static void page(Request r, List<JsonObject> all, JsonElement asked, JsonObject p, String listKey,
            String pageKey) {
        JsonObject paging = asked != null && asked.isJsonObject() ? asked.getAsJsonObject() : new JsonObject();
        int number = Math.max(1, (int) Fields.num(paging, "PageNumber", 1));
        int size = (int) Fields.num(paging, "PageSize", 0);
        size = size > 0 ? size : DEFAULT_PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (long i = (long) (number - 1) * size; i < all.size() && i < (long) number * size; i++) {
            list.add(dealJson(r.server, all.get((int) i), r.deviceId));
        }
        p.add(listKey, list);
        p.add(pageKey, StoreEndpoints.paging(number, size, all.size()));
    }

    /** By the campaign GUID when one is given (the inbox sends its message id as PromoId), else by id. */
    private static JsonObject find(Request r) throws ApiException {
        String guid = Fields.str(r, "CampaignGuid");
        int id = Fields.integer(r, "PromoId", 0);
        JsonObject promo = promotion(r.server, !guid.isEmpty() ? 0 : id > 0 ? id : Fields.integer(r, "CouponId", 0), guid);
        if (promo == null || !isCurrent(promo)) {
            throw new ApiException(0, "This offer has ended.");
        }
        return promo;
    }

    private static Object details(Request r) throws ApiException {
        JsonObject promo = find(r);
        JsonObject p = new JsonObject();
        p.add("Promo", dealJson(r.server, promo, r.deviceId));
        p.add("MessageCount", MessageEndpoints.messageCount(r.server, r.deviceId));
        return p;
    }

    private static Object markAsOpened(Request r) throws ApiException {
        JsonObject promo = find(r);
        String listDetail = Fields.str(r, "ListDetailGUID");
        if (isCoupon(promo) && !listDetail.isEmpty() && !listDetail.equalsIgnoreCase(promo.get("ListDetailGuid").getAsString())) {
            throw new ApiException(0, "This coupon is not in your list.");
        }
        MessageEndpoints.markCampaignOpened(r.server, r.deviceId, promo.get("CampaignGuid").getAsString());
        JsonObject p = new JsonObject();
        p.add("MessageCount", MessageEndpoints.messageCount(r.server, r.deviceId));
        return p;
    }

    /** Uses one of the device's uses of the coupon; the barcode of its UPC at Width x Height (none for look-up codes). */
    private static Object redeem(Request r) throws ApiException {
        JsonObject coupon = find(r);
        if (!isCoupon(coupon)) {
            throw new ApiException(0, "This offer needs no coupon.");
        }
        int id = coupon.get("Id").getAsInt();
        Map<Integer, Integer> uses = uses(r.server, r.deviceId);
        synchronized (uses) {
            int left = usesLeft(r.server, r.deviceId, coupon);
            if (left <= 0) {
                throw new ApiException(0, "You have already used this coupon.");
            }
            JsonObject p = new JsonObject();
            String upc = coupon.get("Upc").getAsString();
            if (!upc.isEmpty()) {
                p.addProperty("Base64EncodedImageBytes", Barcodes.pngBase64(upc,
                        Barcodes.format(coupon.get("UpcType").getAsString()),
                        Fields.integer(r, "Width", 600), Fields.integer(r, "Height", 300)));
            }
            uses.put(id, left - 1);
            return p;
        }
    }
}

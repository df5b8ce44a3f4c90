package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The inbox: each device gets its own copy of data/messages.json at first use. Status 1 = unopened,
 * 3 = opened; a message is "polled" once a list has delivered it. Type 1 = coupon, 2 = deal alert,
 * 3 = text only.
 */
final class MessageEndpoints {

    /** Ticks (100 ns) between 0001-01-01 and 1970-01-01, for TimestampTicks. */
    private static final long EPOCH_TICKS = 621355968000000000L;

    private MessageEndpoints() {
    }

    static void register(LocalServer server) {
        String base = LocalServer.API + "/Messages/";
        server.register(base + "Count", r -> countPayload(r.server, r.deviceId));
        server.register(base + "ListAndCount", MessageEndpoints::listAndCount);
        server.register(base + "Details", MessageEndpoints::details);
        server.register(base + "MarkAsOpened", r -> update(r, false));
        server.register(base + "Delete", r -> update(r, true));
    }

    /** The device's inbox, newest first, created from the seed on first use. */
    static List<JsonObject> inbox(LocalServer server, String deviceId) {
        Map<String, List<JsonObject>> inboxes = server.state("inboxes", HashMap::new);
        synchronized (inboxes) {
            List<JsonObject> box = inboxes.get(deviceId);
            if (box == null) {
                box = new ArrayList<>();
                for (JsonElement e : server.data("messages.json").getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("Status", 1);
                    m.addProperty("Polled", false);
                    box.add(m);
                }
                box.sort((a, b) -> b.get("Sent").getAsString().compareTo(a.get("Sent").getAsString()));
                inboxes.put(deviceId, box);
            }
            return box;
        }
    }

    /** MessageCount computed from the device's inbox. */
    static JsonObject messageCount(LocalServer server, String deviceId) {
        int unpolled = 0;
        int coupons = 0;
        int deals = 0;
        int text = 0;
        int unopened = 0;
        List<JsonObject> box = inbox(server, deviceId);
        synchronized (box) {
            for (JsonObject m : box) {
                if (m.get("Status").getAsInt() != 3) {
                    unopened++;
                }
                if (!m.get("Polled").getAsBoolean()) {
                    unpolled++;
                    int type = m.get("Type").getAsInt();
                    if (type == 1) {
                        coupons++;
                    } else if (type == 2) {
                        deals++;
                    } else {
                        text++;
                    }
                }
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("UnpolledTotal", unpolled);
        c.addProperty("UnpolledCoupons", coupons);
        c.addProperty("UnpolledDealAlerts", deals);
        c.addProperty("UnpolledCouponsAndDealAlerts", coupons + deals);
        c.addProperty("UnpolledTextOnly", text);
        c.addProperty("UnopenedTotal", unopened);
        c.addProperty("TimestampTicks", EPOCH_TICKS + System.currentTimeMillis() * 10000L);
        return c;
    }

    private static JsonObject countPayload(LocalServer server, String deviceId) {
        JsonObject p = new JsonObject();
        p.add("MessageCount", messageCount(server, deviceId));
        return p;
    }

    /** RequestType 1 lists only messages not delivered before; any other type lists the whole inbox. */
    private static Object listAndCount(Request r) {
        boolean onlyNew = r.integer("RequestType", 2) == 1;
        JsonArray messages = new JsonArray();
        List<JsonObject> box = inbox(r.server, r.deviceId);
        synchronized (box) {
            for (JsonObject m : box) {
                if (!onlyNew || !m.get("Polled").getAsBoolean()) {
                    messages.add(publicView(m));
                    m.addProperty("Polled", true);
                }
            }
        }
        JsonObject p = countPayload(r.server, r.deviceId);
        p.add("Messages", messages);
        return p;
    }

    private static Object details(Request r) throws ApiException {
        String guid = r.string("CampaignGuid");
        List<JsonObject> box = inbox(r.server, r.deviceId);
        synchronized (box) {
            for (JsonObject m : box) {
                if (m.has("CampaignGuid") && m.get("CampaignGuid").getAsString().equalsIgnoreCase(guid)) {
                    m.addProperty("Polled", true);
                    JsonObject p = countPayload(r.server, r.deviceId);
                    p.add("Message", publicView(m));
                    return p;
                }
            }
        }
        throw new ApiException(0, "This message is no longer available.");
    }

    private static Object update(Request r, boolean delete) throws ApiException {
        Set<Integer> ids = new HashSet<>();
        JsonElement list = r.body.get("MessageIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        if (ids.isEmpty()) {
            throw new ApiException(0, "No messages were given.");
        }
        List<JsonObject> box = inbox(r.server, r.deviceId);
        synchronized (box) {
            if (delete) {
                box.removeIf(m -> ids.contains(m.get("Id").getAsInt()));
            } else {
                for (JsonObject m : box) {
                    if (ids.contains(m.get("Id").getAsInt())) {
                        m.addProperty("Status", 3);
                        m.addProperty("Polled", true);
                    }
                }
            }
        }
        return countPayload(r.server, r.deviceId);
    }

    /** Marks the device's messages about a campaign as opened (for the promotion endpoints). */
    static void markCampaignOpened(LocalServer server, String deviceId, String campaignGuid) {
        List<JsonObject> box = inbox(server, deviceId);
        synchronized (box) {
            for (JsonObject m : box) {
                if (m.has("CampaignGuid") && m.get("CampaignGuid").getAsString().equalsIgnoreCase(campaignGuid)) {
                    m.addProperty("Status", 3);
                    m.addProperty("Polled", true);
                }
            }
        }
    }

    private static JsonObject publicView(JsonObject m) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"Id", "CampaignGuid", "Type", "Status", "Body", "Data", "Sent"}) {
            if (m.has(key)) {
                v.add(key, m.get(key));
            }
        }
        return v;
    }
}

package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** One request as an endpoint sees it. */
public final class Request {
    public final String method;
    /** Path without the query, e.g. /Services/MobileApp/Stores/List. */
    public final String path;
    /** The POSTed JSON; an empty object for GET or an empty body. */
    public final JsonObject body;
    /** The body as received (what a signature covers). */
    public final String rawBody;
    /** Decoded query parameters. */
    public final Map<String, String> query;
    /** Body "DeviceId" or query "DeviceId"/"device_id"; "" if none. */
    public final String deviceId;
    public final LocalServer server;

    Request(String method, String path, String rawBody, JsonObject body, Map<String, String> query, LocalServer server) {
        this.method = method;
        this.path = path;
        this.rawBody = rawBody;
        this.body = body;
        this.query = query;
        this.server = server;
        String id = string("DeviceId");
        if (id.isEmpty() && query.containsKey("DeviceId")) {
            id = query.get("DeviceId");
        }
        if (id.isEmpty() && query.containsKey("device_id")) {
            id = query.get("device_id");
        }
        this.deviceId = id;
    }

    private JsonElement value(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e;
    }

    /** Body value as a string (query value if the body lacks it); "" if absent. */
    public String string(String key) {
        JsonElement e = value(key);
        if (e == null) {
            String q = query.get(key);
            return q == null ? "" : q;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int integer(String key, int dflt) {
        String s = string(key).trim();
        if (s.isEmpty()) {
            return dflt;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    public double number(String key, double dflt) {
        String s = string(key).trim();
        if (s.isEmpty()) {
            return dflt;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    public boolean flag(String key) {
        String s = string(key).trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads request fields by their JSON name regardless of case (the app writes "StationID" in one request and
 * "StationId" in another), and holds the per-device maps the endpoint groups share.
 */
final class Fields {
    private Fields() {
    }

    static JsonElement get(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null) {
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    e = entry.getValue();
                    break;
                }
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static String str(Request r, String key) {
        String s = str(r.body, key);
        if (s.isEmpty()) {
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (q.getKey().equalsIgnoreCase(key)) {
                    return q.getValue().trim();
                }
            }
        }
        return s;
    }

    static double num(Request r, String key, double dflt) {
        return number(str(r, key), dflt);
    }

    static double num(JsonObject o, String key, double dflt) {
        return number(str(o, key), dflt);
    }

    private static double number(String s, double dflt) {
        try {
            return s.isEmpty() ? dflt : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static int integer(Request r, String key, int dflt) {
        return (int) num(r, key, dflt);
    }

    static boolean flag(Request r, String key) {
        String s = str(r, key);
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    /** An array of numbers (or one number) as ints; empty if absent. */
    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        JsonElement e = get(o, key);
        if (e == null) {
            return list;
        }
        JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        if (!e.isJsonArray()) {
            a.add(e);
        }
        for (JsonElement x : a) {
            if (x.isJsonPrimitive()) {
                try {
                    list.add((int) x.getAsDouble());
                } catch (NumberFormatException ignored) {
                    // not a number: not an id
                }
            }
        }
        return list;
    }

    /** The per-device map held in server state under this key (one value per device id). */
    static <V> Map<String, V> perDevice(LocalServer server, String key) {
        return server.state(key, ConcurrentHashMap::new);
    }
}

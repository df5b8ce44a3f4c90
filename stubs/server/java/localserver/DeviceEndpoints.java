/*
 * Registers device handlers that check the submitted fields, some against the network
 * configuration, and keep the results in server state keyed by device id. Driving mode, feedback,
 * support requests, beacon detections and tracked-action counts are stored in maps keyed by device
 * id, which record and recorded add to and read. Social sign-out removes networks from the shared
 * grant sets while holding that map's lock. Social status and web-view lookups answer from the
 * configuration. A failed check throws ApiException with a message for the user.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * What a device reports or changes about itself: driving mode, customer feedback, support requests,
 * social network sign-out and status, tracked actions, beacon detections; and web views by id.
 */
final class DeviceEndpoints {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private DeviceEndpoints() {
    }

    static void register(LocalServer server) {
        String api = LocalServer.API;
        server.register("/SDServices/MobileAppUpdateMode.ashx", DeviceEndpoints::updateMode);
        server.register("/SDServices/MobileAppSubmitCustomerFeedback.ashx", DeviceEndpoints::feedback);
        // SupportRequestTask posts to an absolute URL on the support host (a blanked placeholder); same path here.
        server.register(api + "/SubmitSupportRequest", DeviceEndpoints::supportRequest);
        server.register(api + "/SocialMedia/SignOut", DeviceEndpoints::socialSignOut);
        server.register(api + "/SocialMedia/Status", DeviceEndpoints::socialStatus);
        server.register(api + "/TrackAction", DeviceEndpoints::trackAction);
        server.register(api + "/Beacons/SubmitDetection", DeviceEndpoints::submitDetection);
        server.register(api + "/WebViews/GetDetailsById", DeviceEndpoints::webViewById);
    }

    /** Appends a record to the device's list under this state key. */
    static void record(Request r, String key, JsonObject entry) {
        Map<String, List<JsonObject>> all = Fields.perDevice(r.server, key);
        all.computeIfAbsent(r.deviceId, d -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(entry);
    }

    /** What the device recorded under this key (check-ins, feedback, support requests, detections). */
    static List<JsonObject> recorded(LocalServer server, String key, String deviceId) {
        Map<String, List<JsonObject>> all = Fields.perDevice(server, key);
        return all.getOrDefault(deviceId, new ArrayList<JsonObject>());
    }

    private static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The driving mode the device chose last (0 = none); its defaults (fuel, brand, amenities) are the device's. */
    static int mode(LocalServer server, String deviceId) {
        return Fields.<Integer>perDevice(server, "modes").getOrDefault(deviceId, 0);
    }

    private static Object updateMode(Request r) throws ApiException {
        int modeId = Fields.integer(r, "ModeId", 0);
        if (byId(ConfigEndpoints.network(r.server).getAsJsonArray("Modes"), "ModeId", modeId) == null) {
            throw new ApiException(0, "This driving mode is not offered.");
        }
        Fields.<Integer>perDevice(r.server, "modes").put(r.deviceId, modeId);
        return null;
    }

    private static Object feedback(Request r) throws ApiException {
        String comment = Fields.str(r, "Comment");
        String email = Fields.str(r, "Email");
        int department = Fields.integer(r, "DepartmentId", 0);
        int station = Fields.integer(r, "StationId", 0);
        if (comment.isEmpty()) {
            throw new ApiException(0, "Please enter your comment.");
        }
        if (email.isEmpty() && Fields.flag(r, "ReplyRequested")) {
            throw new ApiException(0, "Please enter your e-mail address so that we can reply.");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            throw new ApiException(0, "Please enter a valid e-mail address.");
        }
        if (department > 0 && byId(ConfigEndpoints.network(r.server).getAsJsonArray("FeedbackDepartments"), "Id", department) == null) {
            throw new ApiException(0, "Please choose a department.");
        }
        if (station > 0 && StoreEndpoints.station(r.server, station) == null) {
            throw new ApiException(0, "Please choose a station.");
        }
        record(r, "feedback", r.body.deepCopy());
        return null;
    }

    private static Object supportRequest(Request r) throws ApiException {
        String email = Fields.str(r, "EmailAddress");
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiException(0, "Please enter a valid e-mail address.");
        }
        if (Fields.str(r, "Comment").isEmpty()) {
            throw new ApiException(0, "Please describe the problem.");
        }
        record(r, "supportRequests", r.body.deepCopy());
        return null;
    }

    private static Object socialSignOut(Request r) throws ApiException {
        JsonArray networks = ConfigEndpoints.network(r.server).getAsJsonArray("SocialMedia");
        List<Integer> asked = Fields.ints(r.body, "SocialMediaNetworks");
        for (int id : asked) {
            if (byId(networks, "Id", id) == null) {
                throw new ApiException(0, "Social network " + id + " is not offered.");
            }
        }
        Map<String, Set<Integer>> grants = ConfigEndpoints.socialGrants(r.server);
        synchronized (grants) {
            Set<Integer> granted = grants.get(r.deviceId);
            if (granted != null) {
                granted.removeAll(asked);
            }
        }
        JsonObject p = new JsonObject();
        p.add("SignedOutSocialMediaList", r.server.gson.toJsonTree(asked));
        return p;
    }

    /** The networks the device can use (the app keeps Init's available ones, in order, and reads this list so). */
    private static Object socialStatus(Request r) {
        JsonArray available = new JsonArray();
        for (JsonElement e : ConfigEndpoints.socialMedia(r.server, r.deviceId)) {
            if (e.getAsJsonObject().get("IsAvailable").getAsBoolean()) {
                available.add(e);
            }
        }
        JsonObject p = new JsonObject();
        p.add("SocialMedias", available);
        return p;
    }

    private static Object trackAction(Request r) throws ApiException {
        int action = Fields.integer(r, "ActionType", 0);
        if (action <= 0) {
            throw new ApiException(0, "No action was given.");
        }
        Map<String, Map<Integer, Integer>> counts = Fields.perDevice(r.server, "trackedActions");
        counts.computeIfAbsent(r.deviceId, d -> new java.util.concurrent.ConcurrentHashMap<>()).merge(action, 1, Integer::sum);
        return null;
    }

    /** A detection of one of the network's beacons (UUID and major as the Init filters give them). */
    private static Object submitDetection(Request r) throws ApiException {
        JsonElement d = Fields.get(r.body, "Detection");
        if (d == null || !d.isJsonObject()) {
            throw new ApiException(0, "No detection was given.");
        }
        JsonObject detection = d.getAsJsonObject();
        JsonObject filters = ConfigEndpoints.network(r.server).getAsJsonObject("Beacons").getAsJsonObject("DetectionFilters");
        boolean known = false;
        for (JsonElement uuid : filters.getAsJsonArray("Uuids")) {
            known |= uuid.getAsString().equalsIgnoreCase(Fields.str(detection, "Uuid"));
        }
        boolean knownMajor = false;
        for (JsonElement major : filters.getAsJsonArray("Majors")) {
            knownMajor |= major.getAsInt() == (int) Fields.num(detection, "Major", -1);
        }
        if (!known || !knownMajor) {
            throw new ApiException(0, "This beacon is not one of the network's.");
        }
        JsonObject entry = detection.deepCopy();
        entry.addProperty("DeviceTime", Fields.str(r, "DeviceTime"));
        record(r, "beaconDetections", entry);
        return null;
    }

    /** WebViewId: the web view's place (from 1) in the Init list. */
    private static Object webViewById(Request r) throws ApiException {
        JsonArray views = ConfigEndpoints.network(r.server).getAsJsonArray("WebViews");
        int id = Fields.integer(r, "WebViewId", 0);
        if (id < 1 || id > views.size()) {
            throw new ApiException(0, "This page is not available.");
        }
        JsonObject view = views.get(id - 1).getAsJsonObject().deepCopy();
        view.addProperty("Url", ConfigEndpoints.absolute(r.server, view.get("Url").getAsString()));
        return view;
    }
}

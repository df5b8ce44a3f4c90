/*
 * Serves slides from slides.json: Home and Screen pick the slides listed for a screen id, and
 * ScheduleIds picks slides by schedule id after rejecting any id the file lacks. A picked slide
 * must fall within its optional Start and End dates on the server's local date and meet its
 * Requires condition from the request. Its RootLayout is copied, with image paths made absolute,
 * images wider than the request's Width scaled down, and {AccountLast4} replaced. Styles go out in
 * one list, only for templates whose version in the request's SlideStyleCacheVersions is below the
 * file's StyleVersion; addSlideStyles applies the same check to every template.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Content slides from data/slides.json: the slides of a screen (1 = home) that run today, with the
 * styles of their templates the app does not hold yet. A slide may require a loyalty card ("Loyalty")
 * or a game user ("GameUser"); "{AccountLast4}" in a label is the card's last four digits.
 */
final class SlideEndpoints {

    static final int HOME_SCREEN = 1;

    private SlideEndpoints() {
    }

    static void register(LocalServer server) {
        String base = LocalServer.API + "/Slides/";
        server.register(base + "Home", r -> slidesPayload(r, homeSlides(r, r.deviceId)));
        server.register(base + "Screen", SlideEndpoints::byScreenId);
        server.register(base + "ScheduleIds", SlideEndpoints::byScheduleIds);
    }

    private static JsonObject data(LocalServer server) {
        return server.data("slides.json").getAsJsonObject();
    }

    private static JsonObject slidesPayload(Request r, JsonObject slides) {
        JsonObject p = new JsonObject();
        p.add("Slides", slides);
        p.add("MessageCount", MessageEndpoints.messageCount(r.server, r.deviceId));
        return p;
    }

    static JsonObject homeSlides(Request r, String deviceId) {
        return screenSlides(r, HOME_SCREEN, null);
    }

    private static Object byScreenId(Request r) throws ApiException {
        int screenId = r.integer("ScreenId", HOME_SCREEN);
        if (!data(r.server).getAsJsonObject("Screens").has(String.valueOf(screenId))) {
            throw new ApiException(0, "Slide screen " + screenId + " is not offered.");
        }
        return slidesPayload(r, screenSlides(r, screenId, null));
    }

    private static Object byScheduleIds(Request r) throws ApiException {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonElement list = r.body.get("SlideScheduleIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        if (ids.isEmpty()) {
            throw new ApiException(0, "SlideScheduleIds is required.");
        }
        Set<Integer> unknown = new LinkedHashSet<>(ids);
        for (JsonElement e : data(r.server).getAsJsonArray("Slides")) {
            unknown.remove(e.getAsJsonObject().get("SlideScheduleId").getAsInt());
        }
        if (!unknown.isEmpty()) {
            throw new ApiException(0, "Slide " + unknown.iterator().next() + " is not offered.");
        }
        return slidesPayload(r, screenSlides(r, -1, ids));
    }

    /** Slides of a screen (or, with ids, the running slides with those schedule ids, on any screen). */
    private static JsonObject screenSlides(Request r, int screenId, Set<Integer> scheduleIds) {
        JsonObject all = data(r.server);
        JsonArray slideData = new JsonArray();
        Set<Integer> templates = new LinkedHashSet<>();
        LocalDate today = LocalDate.now();
        for (JsonElement e : all.getAsJsonArray("Slides")) {
            JsonObject s = e.getAsJsonObject();
            int scheduleId = s.get("SlideScheduleId").getAsInt();
            boolean wanted = scheduleIds != null ? scheduleIds.contains(scheduleId) : onScreen(s, screenId);
            if (wanted && running(s, today) && allowed(s, r)) {
                slideData.add(slide(r, s));
                templates.add(s.get("TemplateId").getAsInt());
            }
        }
        JsonObject slides = new JsonObject();
        slides.add("SlideData", slideData);
        JsonArray styles = new JsonArray();
        JsonArray templateIds = new JsonArray();
        addStyles(r.server, r, templates, styles, templateIds);
        slides.add("SlideStyles", styles);
        slides.add("SlideTemplateIds", templateIds);
        JsonObject screens = all.getAsJsonObject("Screens");
        String key = String.valueOf(screenId);
        if (screens.has(key)) {
            slides.add("Screen", screens.get(key).deepCopy());
        }
        return slides;
    }

    private static boolean onScreen(JsonObject s, int screenId) {
        for (JsonElement id : s.getAsJsonArray("Screens")) {
            if (id.getAsInt() == screenId) {
                return true;
            }
        }
        return false;
    }

    private static boolean running(JsonObject s, LocalDate today) {
        return (!s.has("Start") || !today.isBefore(LocalDate.parse(s.get("Start").getAsString())))
                && (!s.has("End") || !today.isAfter(LocalDate.parse(s.get("End").getAsString())));
    }

    private static boolean allowed(JsonObject s, Request r) {
        String requires = s.has("Requires") ? s.get("Requires").getAsString() : "";
        switch (requires) {
            case "Loyalty":
                return !r.string("AccountNumber").trim().isEmpty();
            case "GameUser":
                return r.integer("GameUserId", 0) > 0;
            default:
                return true;
        }
    }

    /** The slide as the app reads it: images made absolute and fitted to the asked width. */
    private static JsonObject slide(Request r, JsonObject s) {
        JsonObject out = new JsonObject();
        out.add("SlideScheduleId", s.get("SlideScheduleId"));
        out.add("TemplateId", s.get("TemplateId"));
        out.add("Dependencies", s.has("Dependencies") ? s.get("Dependencies").deepCopy() : new JsonArray());
        JsonObject root = s.getAsJsonObject("RootLayout").deepCopy();
        fill(r, root);
        out.add("RootLayout", root);
        return out;
    }

    private static void fill(Request r, JsonObject item) {
        if (item.has("ImageLocation") && item.has("ImageSource") && item.get("ImageSource").getAsInt() == 1) {
            item.addProperty("ImageLocation", ConfigEndpoints.absolute(r.server, item.get("ImageLocation").getAsString()));
            int maxWidth = r.integer("Width", 0);
            int width = item.get("Width").getAsInt();
            if (maxWidth > 0 && width > maxWidth) {
                item.addProperty("Height", item.get("Height").getAsInt() * maxWidth / width);
                item.addProperty("Width", maxWidth);
            }
        }
        if (item.has("Text")) {
            String number = r.string("AccountNumber").trim();
            String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
            item.addProperty("Text", item.get("Text").getAsString().replace("{AccountLast4}", last4));
        }
        if (item.has("Content") && item.get("Content").isJsonObject()) {
            fill(r, item.getAsJsonObject("Content"));
        }
        if (item.has("Cells")) {
            for (JsonElement cell : item.getAsJsonArray("Cells")) {
                fill(r, cell.getAsJsonObject());
            }
        }
    }

    /** For Configurations/GetAll: the styles of every template the app does not hold at the current version. */
    static void addSlideStyles(LocalServer server, Request r, JsonArray styles, JsonArray templateIds) {
        Set<Integer> all = new LinkedHashSet<>();
        for (JsonElement t : data(server).getAsJsonArray("Templates")) {
            all.add(t.getAsJsonObject().get("TemplateId").getAsInt());
        }
        addStyles(server, r, all, styles, templateIds);
    }

    /**
     * One SlideStyles list at the current style version, holding the styles of those templates whose
     * version in the request's SlideStyleCacheVersions is older; their ids go to templateIds.
     */
    private static void addStyles(LocalServer server, Request r, Set<Integer> templates, JsonArray styles,
            JsonArray templateIds) {
        JsonObject all = data(server);
        int version = all.get("StyleVersion").getAsInt();
        Map<Integer, Integer> held = new HashMap<>();
        JsonElement cached = r.body.get("SlideStyleCacheVersions");
        if (cached != null && cached.isJsonArray()) {
            for (JsonElement e : cached.getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                held.put(v.get("TemplateId").getAsInt(), v.get("Version").getAsInt());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("Templates")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("TemplateId").getAsInt();
            if (templates.contains(id) && held.getOrDefault(id, 0) < version) {
                data.addAll(t.getAsJsonArray("Data").deepCopy());
                templateIds.add(id);
            }
        }
        if (templateIds.size() > 0) {
            JsonObject list = new JsonObject();
            list.addProperty("Version", version);
            list.addProperty("BrandId", ConfigEndpoints.defaultBrandId(server));
            list.add("Data", data);
            styles.add(list);
        }
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start-up: Init, the configuration lists (settings, styles, strings, fonts, external settings, slide
 * styles), device id updates and push registration ids.
 */
final class ConfigEndpoints {

    /** Configuration types the app asks for (AppConfigCacheVersions.ConfigurationTypesList). */
    private static final int TYPE_STRINGS = 1;
    private static final int TYPE_ALL = 2;
    private static final int TYPE_INIT = 3;

    private ConfigEndpoints() {
    }

    static void register(LocalServer server) {
        server.register(LocalServer.API + "/Init", ConfigEndpoints::init);
        server.register(LocalServer.API + "/Configurations/GetAll", ConfigEndpoints::getAll);
        server.register(LocalServer.API + "/Configurations/Strings", ConfigEndpoints::strings);
        server.register(LocalServer.API + "/Android/UpdateDeviceId", ConfigEndpoints::updateDeviceId);
        server.register(LocalServer.API + "/Notifications/AndroidRegistrationIdSet", r -> pushRegistration(r, true));
        server.register(LocalServer.API + "/Notifications/AndroidRegistrationIdClear", r -> pushRegistration(r, false));
    }

    static JsonObject network(LocalServer server) {
        return server.data("network.json").getAsJsonObject();
    }

    static int defaultBrandId(LocalServer server) {
        return network(server).get("DefaultBrandId").getAsInt();
    }

    /** Per device: the push registration id the app last sent. */
    static Map<String, String> pushIds(LocalServer server) {
        return server.state("pushRegistrationIds", ConcurrentHashMap::new);
    }

    /** Per device: the Android serial the app reported. */
    static Map<String, String> serials(LocalServer server) {
        return server.state("androidSerials", ConcurrentHashMap::new);
    }

    /** Per device: ids of the social networks the device has granted (filled by sign-in/check-in). */
    static Map<String, Set<Integer>> socialGrants(LocalServer server) {
        return server.state("socialGrants", ConcurrentHashMap::new);
    }

    // ---- Init ----

    private static Object init(Request r) {
        LocalServer server = r.server;
        JsonObject net = network(server);
        String deviceId = r.deviceId.isEmpty() ? server.newDeviceId() : r.deviceId;
        String token = server.requestToken(deviceId);
        String language = appliedLanguage(server, r.string("LanguageCode"));

        JsonObject p = new JsonObject();
        addAction(p, net, r);
        p.addProperty("DeviceId", deviceId);
        p.addProperty("RequestToken", token);
        p.addProperty("AppliedLanguageCode", language);
        p.addProperty("DefaultBrandId", net.get("DefaultBrandId").getAsInt());
        p.addProperty("ImageCacheKeyPrefix", net.get("ImageCacheKeyPrefix").getAsString());
        p.addProperty("GasPricesDisclaimer", net.get("GasPricesDisclaimer").getAsString());
        for (String key : new String[] {"ShareAppEmailSubject", "ShareAppEmailBody", "ShareAppSmsBody",
                "LoyaltyRegistrationSuccessUrlSubstring", "LoyaltyRegistrationCancelUrlSubstring",
                "GrantSocialNetworkSuccessPageName", "GrantSocialNetworkErrorPageName"}) {
            p.add(key, net.get(key));
        }
        p.addProperty("LoyaltyRegistrationWebViewUrl", absolute(server, net.get("LoyaltyRegistrationWebViewUrl").getAsString()));
        p.addProperty("GrantSocialNetworkUrl", absolute(server, net.get("GrantSocialNetworkUrl").getAsString()));

        JsonObject groups = net.getAsJsonObject("FilterGroups").deepCopy();
        p.add("FilterGroups", groups);
        p.add("FuelTypeFilters", groups.getAsJsonObject("FuelTypes").get("Filters").deepCopy());
        JsonArray amenities = new JsonArray();
        for (JsonElement group : groups.getAsJsonArray("Amenities")) {
            amenities.addAll(group.getAsJsonObject().getAsJsonArray("Filters"));
        }
        p.add("AmenitySearchFilters", amenities);
        p.add("Brands", net.get("Brands").deepCopy());
        p.add("Modes", net.get("Modes").deepCopy());
        p.add("FeedbackDepartments", net.get("FeedbackDepartments").deepCopy());
        p.add("WebViews", webViews(server));
        p.add("SocialMedia", socialMedia(server, deviceId));
        p.add("Beacons", net.get("Beacons").deepCopy());
        p.add("Games", net.get("Games").deepCopy());
        p.add("MessageCount", MessageEndpoints.messageCount(server, deviceId));

        JsonObject versions = versions(r);
        p.add("MobileAppConfigurations", configurations(server, versions, language, r, TYPE_INIT));
        // The home slides come with every Init (the app shows them and hands them to a running home screen);
        // IncludeSlides asks for the slide styles among the configurations (see configurations below).
        p.add("Slides", SlideEndpoints.homeSlides(r, deviceId));
        return p;
    }

    /**
     * Action 1 (exit, with the store link) when the app is older than the network's minimum version;
     * action 0 with a notice when a newer version exists; plain 0 otherwise.
     */
    private static void addAction(JsonObject p, JsonObject net, Request r) {
        double version = r.number("OpenStoreMobileAppVersion", 0);
        JsonObject versionRule = net.getAsJsonObject("AppVersions");
        String action = "0";
        String message = "";
        boolean storeLink = false;
        if (version > 0 && version < versionRule.get("Minimum").getAsDouble()) {
            action = "1";
            message = versionRule.get("UnsupportedMessage").getAsString();
            storeLink = true;
        } else if (version > 0 && version < versionRule.get("Latest").getAsDouble()) {
            message = versionRule.get("UpdateMessage").getAsString();
        }
        p.addProperty("Action", action);
        p.addProperty("ActionMessage", message);
        p.addProperty("ActionAppStoreLinkEnabled", storeLink);
    }

    private static JsonArray webViews(LocalServer server) {
        JsonArray list = network(server).getAsJsonArray("WebViews").deepCopy();
        for (JsonElement e : list) {
            JsonObject view = e.getAsJsonObject();
            view.addProperty("Url", absolute(server, view.get("Url").getAsString()));
            JsonObject icons = view.getAsJsonObject("IconImageUrls");
            for (String key : new String[] {"Normal", "Pressed"}) {
                icons.addProperty(key, absolute(server, icons.get(key).getAsString()));
            }
        }
        return list;
    }

    static JsonArray socialMedia(LocalServer server, String deviceId) {
        JsonArray list = network(server).getAsJsonArray("SocialMedia").deepCopy();
        Set<Integer> granted = socialGrants(server).getOrDefault(deviceId, new HashSet<Integer>());
        for (JsonElement e : list) {
            JsonObject media = e.getAsJsonObject();
            media.addProperty("IsLoggedIn", granted.contains(media.get("Id").getAsInt()));
        }
        return list;
    }

    /** A path on this server ("/web/...") made absolute; other URLs as they are. */
    static String absolute(LocalServer server, String url) {
        return url.startsWith("/") ? server.baseUrl() + url : url;
    }

    // ---- configuration lists ----

    private static Object getAll(Request r) {
        JsonObject versions = versions(r);
        String language = appliedLanguage(r.server, r.string("LanguageCode"));
        return configurations(r.server, versions, language, r, TYPE_ALL);
    }

    private static Object strings(Request r) {
        String language = appliedLanguage(r.server, r.string("LanguageCode"));
        JsonObject p = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(stringsList(r.server, language));
        p.add("Strings", list);
        return p;
    }

    private static JsonObject versions(Request r) {
        JsonElement v = r.body.get("AppConfigCacheVersions");
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
    }

    private static int version(JsonObject versions, String key) {
        JsonElement v = versions.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static boolean flag(JsonObject versions, String key) {
        JsonElement v = versions.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    /**
     * MobileAppConfigurations with each list the request's types ask for, holding only lists newer than
     * the versions the app sent (lists the app keeps no version of are always sent).
     */
    private static JsonObject configurations(LocalServer server, JsonObject versions, String language, Request r,
            int defaultType) {
        Set<Integer> types = new HashSet<>();
        JsonElement typeList = versions.get("ConfigurationTypesList");
        if (typeList != null && typeList.isJsonArray()) {
            for (JsonElement t : typeList.getAsJsonArray()) {
                types.add(t.getAsInt());
            }
        }
        if (types.isEmpty()) {
            types.add(defaultType);
        }
        boolean include = !versions.has("IncludeConfigurations") || flag(versions, "IncludeConfigurations");
        boolean rest = include && (types.contains(TYPE_ALL) || types.contains(TYPE_INIT));

        JsonObject c = new JsonObject();
        c.add("Settings", newer(configList(server, "settings"), version(versions, "Settings"), rest));
        c.add("Styles", newer(configList(server, "styles"), version(versions, "Styles"), rest));
        c.add("Fonts", newer(configList(server, "fonts"), 0, rest));
        c.add("ExternalSettings", newer(externalSettings(server), 0, rest));
        c.add("Strings", newer(stringsList(server, language), version(versions, "Strings"),
                include && types.contains(TYPE_STRINGS)));
        JsonArray slideStyles = new JsonArray();
        JsonArray templateIds = new JsonArray();
        if (include && types.contains(TYPE_ALL) && flag(versions, "IncludeSlides")) {
            SlideEndpoints.addSlideStyles(server, r, slideStyles, templateIds);
        }
        c.add("SlideStyles", slideStyles);
        c.add("SlideTemplateIds", templateIds);
        return c;
    }

    private static JsonArray newer(JsonObject list, int clientVersion, boolean wanted) {
        JsonArray a = new JsonArray();
        if (wanted && list.get("Version").getAsInt() > clientVersion) {
            a.add(list);
        }
        return a;
    }

    /** One MobileAppConfiguration {Version, BrandId, Data} from data/config/NAME.json. */
    private static JsonObject configList(LocalServer server, String name) {
        JsonObject file = server.data("config/" + name + ".json").getAsJsonObject();
        JsonObject list = configuration(server, file.get("Version").getAsInt());
        JsonArray data = file.getAsJsonArray("Data").deepCopy();
        if (name.equals("settings")) {
            // The server's own address: where the app sends its requests and loads its images.
            data.add(dataEntry(1, new JsonPrimitive(server.baseUrl()), "ServerUrl"));
            data.add(dataEntry(1, new JsonPrimitive(server.baseUrl() + "/images/"), "ImageBaseUrl"));
            data.add(dataEntry(1, new JsonPrimitive(server.baseUrl() + "/web/"), "WebUrl"));
            data.add(dataEntry(3, new JsonPrimitive(network(server).get("GasNetworkId").getAsInt()), "NetworkID"));
        }
        list.add("Data", data);
        return list;
    }

    private static JsonObject externalSettings(LocalServer server) {
        JsonObject list = configList(server, "external");
        JsonObject languages = new JsonObject();
        languages.add("SupportedLanguages", network(server).get("Languages").deepCopy());
        list.getAsJsonArray("Data").add(dataEntry(217, languages, "Multilingual"));
        return list;
    }

    /** The strings of a language (keys it lacks fall back to the default language), as label data. */
    static JsonObject stringsList(LocalServer server, String language) {
        String fallback = defaultLanguage(server);
        JsonObject strings = server.data("config/strings/" + fallback + ".json").getAsJsonObject().deepCopy();
        if (!language.equals(fallback) && server.hasFile("config/strings/" + language + ".json")) {
            for (Map.Entry<String, JsonElement> e : server.data("config/strings/" + language + ".json")
                    .getAsJsonObject().entrySet()) {
                strings.add(e.getKey(), e.getValue());
            }
        }
        JsonObject list = configuration(server, languageEntry(server, language).get("TranslationVersionNumber").getAsInt());
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : strings.entrySet()) {
            data.add(dataEntry(1, e.getValue(), e.getKey()));
        }
        list.add("Data", data);
        return list;
    }

    private static JsonObject configuration(LocalServer server, int version) {
        JsonObject list = new JsonObject();
        list.addProperty("Version", version);
        list.addProperty("BrandId", defaultBrandId(server));
        return list;
    }

    static JsonObject dataEntry(int dataType, JsonElement value, String... keys) {
        JsonObject d = new JsonObject();
        d.addProperty("MasterKey", keys[0]);
        d.addProperty("DataType", dataType);
        JsonArray keyList = new JsonArray();
        for (String k : keys) {
            keyList.add(k);
        }
        d.add("KeyList", keyList);
        d.add("Value", value);
        return d;
    }

    // ---- languages ----

    private static JsonObject languageEntry(LocalServer server, String code) {
        for (JsonElement e : network(server).getAsJsonArray("Languages")) {
            if (e.getAsJsonObject().get("LanguageCode").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String defaultLanguage(LocalServer server) {
        for (JsonElement e : network(server).getAsJsonArray("Languages")) {
            if (e.getAsJsonObject().get("IsDefault").getAsBoolean()) {
                return e.getAsJsonObject().get("LanguageCode").getAsString();
            }
        }
        return "en";
    }

    /** The requested language if the network supports it (also "fr-CA" as "fr"), else the default. */
    static String appliedLanguage(LocalServer server, String requested) {
        String code = requested == null ? "" : requested.trim();
        JsonObject entry = languageEntry(server, code);
        if (entry == null && code.length() > 2) {
            entry = languageEntry(server, code.substring(0, 2));
        }
        return entry != null ? entry.get("LanguageCode").getAsString() : defaultLanguage(server);
    }

    // ---- device ----

    private static Object updateDeviceId(Request r) throws ApiException {
        String serial = r.string("NewAndroidDeviceIdentifier").trim();
        if (serial.isEmpty()) {
            throw new ApiException(0, "NewAndroidDeviceIdentifier is required.");
        }
        serials(r.server).put(r.deviceId, serial);
        return null;
    }

    private static Object pushRegistration(Request r, boolean set) throws ApiException {
        if (set) {
            String id = r.string("RegistrationId").trim();
            if (id.isEmpty()) {
                throw new ApiException(0, "RegistrationId is required.");
            }
            pushIds(r.server).put(r.deviceId, id);
        } else {
            pushIds(r.server).remove(r.deviceId);
        }
        return null;
    }
}

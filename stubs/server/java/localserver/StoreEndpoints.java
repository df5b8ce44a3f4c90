/*
 * Answers station requests from stations.json, network.json, cities.json and menus.json.
 * Stores/List gathers stations by RequestListType: 4 for an id list, 11 for a current promotion's
 * stations, 1 for a map box, 2 for a city, state or zip, 10 for stations within
 * DirectionsResolution miles of a decoded route, and otherwise a radius (13000 miles when unset)
 * around the given or device position. Every type except 4 and 11 is then narrowed by the fuel,
 * brand and amenity filters. The result is sorted by distance from the device, or from the centre
 * when the device position is unknown, paged at 30 per page by default, and given a zoom level
 * from the farthest station on the page. Favourites are kept per device, check-in candidates lie
 * within half a mile, and a check-in fails with SOCIAL_MEDIA_NOT_GRANTED when none of the asked
 * networks is both granted and linked to the station.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stations (data/stations.json, brands and filters from network.json, cities from cities.json): station
 * searches, details, food menus, favourites, check-in and the city autocomplete.
 */
final class StoreEndpoints {
    /** CheckInCandidates: stations this close to the device, in miles. */
    private static final double CHECK_IN_MILES = 0.5;
    private static final List<String> DAYS = java.util.Arrays.asList("mon", "tue", "wed", "thu", "fri", "sat", "sun");

    private StoreEndpoints() {
    }

    static void register(LocalServer server) {
        String api = LocalServer.API;
        server.register(api + "/Stores/List", StoreEndpoints::list);
        server.register(api + "/Stores/Detail", StoreEndpoints::detail);
        server.register(api + "/Stores/FoodMenu", StoreEndpoints::foodMenu);
        server.register(api + "/Stores/Favourite", StoreEndpoints::favourite);
        server.register(api + "/Stores/CheckInCandidates", StoreEndpoints::checkInCandidates);
        server.register(api + "/Stores/CheckIn", StoreEndpoints::checkIn);
        server.register(api + "/Geography/AutoComplete", StoreEndpoints::autoComplete);
    }

    // ---- data ----

    static List<JsonObject> stations(LocalServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("stations.json").getAsJsonObject().getAsJsonArray("Stations")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject station(LocalServer server, int id) {
        for (JsonObject st : stations(server)) {
            if (st.get("Id").getAsInt() == id) {
                return st;
            }
        }
        return null;
    }

    static List<JsonObject> cities(LocalServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data("cities.json").getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static double[] position(JsonObject o) {
        return new double[] {o.get("Lat").getAsDouble(), o.get("Lng").getAsDouble()};
    }

    private static boolean has(JsonObject o, String arrayKey, int value) {
        for (JsonElement e : o.getAsJsonArray(arrayKey)) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** The device's position from the request, or null when the app sent none (0,0). */
    static double[] devicePosition(Request r) {
        double lat = Fields.num(r, "DeviceLatitude", 0);
        double lng = Fields.num(r, "DeviceLongitude", 0);
        return lat == 0 && lng == 0 ? null : new double[] {lat, lng};
    }

    /** The search filters: fuel and brand (0 or less = all) and every asked amenity. */
    static boolean passes(JsonObject st, int fuel, int brand, List<Integer> amenities) {
        if (fuel > 0 && !has(st, "Fuels", fuel)) {
            return false;
        }
        if (brand > 0 && st.get("Brand").getAsInt() != brand) {
            return false;
        }
        for (int amenity : amenities) {
            if (amenity > 0 && !has(st, "Amenities", amenity)) {
                return false;
            }
        }
        return true;
    }

    private static boolean passes(JsonObject st, Request r) {
        return passes(st, Fields.integer(r, "AmenityFuelFilter", 0), Fields.integer(r, "BrandId", 0),
                Fields.ints(r.body, "AmenityFilter"));
    }

    // ---- Stores/List ----

    private static Object list(Request r) throws ApiException {
        LocalServer server = r.server;
        int type = Fields.integer(r, "RequestListType", 3);
        double[] device = devicePosition(r);
        List<JsonObject> found = new ArrayList<>();
        double[] center = null;

        switch (type) {
            case 4:
                List<Integer> ids = Fields.ints(r.body, "StationList");
                for (JsonObject st : stations(server)) {
                    if (ids.contains(st.get("Id").getAsInt())) {
                        found.add(st);
                    }
                }
                break;
            case 11:
                JsonObject promo = PromotionEndpoints.promotion(server, Fields.integer(r, "PromoId", 0), "");
                if (promo == null || !PromotionEndpoints.isCurrent(promo)) {
                    throw new ApiException(0, "This offer has ended.");
                }
                for (JsonObject st : stations(server)) {
                    if (PromotionEndpoints.offeredAtAny(promo, java.util.Collections.singletonList(st.get("Id").getAsInt()))) {
                        found.add(st);
                    }
                }
                break;
            case 1:
                double minLat = Fields.num(r, "MinLat", 0), maxLat = Fields.num(r, "MaxLat", 0);
                double minLng = Fields.num(r, "MinLong", 0), maxLng = Fields.num(r, "MaxLong", 0);
                if (minLat >= maxLat || minLng >= maxLng) {
                    throw new ApiException(0, "The map area is empty.");
                }
                for (JsonObject st : stations(server)) {
                    double[] p = position(st);
                    if (p[0] >= minLat && p[0] <= maxLat && p[1] >= minLng && p[1] <= maxLng) {
                        found.add(st);
                    }
                }
                double boxLat = Fields.num(r, "Latitude", 0), boxLng = Fields.num(r, "Longitude", 0);
                center = boxLat == 0 && boxLng == 0 ? new double[] {(minLat + maxLat) / 2, (minLng + maxLng) / 2}
                        : new double[] {boxLat, boxLng};
                break;
            case 2:
                String city = Fields.str(r, "City");
                String state = Fields.str(r, "State");
                String zip = Fields.str(r, "Zip");
                if (city.isEmpty() && state.isEmpty() && zip.isEmpty()) {
                    throw new ApiException(0, "Please enter a city, state or zip code.");
                }
                JsonObject place = null;
                for (JsonObject c : cities(server)) {
                    if (place == null && matchesPlace(c.get("City").getAsString(), c.get("State").getAsString(), zips(c), city, state, zip)) {
                        place = c;
                    }
                }
                for (JsonObject st : stations(server)) {
                    List<String> stZip = java.util.Collections.singletonList(st.get("Zip").getAsString());
                    if (matchesPlace(st.get("City").getAsString(), st.get("State").getAsString(), stZip, city, state, zip)) {
                        found.add(st);
                    }
                }
                if (place == null && found.isEmpty()) {
                    String asked = (city + " " + state + " " + zip).trim().replaceAll("\\s+", " ");
                    throw new ApiException(0, "No place called " + asked + " was found.");
                }
                center = place == null ? null : position(place);
                break;
            case 10:
                List<double[]> path = Geo.decode(Fields.str(r, "EncodedPolyline"));
                if (path.isEmpty()) {
                    throw new ApiException(0, "The route has not been found yet.");
                }
                // DirectionsResolution: how far from the route (in miles) a station may be; 1 when unset.
                double width = Fields.num(r, "DirectionsResolution", 0);
                width = width > 0 ? width : 1;
                for (JsonObject st : stations(server)) {
                    double[] p = position(st);
                    if (Geo.milesToPath(p[0], p[1], path) <= width) {
                        found.add(st);
                    }
                }
                center = path.get(0);
                break;
            default:
                double lat = Fields.num(r, "Latitude", 0), lng = Fields.num(r, "Longitude", 0);
                if (lat == 0 && lng == 0 && device != null) {
                    lat = device[0];
                    lng = device[1];
                }
                center = new double[] {lat, lng};
                double radius = Fields.num(r, "MilesRadius", 0);
                radius = radius > 0 ? radius : 13000;
                for (JsonObject st : stations(server)) {
                    double[] p = position(st);
                    if (Geo.miles(lat, lng, p[0], p[1]) <= radius) {
                        found.add(st);
                    }
                }
        }
        // The fixed lists (favourites, a deal's stations) are not filtered, as the app's isAFilterableRequest says.
        if (type != 4 && type != 11) {
            found.removeIf(st -> !passes(st, r));
        }
        if (center == null) {
            center = found.isEmpty() ? null : middle(found);
        }
        return listPayload(r, found, device != null ? device : center, center);
    }

    private static List<String> zips(JsonObject city) {
        List<String> list = new ArrayList<>();
        for (JsonElement z : city.getAsJsonArray("Zips")) {
            list.add(z.getAsString());
        }
        return list;
    }

    /** City and state (each when asked) or the zip code; a city name alone matches it in every state. */
    private static boolean matchesPlace(String city, String state, List<String> zips, String askCity, String askState,
            String askZip) {
        if (!askZip.isEmpty()) {
            return zips.contains(askZip);
        }
        return (askCity.isEmpty() || city.equalsIgnoreCase(askCity)) && (askState.isEmpty() || state.equalsIgnoreCase(askState));
    }

    private static double[] middle(List<JsonObject> list) {
        double lat = 0, lng = 0;
        for (JsonObject st : list) {
            lat += st.get("Lat").getAsDouble();
            lng += st.get("Lng").getAsDouble();
        }
        return new double[] {lat / list.size(), lng / list.size()};
    }

    /** StationListPayload: stations sorted by distance from `from`, paged as asked. */
    private static JsonObject listPayload(Request r, List<JsonObject> found, double[] from, double[] center) {
        LocalServer server = r.server;
        if (from != null) {
            found.sort(Comparator.comparingDouble(st -> Geo.miles(from[0], from[1], position(st)[0], position(st)[1])));
        }
        int pageSize = Fields.integer(r, "PageSize", 0);
        pageSize = pageSize > 0 ? pageSize : 30;
        int pageNumber = Math.max(1, Fields.integer(r, "PageNumber", 1));
        long start = (long) (pageNumber - 1) * pageSize;
        int priceType = Fields.integer(r, "PriceType", 0);

        JsonArray stations = new JsonArray();
        double farthest = 0;
        for (long i = start; i < found.size() && i < start + pageSize; i++) {
            JsonObject st = found.get((int) i);
            stations.add(stationPayload(server, st, from, priceType));
            if (center != null) {
                farthest = Math.max(farthest, Geo.miles(center[0], center[1], position(st)[0], position(st)[1]));
            }
        }
        JsonObject p = new JsonObject();
        p.add("Stations", stations);
        p.add("Paging", paging(pageNumber, pageSize, found.size()));
        if (center != null) {
            JsonObject c = new JsonObject();
            c.addProperty("Latitude", String.valueOf(Math.round(center[0] * 1e6) / 1e6));
            c.addProperty("Longitude", String.valueOf(Math.round(center[1] * 1e6) / 1e6));
            // About 14 for a mile around the centre, one level less for each doubling of the distance.
            c.addProperty("ZoomLevel", (int) Math.max(4, Math.min(16, Math.round(14 - Math.log(Math.max(0.5, farthest)) / Math.log(2)))));
            p.add("Center", c);
        }
        p.add("PriceDisclaimer", disclaimer(server));
        p.add("ImageFeatureGroup", server.data("stations.json").getAsJsonObject().get("ImageFeatureGroup").deepCopy());
        return p;
    }

    static JsonObject paging(int pageNumber, int pageSize, int total) {
        JsonObject paging = new JsonObject();
        paging.addProperty("PageNumber", pageNumber);
        paging.addProperty("PageSize", pageSize);
        paging.addProperty("PageCount", (int) ((total + (long) pageSize - 1) / pageSize));
        paging.addProperty("MaxRecords", total);
        return paging;
    }

    private static JsonArray disclaimer(LocalServer server) {
        JsonArray lines = new JsonArray();
        lines.add(ConfigEndpoints.network(server).get("GasPricesDisclaimer").getAsString());
        return lines;
    }

    // ---- one station ----

    private static String name(JsonArray list, String idKey, int id, String nameKey) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(idKey).getAsInt() == id) {
                return o.get(nameKey).getAsString();
            }
        }
        return "";
    }

    private static JsonArray filters(LocalServer server, String group) {
        return ConfigEndpoints.network(server).getAsJsonObject("FilterGroups").getAsJsonObject(group).getAsJsonArray("Filters");
    }

    private static String amenityName(LocalServer server, int id) {
        for (JsonElement group : ConfigEndpoints.network(server).getAsJsonObject("FilterGroups").getAsJsonArray("Amenities")) {
            String name = name(group.getAsJsonObject().getAsJsonArray("Filters"), "FeatureId", id, "DisplayName");
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "";
    }

    private static JsonObject feature(String name) {
        JsonObject f = new JsonObject();
        f.addProperty("Name", name);
        return f;
    }

    /** StationDetailsPayload of a station; Distance in miles from `from`, prices of `priceType` first. */
    static JsonObject stationPayload(LocalServer server, JsonObject st, double[] from, int priceType) {
        JsonObject net = ConfigEndpoints.network(server);
        JsonObject file = server.data("stations.json").getAsJsonObject();
        int id = st.get("Id").getAsInt();
        int brand = st.get("Brand").getAsInt();
        JsonObject p = new JsonObject();
        p.addProperty("StationId", id);
        p.addProperty("StationName", st.get("Name").getAsString());
        p.addProperty("BrandName", name(net.getAsJsonArray("Brands"), "BrandId", brand, "DisplayName"));
        p.addProperty("BrandID", brand);
        for (String key : new String[] {"Address", "City", "State", "Zip"}) {
            p.add(key, st.get(key));
        }
        p.add("Latitude", st.get("Lat"));
        p.add("Longitude", st.get("Lng"));
        if (from != null) {
            p.addProperty("Distance", Math.round(Geo.miles(from[0], from[1], position(st)[0], position(st)[1]) * 100) / 100.0);
        }
        p.addProperty("Status", status(st.getAsJsonArray("Hours"), LocalDateTime.now()));
        p.add("StationHours", st.get("Hours"));
        p.add("PrimaryPhone", st.get("Phone"));

        JsonArray fuels = new JsonArray();
        for (JsonElement f : st.getAsJsonArray("Fuels")) {
            fuels.add(feature(name(filters(server, "FuelTypes"), "FeatureId", f.getAsInt(), "DisplayName")));
        }
        p.add("FuelAmenities", fuels);
        JsonArray amenities = new JsonArray();
        JsonArray icons = new JsonArray();
        Set<Integer> inImage = new LinkedHashSet<>();
        for (JsonElement m : file.getAsJsonObject("ImageFeatureGroup").getAsJsonArray("FeatureGroupMap")) {
            inImage.add(m.getAsJsonObject().get("FeatureTypeId").getAsInt());
        }
        for (JsonElement a : st.getAsJsonArray("Amenities")) {
            amenities.add(feature(amenityName(server, a.getAsInt())));
            if (inImage.contains(a.getAsInt())) {
                icons.add(a.getAsInt());
            }
        }
        p.add("Amenities", amenities);
        p.add("StationFeatureGroup", icons);
        JsonArray payments = new JsonArray();
        for (JsonElement pay : st.getAsJsonArray("Payments")) {
            payments.add(feature(name(file.getAsJsonArray("PaymentTypes"), "Id", pay.getAsInt(), "Name")));
        }
        p.add("PaymentTypes", payments);
        p.add("Prices", prices(server, st, priceType));
        p.add("PriceDisclaimer", disclaimer(server));

        p.add("StationPhotoSRC", st.get("Photo"));
        JsonArray photos = new JsonArray();
        for (JsonElement photo : st.getAsJsonArray("Photos")) {
            JsonObject o = new JsonObject();
            o.add("FileName", photo);
            photos.add(o);
        }
        p.add("OtherStationPhotos", photos);
        p.add("StationDescriptions", st.get("Descriptions").deepCopy());
        p.add("StationContacts", st.get("Contacts").deepCopy());
        p.add("Codes", st.get("Codes").deepCopy());
        JsonArray menus = new JsonArray();
        for (JsonElement m : st.getAsJsonArray("Menus")) {
            JsonObject menu = menu(server, m.getAsInt());
            JsonObject summary = new JsonObject();
            for (String key : new String[] {"Id", "MenuTitle", "Icon", "HasSections"}) {
                summary.add(key, menu.get(key));
            }
            // No sections yet: the menu screen asks Stores/FoodMenu for them.
            summary.add("Sections", new JsonArray());
            menus.add(summary);
        }
        p.add("FoodMenus", menus);
        p.add("AssociatedSocialMedia", st.get("Social").deepCopy());
        return p;
    }

    /** One price per fuel and price type; the asked price type's prices come first. */
    private static JsonArray prices(LocalServer server, JsonObject st, int priceType) {
        JsonObject file = server.data("stations.json").getAsJsonObject();
        JsonArray types = filters(server, "PriceTypes");
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            int type = types.get(i).getAsJsonObject().get("FeatureId").getAsInt();
            if (type == priceType) {
                order.add(0, i);
            } else {
                order.add(i);
            }
        }
        long updated = System.currentTimeMillis() - st.get("PriceAge").getAsLong() * 60000L;
        String lastUpdated = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(new Date(updated));
        JsonArray list = new JsonArray();
        for (int typeIndex : order) {
            JsonObject type = types.get(typeIndex).getAsJsonObject();
            for (Map.Entry<String, JsonElement> fuel : st.getAsJsonObject("Prices").entrySet()) {
                long mills = Math.round(fuel.getValue().getAsJsonArray().get(typeIndex).getAsDouble() * 1000);
                int fuelType = Integer.parseInt(fuel.getKey());
                JsonObject price = new JsonObject();
                // Whole cents; the tenth of a cent goes raised after them (3.149 -> 3.14 and "9").
                price.addProperty("Price", mills / 10 / 100.0);
                price.addProperty("FuelType", fuelType);
                price.addProperty("FuelName", name(filters(server, "FuelTypes"), "FeatureId", fuelType, "DisplayName"));
                price.add("PriceType", type.get("FeatureId"));
                price.add("PriceTypeName", type.get("DisplayName"));
                price.addProperty("LastUpdated", lastUpdated);
                price.addProperty("SuperScriptAmount", String.valueOf(mills % 10));
                price.addProperty("InCentsPerLiter", false);
                JsonArray blends = new JsonArray();
                JsonElement names = file.getAsJsonObject("FuelBlends").get(fuel.getKey());
                if (names != null) {
                    for (JsonElement n : names.getAsJsonArray()) {
                        JsonObject blend = new JsonObject();
                        blend.add("Name", n);
                        blends.add(blend);
                    }
                }
                price.add("Blends", blends);
                list.add(price);
            }
        }
        return list;
    }

    /** "Open 24 hours", "Open now" or "Closed now" from hours like "Mon-Fri 5:00am-11:00pm". */
    static String status(JsonArray hours, LocalDateTime now) {
        if (hours.size() == 0 || hours.get(0).getAsString().startsWith("Open 24/7")) {
            return "Open 24 hours";
        }
        int today = now.getDayOfWeek().getValue() - 1;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("h:mma", Locale.US);
        for (JsonElement e : hours) {
            String line = e.getAsString();
            int space = line.indexOf(' ');
            String[] days = line.substring(0, Math.max(0, space)).toLowerCase(Locale.US).split("-");
            String[] times = line.substring(space + 1).toUpperCase(Locale.US).split("-");
            int first = DAYS.indexOf(days[0]);
            int last = days.length > 1 ? DAYS.indexOf(days[1]) : first;
            if (first < 0 || last < 0 || times.length != 2 || today < first || today > last) {
                continue;
            }
            try {
                LocalTime open = LocalTime.parse(times[0].trim(), f);
                LocalTime close = LocalTime.parse(times[1].trim(), f);
                LocalTime t = now.toLocalTime();
                return !t.isBefore(open) && t.isBefore(close) ? "Open now" : "Closed now";
            } catch (DateTimeParseException ignored) {
                // not a time range: look further
            }
        }
        return "Closed today";
    }

    private static Object detail(Request r) throws ApiException {
        JsonObject st = station(r.server, Fields.integer(r, "StationId", 0));
        if (st == null) {
            throw new ApiException(0, "This station is no longer listed.");
        }
        return stationPayload(r.server, st, devicePosition(r), 0);
    }

    // ---- food menus ----

    static JsonObject menu(LocalServer server, int id) {
        for (JsonElement e : server.data("menus.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("menus.json has no menu " + id);
    }

    private static Object foodMenu(Request r) throws ApiException {
        JsonObject st = station(r.server, Fields.integer(r, "StationId", 0));
        int menuId = Fields.integer(r, "FoodMenuId", 0);
        if (st == null || !has(st, "Menus", menuId)) {
            throw new ApiException(0, "This menu is not offered at this station.");
        }
        JsonObject menu = menu(r.server, menuId);
        JsonObject p = new JsonObject();
        for (String key : new String[] {"Id", "MenuTitle", "Icon", "HoursStrings", "HasSections", "Sections"}) {
            p.add(key, menu.get(key).deepCopy());
        }
        p.add("PhoneNumber", st.get("Phone"));
        JsonArray deals = new JsonArray();
        for (JsonElement d : menu.getAsJsonArray("Deals")) {
            JsonObject promo = PromotionEndpoints.promotion(r.server, d.getAsInt(), "");
            if (promo != null && PromotionEndpoints.isCurrent(promo)) {
                deals.add(PromotionEndpoints.dealJson(r.server, promo, r.deviceId));
            }
        }
        p.add("Deals", deals);
        return p;
    }

    // ---- favourites and check-in ----

    private static Object favourite(Request r) throws ApiException {
        List<Integer> ids = Fields.ints(r.body, "StationIds");
        for (int id : ids) {
            if (station(r.server, id) == null) {
                throw new ApiException(0, "Station " + id + " is not listed.");
            }
        }
        Fields.<List<Integer>>perDevice(r.server, "favourites").put(r.deviceId, ids);
        return null;
    }

    /** The device's favourite station ids as it last stored them. */
    static List<Integer> favourites(LocalServer server, String deviceId) {
        return Fields.<List<Integer>>perDevice(server, "favourites").getOrDefault(deviceId, new ArrayList<Integer>());
    }

    private static Object checkInCandidates(Request r) throws ApiException {
        double[] device = devicePosition(r);
        if (device == null) {
            throw new ApiException(0, "Your location is not known yet. Please try again in a moment.");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject st : stations(r.server)) {
            if (Geo.miles(device[0], device[1], position(st)[0], position(st)[1]) <= CHECK_IN_MILES) {
                near.add(st);
            }
        }
        return listPayload(r, near, device, device);
    }

    private static Object checkIn(Request r) throws ApiException {
        LocalServer server = r.server;
        JsonObject st = station(server, Fields.integer(r, "StationID", 0));
        if (st == null) {
            throw new ApiException(0, "Please choose the station you are at.");
        }
        String image = Fields.str(r, "Image");
        if (!image.isEmpty()) {
            try {
                Base64.getDecoder().decode(image.replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new ApiException(0, "The photo could not be read.");
            }
        }
        List<Integer> asked = Fields.ints(r.body, "SocialMediaNetworks");
        Map<String, Set<Integer>> grants = ConfigEndpoints.socialGrants(server);
        Set<Integer> granted;
        synchronized (grants) {
            granted = new LinkedHashSet<>(grants.getOrDefault(r.deviceId, new LinkedHashSet<Integer>()));
        }
        JsonArray failed = new JsonArray();
        List<String> failedNames = new ArrayList<>();
        for (int network : asked) {
            if (!granted.contains(network) || !has(st, "Social", network)) {
                failed.add(network);
                failedNames.add(name(ConfigEndpoints.network(server).getAsJsonArray("SocialMedia"), "Id", network, "Name"));
            }
        }
        if (!asked.isEmpty() && failed.size() == asked.size()) {
            // Nothing could be posted: the app refreshes the networks' sign-in states and shows this.
            throw new ApiException(1, LocalServer.SOCIAL_MEDIA_NOT_GRANTED,
                    "Please sign in to " + String.join(", ", failedNames) + " to check in.");
        }
        JsonObject record = new JsonObject();
        record.addProperty("StationId", st.get("Id").getAsInt());
        record.addProperty("Comment", Fields.str(r, "Comment"));
        record.addProperty("HasImage", !image.isEmpty());
        record.add("Posted", server.gson.toJsonTree(asked));
        DeviceEndpoints.record(r, "checkIns", record);
        JsonObject p = new JsonObject();
        p.add("ErrorSocialNetworks", failed);
        return p;
    }

    // ---- Geography/AutoComplete ----

    private static Object autoComplete(Request r) {
        LocalServer server = r.server;
        String text = Fields.str(r, "Text").toLowerCase(Locale.US);
        JsonArray names = new JsonArray();
        Map<String, Integer> stateCounts = new java.util.TreeMap<>();
        for (JsonObject c : cities(server)) {
            String city = c.get("City").getAsString();
            String state = c.get("State").getAsString();
            int count = 0;
            for (JsonObject st : stations(server)) {
                if (st.get("City").getAsString().equalsIgnoreCase(city) && st.get("State").getAsString().equalsIgnoreCase(state)
                        && passes(st, r)) {
                    count++;
                }
            }
            if (!text.isEmpty() && city.toLowerCase(Locale.US).startsWith(text)) {
                names.add(cityName(city, state, count));
            }
            if (!text.isEmpty() && state.toLowerCase(Locale.US).startsWith(text)) {
                stateCounts.merge(state, count, Integer::sum);
            }
        }
        for (Map.Entry<String, Integer> s : stateCounts.entrySet()) {
            names.add(cityName("", s.getKey(), s.getValue()));
        }
        JsonObject p = new JsonObject();
        p.add("CityNames", names);
        return p;
    }

    private static JsonObject cityName(String city, String state, int count) {
        JsonObject n = new JsonObject();
        n.addProperty("City", city);
        n.addProperty("State", state);
        n.addProperty("StationCount", String.valueOf(count));
        return n;
    }
}

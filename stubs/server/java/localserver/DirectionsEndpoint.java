package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Google Directions (GET /maps/api/directions/json), answered outside the envelope: origin, destination and
 * "|"-separated waypoints, each "lat,lng" or a known city ("Decatur, IL") or zip, give one route driving
 * straight from place to place: a leg per stretch, a step per ~10 miles, and the overview polyline of the path.
 */
final class DirectionsEndpoint {
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private DirectionsEndpoint() {
    }

    static void register(LocalServer server) {
        // Google's Directions web service requires an API key parameter, but this stub never reads
        // one and answers any request.
        server.registerRaw("/maps/api/directions/json", DirectionsEndpoint::directions);
    }

    private static RawReply directions(Request r) {
        List<String> names = new ArrayList<>();
        names.add(Fields.str(r, "origin"));
        for (String w : Fields.str(r, "waypoints").split("\\|")) {
            // In Google's service, "optimize:true" makes it reorder the waypoints and a "via:"
            // waypoint adds no leg of its own. Here the optimize entry is dropped, the given order
            // is kept, and each via point still ends a leg.
            if (!w.trim().isEmpty() && !w.trim().startsWith("optimize:")) {
                names.add(w.trim().replaceFirst("^via:", ""));
            }
        }
        names.add(Fields.str(r, "destination"));

        List<double[]> places = new ArrayList<>();
        for (String name : names) {
            double[] p = place(r.server, name);
            if (p != null) {
                places.add(p);
            }
        }
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        if (places.size() != names.size()) {
            reply.addProperty("status", "NOT_FOUND");
        } else {
            routes.add(route(places));
            reply.addProperty("status", "OK");
        }
        reply.add("routes", routes);
        return RawReply.text(200, "application/json; charset=UTF-8", r.server.gson.toJson(reply));
    }

    /** "lat,lng", or a city of cities.json by "City, ST", "City ST" or its name alone, or one of its zip codes. */
    private static double[] place(LocalServer server, String name) {
        Matcher m = LAT_LNG.matcher(name);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1));
            double lng = Double.parseDouble(m.group(2));
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        }
        String wanted = name.trim().toLowerCase(Locale.US).replaceAll("[,\\s]+", " ");
        for (JsonObject c : StoreEndpoints.cities(server)) {
            String city = c.get("City").getAsString().toLowerCase(Locale.US);
            String state = c.get("State").getAsString().toLowerCase(Locale.US);
            if (wanted.equals(city) || wanted.equals(city + " " + state)) {
                return StoreEndpoints.position(c);
            }
            for (JsonElement zip : c.getAsJsonArray("Zips")) {
                if (zip.getAsString().equals(wanted)) {
                    return StoreEndpoints.position(c);
                }
            }
        }
        return null;
    }

    private static JsonObject route(List<double[]> places) {
        JsonArray legs = new JsonArray();
        List<double[]> path = new ArrayList<>();
        path.add(places.get(0));
        for (int i = 0; i + 1 < places.size(); i++) {
            List<double[]> line = Geo.line(places.get(i), places.get(i + 1), 10);
            JsonArray steps = new JsonArray();
            for (int k = 0; k + 1 < line.size(); k++) {
                // Google's steps and legs also carry distance, duration, instructions and
                // polylines, and follow roads. These hold only start and end locations along a
                // straight line.
                JsonObject step = new JsonObject();
                step.add("start_location", location(line.get(k)));
                step.add("end_location", location(line.get(k + 1)));
                steps.add(step);
            }
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            leg.add("start_location", location(places.get(i)));
            leg.add("end_location", location(places.get(i + 1)));
            legs.add(leg);
            path.addAll(line.subList(1, line.size()));
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("points", Geo.encode(path));
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.add("overview_polyline", overview);
        route.addProperty("copyrights", "Map data: local server");
        return route;
    }

    private static JsonObject location(double[] p) {
        JsonObject l = new JsonObject();
        l.addProperty("lat", p[0]);
        l.addProperty("lng", p[1]);
        return l;
    }
}

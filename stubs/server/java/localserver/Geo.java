/*
 * Computes great-circle miles with the haversine formula, the nearest distance from a point to a
 * path over a local flat projection, and evenly spaced points along a straight line. It also
 * writes and reads polyline text in which each point is stored as a rounded 1e5-scaled delta from
 * the previous point, so decode must read a string from its start.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;

/** Distances on the earth and Google's encoded polyline format. Points are {lat, lng} in degrees. */
final class Geo {
    static final double EARTH_MILES = 3958.8;

    private Geo() {
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_MILES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Shortest distance in miles from a point to a path (flat projection around the point; fine for miles). */
    static double milesToPath(double lat, double lng, List<double[]> path) {
        if (path.size() == 1) {
            return miles(lat, lng, path.get(0)[0], path.get(0)[1]);
        }
        double kx = Math.cos(Math.toRadians(lat)) * 69.172;
        double ky = 69.0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < path.size(); i++) {
            double ax = (path.get(i)[1] - lng) * kx, ay = (path.get(i)[0] - lat) * ky;
            double bx = (path.get(i + 1)[1] - lng) * kx, by = (path.get(i + 1)[0] - lat) * ky;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double px = ax + t * dx, py = ay + t * dy;
            best = Math.min(best, Math.sqrt(px * px + py * py));
        }
        return best;
    }

    /** Points every ~step miles along the straight line from a to b (both ends included). */
    static List<double[]> line(double[] a, double[] b, double stepMiles) {
        int n = Math.max(1, (int) Math.ceil(miles(a[0], a[1], b[0], b[1]) / stepMiles));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n;
            points.add(new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
        }
        return points;
    }

    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Decodes an encoded polyline; a malformed tail is dropped. */
    static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int i = 0;
        long lat = 0, lng = 0;
        while (i < encoded.length()) {
            long[] d = new long[2];
            for (int k = 0; k < 2; k++) {
                long result = 0;
                int shift = 0, b;
                do {
                    if (i >= encoded.length()) {
                        return points;
                    }
                    b = encoded.charAt(i++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                d[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += d[0];
            lng += d[1];
            points.add(new double[] {lat / 1e5, lng / 1e5});
        }
        return points;
    }
}

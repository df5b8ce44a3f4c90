package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Images under /images/ and the pages the app's web views open under /web/.
 * Images are drawn as PNGs on first request from data/images.json (an exact path, or a "dir/*" entry
 * for every file in that dir); a file in data/images/ is served as it is. Pages come from data/web/.
 */
final class StaticEndpoints {

    private StaticEndpoints() {
    }

    static void register(LocalServer server) {
        Map<String, byte[]> images = new ConcurrentHashMap<>();
        server.registerRaw("/images/", r -> image(r, images));
        server.registerRaw("/web/", StaticEndpoints::page);
    }

    // ---- images ----

    private static RawReply image(Request r, Map<String, byte[]> cache) {
        String name = r.path.substring("/images/".length());
        if (r.server.hasFile("images/" + name)) {
            return new RawReply(200, contentType(name), r.server.file("images/" + name));
        }
        JsonObject spec = imageSpec(r.server, name);
        if (spec == null) {
            return RawReply.text(404, "text/plain; charset=utf-8", "no such image " + name);
        }
        byte[] png = cache.computeIfAbsent(name, n -> draw(r.server, n, spec));
        return new RawReply(200, "image/png", png);
    }

    private static JsonObject imageSpec(LocalServer server, String name) {
        JsonObject all = server.data("images.json").getAsJsonObject();
        if (all.has(name)) {
            return all.getAsJsonObject(name);
        }
        int slash = name.lastIndexOf('/');
        String dirPattern = (slash < 0 ? "" : name.substring(0, slash + 1)) + "*";
        return all.has(dirPattern) && (name.endsWith(".png") || name.endsWith(".jpg"))
                ? all.getAsJsonObject(dirPattern) : null;
    }

    /**
     * Shapes: "circle", "square" (rounded), "banner" (a band with stripes), "strip" (one rounded
     * square per amenity in network.json, side by side, Height wide each, for the list's icon strip).
     * A "Word" (e.g. a food menu's name) is written across the shape in white.
     */
    private static byte[] draw(LocalServer server, String name, JsonObject spec) {
        int h = spec.get("Height").getAsInt();
        String shape = spec.get("Shape").getAsString();
        int cells = shape.equals("strip") ? amenityCount(server) : 1;
        int w = shape.equals("strip") ? h * cells : spec.get("Width").getAsInt();
        // A colour of its own per file when the spec gives none (e.g. one per station photo).
        Color color = spec.has("Color") ? Color.decode(spec.get("Color").getAsString())
                : Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        switch (shape) {
            case "circle":
                g.fillOval(1, 1, w - 2, h - 2);
                break;
            case "banner":
                g.fillRect(0, 0, w, h);
                g.setColor(color.darker());
                for (int x = -h; x < w; x += h / 2) {
                    g.fillPolygon(new int[] {x, x + h / 4, x + h / 4 + h, x + h}, new int[] {h, h, 0, 0}, 4);
                }
                break;
            case "strip":
                for (int i = 0; i < cells; i++) {
                    g.setColor(Color.getHSBColor(i / (float) cells, 0.6f, 0.8f));
                    g.fillRoundRect(i * h + 2, 2, h - 4, h - 4, h / 3, h / 3);
                }
                break;
            default:
                g.fillRoundRect(0, 0, w, h, Math.max(4, w / 5), Math.max(4, h / 5));
                break;
        }
        if (spec.has("Word")) {
            String word = spec.get("Word").getAsString();
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 3 / 8));
            FontMetrics m = g.getFontMetrics();
            g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int amenityCount(LocalServer server) {
        int n = 0;
        for (JsonElement group : ConfigEndpoints.network(server).getAsJsonObject("FilterGroups").getAsJsonArray("Amenities")) {
            n += group.getAsJsonObject().getAsJsonArray("Filters").size();
        }
        return n;
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    // ---- pages ----

    /**
     * A page from data/web/NAME.html with {BaseUrl}, {DeviceId}, {Query} and {Network} filled in.
     * A POSTed page (the app's signed web views) must carry the X-OpenStore-Auth of its body.
     * grant-done records the social network grant for the device that asked.
     */
    private static RawReply page(Request r) {
        String name = r.path.substring("/web/".length()).replaceAll("\\.html$", "");
        if (name.isEmpty() || !r.server.hasFile("web/" + name + ".html")) {
            return RawReply.text(404, "text/html; charset=utf-8", "<html><body><h1>Page not found</h1></body></html>");
        }
        if ("POST".equals(r.method) && !r.server.isSigned(r.path, r.deviceId, r.rawBody, r.query.get("X-OpenStore-Auth"))) {
            return RawReply.text(403, "text/html; charset=utf-8",
                    "<html><body><h1>Session expired</h1><p>Please restart the app.</p></body></html>");
        }
        String network = "";
        String networkId = r.query.getOrDefault("social_network", "");
        for (JsonElement e : ConfigEndpoints.network(r.server).getAsJsonArray("SocialMedia")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(networkId)) {
                network = e.getAsJsonObject().get("Name").getAsString();
            }
        }
        if (name.equals("grant-done") && !r.deviceId.isEmpty() && !network.isEmpty()) {
            ConfigEndpoints.socialGrants(r.server)
                    .computeIfAbsent(r.deviceId, d -> ConcurrentHashMap.newKeySet()).add(Integer.parseInt(networkId));
        }
        String query = r.query.entrySet().stream()
                .filter(q -> !q.getKey().equals("X-OpenStore-Auth"))
                .map(q -> q.getKey() + "=" + q.getValue())
                .reduce((a, b) -> a + "&" + b).orElse("");
        String html = new String(r.server.file("web/" + name + ".html"), StandardCharsets.UTF_8)
                .replace("{BaseUrl}", r.server.baseUrl())
                .replace("{DeviceId}", escape(r.deviceId))
                .replace("{Query}", escape(query))
                .replace("{Network}", escape(network));
        return RawReply.text(200, "text/html; charset=utf-8", html);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

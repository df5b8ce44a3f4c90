/*
 * Runs an HTTP server on the loopback address that answers requests from handlers the endpoint
 * groups register at construction, with reply data read from the folder named by the
 * localserver.data system property. Each request is recorded and then dispatched: an exact match
 * among JSON endpoints passes the signature and device checks and always gets status 200 with a
 * ResponseCode/ErrorCode/Message/Payload envelope. Otherwise the longest matching raw prefix
 * answers, and if neither matches the reply is 404. Signatures are Base64 HMAC-SHA512 of the raw
 * body, keyed by the device's RequestToken plus APP_TOKEN. Tokens, per-key state and parsed data
 * files sit in concurrent maps shared by the worker threads, and stop shuts down that thread pool.
 */
package localserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's server (which can't be had): answers the app's endpoints on 127.0.0.1 from the
 * plain files in stubs/server/data, computing each reply from the request.
 */
public class LocalServer {

    /** The app's placeholder token, appended to the RequestToken when the app signs a body (support/ApiClient). */
    public static final String APP_TOKEN = "YOUR_APP_TOKEN";
    /** BaseResponse.ErrorCodes values. */
    public static final int INVALID_REQUEST_SIGNAL_HASH = 1;
    public static final int SOCIAL_MEDIA_NOT_GRANTED = 2;
    public static final String API = "/Services/MobileApp";

    /** Endpoints that answer devices the server has not registered yet (signed with the bare app token). */
    private static final Set<String> OPEN_PATHS = new HashSet<>(Arrays.asList(
            API + "/Init", API + "/Configurations/GetAll", API + "/SubmitSupportRequest"));

    /** One request as received, for tests. */
    public static final class Recorded {
        public final String path;
        public final JsonObject body;

        Recorded(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    public final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> dataCache = new ConcurrentHashMap<>();
    private final Map<String, Object> states = new ConcurrentHashMap<>();
    /** RequestToken last issued per device id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());
    private final SecureRandom random = new SecureRandom();

    private LocalServer(int port) throws IOException {
        String dir = System.getProperty("localserver.data");
        dataDir = dir != null ? new File(dir) : new File("stubs/server/data");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);

        // Endpoint groups, one line each.
        ConfigEndpoints.register(this);
        SlideEndpoints.register(this);
        MessageEndpoints.register(this);
        StaticEndpoints.register(this);
        StoreEndpoints.register(this);
        DirectionsEndpoint.register(this);
        PromotionEndpoints.register(this);
        LoyaltyEndpoints.register(this);
        DeviceEndpoints.register(this);
        GamesEndpoints.register(this);
    }

    public static LocalServer start(int port) {
        try {
            LocalServer server = new LocalServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("local server cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("local server at " + server.baseUrl() + " (data " + server.dataDir.getAbsolutePath() + ")");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void register(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    /** A path ending in "/" serves every path below it. */
    public void registerRaw(String path, RawEndpoint e) {
        rawEndpoints.put(path, e);
    }

    /** Requests received so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public JsonElement data(String fileName) {
        return dataCache.computeIfAbsent(fileName,
                n -> JsonParser.parseString(new String(file(n), StandardCharsets.UTF_8)));
    }

    public byte[] file(String relativePath) {
        try {
            return Files.readAllBytes(new File(dataDir, relativePath).toPath());
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + relativePath, e);
        }
    }

    /** Whether the data dir holds this file (paths leaving the data dir never match). */
    public boolean hasFile(String relativePath) {
        try {
            File f = new File(dataDir, relativePath).getCanonicalFile();
            return f.isFile() && f.toPath().startsWith(dataDir.getCanonicalFile().toPath());
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> init) {
        return (T) states.computeIfAbsent(key, k -> init.get());
    }

    // ---- devices and the request signature ----

    public boolean isKnownDevice(String deviceId) {
        return deviceId != null && tokens.containsKey(deviceId);
    }

    /** A fresh device id, registered with its own RequestToken. */
    public String newDeviceId() {
        String id = "AND-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        requestToken(id);
        return id;
    }

    /** The device's RequestToken, issued at its first Init and kept for the device. */
    public String requestToken(String deviceId) {
        return tokens.computeIfAbsent(deviceId, d -> Long.toHexString(random.nextLong() & Long.MAX_VALUE));
    }

    /** X-OpenStore-Auth as support/ApiClient makes it: Base64(HMAC-SHA512(body, token + app token)). */
    public static String sign(String body, String requestToken) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec((requestToken + APP_TOKEN).getBytes(StandardCharsets.UTF_8), mac.getAlgorithm()));
            return Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a signature over this body was made with the device's token (or, where allowed, no token). */
    public boolean isSigned(String path, String deviceId, String body, String signature) {
        if (signature == null) {
            return false;
        }
        String token = deviceId.isEmpty() ? null : tokens.get(deviceId);
        if (token != null && signature.equals(sign(body, token))) {
            return true;
        }
        // Before its first Init (and when it starts again) the app signs with the bare app token.
        return (token == null || OPEN_PATHS.contains(path)) && signature.equals(sign(body, ""));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String rawBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            if (!rawBody.trim().isEmpty() && rawBody.trim().startsWith("{")) {
                body = JsonParser.parseString(rawBody).getAsJsonObject();
            }
            Request request = new Request(ex.getRequestMethod(), path, rawBody, body,
                    parseQuery(ex.getRequestURI().getRawQuery()), this);
            requests.add(new Recorded(path, body));

            Endpoint endpoint = endpoints.get(path);
            if (endpoint != null) {
                String signature = ex.getRequestHeaders().getFirst("X-OpenStore-Auth");
                send(ex, 200, "application/json; charset=utf-8",
                        envelope(request, endpoint, rawBody, signature).getBytes(StandardCharsets.UTF_8));
                return;
            }
            RawEndpoint raw = findRaw(path);
            if (raw != null) {
                RawReply reply;
                try {
                    reply = raw.handle(request);
                } catch (ApiException e) {
                    reply = RawReply.text(400, "text/plain; charset=utf-8", e.getMessage());
                }
                send(ex, reply.status, reply.contentType, reply.body);
                return;
            }
            send(ex, 404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String envelope(Request request, Endpoint endpoint, String rawBody, String signature) {
        JsonObject reply = new JsonObject();
        try {
            if (!isSigned(request.path, request.deviceId, rawBody, signature)) {
                throw new ApiException(INVALID_REQUEST_SIGNAL_HASH, "The request signature does not match.");
            }
            if (!OPEN_PATHS.contains(request.path) && !isKnownDevice(request.deviceId)) {
                throw new ApiException(0, "This device is not registered. Please restart the app.");
            }
            Object payload = endpoint.handle(request);
            reply.addProperty("ResponseCode", 1);
            reply.addProperty("ErrorCode", 0);
            reply.addProperty("Message", "");
            reply.addProperty("MessageTitle", "");
            reply.add("Payload", payload == null ? new JsonObject()
                    : payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        } catch (ApiException e) {
            reply.addProperty("ResponseCode", e.responseCode);
            reply.addProperty("ErrorCode", e.errorCode);
            reply.addProperty("Message", e.getMessage());
            reply.addProperty("MessageTitle", e.title == null ? "" : e.title);
            if (e.payload != null) {
                reply.add("Payload", e.payload instanceof JsonElement ? (JsonElement) e.payload : gson.toJsonTree(e.payload));
            }
        }
        return gson.toJson(reply);
    }

    private RawEndpoint findRaw(String path) {
        RawEndpoint raw = rawEndpoints.get(path);
        String best = null;
        if (raw == null) {
            for (String prefix : rawEndpoints.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            raw = best == null ? null : rawEndpoints.get(best);
        }
        return raw;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String part : rawQuery.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                query.put(key, value);
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.zxing.BarcodeFormat;

/**
 * Loyalty accounts (data/loyalty.json): sign-in checked against the account's password (compared as the
 * upper-case MD5 hex the app sends when the Loyalty setting's HashType is 2), account details, points,
 * discount, purchases and web views, the card barcode, and the game codes the scanner sends.
 */
final class LoyaltyEndpoints {

    private LoyaltyEndpoints() {
    }

    static void register(LocalServer server) {
        String base = LocalServer.API + "/Loyalty/";
        server.register(base + "Init", r -> payload(r.server, null));
        server.register(base + "Login", LoyaltyEndpoints::login);
        server.register(base + "AccountDetails", r -> payload(r.server, signIn(r)));
        server.register(base + "Logout", LoyaltyEndpoints::logout);
        server.register(base + "Barcode", LoyaltyEndpoints::barcode);
        server.register(LocalServer.API + "/ProcessScannedBarcode", LoyaltyEndpoints::processScannedBarcode);
    }

    private static JsonObject file(LocalServer server) {
        return server.data("loyalty.json").getAsJsonObject();
    }

    /** The "Loyalty" external setting the app was sent (HasPassword, HasPassword2, HashType, ...). */
    private static JsonObject settings(LocalServer server) {
        for (JsonElement e : server.data("config/external.json").getAsJsonObject().getAsJsonArray("Data")) {
            if (e.getAsJsonObject().get("MasterKey").getAsString().equals("Loyalty")) {
                return e.getAsJsonObject().getAsJsonObject("Value");
            }
        }
        throw new IllegalStateException("config/external.json has no Loyalty setting");
    }

    private static JsonObject account(LocalServer server, String number) {
        for (JsonElement e : file(server).getAsJsonArray("Accounts")) {
            if (e.getAsJsonObject().get("AccountNumber").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String md5Upper(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean passwordMatches(String sent, String stored, boolean hashed) {
        return hashed ? sent.equalsIgnoreCase(md5Upper(stored)) : sent.equals(stored);
    }

    /** Per device: the account number signed in. */
    private static Map<String, String> sessions(LocalServer server) {
        return Fields.perDevice(server, "loyaltySessions");
    }

    /** The account the request's AccountNumber/Password/Password2 open; signs the device in to it. */
    private static JsonObject signIn(Request r) throws ApiException {
        String number = Fields.str(r, "AccountNumber");
        if (number.isEmpty()) {
            throw new ApiException(0, "Please enter your card number.");
        }
        JsonObject settings = settings(r.server);
        boolean hashed = settings.get("HashType").getAsInt() == 2;
        JsonObject account = account(r.server, number);
        if (account == null
                || settings.get("HasPassword").getAsBoolean()
                        && !passwordMatches(Fields.str(r, "Password"), account.get("Password").getAsString(), hashed)
                // The app hashes the PIN only; the second password goes as typed.
                || settings.get("HasPassword2").getAsBoolean()
                        && !Fields.str(r, "Password2").equals(account.get("Password2").getAsString())) {
            throw new ApiException(0, "The card number or PIN is not correct.");
        }
        sessions(r.server).put(r.deviceId, number);
        return account;
    }

    private static Object login(Request r) throws ApiException {
        JsonObject account = signIn(r);
        return payload(r.server, account);
    }

    private static Object logout(Request r) {
        sessions(r.server).remove(r.deviceId);
        return payload(r.server, null);
    }

    /** RewardsPayload: the web views, and with an account its details and purchases. */
    private static JsonObject payload(LocalServer server, JsonObject account) {
        JsonObject p = new JsonObject();
        JsonArray views = new JsonArray();
        for (JsonElement e : file(server).getAsJsonArray("WebViews")) {
            JsonObject view = e.getAsJsonObject().deepCopy();
            view.addProperty("Url", ConfigEndpoints.absolute(server, view.get("Url").getAsString()));
            views.add(view);
        }
        JsonObject collection = new JsonObject();
        collection.add("WebViewList", views);
        p.add("WebViewCollection", collection);
        if (account == null) {
            return p;
        }
        JsonObject settings = settings(server);
        String discount = account.get("Discount").getAsString();
        JsonObject details = new JsonObject();
        JsonObject fields = row("Account", account.get("Name").getAsString(), "", "Points are added after each purchase.");
        addField(fields, "Card number", account.get("AccountNumber").getAsString());
        addField(fields, "Member since", account.get("Since").getAsString());
        addField(fields, "Tier", account.get("Tier").getAsString());
        addField(fields, "Points", account.get("Points").getAsString());
        details.add("AccountFields", fields);
        details.addProperty("HasPointsBalance", settings.get("HasPoints").getAsBoolean());
        details.addProperty("PointsBalanceValue", account.get("Points").getAsString());
        details.addProperty("HasPerGallonDiscount", settings.get("HasDiscount").getAsBoolean() && !discount.isEmpty());
        details.addProperty("PerGallonDiscountValue", discount);
        p.add("AccountDetails", details);

        JsonArray rows = new JsonArray();
        for (JsonElement e : account.getAsJsonArray("Transactions")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject station = StoreEndpoints.station(server, t.get("Station").getAsInt());
            String where = station == null ? "" : station.get("Name").getAsString();
            JsonObject row = row(t.get("Date").getAsString(), where,
                    t.get("Date").getAsString() + "  " + where + "  $" + t.get("Amount").getAsString(), "");
            addField(row, "Gallons", t.get("Gallons").getAsString());
            addField(row, "Amount", "$" + t.get("Amount").getAsString());
            addField(row, "Points earned", t.get("Points").getAsString());
            rows.add(row);
        }
        JsonObject purchases = new JsonObject();
        purchases.addProperty("Title", "Purchases");
        purchases.add("Rows", rows);
        JsonArray transactions = new JsonArray();
        transactions.add(purchases);
        JsonObject collectionOfTransactions = new JsonObject();
        collectionOfTransactions.add("Transactions", transactions);
        p.add("TransactionsCollection", collectionOfTransactions);
        return p;
    }

    private static JsonObject row(String title, String header, String description, String footer) {
        JsonObject row = new JsonObject();
        row.addProperty("Title", title);
        row.addProperty("Header", header);
        row.addProperty("Description", description);
        row.addProperty("Footer", footer);
        row.add("Fields", new JsonArray());
        return row;
    }

    private static void addField(JsonObject row, String name, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("Name", name);
        field.addProperty("Value", value);
        row.getAsJsonArray("Fields").add(field);
    }

    /** The card number as a Code 128 PNG of Width x Height. */
    private static Object barcode(Request r) throws ApiException {
        String number = Fields.str(r, "LoyaltyNumber");
        if (account(r.server, number) == null) {
            throw new ApiException(0, "This card number is not known.");
        }
        JsonObject p = new JsonObject();
        p.addProperty("Base64EncodedImageBytes", Barcodes.pngBase64(number, BarcodeFormat.CODE_128,
                Fields.integer(r, "Width", 600), Fields.integer(r, "Height", 200)));
        return p;
    }

    /**
     * A game code from the scanner: known codes give their credits once per game user (kept under
     * "scannedCredits": game user id -> credits). The success message rides in the reply's Message.
     */
    private static Object processScannedBarcode(Request r) throws ApiException {
        String code = Fields.str(r, "ScannedBarcodeCode").toUpperCase(Locale.US);
        int gameUser = Fields.integer(r, "GameUserId", -1);
        JsonObject found = null;
        for (JsonElement e : file(r.server).getAsJsonArray("ScanCodes")) {
            if (e.getAsJsonObject().get("Code").getAsString().equals(code)) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new ApiException(0, "This code is not valid.");
        }
        if (gameUser <= 0) {
            throw new ApiException(0, "Please sign in to the games first.");
        }
        Map<String, Set<String>> used = Fields.perDevice(r.server, "scannedCodes");
        Set<String> mine = used.computeIfAbsent(String.valueOf(gameUser), u -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (!mine.add(code)) {
            throw new ApiException(0, "This code has already been used.");
        }
        Map<Integer, Integer> credits = r.server.state("scannedCredits", java.util.concurrent.ConcurrentHashMap::new);
        credits.merge(gameUser, found.get("Credits").getAsInt(), Integer::sum);
        throw new ApiException(1, 0, found.get("Message").getAsString());
    }
}

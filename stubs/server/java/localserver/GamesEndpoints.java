/*
 * Serves the game endpoints from games.json and a single State held in server state under "games";
 * handlers that read or change players, scores or prize counts lock that State. Authenticate maps
 * a card, name, device or social login to a Player, creating one with the starting credits and a
 * Random seeded from the data's seed and the player id, and returns the GameUserId that later
 * calls must send. player() then resolves that id and adds any credits waiting under
 * "scannedCredits". Spins and cards check the prize-set id and the device's credit figure before
 * spending, then draw prize or credit outcomes from the player's Random. They also count prizes
 * given per type and slot, and record credit wins as Scores that the leaderboards total. Some
 * replies are thrown as ApiException carrying a title and payload, and images are drawn as simple
 * PNG shapes cached per name and width.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The games server (a game provider's, not the network's): game sign-in per login name and type, the games
 * home, VegasEffect (Spin &amp; Win) and PopBubble (Bubble Pop) with credits that plays spend and wins add,
 * outcomes from a seeded random per player, prizes with limited counts, leaderboards from the recorded wins,
 * statistics, leaderboard names and the games' images. Data in data/games.json; players live in server state.
 */
final class GamesEndpoints {

    private static final String BASE = LocalServer.API + "/Games/";
    private static final String IMAGES = "/images/games/";

    private GamesEndpoints() {
    }

    static void register(LocalServer server) {
        server.register(BASE + "Authenticate", GamesEndpoints::authenticate);
        server.register(BASE + "AgreeToTermsAndConditions", GamesEndpoints::agreeToTerms);
        server.register(BASE + "HomeScreen", GamesEndpoints::homeScreen);
        server.register(BASE + "HomeScreenGame", GamesEndpoints::homeScreenGame);
        server.register(BASE + "VegasEffect/Init", GamesEndpoints::vegasInit);
        server.register(BASE + "VegasEffect/Spin", GamesEndpoints::vegasSpin);
        server.register(BASE + "VegasEffect/PrizeAndCreditLegend", r -> legend(r, 1));
        server.register(BASE + "PopBubble/Init", GamesEndpoints::popBubbleInit);
        server.register(BASE + "PopBubble/Card", GamesEndpoints::popBubbleCard);
        server.register(BASE + "PopBubble/PrizeAndCreditLegend", r -> legend(r, 2));
        server.register(BASE + "ActivePrizes", r -> legend(r, 0));
        server.register(BASE + "AvailableLeaderBoards", GamesEndpoints::leaderBoards);
        server.register(BASE + "UserStatistics", GamesEndpoints::statistics);
        server.register(BASE + "SetLeaderBoardName", GamesEndpoints::setLeaderBoardName);
        Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();
        server.registerRaw(IMAGES, r -> image(r, images));
    }

    // ---- state ----

    /** A game account; its stats per game type are {plays, credits played, credits won, prizes won, best win}. */
    private static final class Player {
        final int id;
        final Random random;
        int credits;
        String boardName = "";
        int agreedTerms;
        boolean askedForName;
        final Map<Integer, int[]> stats = new HashMap<>();

        Player(int id, long seed, int credits) {
            this.id = id;
            this.random = new Random(seed * 1_000_003L + id);
            this.credits = credits;
        }

        int[] stats(int gameType) {
            return stats.computeIfAbsent(gameType, t -> new int[5]);
        }
    }

    /** One win recorded for a leaderboard. */
    private static final class Score {
        final String name;
        final int playerId;
        final int scheduleId;
        final YearMonth month;
        final int credits;

        Score(String name, int playerId, int scheduleId, YearMonth month, int credits) {
            this.name = name;
            this.playerId = playerId;
            this.scheduleId = scheduleId;
            this.month = month;
            this.credits = credits;
        }
    }

    private static final class State {
        final Map<String, Player> byLogin = new HashMap<>();
        final Map<Integer, Player> byId = new HashMap<>();
        final List<Score> scores = new ArrayList<>();
        /** Prizes given per "gameType/slot". */
        final Map<String, Integer> awarded = new HashMap<>();
        int nextId = 1001;
    }

    private static State state(LocalServer server) {
        return server.state("games", () -> {
            State s = new State();
            for (JsonElement e : data(server).getAsJsonArray("Players")) {
                JsonObject p = e.getAsJsonObject();
                s.scores.add(new Score(p.get("Name").getAsString(), 0, p.get("ScheduleId").getAsInt(),
                        YearMonth.now().minusMonths(p.get("MonthsAgo").getAsInt()), p.get("Credits").getAsInt()));
            }
            return s;
        });
    }

    private static JsonObject data(LocalServer server) {
        return server.data("games.json").getAsJsonObject();
    }

    /** The signed-in player the request names by GameUserId, with any credits scanned since added. */
    private static Player player(Request r, State s) throws ApiException {
        Player p = s.byId.get(Fields.integer(r, "GameUserId", -1));
        if (p == null) {
            throw new ApiException(0, "Please sign in to the games again.");
        }
        Map<Integer, Integer> scanned = r.server.state("scannedCredits", java.util.concurrent.ConcurrentHashMap::new);
        Integer added = scanned.remove(p.id);
        if (added != null) {
            p.credits += added;
        }
        return p;
    }

    private static String displayName(Player p) {
        return p.boardName.isEmpty() ? "Player " + p.id : p.boardName;
    }

    // ---- sign-in and terms ----

    /**
     * LoginType 1: a loyalty card and its PIN (plain, or MD5 when the app hashes it); 2: a user name; 3: this
     * device ("DEVICEID_type"); 4: a social network the device has granted (100 plays without one).
     */
    private static Object authenticate(Request r) throws ApiException {
        int type = Fields.integer(r, "LoginType", 0);
        String name = Fields.str(r, "LoginName");
        String password = Fields.str(r, "LoginPassword");
        if (name.isEmpty() || password.isEmpty()) {
            throw new ApiException(0, "Please sign in to play the games.");
        }
        String login;
        switch (type) {
            case 1:
                if (!cardMatches(r.server, name, password)) {
                    throw new ApiException(0, "This card number or PIN is not known.");
                }
                login = "card:" + name;
                break;
            case 2:
                login = "name:" + name.toLowerCase(Locale.US);
                break;
            case 3:
                if (r.deviceId.isEmpty() || !name.startsWith(r.deviceId + "_")) {
                    throw new ApiException(0, "This sign-in belongs to another device.");
                }
                login = "device:" + name;
                break;
            case 4:
                int network = (int) Fields.num(r, "LoginName", -1);
                if (network != 100) {
                    String networkName = socialNetworkName(r.server, network);
                    if (networkName == null) {
                        throw new ApiException(0, "This social network is not available for the games.");
                    }
                    boolean granted;
                    Map<String, Set<Integer>> grants = ConfigEndpoints.socialGrants(r.server);
                    synchronized (grants) {
                        granted = grants.containsKey(r.deviceId) && grants.get(r.deviceId).contains(network);
                    }
                    if (!granted) {
                        throw new ApiException(LocalServer.SOCIAL_MEDIA_NOT_GRANTED,
                                "Please sign in to " + networkName + " again to play the games.");
                    }
                }
                login = "social:" + network + ":" + r.deviceId;
                break;
            default:
                throw new ApiException(0, "This way of signing in to the games is not offered.");
        }
        State s = state(r.server);
        JsonObject p = new JsonObject();
        synchronized (s) {
            Player player = s.byLogin.get(login);
            if (player == null) {
                JsonObject d = data(r.server);
                player = new Player(s.nextId++, d.get("Seed").getAsLong(), d.get("StartingCredits").getAsInt());
                s.byLogin.put(login, player);
                s.byId.put(player.id, player);
            }
            p.addProperty("GameUserId", player.id);
        }
        return p;
    }

    private static boolean cardMatches(LocalServer server, String number, String password) {
        for (JsonElement e : server.data("loyalty.json").getAsJsonObject().getAsJsonArray("Accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("AccountNumber").getAsString().equals(number)) {
                String pin = account.get("Password").getAsString();
                return password.equals(pin) || password.equalsIgnoreCase(md5Hex(pin));
            }
        }
        return false;
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String socialNetworkName(LocalServer server, int id) {
        for (JsonElement e : ConfigEndpoints.network(server).getAsJsonArray("SocialMedia")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("Id").getAsInt() == id && n.get("IsAvailable").getAsBoolean()) {
                return n.get("Name").getAsString();
            }
        }
        return null;
    }

    private static Object agreeToTerms(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            int version = data(r.server).get("TermsVersion").getAsInt();
            if (Fields.integer(r, "VersionNumber", 0) != version) {
                throw new ApiException(0, "The terms have changed since you opened them. Please read them again.");
            }
            p.agreedTerms = version;
        }
        return null;
    }

    /** 1 no agreement on record, 2 agreed to the current terms, 3 agreed to older terms. */
    private static void addTerms(Request r, JsonObject p, Player player) {
        JsonObject d = data(r.server);
        int version = d.get("TermsVersion").getAsInt();
        p.addProperty("TermsAndConditionsStatus", player.agreedTerms == 0 ? 1 : player.agreedTerms == version ? 2 : 3);
        p.addProperty("TermsAndConditionsVersion", version);
        p.addProperty("TermsAndConditionsWebViewUrl", r.server.baseUrl() + d.get("TermsUrl").getAsString());
        p.addProperty("HelpWebViewUrl", r.server.baseUrl() + d.get("HelpUrl").getAsString());
    }

    // ---- games home ----

    private static Object homeScreen(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            JsonArray games = new JsonArray();
            for (JsonElement g : data(r.server).getAsJsonArray("Games")) {
                games.add(gameEntry(r, s, p, g.getAsJsonObject()));
            }
            JsonObject home = new JsonObject();
            home.addProperty("GameUserId", p.id);
            home.add("Games", games);
            home.addProperty("IsCreditGameAvailable", games.size() > 0);
            home.addProperty("CreditsAvailable", p.credits);
            home.addProperty("LeaderBoardName", p.boardName);
            JsonObject payload = new JsonObject();
            payload.add("HomeScreen", home);
            return payload;
        }
    }

    private static Object homeScreenGame(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            JsonObject game = game(r.server, Fields.integer(r, "GameScheduleId", 0));
            if (game == null) {
                throw new ApiException(0, "This game is not running.");
            }
            JsonObject payload = new JsonObject();
            payload.add("Game", gameEntry(r, s, p, game));
            return payload;
        }
    }

    /** A carousel entry: looks, the player's stats and ranks (with their buttons) and the game's top prize. */
    private static JsonObject gameEntry(Request r, State s, Player p, JsonObject game) {
        int scheduleId = game.get("ScheduleId").getAsInt();
        int type = game.get("InAppGameType").getAsInt();
        int width = Math.max(Fields.integer(r, "CarouselImageWidth", 0) / 2, 200);
        JsonObject e = new JsonObject();
        e.addProperty("ScheduleId", scheduleId);
        e.add("Name", game.get("Name"));
        e.add("HighlightColor", game.get("HighlightColor"));
        e.add("PressedColor", game.get("PressedColor"));
        e.addProperty("CarouselImageUrl", imageUrl(r.server, "carousel-" + scheduleId, width));
        e.addProperty("ImageCacheKey", "game_" + scheduleId + "_" + width);
        e.add("Platform", game.get("Platform"));
        e.addProperty("InAppGameType", type);

        int[] st = p.stats(type);
        e.add("UserStats", fields(button(r.server, "My Stats", "Games/UserStats"), "Your play",
                "Played", st[0], "Credits won", st[2], "Prizes won", st[3]));
        int monthly = rankOf(board(s, scheduleId, true), p.id);
        int allTime = rankOf(board(s, scheduleId, false), p.id);
        JsonObject ranks = monthly == 0 && allTime == 0
                ? fields(button(r.server, "Leaders", "Games/LeaderBoard?gameScheduleId=" + scheduleId), "Ranking")
                : fields(button(r.server, "Leaders", "Games/LeaderBoard?gameScheduleId=" + scheduleId), "Ranking",
                        "This month", monthly, "All time", allTime);
        e.add("LeaderBoard", ranks);

        List<JsonObject> prizes = prizes(r.server, s, type);
        if (!prizes.isEmpty()) {
            e.add("TopPrize", prizeJson(r.server, s, prizes.get(0), 0,
                    Math.max(Fields.integer(r, "CallToActionImageWidth", 0) * 4, 240)));
        }
        return e;
    }

    private static JsonObject button(LocalServer server, String text, String path) {
        JsonObject b = new JsonObject();
        b.addProperty("Text", text);
        b.addProperty("CommandUri", uriScheme(server) + "://" + path);
        return b;
    }

    /** GameFields {Button, Data: Row {Title, Fields [{Name, Value}]}} from name/value pairs. */
    private static JsonObject fields(JsonObject button, String title, Object... pairs) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject f = new JsonObject();
            f.addProperty("Name", String.valueOf(pairs[i]));
            f.addProperty("Value", String.valueOf(pairs[i + 1]));
            list.add(f);
        }
        JsonObject row = new JsonObject();
        row.addProperty("Title", title);
        row.add("Fields", list);
        JsonObject g = new JsonObject();
        g.add("Button", button);
        g.add("Data", row);
        return g;
    }

    private static String uriScheme(LocalServer server) {
        for (JsonElement e : server.data("config/settings.json").getAsJsonObject().getAsJsonArray("Data")) {
            if (e.getAsJsonObject().get("MasterKey").getAsString().equals("UriScheme")) {
                return e.getAsJsonObject().get("Value").getAsString();
            }
        }
        return "app";
    }

    private static JsonObject game(LocalServer server, int scheduleId) {
        for (JsonElement g : data(server).getAsJsonArray("Games")) {
            if (g.getAsJsonObject().get("ScheduleId").getAsInt() == scheduleId) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static int scheduleOf(LocalServer server, int gameType) {
        for (JsonElement g : data(server).getAsJsonArray("Games")) {
            if (g.getAsJsonObject().get("InAppGameType").getAsInt() == gameType) {
                return g.getAsJsonObject().get("ScheduleId").getAsInt();
            }
        }
        return 0;
    }

    // ---- prizes ----

    /** The game type's prizes that still have some left (all types for 0), by slot. */
    private static List<JsonObject> prizes(LocalServer server, State s, int gameType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(server).getAsJsonArray("Prizes")) {
            JsonObject prize = e.getAsJsonObject();
            if ((gameType == 0 || prize.get("GameType").getAsInt() == gameType) && left(s, prize) > 0) {
                list.add(prize);
            }
        }
        return list;
    }

    private static int left(State s, JsonObject prize) {
        return prize.get("MaxGiveawayCount").getAsInt() - s.awarded.getOrDefault(key(prize), 0);
    }

    private static String key(JsonObject prize) {
        return prize.get("GameType").getAsInt() + "/" + prize.get("Slot").getAsInt();
    }

    private static JsonObject prize(LocalServer server, int gameType, int slot) {
        for (JsonElement e : data(server).getAsJsonArray("Prizes")) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.get("GameType").getAsInt() == gameType && prize.get("Slot").getAsInt() == slot) {
                return prize;
            }
        }
        return null;
    }

    /** The prize set a game plays for: which of its prizes are still available; it changes when one runs out. */
    private static String prizeSetId(LocalServer server, State s, int gameType) {
        StringBuilder id = new StringBuilder(gameType == 1 ? "VE-" : "PB-");
        for (JsonElement e : data(server).getAsJsonArray("Prizes")) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.get("GameType").getAsInt() == gameType) {
                id.append(left(s, prize) > 0 ? '1' : '0');
            }
        }
        return id.toString();
    }

    private static JsonObject prizeJson(LocalServer server, State s, JsonObject prize, int prizeWidth, int promoWidth) {
        int type = prize.get("GameType").getAsInt();
        int slot = prize.get("Slot").getAsInt();
        JsonObject p = new JsonObject();
        p.addProperty("Slot", slot);
        for (String k : new String[] {"Name", "RetailPrice", "EndDateString", "AwardMessageTitle", "AwardMessage"}) {
            p.add(k, prize.get(k));
        }
        p.addProperty("MaxGiveawayCount", left(s, prize));
        p.addProperty("PrizeImageUrl", imageUrl(server, "prize-" + type + "-" + slot, prizeWidth > 0 ? prizeWidth : 160));
        p.addProperty("PromoImageUrl", imageUrl(server, "promo-" + type + "-" + slot, promoWidth > 0 ? promoWidth : 480));
        return p;
    }

    /** Game type 1 or 2: its prizes and its credit legend; 0 (ActivePrizes): every game's prizes. */
    private static Object legend(Request r, int gameType) {
        State s = state(r.server);
        synchronized (s) {
            int prizeWidth = Fields.integer(r, "PrizeImageWidth", 0);
            int creditWidth = Fields.integer(r, "CreditImageWidth", 0);
            creditWidth = creditWidth > 0 ? creditWidth : 96;
            JsonArray prizes = new JsonArray();
            for (JsonObject prize : prizes(r.server, s, gameType)) {
                prizes.add(prizeJson(r.server, s, prize, prizeWidth, 0));
            }
            JsonArray credits = new JsonArray();
            if (gameType == 1) {
                JsonObject vegas = data(r.server).getAsJsonObject("VegasEffect");
                for (JsonElement e : vegas.getAsJsonArray("Outcomes")) {
                    int symbol = e.getAsJsonObject().get("Symbol").getAsInt();
                    int pays = e.getAsJsonObject().get("Pays").getAsInt();
                    JsonArray images = new JsonArray();
                    for (int i = 0; i < 3; i++) {
                        int shown = symbol >= 0 ? symbol : vegas.getAsJsonArray("Bars").get(i).getAsInt();
                        images.add(imageUrl(r.server, "symbol-" + shown, creditWidth));
                    }
                    credits.add(creditRow(images, pays, pays * 2, pays * 3));
                }
            } else if (gameType == 2) {
                for (JsonElement e : data(r.server).getAsJsonObject("PopBubble").getAsJsonArray("Awards")) {
                    int value = e.getAsJsonObject().get("Credits").getAsInt();
                    JsonArray images = new JsonArray();
                    for (int i = 0; i < 3; i++) {
                        images.add(imageUrl(r.server, "coin-" + value, creditWidth));
                    }
                    credits.add(creditRow(images, value));
                }
            }
            JsonObject p = new JsonObject();
            p.add("Prizes", prizes);
            p.add("Credits", credits);
            return p;
        }
    }

    private static JsonObject creditRow(JsonArray images, int... values) {
        JsonArray list = new JsonArray();
        for (int v : values) {
            list.add(v);
        }
        JsonObject c = new JsonObject();
        c.add("CreditValues", list);
        c.add("ImageUrls", images);
        return c;
    }

    // ---- VegasEffect ----

    private static Object vegasInit(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            int reelWidth = Fields.integer(r, "ReelImageWidth", 0);
            reelWidth = reelWidth > 0 ? reelWidth : 160;
            int legendWidth = Fields.integer(r, "LegendImageWidth", 0);
            JsonArray symbols = data(r.server).getAsJsonObject("VegasEffect").getAsJsonArray("PrizeSymbols");
            JsonObject payload = new JsonObject();
            payload.addProperty("BaseCredits", p.credits);
            payload.addProperty("PrizeSetId", prizeSetId(r.server, s, 1));
            payload.addProperty("LegendImageUrl", imageUrl(r.server, "legend-1", legendWidth > 0 ? legendWidth : 720));
            for (int i = 0; i < 3; i++) {
                payload.addProperty("Reel" + (i + 1) + "ImageUrl",
                        imageUrl(r.server, "symbol-" + symbols.get(i).getAsInt(), reelWidth));
            }
            JsonArray prizeUrls = new JsonArray();
            for (int slot = 1; slot <= symbols.size(); slot++) {
                prizeUrls.add(imageUrl(r.server, "promo-1-" + slot, 480));
            }
            payload.add("PrizeUrls", prizeUrls);
            addTerms(r, payload, p);
            return payload;
        }
    }

    /**
     * One spin of BetCredits (1-3). Refused when the player lacks the credits; a changed prize set answers
     * outcome 3 and a balance the device has wrong outcome 4, both without spending. Otherwise three symbols:
     * a prize (three prize symbols), a paying line, or a miss, from the player's seeded random.
     */
    private static Object vegasSpin(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            JsonObject vegas = data(r.server).getAsJsonObject("VegasEffect");
            int bet = Fields.integer(r, "BetCredits", 0);
            if (bet < 1 || bet > 3) {
                throw new ApiException(0, "A play is 1, 2 or 3 credits.");
            }
            if (!Fields.str(r, "PrizeSetId").equals(prizeSetId(r.server, s, 1))) {
                return spin(3, 0, 0, missReels(p.random, vegas), 0, false);
            }
            if (p.credits < bet) {
                throw reply(0, "No credits left", "You don't have enough credits for this play. Scan a code to get more.",
                        spin(4, 0, 0, missReels(p.random, vegas), 0, false));
            }
            if (Fields.integer(r, "CreditsAfterBet", -1) != p.credits - bet) {
                throw reply(1, "Credits", "Your credits have changed to " + p.credits + ". Sync them to keep playing.",
                        spin(4, 0, 0, missReels(p.random, vegas), 0, false));
            }
            p.credits -= bet;
            int[] st = p.stats(1);
            st[0]++;
            st[1] += bet;

            List<JsonObject> available = prizes(r.server, s, 1);
            if (!available.isEmpty() && p.random.nextDouble() < vegas.get("PrizeChance").getAsDouble()) {
                JsonObject prize = available.get(p.random.nextInt(available.size()));
                int slot = prize.get("Slot").getAsInt();
                int symbol = vegas.getAsJsonArray("PrizeSymbols").get(slot - 1).getAsInt();
                s.awarded.merge(key(prize), 1, Integer::sum);
                st[3]++;
                throw reply(1, prize.get("AwardMessageTitle").getAsString(), prize.get("AwardMessage").getAsString(),
                        spin(2, 2, 0, reels(symbol, symbol, symbol), slot, askForName(p)));
            }
            double roll = p.random.nextDouble();
            for (JsonElement e : vegas.getAsJsonArray("Outcomes")) {
                JsonObject outcome = e.getAsJsonObject();
                roll -= outcome.get("Chance").getAsDouble();
                if (roll < 0) {
                    int symbol = outcome.get("Symbol").getAsInt();
                    int pays = outcome.get("Pays").getAsInt() * bet;
                    win(r.server, s, p, 1, pays);
                    int[] shown = symbol >= 0 ? new int[] {symbol, symbol, symbol} : mixedBars(p.random, vegas);
                    return spin(2, 1, pays, reels(shown[0], shown[1], shown[2]), 0, askForName(p));
                }
            }
            return spin(1, 0, 0, missReels(p.random, vegas), 0, false);
        }
    }

    private static ApiException reply(int responseCode, String title, String message, Object payload) {
        ApiException e = new ApiException(responseCode, 0, message);
        e.title = title;
        e.payload = payload;
        return e;
    }

    private static JsonObject spin(int spinOutcome, int winOutcome, int prizeCredits, JsonObject reels, int prizeSlot,
            boolean askForName) {
        JsonObject p = new JsonObject();
        p.addProperty("SpinOutcome", spinOutcome);
        p.addProperty("WinOutcome", winOutcome);
        p.addProperty("PrizeCredits", prizeCredits);
        p.add("ReelState", reels);
        p.addProperty("WinningPrizeSlot", prizeSlot);
        p.addProperty("AskForLeaderBoardName", askForName);
        return p;
    }

    /**
     * ReelState: the symbol each reel stops on, each landing on the pay line across the middle of the reels (spin
     * mode 2; the other modes stop the symbol half a cell higher).
     */
    private static JsonObject reels(int... symbols) {
        JsonArray indexes = new JsonArray();
        JsonArray positions = new JsonArray();
        for (int symbol : symbols) {
            indexes.add(symbol);
            positions.add(2);
        }
        JsonObject reels = new JsonObject();
        reels.add("ReelIndexes", indexes);
        reels.add("ReelPositions", positions);
        return reels;
    }

    /** Three bars, not all the same. */
    private static int[] mixedBars(Random random, JsonObject vegas) {
        JsonArray bars = vegas.getAsJsonArray("Bars");
        int[] shown = new int[3];
        do {
            for (int i = 0; i < 3; i++) {
                shown[i] = bars.get(random.nextInt(bars.size())).getAsInt();
            }
        } while (shown[0] == shown[1] && shown[1] == shown[2]);
        return shown;
    }

    /** Three symbols that pay nothing: not all the same and not all bars. */
    private static JsonObject missReels(Random random, JsonObject vegas) {
        List<Integer> bars = new ArrayList<>();
        for (JsonElement b : vegas.getAsJsonArray("Bars")) {
            bars.add(b.getAsInt());
        }
        int[] shown = new int[3];
        do {
            for (int i = 0; i < 3; i++) {
                shown[i] = random.nextInt(9);
            }
        } while (shown[0] == shown[1] && shown[1] == shown[2]
                || bars.contains(shown[0]) && bars.contains(shown[1]) && bars.contains(shown[2]));
        return reels(shown[0], shown[1], shown[2]);
    }

    /** Credits won: added to the balance, the stats and the game's leaderboards. */
    private static void win(LocalServer server, State s, Player p, int gameType, int credits) {
        p.credits += credits;
        int[] st = p.stats(gameType);
        st[2] += credits;
        st[4] = Math.max(st[4], credits);
        s.scores.add(new Score(null, p.id, scheduleOf(server, gameType), YearMonth.now(), credits));
    }

    /** A player without a leaderboard name is asked for one once, at a win. */
    private static boolean askForName(Player p) {
        boolean ask = p.boardName.isEmpty() && !p.askedForName;
        p.askedForName |= ask;
        return ask;
    }

    // ---- PopBubble ----

    private static Object popBubbleInit(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            JsonArray prizes = new JsonArray();
            for (JsonObject prize : prizes(r.server, s, 2)) {
                prizes.add(prizeJson(r.server, s, prize, Fields.integer(r, "PrizeImageWidth", 0), 0));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("BaseCredits", p.credits);
            payload.addProperty("PrizeSetId", prizeSetId(r.server, s, 2));
            payload.add("Prizes", prizes);
            addTerms(r, payload, p);
            return payload;
        }
    }

    /**
     * One card for Cost credits (refused with too few). Of its Bubbles outcomes the player pops the first Pops
     * (free pops are extra) and the rest are revealed: three equal coins among the popped win those credits,
     * three equal prizes win that prize. A changed prize set (3) or a balance the device has wrong (4) answers
     * a message without spending.
     */
    private static Object popBubbleCard(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            JsonObject pop = data(r.server).getAsJsonObject("PopBubble");
            int cost = pop.get("Cost").getAsInt();
            if (!Fields.str(r, "PrizeSetId").equals(prizeSetId(r.server, s, 2))) {
                return card(3, "New prizes", "The prizes have changed. The game restarts with the new prizes.",
                        new JsonArray(), 0, 0, false);
            }
            if (p.credits < cost) {
                throw new ApiException(2, 0, "You need " + cost + " credits to play. Scan a code to get more.");
            }
            if (Fields.integer(r, "CurrentCredits", -1) != p.credits) {
                return card(4, "Credits", "Your credits have changed to " + p.credits + ". The game restarts with them.",
                        new JsonArray(), 0, 0, false);
            }
            p.credits -= cost;
            int[] st = p.stats(2);
            st[0]++;
            st[1] += cost;

            Random random = p.random;
            List<Integer> coins = new ArrayList<>();
            for (JsonElement c : pop.getAsJsonArray("Coins")) {
                coins.add(c.getAsInt());
            }
            List<JsonObject> available = prizes(r.server, s, 2);
            int awardedCredits = 0;
            JsonObject awardedPrize = null;
            if (!available.isEmpty() && random.nextDouble() < pop.get("PrizeChance").getAsDouble()) {
                awardedPrize = available.get(random.nextInt(available.size()));
            } else {
                double roll = random.nextDouble();
                for (JsonElement e : pop.getAsJsonArray("Awards")) {
                    roll -= e.getAsJsonObject().get("Chance").getAsDouble();
                    if (roll < 0) {
                        awardedCredits = e.getAsJsonObject().get("Credits").getAsInt();
                        break;
                    }
                }
            }

            // The popped outcomes: the award three times, the other picks at most twice each.
            int awardedSlot = awardedPrize == null ? 0 : awardedPrize.get("Slot").getAsInt();
            List<JsonObject> popped = new ArrayList<>();
            Map<String, Integer> counts = new HashMap<>();
            if (awardedCredits > 0 || awardedSlot > 0) {
                for (int i = 0; i < 3; i++) {
                    popped.add(awardedSlot > 0 ? outcome(2, 0, awardedSlot) : outcome(1, awardedCredits, 0));
                }
                counts.put(awardedSlot > 0 ? "p" + awardedSlot : "c" + awardedCredits, 3);
            }
            int pops = pop.get("Pops").getAsInt();
            while (popped.size() < pops) {
                JsonObject o = decoy(random, coins, available, awardedCredits);
                String k = o.get("Type").getAsInt() == 2 ? "p" + o.get("PrizeSlot").getAsInt() : "c" + o.get("Credits").getAsInt();
                if (counts.getOrDefault(k, 0) < 2) {
                    counts.merge(k, 1, Integer::sum);
                    popped.add(o);
                }
            }
            Collections.shuffle(popped, random);
            if (random.nextDouble() < pop.get("FreePopChance").getAsDouble()) {
                popped.add(random.nextInt(popped.size() + 1), outcome(3, 0, 0));
            }
            JsonArray outcomes = new JsonArray();
            for (JsonObject o : popped) {
                outcomes.add(o);
            }
            while (outcomes.size() < pop.get("Bubbles").getAsInt()) {
                outcomes.add(decoy(random, coins, available, awardedCredits));
            }

            if (awardedPrize != null) {
                s.awarded.merge(key(awardedPrize), 1, Integer::sum);
                st[3]++;
            } else if (awardedCredits > 0) {
                win(r.server, s, p, 2, awardedCredits);
            }
            boolean won = awardedPrize != null || awardedCredits > 0;
            return card(won ? 2 : 1, "", "", outcomes, awardedCredits, awardedSlot, won && askForName(p));
        }
    }

    /** A coin other than the awarded one, now and then one of the game's prizes. */
    private static JsonObject decoy(Random random, List<Integer> coins, List<JsonObject> prizes, int awardedCredits) {
        if (!prizes.isEmpty() && random.nextInt(6) == 0) {
            return outcome(2, 0, prizes.get(random.nextInt(prizes.size())).get("Slot").getAsInt());
        }
        int credits;
        do {
            credits = coins.get(random.nextInt(coins.size()));
        } while (credits == awardedCredits);
        return outcome(1, credits, 0);
    }

    private static JsonObject outcome(int type, int credits, int prizeSlot) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.addProperty("Credits", credits);
        o.addProperty("PrizeSlot", prizeSlot);
        return o;
    }

    private static JsonObject card(int playOutcome, String title, String message, JsonArray outcomes, int credits,
            int prizeSlot, boolean askForName) {
        JsonObject c = new JsonObject();
        c.addProperty("PlayOutcome", playOutcome);
        c.addProperty("PlayOutcomeMessageTitle", title);
        c.addProperty("PlayOutcomeMessage", message);
        c.add("PopOutcomes", outcomes);
        c.addProperty("AwardedCredits", credits);
        c.addProperty("AwardedPrizeSlot", prizeSlot);
        c.addProperty("AskForLeaderBoardName", askForName);
        return c;
    }

    // ---- leaderboards, statistics and names ----

    /** Name and credits won per player on a game's board, this month or all time, best first. */
    private static List<Object[]> board(State s, int scheduleId, boolean monthly) {
        Map<String, Object[]> totals = new HashMap<>();
        YearMonth now = YearMonth.now();
        for (Score score : s.scores) {
            if (score.scheduleId != scheduleId || monthly && !score.month.equals(now)) {
                continue;
            }
            String k = score.playerId > 0 ? "#" + score.playerId : score.name;
            Object[] t = totals.computeIfAbsent(k, x -> new Object[] {score.name, score.playerId, 0});
            t[2] = (Integer) t[2] + score.credits;
        }
        for (Object[] t : totals.values()) {
            int id = (Integer) t[1];
            if (id > 0) {
                t[0] = displayName(s.byId.get(id));
            }
        }
        List<Object[]> list = new ArrayList<>(totals.values());
        list.sort((a, b) -> a[2].equals(b[2]) ? ((String) a[0]).compareToIgnoreCase((String) b[0])
                : Integer.compare((Integer) b[2], (Integer) a[2]));
        return list;
    }

    private static int rankOf(List<Object[]> board, int playerId) {
        for (int i = 0; i < board.size(); i++) {
            if ((Integer) board.get(i)[1] == playerId) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The boards (one per game; GameScheduleId 0 = the first) and one page of the chosen one, TypeOfLeaderBoard
     * 1 this month, 2 all time. Page 0 with ReturnCurrentUsersPage serves the page that holds the player.
     */
    private static Object leaderBoards(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            int scheduleId = Fields.integer(r, "GameScheduleId", 0);
            JsonArray games = data(r.server).getAsJsonArray("Games");
            if (scheduleId == 0 && games.size() > 0) {
                scheduleId = games.get(0).getAsJsonObject().get("ScheduleId").getAsInt();
            }
            if (game(r.server, scheduleId) == null) {
                throw new ApiException(0, "This leaderboard is not available.");
            }
            JsonArray boards = new JsonArray();
            for (JsonElement g : games) {
                JsonObject b = new JsonObject();
                int id = g.getAsJsonObject().get("ScheduleId").getAsInt();
                b.add("Name", g.getAsJsonObject().get("Name"));
                b.addProperty("Selected", id == scheduleId);
                b.addProperty("GameScheduleId", id);
                boards.add(b);
            }

            List<Object[]> board = board(s, scheduleId, Fields.integer(r, "TypeOfLeaderBoard", 1) != 2);
            int size = data(r.server).get("PageSize").getAsInt();
            int pageCount = (board.size() + size - 1) / size;
            int page = Fields.integer(r, "PageNumber", 1);
            if (Fields.flag(r, "ReturnCurrentUsersPage")) {
                int rank = rankOf(board, p.id);
                page = rank > 0 ? (rank - 1) / size + 1 : 1;
            }
            page = Math.max(1, Math.min(page, Math.max(pageCount, 1)));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(board.size(), page * size); i++) {
                Object[] t = board.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("Rank", i + 1);
                item.addProperty("Name", (String) t[0]);
                item.addProperty("Credits", (Integer) t[2]);
                item.addProperty("CurrentUser", (Integer) t[1] == p.id);
                items.add(item);
            }
            JsonObject initial = new JsonObject();
            initial.add("Items", items);
            JsonObject paging = new JsonObject();
            paging.addProperty("PageNumber", page);
            paging.addProperty("PageSize", size);
            paging.addProperty("PageCount", pageCount);
            paging.addProperty("MaxRecords", board.size());
            JsonObject payload = new JsonObject();
            payload.add("AvailableLeaderBoards", boards);
            payload.add("InitialLeaderBoard", initial);
            payload.add("Paging", paging);
            return payload;
        }
    }

    /** One group of statistics per game whose type the app lists in AvailableGameTypes (all if none). */
    private static Object statistics(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            List<Integer> types = Fields.ints(r.body, "AvailableGameTypes");
            JsonArray rows = new JsonArray();
            for (JsonElement g : data(r.server).getAsJsonArray("Games")) {
                JsonObject game = g.getAsJsonObject();
                int type = game.get("InAppGameType").getAsInt();
                int scheduleId = game.get("ScheduleId").getAsInt();
                if (!types.isEmpty() && !types.contains(type)) {
                    continue;
                }
                int[] st = p.stats(type);
                int monthly = rankOf(board(s, scheduleId, true), p.id);
                int allTime = rankOf(board(s, scheduleId, false), p.id);
                JsonObject row = fields(null, game.get("Name").getAsString(),
                        "Games played", st[0], "Credits played", st[1], "Credits won", st[2], "Prizes won", st[3],
                        "Best win", st[4], "Rank this month", monthly > 0 ? "#" + monthly : "-",
                        "Rank all time", allTime > 0 ? "#" + allTime : "-").getAsJsonObject("Data");
                rows.add(row);
            }
            JsonObject statistics = new JsonObject();
            statistics.add("Rows", rows);
            JsonObject payload = new JsonObject();
            payload.addProperty("LeaderBoardName", p.boardName);
            payload.add("Statistics", statistics);
            return payload;
        }
    }

    private static Object setLeaderBoardName(Request r) throws ApiException {
        State s = state(r.server);
        synchronized (s) {
            Player p = player(r, s);
            String name = Fields.str(r, "NewName");
            if (name.isEmpty()) {
                throw new ApiException(0, "Please enter a name.");
            }
            if (name.length() > 30) {
                throw new ApiException(0, "A leaderboard name is at most 30 characters.");
            }
            for (Player other : s.byId.values()) {
                if (other != p && other.boardName.equalsIgnoreCase(name)) {
                    throw new ApiException(0, "The name " + name + " is taken. Please choose another.");
                }
            }
            for (Score score : s.scores) {
                if (score.playerId == 0 && score.name.equalsIgnoreCase(name)) {
                    throw new ApiException(0, "The name " + name + " is taken. Please choose another.");
                }
            }
            p.boardName = name;
            throw reply(1, "Leaderboard name", "You appear on the leaderboards as " + name + ".", null);
        }
    }

    // ---- images ----

    static String imageUrl(LocalServer server, String name, int width) {
        return server.baseUrl() + IMAGES + name + ".png?w=" + width;
    }

    /**
     * NAME.png?w=WIDTH drawn as a PNG: carousel-SCHEDULE (the game's colour), symbol-N (reel symbol N), coin-V,
     * prize-TYPE-SLOT, promo-TYPE-SLOT and legend-1 (the symbols that pay, in a row).
     */
    private static RawReply image(Request r, Map<String, byte[]> cache) {
        String name = r.path.substring(IMAGES.length()).replaceAll("\\.png$", "");
        int width;
        try {
            width = Math.max(16, Math.min(2048, Integer.parseInt(r.query.getOrDefault("w", "160"))));
        } catch (NumberFormatException e) {
            width = 160;
        }
        String[] part = name.split("-");
        JsonObject d = data(r.server);
        Color color;
        String shape;
        double ratio;
        try {
            switch (part[0]) {
                case "carousel":
                    JsonObject game = game(r.server, Integer.parseInt(part[1]));
                    if (game == null) {
                        return notFound(name);
                    }
                    color = rgba(game.get("HighlightColor").getAsString());
                    shape = "card";
                    ratio = 0.625;
                    break;
                case "symbol":
                    color = Color.decode(d.getAsJsonArray("Symbols").get(Integer.parseInt(part[1])).getAsString());
                    shape = Integer.parseInt(part[1]) % 2 == 0 ? "diamond" : "circle";
                    ratio = 0.75;
                    break;
                case "coin":
                    color = new Color(0xF9A825);
                    shape = "circle";
                    ratio = 1;
                    break;
                case "prize":
                case "promo":
                    if (prize(r.server, Integer.parseInt(part[1]), Integer.parseInt(part[2])) == null) {
                        return notFound(name);
                    }
                    color = Color.getHSBColor((name.substring(6).hashCode() & 0xFF) / 256f, 0.6f, 0.85f);
                    shape = part[0].equals("prize") ? "gift" : "card";
                    ratio = part[0].equals("prize") ? 1 : 0.5;
                    break;
                case "legend":
                    color = new Color(0x263238);
                    shape = "legend";
                    ratio = 0.3;
                    break;
                default:
                    return notFound(name);
            }
        } catch (RuntimeException e) {
            return notFound(name);
        }
        final int w = width;
        final int h = Math.max(8, (int) (width * ratio));
        final String drawn = shape;
        final Color fill = color;
        byte[] png = cache.computeIfAbsent(name + "@" + w, k -> draw(d, drawn, fill, w, h));
        return new RawReply(200, "image/png", png);
    }

    private static RawReply notFound(String name) {
        return RawReply.text(404, "text/plain; charset=utf-8", "no such image " + name);
    }

    /** A colour written as the app's RGBA ("0xRRGGBBAA"). */
    private static Color rgba(String value) {
        long v = Long.decode(value);
        return new Color((int) (v >> 24) & 0xFF, (int) (v >> 16) & 0xFF, (int) (v >> 8) & 0xFF);
    }

    private static byte[] draw(JsonObject d, String shape, Color color, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        switch (shape) {
            case "circle":
                int side = Math.min(w, h) - 2;
                g.fillOval((w - side) / 2, (h - side) / 2, side, side);
                g.setColor(color.brighter());
                g.fillOval((w - side / 2) / 2, (h - side / 2) / 2, side / 2, side / 2);
                break;
            case "diamond":
                g.fillPolygon(new int[] {w / 2, w - 2, w / 2, 2}, new int[] {2, h / 2, h - 2, h / 2}, 4);
                break;
            case "gift":
                g.fillRoundRect(w / 8, h / 4, w * 3 / 4, h * 5 / 8, w / 10, w / 10);
                g.setColor(Color.WHITE);
                g.fillRect(w / 2 - w / 16, h / 4, w / 8, h * 5 / 8);
                g.fillRect(w / 8, h / 2 - h / 16, w * 3 / 4, h / 8);
                break;
            case "legend":
                g.fillRect(0, 0, w, h);
                JsonArray outcomes = d.getAsJsonObject("VegasEffect").getAsJsonArray("Outcomes");
                int cell = w / Math.max(1, outcomes.size());
                for (int i = 0; i < outcomes.size(); i++) {
                    int symbol = Math.max(0, outcomes.get(i).getAsJsonObject().get("Symbol").getAsInt());
                    g.setColor(Color.decode(d.getAsJsonArray("Symbols").get(symbol).getAsString()));
                    int s = Math.min(cell, h) * 2 / 3;
                    g.fillOval(i * cell + (cell - s) / 2, (h - s) / 2, s, s);
                }
                break;
            default:
                g.fillRoundRect(0, 0, w, h, Math.max(4, w / 8), Math.max(4, h / 8));
                g.setColor(color.darker());
                g.fillRoundRect(w / 10, h / 4, w * 8 / 10, h / 2, Math.max(4, w / 10), Math.max(4, h / 10));
                break;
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
}

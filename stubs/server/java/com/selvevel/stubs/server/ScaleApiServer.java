/*
 * Stand-in for the app's server (the scripts under https://scale-api.example/scripts/ that
 * net/API.java calls through RetrofitAPI). It serves those endpoints on a port of this machine
 * (loopback only), reading the form fields of API.java and answering with the JSON names of the
 * app's models. Users, tokens, events, earned achievements, Weight Watchers weights and active
 * scale users are kept in memory while it runs. General info comes from general-info.json and the
 * achievement rules from achievements.json, both beside this class. A refusal is a JSON body with
 * BaseResponse's error_name, error_message and error_type.
 *
 * Run: java -cp <classes>:<gson jar> com.selvevel.stubs.server.ScaleApiServer [port]
 * and point the app at http://localhost:<port>/scripts/ (system property selvevel.api.url).
 */
package com.selvevel.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves each POST as a form-encoded call and dispatches on the last path segment to one handler
 * method, which returns the JSON object to write back, or null for an unknown script. The handlers
 * read and change the in-memory maps only while holding this object's monitor, which
 * getActiveScaleUser also takes, so the calls never interleave. ww-login.php is the only call that
 * creates a user and issues its token, and every other script except fetch-general-info.php first
 * passes checkUser, so a client must log in before anything else. Refusals go out with status 200
 * like answers; only a non-POST or an unknown script changes the status.
 */
public class ScaleApiServer {

    /**
     * The login hash is SHA-256 of SALT_PREFIX + Weight Watchers id + SALT_SUFFIX in lower-case
     * hex, the form WebViewActivity.makeClientAPICall sends.
     */
    private static final String SALT_PREFIX = "<SALT_PREFIX>";
    private static final String SALT_SUFFIX = "<SALT_SUFFIX>";

    /**
     * User.isMetric and its siblings need a unit; a user created by a login starts metric.
     */
    private static final String DEFAULT_UNIT = "METRIC";

    /**
     * The user_json fields that edit-user.php stores (User's serialized names).
     */
    private static final String[] EDITABLE_FIELDS = {"user_email", "user_dob", "user_gender",
            "user_height", "user_unit", "user_name", "user_profile_image"};

    /**
     * Event and achievement times are stored and answered in whole seconds since the epoch.
     */
    private static final int MILLISECONDS_PER_SECOND = 1000;

    private final HttpServer server;
    private final JsonObject generalInfo;
    private final JsonArray achievementRules;
    private final SecureRandom random = new SecureRandom();

    /**
     * Starts at 1 and only grows, so the -1 that parseId gives for an unreadable id never names a
     * user.
     */
    private long nextUserId = 1;
    private final Map<Long, JsonObject> users = new HashMap<>();
    /**
     * One token per user; a new login replaces it, so older tokens stop passing checkUser.
     */
    private final Map<Long, String> tokens = new HashMap<>();
    private final Map<String, Long> usersByWeightWatchersId = new HashMap<>();
    private final Map<Long, JsonArray> events = new HashMap<>();
    /**
     * Per user, how many events of each key have been tracked; trackEvent compares these totals
     * with each rule's count.
     */
    private final Map<Long, Map<String, Integer>> eventCounts = new HashMap<>();
    /**
     * Per user, achievement id to the epoch second it was earned, kept in the order earned.
     */
    private final Map<Long, Map<Integer, Long>> earnedAchievements = new HashMap<>();
    /**
     * Per user, the synced weights keyed by their timestamp, so answers come out oldest first and
     * a resent timestamp replaces the earlier entry.
     */
    private final Map<Long, TreeMap<Long, JsonObject>> weights = new HashMap<>();
    /**
     * Scale bluetooth id to the user who last claimed it.
     */
    private final Map<String, Long> activeScaleUsers = new HashMap<>();

    /**
     * Both resources are read before the socket is bound, so a missing or unparsable file fails
     * the constructor without leaving a server running.
     */
    private ScaleApiServer(int port) throws IOException {
        generalInfo = readResource("general-info.json").getAsJsonObject();
        achievementRules = readResource("achievements.json").getAsJsonArray();
        // Bound to the loopback address only; a backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on the given port of the loopback address (0 picks a free one).
     */
    public static ScaleApiServer start(int port) throws IOException {
        return new ScaleApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        // With no argument the server listens on 8080.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ScaleApiServer apiServer = start(port);
        System.out.println("Scale API stand-in at http://localhost:" + apiServer.getPort() + "/scripts/");
    }

    public int getPort() {
        // Gives the port actually bound, which differs from the argument when start was given 0.
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * The user last recorded by set-active-scale-user.php for the scale, or null.
     */
    public synchronized Long getActiveScaleUser(String scaleBluetoothId) {
        // Synchronized so a test thread reads the map under the same lock that handle takes.
        return activeScaleUsers.get(scaleBluetoothId);
    }

    private static JsonElement readResource(String name) throws IOException {
        // A relative name resolves beside this class in its package.
        try (InputStream in = ScaleApiServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Missing resource " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Every script is reached through a form POST; anything else gets a plain-text 405.
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "Only POST is served");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            // Only the segment after the last slash counts, so /scripts/fetch-user.php and
            // /fetch-user.php reach the same handler.
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            // The body is read outside the lock, so a slow client does not hold up other requests.
            Map<String, String> form = parseForm(exchange.getRequestBody());
            JsonObject answer;
            synchronized (this) {
                answer = answer(endpoint, form);
            }
            // Refusals built by error are non-null and so go out as 200 with their JSON body; only
            // an unknown script gets 404.
            if (answer == null) {
                send(exchange, 404, "No such script: " + endpoint);
            } else {
                send(exchange, 200, new Gson().toJson(answer));
            }
        } finally {
            // Closing in finally ends the exchange even when reading the body or writing the
            // answer throws.
            exchange.close();
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "fetch-general-info.php":
                return fetchGeneralInfo(form);
            case "ww-login.php":
                return weightWatchersLogin(form);
            case "fetch-user.php":
                return fetchUser(form);
            case "edit-user.php":
                return editUser(form);
            case "set-active-scale-user.php":
                return setActiveScaleUser(form);
            case "track-event.php":
                return trackEvent(form);
            case "fetch-user-achievements.php":
                return fetchUserAchievements(form);
            case "ww-sync.php":
                return weightWatchersSync(form);
            default:
                return null;
        }
    }

    private JsonObject fetchGeneralInfo(Map<String, String> form) {
        // A call without a region field reads region "0".
        String region = form.getOrDefault("region", "0");
        if (!generalInfo.has(region)) {
            return error("unknown_region", "No general info for region " + region, "field");
        }
        // A copy, so the answer never shares objects with the loaded general info.
        return generalInfo.getAsJsonObject(region).deepCopy();
    }

    private JsonObject weightWatchersLogin(Map<String, String> form) {
        String weightWatchersId = form.get("user_ww_id");
        String hash = form.get("hash");
        if (weightWatchersId == null || weightWatchersId.isEmpty()) {
            return error("missing_ww_id", "A Weight Watchers id is required", "field");
        }
        // The hash is recomputed from the id and compared as lower-case hex; a missing hash field
        // fails the comparison and is refused.
        if (!loginHash(weightWatchersId).equals(hash)) {
            return error("invalid_hash", "The login could not be verified", "authentication");
        }
        String name = form.get("user_name");
        // A known id logs into the same user again; an unknown one gets the next id and starts
        // metric.
        Long userId = usersByWeightWatchersId.get(weightWatchersId);
        JsonObject user;
        if (userId == null) {
            userId = nextUserId++;
            user = new JsonObject();
            user.addProperty("user_id", userId);
            user.addProperty("user_unit", DEFAULT_UNIT);
            users.put(userId, user);
            usersByWeightWatchersId.put(weightWatchersId, userId);
        } else {
            user = users.get(userId);
        }
        // An absent or empty name leaves any stored name as it was.
        if (name != null && !name.isEmpty()) {
            user.addProperty("user_name", name);
        }
        // Sixteen random bytes give a 32-character hex token, replacing any earlier one for this
        // user.
        byte[] tokenBytes = new byte[16];
        random.nextBytes(tokenBytes);
        tokens.put(userId, toHex(tokenBytes));
        return userAnswer(userId, true);
    }

    private JsonObject fetchUser(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        long requestingUserId = Long.parseLong(form.get("requesting_user_id"));
        long userId = parseId(form.get("user_id"));
        if (!users.containsKey(userId)) {
            return error("unknown_user", "No user " + form.get("user_id"), "field");
        }
        // Another user's record is answered without a token; only the requester's own record
        // includes it.
        return userAnswer(userId, userId == requestingUserId);
    }

    private JsonObject editUser(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        long userId = Long.parseLong(form.get("requesting_user_id"));
        JsonObject edited;
        try {
            // A missing user_json parses to a JSON null, whose getAsJsonObject throws
            // IllegalStateException, so it is refused like malformed JSON.
            edited = JsonParser.parseString(form.getOrDefault("user_json", "")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return error("invalid_user_json", "user_json is not a JSON object", "field");
        }
        JsonObject user = users.get(userId);
        // Only the listed fields are copied; user_id, the token and any other key in user_json are
        // ignored, and a null value leaves the stored field unchanged.
        for (String field : EDITABLE_FIELDS) {
            if (edited.has(field) && !edited.get(field).isJsonNull()) {
                user.add(field, edited.get(field));
            }
        }
        return userAnswer(userId, true);
    }

    private JsonObject setActiveScaleUser(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        String scaleBluetoothId = form.get("scale_bluetooth_id");
        if (scaleBluetoothId == null || scaleBluetoothId.isEmpty()) {
            return error("missing_scale", "A scale bluetooth id is required", "field");
        }
        // The last user to claim a scale replaces any earlier one; success is an empty object.
        activeScaleUsers.put(scaleBluetoothId, Long.parseLong(form.get("requesting_user_id")));
        return new JsonObject();
    }

    private JsonObject trackEvent(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        long userId = Long.parseLong(form.get("requesting_user_id"));
        String key = form.get("key");
        if (key == null || key.isEmpty()) {
            return error("missing_key", "An event key is required", "field");
        }
        JsonObject values;
        try {
            // A call without values tracks the event with an empty object.
            values = JsonParser.parseString(form.getOrDefault("values", "{}")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return error("invalid_values", "values is not a JSON object", "field");
        }
        long now = System.currentTimeMillis() / MILLISECONDS_PER_SECOND;
        JsonObject event = new JsonObject();
        event.addProperty("key", key);
        event.add("values", values);
        event.addProperty("epoch", now);
        events.computeIfAbsent(userId, id -> new JsonArray()).add(event);
        // merge returns the new total for this key, for example 3 on the third event of that key.
        int count = eventCounts.computeIfAbsent(userId, id -> new HashMap<>()).merge(key, 1, Integer::sum);

        Map<Integer, Long> earned = earnedAchievements.computeIfAbsent(userId, id -> new LinkedHashMap<>());
        JsonArray newlyEarned = new JsonArray();
        for (JsonElement element : achievementRules) {
            JsonObject rule = element.getAsJsonObject();
            int achievementId = rule.get("achievement_id").getAsInt();
            // A rule fires once its key's total reaches its count and it is not yet earned, so a
            // rule with count 3 is earned on the third event and not again on the fourth.
            if (key.equals(rule.get("event_key").getAsString()) && count >= rule.get("count").getAsInt()
                    && !earned.containsKey(achievementId)) {
                earned.put(achievementId, now);
                JsonObject badge = badge(rule, now);
                // The badge carries the weight only when the tracked values have one.
                if (values.has("weight")) {
                    badge.add("achievement_current_weight", values.get("weight"));
                }
                newlyEarned.add(badge);
            }
        }
        // Only achievements earned by this event are answered, so an event that earns nothing
        // gives an empty objects array.
        JsonObject answer = new JsonObject();
        answer.add("objects", newlyEarned);
        return answer;
    }

    private JsonObject fetchUserAchievements(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        // A user with nothing earned reads an empty map that is not stored.
        Map<Integer, Long> earned = earnedAchievements.getOrDefault(
                Long.parseLong(form.get("requesting_user_id")), new HashMap<>());
        JsonArray badges = new JsonArray();
        // Every rule gives a badge, earned or not; an unearned one has no epoch and so is answered
        // with is_achieved 0 and epoch 0.
        for (JsonElement element : achievementRules) {
            JsonObject rule = element.getAsJsonObject();
            badges.add(badge(rule, earned.get(rule.get("achievement_id").getAsInt())));
        }
        JsonObject answer = new JsonObject();
        answer.add("objects", badges);
        return answer;
    }

    private JsonObject weightWatchersSync(Map<String, String> form) {
        JsonObject refusal = checkUser(form);
        if (refusal != null) {
            return refusal;
        }
        String weightWatchersToken = form.get("ww_api_key");
        if (weightWatchersToken == null || weightWatchersToken.isEmpty()) {
            return error("missing_ww_api_key", "A Weight Watchers key is required", "authentication");
        }
        JsonArray sent;
        // Every entry is checked before any is stored, so one bad weight refuses the whole call
        // and keeps none; a missing list, a missing field or an unparsable number all throw a
        // RuntimeException.
        try {
            sent = JsonParser.parseString(form.getOrDefault("weights_json", "")).getAsJsonArray();
            for (JsonElement element : sent) {
                Float.parseFloat(element.getAsJsonObject().get("bodyWeight").getAsString());
                element.getAsJsonObject().get("timestamp").getAsLong();
            }
        } catch (RuntimeException e) {
            return error("invalid_weights_json", "weights_json is not a list of weights", "field");
        }
        TreeMap<Long, JsonObject> held = weights.computeIfAbsent(
                Long.parseLong(form.get("requesting_user_id")), id -> new TreeMap<>());
        for (JsonElement element : sent) {
            JsonObject weight = element.getAsJsonObject().deepCopy();
            // A weight sent without is_deleted is stored as "0".
            if (!weight.has("is_deleted") || weight.get("is_deleted").isJsonNull()) {
                weight.addProperty("is_deleted", "0");
            }
            // Keyed by timestamp, so two weights sent with the same timestamp keep only the later
            // one.
            held.put(weight.get("timestamp").getAsLong(), weight);
        }
        JsonArray all = new JsonArray();
        for (JsonObject weight : held.values()) {
            JsonObject answered = weight.deepCopy();
            // The source default goes only into the answer's copy, not into the stored weight.
            if (!answered.has("source") || answered.get("source").isJsonNull()) {
                answered.addProperty("source", "weight_watchers");
            }
            all.add(answered);
        }
        JsonObject answer = new JsonObject();
        // The key the client sent is echoed back as the token.
        answer.addProperty("token", weightWatchersToken);
        answer.add("weights", all);
        return answer;
    }

    /**
     * Refuses an unknown requesting_user_id or a user_token that is not that user's; null if both
     * are right.
     */
    private JsonObject checkUser(Map<String, String> form) {
        // An unreadable or missing id becomes -1, which no user has, so it is refused as unknown.
        long userId = parseId(form.get("requesting_user_id"));
        if (!users.containsKey(userId)) {
            return error("unknown_user", "No user " + form.get("requesting_user_id"), "authentication");
        }
        // Every stored user got a token at login, so the lookup gives a string; a missing
        // user_token fails the comparison.
        if (!tokens.get(userId).equals(form.get("user_token"))) {
            return error("invalid_token", "The user token does not match", "authentication");
        }
        return null;
    }

    /**
     * Answers a copy, so adding the token never writes it into the stored user.
     */
    private JsonObject userAnswer(long userId, boolean withToken) {
        JsonObject user = users.get(userId).deepCopy();
        if (withToken) {
            user.addProperty("user_token", tokens.get(userId));
        }
        return user;
    }

    private static JsonObject badge(JsonObject rule, Long epoch) {
        JsonObject badge = new JsonObject();
        badge.add("achievement_id", rule.get("achievement_id"));
        // A null epoch marks an unearned badge: is_achieved 0 and epoch 0; otherwise 1 and the
        // earned second.
        badge.addProperty("achievement_is_achieved", epoch != null ? 1 : 0);
        badge.add("achievement_category", rule.get("category"));
        badge.add("achievement_title", rule.get("title"));
        badge.add("achievement_description", rule.get("description"));
        if (rule.has("image_url")) {
            badge.add("achievement_image_url", rule.get("image_url"));
        }
        badge.addProperty("achievement_achieved_epoch", epoch != null ? epoch : 0);
        return badge;
    }

    private static JsonObject error(String name, String message, String type) {
        JsonObject error = new JsonObject();
        error.addProperty("error_name", name);
        error.addProperty("error_message", message);
        error.addProperty("error_type", type);
        return error;
    }

    /**
     * A null or non-numeric id gives -1 instead of throwing.
     */
    private static long parseId(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String loginHash(String weightWatchersId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Prefix, id and suffix are joined and hashed as UTF-8, matching what the client
            // sends.
            byte[] hash = digest.digest((SALT_PREFIX + weightWatchersId + SALT_SUFFIX).getBytes(StandardCharsets.UTF_8));
            return toHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // On a byte, %02x prints the unsigned value in two digits, so a SHA-256 digest gives
            // 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        // Empty pairs, as from a trailing '&', are skipped.
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // A pair without '=' gives its name with an empty value.
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            // Decoding turns '+' into a space and %XX escapes into UTF-8; a repeated name keeps
            // its last value.
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Only successful answers are labelled JSON; the 404 and 405 bodies are plain text.
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        // The exact byte length is sent, so the body goes out with a fixed Content-Length rather
        // than chunked.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend server, which can't be had: a small working HTTP server
 * (JDK com.sun.net.httpserver) serving every path that ServiceCenter and OkServiceCenter call,
 * from server/data.json. Every answer is computed from that file and the in-memory state below
 * (view counts, verification codes, users, devices, push deliveries, push bindings).
 * Push messages in data.json are listed oldest first: the last one is the newest.
 */
public final class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final String API = "/api/v1";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A valid 1x1 PNG, answered for every /uploads/* picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    // The data file: read once, never changed afterwards.
    private static final JsonObject DATA = load();
    private static final List<JsonObject> NEWS = objects(DATA, "news");
    private static final List<JsonObject> ACTIVITIES = objects(DATA, "activities");
    private static final List<JsonObject> NOTICES = objects(DATA, "notices");
    private static final List<JsonObject> ALL = new ArrayList<>();

    // In-memory state.
    private static final Map<Integer, AtomicInteger> views = new ConcurrentHashMap<>();          // item id -> view count
    private static final Map<String, String> codes = new ConcurrentHashMap<>();                  // phone -> verification code
    private static final Map<String, User> users = new ConcurrentHashMap<>();                    // phone -> user
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();                 // user token -> phone
    private static final Map<String, JsonObject> devices = new ConcurrentHashMap<>();            // device token -> device info
    private static final Map<String, Set<Integer>> delivered = new ConcurrentHashMap<>();        // device token -> delivered push indexes
    private static final Map<String, Set<String>> bindings = new ConcurrentHashMap<>();          // phone -> registration ids
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();                   // API paths whose next call fails
    private static volatile Integer latestVersionCode;
    private static String baseUrl;

    static {
        ALL.addAll(NEWS);
        ALL.addAll(ACTIVITIES);
        ALL.addAll(NOTICES);
        for (JsonObject item : ALL) views.put(id(item), new AtomicInteger(num(item, "view_count")));
    }

    private static final class User {
        String phone, token, name = "", workUnit = "", workTitle = "", departmentId = "", levelId = "";
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server once per JVM on a free port of 127.0.0.1; returns its base URL (also in system property wjdj.server). */
    public static synchronized String start() {
        return start(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join(); // keep running
    }

    /** The verification code last handed out for that phone (stands for the SMS of the real server), or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The push registration ids bound to the user of that phone. */
    public static Set<String> registrationIds(String phone) {
        return new HashSet<>(bindings.getOrDefault(phone, Collections.emptySet()));
    }

    /** Overrides the versioncode answered by /latest.json. */
    public static void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    /** Makes the next call of that API path (e.g. "/news/views") answer a failure, as a busy server would. */
    public static void failNext(String path) {
        failing.add(path);
    }

    private static synchronized String start(int port) {
        if (baseUrl != null) return baseUrl;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the HTTP dispatcher thread is a daemon too and never keeps a JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
        System.setProperty("wjdj.server", baseUrl);
        System.out.println("StubServer listening on " + baseUrl);
        return baseUrl;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement answer;
            try {
                JsonObject body = null;
                if (text.startsWith("{")) body = new JsonParser().parse(text).getAsJsonObject();
                else parseForm(text, p);
                answer = path.equals("/latest.json") ? latest(ex)
                        : path.startsWith(API + "/") ? api(path.substring(API.length()), p, body) : null;
            } catch (RuntimeException e) { // malformed JSON body, missing "ids", ...
                answer = fail("参数错误");
            }
            if (answer == null) send(ex, 404, "application/json; charset=utf-8", bytes(fail("not found")));
            else send(ex, 200, "application/json; charset=utf-8", bytes(answer));
        } finally {
            ex.close();
        }
    }

    private static JsonElement api(String path, Map<String, String> p, JsonObject body) {
        if (failing.remove(path)) return fail("服务器繁忙");
        return switch (path) {
            case "/news/banners" -> banners(intParam(p, "banner_type"));
            case "/news/list" -> page(newest(NEWS, i -> inBanner(i, intParam(p, "banner_id"))), p);
            case "/news/guide_news" -> list(newest(NEWS, i -> inBanner(i, intParam(p, "banner_id")) && flag(i, "guide")));
            case "/news/detail" -> detail(ALL, p);
            case "/news/views" -> page(mostViewed(), p);
            case "/news/search_news_list" -> page(newest(NEWS, i -> !p.getOrDefault("search_key", "").isEmpty()
                    && str(i, "title").contains(p.get("search_key"))), p);
            case "/news/collection_list" -> collection(body);
            case "/activities/list" -> page(newest(ACTIVITIES, i -> true), p);
            case "/activities/detail" -> detail(ACTIVITIES, p);
            case "/activities/get_latest_news" -> latestId(ACTIVITIES);
            case "/notices/list" -> loggedIn(p.get("user_token")) ? page(newest(NOTICES, i -> true), p) : fail("请先登录");
            case "/notices/detail" -> loggedIn(p.get("user_token")) ? detail(NOTICES, p) : fail("请先登录");
            case "/notices/get_latest_news" -> latestId(NOTICES);
            case "/policies" -> page(newest(NEWS, StubServer::isPolicy), p);
            case "/push_messages/pnRegisterDevice" -> registerDevice(body != null ? body : GSON.toJsonTree(p).getAsJsonObject());
            case "/push_messages/getMessageList" -> page(newest(NEWS, i -> flag(i, "push")), p);
            case "/push_messages/pnGetAndroidPushMessageList" -> nextPush(p.getOrDefault("token", ""));
            case "/push_messages/bindUserRegistrationIds" -> bind(p, true);
            case "/push_messages/unbindUserRegistrationIds" -> bind(p, false);
            case "/users/get_valid_code" -> sendCode(p.getOrDefault("phone", ""));
            case "/users/login_all" -> login(p);
            case "/user/update_info" -> updateInfo(p);
            case "/users/get_departments" -> obj("code", 1, "message", "", "other_id", DATA.get("other_department_id"),
                    "data", DATA.get("departments"));
            case "/users/get_levels" -> obj("code", 1, "message", "", "data", DATA.get("levels"));
            default -> null;
        };
    }

    // ---------------------------------------------------------------- news

    private static JsonObject banners(int type) {
        JsonArray list = new JsonArray();
        for (JsonObject b : objects(DATA, "banners")) {
            if (num(b, "type") != type) continue;
            JsonObject o = obj("id", b.get("id"), "name", b.get("name"));
            if (b.has("icon_pic_url")) o.add("icon_pic_url", b.get("icon_pic_url"));
            o.add("banner_children", b.has("children") ? b.get("children").deepCopy() : new JsonArray());
            list.add(o);
        }
        return obj("code", 1, "message", "", "list", list);
    }

    private static boolean inBanner(JsonObject item, int bannerId) {
        for (JsonElement b : item.getAsJsonArray("banners")) if (b.getAsInt() == bannerId) return true;
        return false;
    }

    private static boolean isPolicy(JsonObject item) {
        return objects(DATA, "banners").stream().anyMatch(b -> num(b, "type") == 6 && inBanner(item, num(b, "id")));
    }

    /** The items matching the filter, newest first. */
    private static List<JsonObject> newest(List<JsonObject> items, Predicate<JsonObject> filter) {
        return items.stream().filter(filter).sorted(Comparator.comparing((JsonObject i) -> str(i, "created_at"))
                .thenComparingInt(StubServer::id).reversed()).collect(Collectors.toList());
    }

    /** All news, most viewed first (sorted on a snapshot of the counts, which other requests may be changing). */
    private static List<JsonObject> mostViewed() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonObject i : NEWS) counts.put(id(i), views.get(id(i)).get());
        return NEWS.stream().sorted(Comparator.comparingInt((JsonObject i) -> -counts.get(id(i)))
                .thenComparingInt(StubServer::id)).collect(Collectors.toList());
    }

    private static JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int from = (Math.max(1, intParam(p, "page")) - 1) * PAGE_SIZE;
        return list(items.subList(Math.min(from, items.size()), Math.min(from + PAGE_SIZE, items.size())));
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) list.add(out(item, false));
        return obj("code", 1, "list", list);
    }

    private static JsonObject detail(List<JsonObject> pool, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        for (JsonObject item : pool) {
            if (String.valueOf(id(item)).equals(id)) {
                views.get(id(item)).incrementAndGet();
                return obj("code", 1, "info", out(item, true));
            }
        }
        return fail("该新闻不存在");
    }

    /** News JSON for the app: the data item without internal fields, with the current view count. */
    private static JsonObject out(JsonObject item, boolean withBody) {
        JsonObject o = item.deepCopy();
        o.remove("banners");
        o.remove("guide");
        o.remove("push");
        if (!withBody) o.remove("show_body");
        o.addProperty("view_count", views.get(id(item)).get());
        return o;
    }

    private static JsonObject collection(JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("ids")) {
            ALL.stream().filter(i -> id(i) == id.getAsInt()).findFirst().ifPresent(found::add);
        }
        return list(found);
    }

    private static JsonObject latestId(List<JsonObject> items) {
        return obj("code", 1, "news_id", String.valueOf(items.stream().mapToInt(StubServer::id).max().orElse(-1)));
    }

    private static JsonObject latest(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        JsonObject version = DATA.getAsJsonObject("latest_version");
        Integer code = latestVersionCode;
        return obj("versioncode", String.valueOf(code != null ? code : num(version, "versioncode")),
                "desc", version.get("desc"), "url", (host != null ? "http://" + host : baseUrl) + "/download/wjdj.apk");
    }

    // ---------------------------------------------------------------- push

    private static JsonObject registerDevice(JsonObject device) {
        String token = str(device, "token");
        if (token.isEmpty()) return fail("设备token不能为空");
        devices.put(token, device);
        delivered.putIfAbsent(token, ConcurrentHashMap.newKeySet());
        return obj("code", 1);
    }

    /** The newest push message not yet delivered to that device; it is delivered now. */
    private static JsonObject nextPush(String token) {
        Set<Integer> done = delivered.get(token);
        List<JsonObject> messages = objects(DATA, "push_messages");
        for (int i = messages.size() - 1; done != null && i >= 0; i--) {
            if (done.add(i)) {
                JsonObject m = messages.get(i);
                return obj("code", 1, "news_id", str(m, "news_id"), "content", str(m, "content"), "videolink", str(m, "videolink"));
            }
        }
        return obj("code", 1, "news_id", "-1", "content", "", "videolink", "");
    }

    private static JsonObject bind(Map<String, String> p, boolean add) {
        String phone = tokens.get(p.getOrDefault("token", ""));
        String id = p.getOrDefault("registration_id", "");
        if (phone == null) return fail("请先登录");
        if (id.isEmpty()) return fail("registration_id不能为空");
        if (add) {
            bindings.computeIfAbsent(phone, k -> ConcurrentHashMap.newKeySet()).add(id);
            return obj("code", 1);
        }
        Set<String> ids = bindings.get(phone);
        return ids != null && ids.remove(id) ? obj("code", 1) : fail("未绑定");
    }

    // ---------------------------------------------------------------- users

    private static JsonObject sendCode(String phone) {
        if (!phone.matches("\\d{11}")) return fail("手机号码不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return obj("code", 1, "message", "验证码已发送");
    }

    private static boolean loggedIn(String token) {
        return token != null && tokens.containsKey(token);
    }

    private static JsonObject login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String code = p.get("code");
        if (code == null || !codes.remove(phone, code)) return fail("验证码错误"); // a code is used up once it matched
        synchronized (users) {
            User u = users.computeIfAbsent(phone, k -> new User());
            u.phone = phone;
            if (u.token != null) tokens.remove(u.token);
            u.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            tokens.put(u.token, phone);
            apply(u, p);
            return obj("code", 1, "authentication_token", u.token, "phone", u.phone, "chinese_name", u.name,
                    "work_unit", u.workUnit, "level", nameOf("levels", u.levelId), "work_title", u.workTitle);
        }
    }

    private static JsonObject updateInfo(Map<String, String> p) {
        synchronized (users) {
            String phone = tokens.get(p.getOrDefault("token", ""));
            if (phone == null) return fail("请先登录");
            apply(users.get(phone), p);
            return obj("code", 1, "message", "保存成功");
        }
    }

    /** Copies the given (non-empty) profile fields to the user; a known department names the work unit if none was sent. */
    private static void apply(User u, Map<String, String> p) {
        given(p, "chinese_name", v -> u.name = v);
        given(p, "work_title", v -> u.workTitle = v);
        given(p, "level_id", v -> u.levelId = v);
        given(p, "department_id", v -> {
            u.departmentId = v;
            if (!v.equals(str(DATA, "other_department_id")) && !nameOf("departments", v).isEmpty()) u.workUnit = nameOf("departments", v);
        });
        given(p, "work_unit", v -> u.workUnit = v);
    }

    private static void given(Map<String, String> p, String key, Consumer<String> setter) {
        String v = p.get(key);
        if (v != null && !v.isEmpty()) setter.accept(v);
    }

    private static String nameOf(String listKey, String id) {
        return objects(DATA, listKey).stream().filter(d -> str(d, "id").equals(id)).map(d -> str(d, "name")).findFirst().orElse("");
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject load() {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IllegalStateException("server/data.json is not on the classpath");
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Builds a JSON object from key/value pairs (values: JsonElement, Number, Boolean or String). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject fail(String message) {
        return obj("code", 0, "message", message);
    }

    private static int id(JsonObject o) {
        return num(o, "id");
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Parses a URL-encoded (UTF-8) query string or form body into the map. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] bytes(JsonElement json) {
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}

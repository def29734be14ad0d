// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// JDK com.sun.net.httpserver + Gson; all state is kept in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routing, parameter merging, envelope, auth and uploads.
 * Business paths are plain entries of a map "path after /app-api" -> {@link Handler};
 * see {@link AccountApi} and {@link AddressApi}, and use {@link #route} to add more.
 */
public final class StandInServer {
    static { System.setProperty("java.awt.headless", "true"); }

    public static final String APP_PREFIX = "/app-api";
    public static final String UPLOAD_PREFIX = "/upload-api";
    /** The app's image host (setting pm.image.host = baseUrl() + this): files under stubs/server/images. */
    public static final String IMAGES_PREFIX = "/images";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A business path. Returns the envelope's data (JsonElement, bean, map or null). */
    public interface Handler { Object handle(Call call); }

    /** Answer of a handler that fails: HTTP 200, code != "0". */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        public ApiError(String code, String message) { super(message); this.code = code; }
        public ApiError(String message) { this("1", message); }
    }

    /** One request: merged parameters and the logged-in account (null on public paths without token). */
    public static final class Call {
        public final String method, path;
        public final JsonObject params;
        public final Store.Account user;
        public final String token;
        Call(String method, String path, JsonObject params, Store.Account user, String token) {
            this.method = method; this.path = path; this.params = params; this.user = user; this.token = token;
        }
        /** Parameter as text, or null when absent / JSON null. Arrays and objects come back as JSON text. */
        public String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        /** Parameter as trimmed text, "" when absent. */
        public String text(String key) { String s = str(key); return s == null ? "" : s.trim(); }
        public int intOr(String key, int def) {
            try { return Integer.parseInt(text(key)); } catch (NumberFormatException e) { return def; }
        }
        public JsonElement raw(String key) { return params.get(key); }
    }

    private record StoredFile(String name, String contentType, byte[] bytes) {}

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Set<String> publicPaths = ConcurrentHashMap.newKeySet();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Store store;

    private StandInServer(int port) throws IOException {
        store = new Store(Store.loadData());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        AddressApi.register(this);
        OrderApi.register(this);
        EvaluateApi.register(this);
        MemberApi.register(this);
        AuctionOrderApi.register(this);
        ConsignApi.register(this);
        MallApi.register(this);
        WalletApi.register(this);
        SettingsApi.register(this);
        ContentApi.register(this);
        AppraisalApi.register(this);
        MeApi.register(this);
        AuctionApi.register(this); // last: it hands the shop's goods paths on to their earlier handlers
    }

    // ---- public API -------------------------------------------------------------------------

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stand-in backend on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Adds or replaces a path (relative to /app-api, e.g. "/order/push"). */
    public void route(String path, Handler handler) { routes.put(path, handler); }

    /** The handler of a path so far (null if none), for one that answers only part of a path's calls. */
    Handler handler(String path) { return routes.get(path); }
    /** Adds a path that answers without a session too, although it has no "/permit/". */
    public void publicRoute(String path, Handler handler) { publicPaths.add(path); route(path, handler); }

    /** Test helper: the last SMS code made for this phone (null if none). */
    public String lastSmsCode(String phone) { synchronized (store) { return store.lastSmsCode(phone); } }

    /** Test helper: the answer of the last captcha image issued (null if none). */
    public String captchaCode() { synchronized (store) { return store.captcha; } }

    // ---- back office: changes only the shop makes (tests call these) ---------------------------

    /** Places an order for the account with this phone: one piece of each goods id (data.json goods); returns its id. */
    public String placeOrder(String phone, String... goodsIds) { synchronized (store) { return OrderApi.place(store, phone, goodsIds); } }

    /** Ships a paid order with this carrier and tracking number (status 3, first logistics entry). */
    public void shipOrder(String orderId, String company, String number) { synchronized (store) { OrderApi.ship(store, orderId, company, number); } }

    /** Settles an order's refund request: agreed = refunded, else refused. */
    public void handleRefund(String orderId, boolean agree) { synchronized (store) { OrderApi.settleRefund(store, orderId, agree); } }

    /** Ends a timed auction lot now (data.json auctionLots) and settles it for its highest bidder. */
    public void endAuction(String lotId) { synchronized (store) { AuctionApi.endNow(store, lotId); } }

    /** The account with this phone wins a lot (type "slap" timed, "auction" flash): an unpaid auction order; returns its id. */
    public String wonLot(String phone, String goodsId, String name, String imageUrl, double price, String type) {
        synchronized (store) { return AuctionOrderApi.makeOrder(account(phone), goodsId, name, imageUrl, price, type).get("id").getAsString(); }
    }

    /** Adds to the deposit (promiseAmount) of the account with this phone. */
    public void addDeposit(String phone, double amount) {
        synchronized (store) {
            JsonObject p = account(phone).profile;
            p.addProperty("promiseAmount", p.get("promiseAmount").getAsDouble() + amount);
        }
    }

    /** Back office: replaces a top-level entry of data.json ("version", "dicts", …); returns the one it replaced. */
    public JsonElement publish(String key, JsonElement value) {
        synchronized (store) { JsonElement old = store.data.get(key); store.data.add(key, value); return old; }
    }

    /** Test helper: a copy of the account's profile as stored. */
    public JsonObject profile(String phone) { synchronized (store) { return account(phone).profile.deepCopy(); } }

    /** Test helper: a copy of the auction order as stored. */
    public JsonObject auctionOrder(String phone, String id) {
        synchronized (store) { return AuctionOrderApi.mine(account(phone), id).deepCopy(); }
    }

    private Store.Account account(String phone) {
        Store.Account a = store.accountsByName.get(phone);
        if (a == null) throw new IllegalArgumentException("no account " + phone);
        return a;
    }

    /** Puts a goods item on ("10A") or off ("10B") the shelf. */
    public void setGoodsStatus(String goodsId, String status) { synchronized (store) { MallApi.setStatus(store, goodsId, status); } }
    /** Sets the birthday (yyyy-MM-dd) of the account with this phone, as its owner would. */
    public void setBirthday(String phone, String date) { synchronized (store) { store.accountsByName.get(phone).profile.addProperty("birthday", date); } }

    /** Test helper: a copy of the order as stored. */
    public JsonObject order(String orderId) { synchronized (store) { return OrderApi.any(store, orderId).deepCopy(); } }

    /** Credits (negative: debits) a balance (SHARE, LOOT or PROMISE) of the account with this phone, with a money record. */
    public void credit(String phone, String balanceType, double yuan) { synchronized (store) { WalletApi.credit(store, phone, balanceType, yuan); } }

    /** Marks the real name of the account with this phone as verified (authStatus S). */
    public void verifyRealName(String phone, String name) {
        synchronized (store) {
            JsonObject p = store.accountsByName.get(phone).profile;
            p.addProperty("authStatus", "S");
            p.addProperty("name", name);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend: " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(APP_PREFIX + "/")) {
                app(ex, path.substring(APP_PREFIX.length()));
            } else if (path.startsWith(UPLOAD_PREFIX + "/")) {
                upload(ex, path);
            } else if (path.startsWith(IMAGES_PREFIX + "/")) {
                image(ex, path.substring(IMAGES_PREFIX.length() + 1));
            } else if (path.startsWith(SettingsApi.WECHAT_PREFIX + "/")) {
                send(ex, 200, SettingsApi.weChatToken(path, params(ex, readAll(ex.getRequestBody()), null)));
            } else {
                send(ex, 404, envelope("404", "no such path: " + path, JsonNull.INSTANCE));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope("500", "server error: " + e, JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private void app(HttpExchange ex, String path) throws IOException {
        Handler h = routes.get(path);
        if (h == null) { send(ex, 404, envelope("404", "no such path: " + path, JsonNull.INSTANCE)); return; }
        JsonObject params;
        try {
            params = params(ex, readAll(ex.getRequestBody()), null);
        } catch (IllegalArgumentException bad) {
            send(ex, 400, envelope("400", bad.getMessage(), JsonNull.INSTANCE));
            return;
        }
        String token = header(ex.getRequestHeaders(), "-token");
        JsonElement out;
        synchronized (store) {
            Store.Account user = store.userByToken(token);
            if (user == null && !path.contains("/permit/") && !publicPaths.contains(path)) {
                if (path.equals("/customer/userInfo")) {
                    send(ex, 200, envelope("401", "未登录", JsonNull.INSTANCE));
                } else {
                    send(ex, 401, envelope("401", "请先登录", JsonNull.INSTANCE));
                }
                return;
            }
            try {
                out = envelope("0", "success", GSON.toJsonTree(h.handle(new Call(ex.getRequestMethod(), path, params, user, token))));
            } catch (ApiError e) {
                out = envelope(e.code, e.getMessage(), JsonNull.INSTANCE);
            }
        }
        send(ex, 200, out);
    }

    /** An image file from stubs/server/images (a plain placeholder for the app's image host). */
    private static void image(HttpExchange ex, String name) throws IOException {
        Path dir = Path.of("stubs/server/images").toAbsolutePath().normalize();
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) { send(ex, 404, envelope("404", "no such image: " + name, JsonNull.INSTANCE)); return; }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** POST .../upload with multipart parts "files" stores them; GET /upload-api/files/<id>/<name> serves them. */
    private void upload(HttpExchange ex, String path) throws IOException {
        if (path.startsWith(UPLOAD_PREFIX + "/files/")) {
            String id = path.substring((UPLOAD_PREFIX + "/files/").length()).split("/")[0];
            StoredFile f = files.get(id);
            if (f == null) { send(ex, 404, envelope("404", "no such file", JsonNull.INSTANCE)); return; }
            ex.getResponseHeaders().set("Content-Type", f.contentType());
            ex.sendResponseHeaders(200, f.bytes().length == 0 ? -1 : f.bytes().length);
            try (OutputStream o = ex.getResponseBody()) { o.write(f.bytes()); }
            return;
        }
        if (!path.endsWith("/upload")) { send(ex, 404, envelope("404", "no such path: " + path, JsonNull.INSTANCE)); return; }
        List<StoredFile> got = new ArrayList<>();
        params(ex, readAll(ex.getRequestBody()), got);
        if (got.isEmpty()) { send(ex, 200, envelope("1", "没有上传文件", JsonNull.INSTANCE)); return; }
        JsonArray urls = new JsonArray();
        for (StoredFile f : got) {
            String id = Store.newId("F");
            files.put(id, f);
            String safe = f.name().replaceAll("[^A-Za-z0-9._-]", "_");
            urls.add(baseUrl() + UPLOAD_PREFIX + "/files/" + id + "/" + (safe.isEmpty() ? "file" : safe));
        }
        JsonObject data = new JsonObject();
        data.add("images", urls);
        data.add("url", urls.get(0));
        send(ex, 200, envelope("0", "success", data));
    }

    /** Paged data {current,size,total,rows} from currentPage/pageSize (defaults 1/10). */
    public static JsonObject page(List<? extends JsonElement> all, Call c) {
        int current = Math.max(1, c.intOr("currentPage", 1));
        int size = c.intOr("pageSize", 10);
        if (size <= 0) size = 10;
        JsonArray rows = new JsonArray();
        long from = (long) (current - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) rows.add(all.get((int) i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("current", current);
        o.addProperty("size", size);
        o.addProperty("total", all.size());
        o.add("rows", rows);
        return o;
    }

    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("time", System.currentTimeMillis());
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** The client prefixes its token/type headers; match on the suffix ("...-token"). */
    private static String header(Headers h, String suffix) {
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            if (e.getKey() != null && e.getKey().toLowerCase().endsWith(suffix) && !e.getValue().isEmpty()) {
                return e.getValue().get(0).trim();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException { return in.readAllBytes(); }

    /** Query + urlencoded form + multipart text parts + JSON object body, merged (later wins). */
    private static JsonObject params(HttpExchange ex, byte[] body, List<StoredFile> filesOut) {
        JsonObject p = new JsonObject();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return p;
        if (ct.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), p, filesOut);
            return p;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
            } catch (RuntimeException bad) {
                throw new IllegalArgumentException("bad JSON body: " + bad.getMessage());
            }
        } else if (text.startsWith("[")) {
            p.add("body", JsonParser.parseString(text));
        } else if (text.contains("=")) {
            parseForm(text, p);
        }
        return p;
    }

    private static void parseForm(String raw, JsonObject p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            p.add(k, new JsonPrimitive(v));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, JsonObject p, List<StoredFile> filesOut) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // 1 char per byte
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(all.startsWith("\r\n", start) ? start + 2 : start, next);
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd >= 0) {
                Map<String, String> headers = new HashMap<>();
                for (String line : part.substring(0, hEnd).split("\r\n")) {
                    int c = line.indexOf(':');
                    if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
                }
                String disp = headers.getOrDefault("content-disposition", "");
                String name = dispositionValue(disp, "name");
                String filename = dispositionValue(disp, "filename");
                byte[] content = part.substring(hEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String fname = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    if (filesOut != null) filesOut.add(new StoredFile(fname,
                            headers.getOrDefault("content-type", "application/octet-stream"), content));
                } else if (name != null) {
                    p.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String dispositionValue(String disp, String key) {
        for (String piece : disp.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }
}

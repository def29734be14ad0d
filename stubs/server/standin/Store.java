// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// In-memory state: accounts, sessions, SMS codes, captcha, and the back-office data file.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** All mutable state. Callers hold the Store's monitor (the server synchronizes on it). */
public final class Store {
    static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(10000);
    static final long SMS_VALID_MS = 5 * 60 * 1000L;

    public static final class Account {
        public final String id;
        public final String account;
        String password;
        public final JsonObject profile = new JsonObject();
        public final List<JsonObject> addresses = new ArrayList<>();
        /** Goods orders, newest first (OrderApi). */
        public final List<JsonObject> orders = new ArrayList<>();
        /** Auction orders (won or grabbed lots), newest first. */
        public final List<JsonObject> auctionOrders = new ArrayList<>();
        /** The account's coupons, newest first; status 1 usable, 2 used, 3 expired. */
        public final List<JsonObject> coupons = new ArrayList<>();
        /** Consignments of won lots for resale (ConsignApi), newest first. */
        public final List<JsonObject> entrusts = new ArrayList<>();
        /** Money records of the three balances, newest first (WalletApi). */
        public final List<JsonObject> moneyRecords = new ArrayList<>();
        /** Pay password (null until set; the profile's payPasswordSet tells the app). Balances are profile fields:
         *  balance (promotion), lootBalance (seller), promiseAmount (deposit). */
        String payPassword;
        Account(String id, String account, String password) { this.id = id; this.account = account; this.password = password; }
    }

    record Session(String userId, String loginType, String device, long since) {}
    record Sms(String code, long expiresAt) {}

    /** Back-office data read from data.json (agreements now; goods, banners... later). */
    public final JsonObject data;
    final Map<String, Account> accountsById = new LinkedHashMap<>();
    final Map<String, Account> accountsByName = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    String captcha;
    /** Payments handed to a channel by /order/pay, by payOrderNo, until the channel's notice (OrderApi). */
    final Map<String, JsonObject> payments = new HashMap<>();

    Store(JsonObject data) { this.data = data; }

    static String newId(String prefix) { return prefix + IDS.incrementAndGet(); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    Account userByToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null ? null : accountsById.get(s.userId());
    }

    String lastSmsCode(String phone) { Sms s = sms.get(phone); return s == null ? null : s.code(); }

    /** Checks and (when ok) consumes the phone's SMS code. */
    boolean takeSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || code == null || !s.code().equals(code.trim()) || System.currentTimeMillis() > s.expiresAt()) return false;
        sms.remove(phone);
        return true;
    }

    /**
     * Reads the data file: system property standin.data, else stubs/server/data.json or data.json
     * relative to the working directory, else the classpath resource standin/data.json.
     */
    static JsonObject loadData() {
        List<Path> candidates = new ArrayList<>();
        String prop = System.getProperty("standin.data");
        if (prop != null && !prop.isBlank()) candidates.add(Path.of(prop));
        candidates.add(Path.of("stubs/server/data.json"));
        candidates.add(Path.of("data.json"));
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read data file " + p.toAbsolutePath(), e);
                }
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/standin/data.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read classpath standin/data.json", e);
        }
        System.out.println("[stand-in] no data.json found (set -Dstandin.data=<file>); back-office data is empty");
        return new JsonObject();
    }
}

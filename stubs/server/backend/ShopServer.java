// Stand-in for the app's PHP admin back end (/goadmin/...): an HTTPS server on 127.0.0.1 with its state
// in memory and its catalogue from stubs/server/seed.json; images come from stubs/server/img/.
// Output (target/stubs/server.log), one line each:
//   <METHOD> <path>                                    every request
//   Verification link for <email>: <url>               the sign-up mail; fetching <url> verifies the e-mail
//   OTP for <mobile>: <otp>                            the SMS sent by Users/checkmobileno
//   Push token for <deviceid>: <tokenid>               a device registered by Notification1/token
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.net.ssl.*;

public class ShopServer {
    /**
     * Used only to build the verification link that sign-up prints.
     */
    static final String BASE = "https://www.shop-backend.example/goadmin/";
    /**
     * Every date stored or returned uses this form: two-digit day and month, then a four-digit
     * year, joined by dashes.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * PAGE is the row count of one page(); FREE_COUPONS is what each new user starts with.
     */
    static final int PAGE = 10, FREE_COUPONS = 3;
    /**
     * serializeNulls keeps null fields in replies, for example expirydate in Code/availablecoupon,
     * instead of dropping the key.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Random RND = new Random();
    static JsonObject seed;
    /**
     * These arrays are the seed's own objects and are changed in place, so all state lasts only as
     * long as the process.
     */
    static JsonArray products, subcats, users, codes, wishlist = new JsonArray(), payments = new JsonArray(), contacts = new JsonArray();
    /**
     * Device id to push token; a second registration of the same device replaces its token.
     */
    static Map<String, String> tokens = new HashMap<>();
    /**
     * Each entry makes exactly one later request fail; priming the same path twice before it is
     * hit still fails only once, since this is a set.
     */
    static Set<String> failing = new HashSet<>();
    /**
     * Starts at 0 and is pre-incremented, so the first wishlist_id is "1".
     */
    static int wishSeq;
    static SSLContext ssl;
    static HttpsServer server;

    public static void main(String[] args) throws Exception {
        // The seed must be loaded before listen(), because answer() reads it on the first request;
        // the path is relative, so the server runs from the project root.
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")).getAsJsonObject();
        products = seed.getAsJsonArray("products");
        subcats = seed.getAsJsonArray("subcategories");
        users = seed.getAsJsonArray("users");
        codes = seed.getAsJsonArray("codes");
        // The same password opens the PKCS12 store and its private key, because kmf.init is given
        // it too.
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stubs/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        ssl = SSLContext.getInstance("TLS");
        // Only key managers are passed, which is what the server needs to present its certificate.
        ssl.init(kmf.getKeyManagers(), null, null);
        listen();
    }

    static void listen() throws IOException {
        // The port comes from the stub.port system property, 443 by default; a backlog of 0 leaves
        // the queue length to the system.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A single context catches every path, and handle() does all routing.
        server.createContext("/", ShopServer::handle);
        server.start();
        System.out.println("Listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** GET /stub/pause?ms=N (for the tests, not the app): the server is down for N ms, as a lost network. */
    static void pause(long ms) {
        // The server is stopped from a new thread, so handle() goes on to send its empty reply; a
        // failing listen() is only printed, and the server then stays down.
        new Thread(() -> {
            try {
                server.stop(0);
                Thread.sleep(ms);
                // This builds a new HttpsServer on the same port with the same SSL context, with
                // state kept because it is all static.
                listen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    static void handle(HttpExchange x) throws IOException {
        // query is null when the URL has none, so routes that read it (verify, pause, fail,
        // notilist) answer 500 through the NullPointerException instead.
        String path = x.getRequestURI().getPath(), query = x.getRequestURI().getQuery();
        System.out.println(x.getRequestMethod() + " " + path);
        int status = 200;
        String type = "application/json";
        byte[] out;
        try {
            // 13 is the length of "/goadmin/img/"; a missing image falls through to answer(),
            // which knows no img/ route, so the client gets the JSON 404.
            if (path.startsWith("/goadmin/img/") && Files.exists(Paths.get("stubs/server/img", path.substring(13)))) {
                type = "image/png";
                out = Files.readAllBytes(Paths.get("stubs/server/img", path.substring(13)));
            } else if (path.equals("/goadmin/Users/verify")) {
                type = "text/plain";
                // For the link "verify?token=abc" the token is "abc"; it is removed on use, so a
                // second fetch of the same link reads "not valid".
                JsonObject u = find(users, "token", query.replace("token=", ""));
                if (u != null) {
                    u.remove("token");
                    u.addProperty("verified", true);
                }
                out = (u != null ? "Your e-mail address is verified." : "This link is not valid.").getBytes("UTF-8");
            } else if (path.equals("/stub/pause")) {
                pause(Long.parseLong(query.replace("ms=", "")));
                out = new byte[0];
            } else if (path.equals("/stub/fail")) { // for the tests: the next request for /goadmin/<path> answers 500
                // The query "path=Users/Login" primes "/goadmin/Users/Login".
                failing.add("/goadmin/" + query.replace("path=", ""));
                out = new byte[0];
            } else if (failing.remove(path)) {
                throw new IllegalStateException("Failed on purpose by /stub/fail");
            } else {
                byte[] in = x.getRequestBody().readAllBytes();
                // An empty body becomes an empty object, so every field then reads as ""; a body
                // that is not a JSON object throws and is answered with 500.
                JsonObject body = in.length == 0 ? new JsonObject() : new JsonParser().parse(new String(in, "UTF-8")).getAsJsonObject();
                // 9 is the length of "/goadmin/"; paths outside it and unknown routes both end up
                // as the 404 reply.
                JsonElement reply = path.startsWith("/goadmin/") ? answer(path.substring(9), body, query) : null;
                if (reply == null) status = 404;
                out = GSON.toJson(reply == null ? res(404, "Not found") : reply).getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            status = 500;
            out = GSON.toJson(res(500, String.valueOf(e))).getBytes("UTF-8");
        }
        x.getResponseHeaders().set("Content-Type", type);
        // A length of 0 makes HttpExchange send a chunked body, which is how the empty pause and
        // fail replies go out.
        x.sendResponseHeaders(status, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    static JsonElement answer(String path, JsonObject b, String query) {
        // These are read for every route and are "" when absent; u is null whenever no user has
        // that id.
        String uid = s(b, "user_id"), pid = s(b, "product_id");
        JsonObject u = find(users, "user_id", uid);
        switch (path) {
            case "Maincategory/cat_json":
                return seed.get("categories");
            case "subcategory/subcat_json":
                // The page offset is taken from sub_cat_id: 10 returns rows 10 to 19. When the
                // field is missing, n() throws and the reply is 500.
                return page(all(subcats, "category_id", s(b, "cat_id")), n(b, "sub_cat_id"));
            case "subcategory/json":
                return subcats;
            case "Products/productdisplay_json": {
                // Products are listed only if the subcategory belongs to the given category. The
                // offset is a list index, not an id: pro_id 9 starts the page at row 10.
                JsonObject sc = find(subcats, "subcat_id", s(b, "sub_cat_id"), "category_id", s(b, "cat_id"));
                return page(sc == null ? new JsonArray() : all(products, "subcat_id", s(b, "sub_cat_id")), b.has("pro_id") ? n(b, "pro_id") + 1 : 0);
            }
            case "Products/json":
                return products;
            case "Products/productdetail_json":
                return all(products, "pro_id", s(b, "pro_id"));
            case "Subcategory/foryouproduct": {
                // An empty field splits into [""], which matches products that have no subcat_id.
                List<String> ids = Arrays.asList(s(b, "sub_cat_id").split(","));
                JsonArray r = new JsonArray();
                for (JsonElement p : products) if (ids.contains(s(p.getAsJsonObject(), "subcat_id"))) r.add(p);
                return r;
            }
            case "Dashboard/slidertop":
                return seed.get("slidertop");
            case "Dashboard/sliderbottom":
                return seed.get("sliderbottom");
            case "Dashboard/jammu_display":
                return seed.get("jammu");
            case "Popup/popupjson":
                return seed.get("popup");
            case "Dashboard/deal_display": {
                JsonArray r = new JsonArray();
                for (JsonElement id : seed.getAsJsonArray("deals")) {
                    // An unknown deal id gives a null product, and s() turns that into a row of
                    // empty strings instead of an error.
                    JsonObject p = find(products, "pro_id", id.getAsString());
                    r.add(obj("id", s(p, "pro_id"), "name", s(p, "pro_title"), "image", s(p, "singleimage"),
                            "discount_line", s(p, "discount_line"), "anar_assured", s(p, "anar_assured")));
                }
                return r;
            }
            case "Notification1/notilist/": {
                int index = Integer.parseInt(query.replace("index=", ""));
                // An index of 0 starts at row 0 and any other index n starts at n+1; for example,
                // 9 starts at row 10.
                return page(seed.getAsJsonArray("notifications"), index == 0 ? 0 : index + 1);
            }
            case "Notification1/token":
                tokens.put(s(b, "deviceid"), s(b, "tokenid"));
                System.out.println("Push token for " + s(b, "deviceid") + ": " + s(b, "tokenid"));
                // Across answer(), result 300 marks success; 200 and 100 mark the other outcomes.
                return res(300, "Token saved");
            case "Contact":
                contacts.add(b);
                return res(300, "Thank you for contacting us");
            case "Subscription/subscribtionlist": {
                JsonArray r = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("plans")) {
                    // Copies are made so that today's dates never get written into the seed's
                    // plans.
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("valid_from", today());
                    p.addProperty("valid_till", validTill(p));
                    r.add(p);
                }
                return r;
            }
            case "Subscription/updatecoupon": {
                JsonObject plan = find(seed.getAsJsonArray("plans"), "id", s(b, "subscribe_id"));
                if (u == null || plan == null) return res(200, "Unknown user or plan");
                payments.add(obj("user_id", uid, "subscribe_id", s(b, "subscribe_id"), "amount", s(b, "amount"),
                        "txnID", s(b, "txnID"), "totalcoupon", s(plan, "coupon")));
                // Plan coupons add to what is left: 3 free plus a plan's 10 makes 13. The expiry
                // date is replaced, not extended.
                u.addProperty("coupons", n(u, "coupons") + n(plan, "coupon"));
                u.addProperty("expirydate", validTill(plan));
                return res(300, "Your coupon is renewed");
            }
            case "Code/availablecoupon":
                return obj("Available Coupon", u == null ? 0 : n(u, "coupons"), "currentdate", today(),
                        "expirydate", u == null ? null : u.get("expirydate"), "isFIrstTime", u == null || expiry(u) == null ? "True" : "False");
            case "Code": {
                // A second code for the same user and product is refused before any coupon check.
                if (find(codes, "user_id", uid, "product_id", pid) != null) return res(200, "Code already generated for this product");
                // An unknown user makes n() throw, which gives 500. A null expiry, as with the
                // free coupons, never runs out, and a plan stops working on its expiry date
                // itself.
                if (n(u, "coupons") <= 0 || expiry(u) != null && !expiry(u).isAfter(LocalDate.now()))
                    return res(100, "No coupon left, please renew your subscription");
                // The code is whatever randomnumber the client sends; it is stored as given.
                codes.add(obj("user_id", uid, "product_id", pid, "seller_id", s(b, "seller_id"), "code", s(b, "randomnumber"),
                        "todaydate", today(), "status", "Unverified"));
                u.addProperty("coupons", n(u, "coupons") - 1);
                return res(300, "Code generated");
            }
            case "Code/listcode":
                return withProduct(all(codes, "user_id", uid), "product_name", "pro_title", "seller_mobile", "phone");
            case "Code/rating": {
                JsonObject c = find(codes, "user_id", uid, "product_id", pid);
                if (c == null) return res(200, "No code for this product");
                c.addProperty("rating", s(b, "rating"));
                return res(300, "Thank you for rating");
            }
            case "Code/trasctionlist":
                // Rows are returned in purchase order, from the records that
                // Subscription/updatecoupon stores.
                return all(payments, "user_id", uid);
            case "Wishlist/":
                if (find(wishlist, "user_id", uid, "product_id", pid) != null) return res(200, "Already in wishlist");
                wishlist.add(obj("wishlist_id", String.valueOf(++wishSeq), "user_id", uid, "product_id", pid));
                return res(300, "Added to wishlist");
            case "Wishlist/listcheck":
                return find(wishlist, "user_id", uid, "product_id", pid) != null ? res(300, "In wishlist") : res(200, "Not in wishlist");
            case "Wishlist/removewishlist": {
                JsonArray r = new JsonArray();
                // When nothing matches, find() gives null and remove(null) is false, so the reply
                // is "Not in wishlist"; either reply is wrapped in a one-element array.
                r.add(wishlist.remove(find(wishlist, "user_id", uid, "product_id", pid)) ? res(300, "Removed from wishlist") : res(200, "Not in wishlist"));
                return r;
            }
            case "Wishlist/wishlisted":
                return withProduct(all(wishlist, "user_id", uid), "product_name", "pro_title", "product_image", "singleimage");
            case "Users/anar_register": {
                String email = s(b, "email"), social = s(b, "socialid");
                // Social sign-ups are matched by socialid and others by e-mail; a known social
                // user is logged in with a result of 200 and the user's fields.
                JsonObject old = social.isEmpty() ? find(users, "email", email) : find(users, "socialid", social);
                if (old != null)
                    return social.isEmpty() ? res(200, "This e-mail is already registered") : with(res(200, "Welcome back"), old);
                // The new id is the list size plus one, and users are only ever added here.
                JsonObject n = obj("user_id", String.valueOf(users.size() + 1), "firstname", s(b, "firstname"), "lastname", s(b, "lastname"),
                        "email", email, "mobileno", s(b, "mobileno"), "password", s(b, "password"), "socialid", social,
                        "pro_img", s(b, "pro_img"), "verified", !social.isEmpty(), "coupons", FREE_COUPONS, "expirydate", null);
                users.add(n);
                if (!social.isEmpty()) return with(res(300, "Registered"), n);
                // This is 63 random bits written as hex, since the mask clears the sign bit.
                String token = Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
                n.addProperty("token", token);
                System.out.println("Verification link for " + email + ": " + BASE + "Users/verify?token=" + token);
                return with(res(300, "Registered, a verification e-mail has been sent"), n);
            }
            case "Users/Login": {
                // In Login, the user_id field carries the e-mail address.
                JsonObject l = find(users, "email", s(b, "user_id"), "password", s(b, "password"));
                if (l == null) return res(200, "Wrong e-mail or password");
                // Each seed user needs a "verified" field, because a missing one throws and turns
                // into a 500.
                if (!l.get("verified").getAsBoolean()) return res(100, "Please verify your e-mail address");
                return with(res(300, "Login successful"), l);
            }
            case "Users/checkmobileno": {
                JsonObject m = find(users, "mobileno", s(b, "mobileno"));
                if (m == null) return res(200, "This mobile number is not registered");
                // %04d pads to four digits, so 42 becomes "0042"; each request replaces the
                // previous OTP.
                String otp = String.format("%04d", RND.nextInt(10000));
                m.addProperty("otp", otp);
                System.out.println("OTP for " + s(b, "mobileno") + ": " + otp);
                return res(100, "OTP sent");
            }
            case "Users/verifyotp": {
                JsonObject m = find(users, "mobileno", s(b, "mobileno"), "otp", s(b, "otp"));
                // Without the empty check, an empty OTP would match every user that has no pending
                // otp, because s() reads the missing field as "".
                if (m == null || s(b, "otp").isEmpty()) return res(200, "Wrong OTP");
                // Removing the OTP makes each one work only once.
                m.remove("otp");
                return with(res(300, "Login successful"), m);
            }
            case "Users/change_password":
                if (u == null || !s(u, "password").equals(s(b, "password"))) return res(200, "Incorrect password");
                u.addProperty("password", s(b, "new_password"));
                return res(300, "Password changed");
            case "Users/edit_profile":
                if (u == null) return res(200, "Unknown user");
                u.addProperty("mobileno", s(b, "mobileno"));
                return res(300, "Mobile number updated");
        }
        // null tells handle() to answer 404.
        return null;
    }

    static JsonObject with(JsonObject r, JsonObject u) {
        // The user's fields are added onto the result object itself, which is then returned.
        r.add("user_id", u.get("user_id"));
        r.addProperty("user_name", s(u, "firstname"));
        r.addProperty("user_email", s(u, "email"));
        return r;
    }

    static String today() {
        return LocalDate.now().format(DMY);
    }

    /** The last day of a plan bought today, as its row in the plan list shows it. */
    static String validTill(JsonObject plan) {
        // Validity counts in years: a validity of 1 bought today ends one year from today.
        return LocalDate.now().plusYears(n(plan, "validity")).format(DMY);
    }

    static LocalDate expiry(JsonObject u) {
        // The expirydate key must exist, either null or a date; a user without it throws here.
        return u.get("expirydate").isJsonNull() ? null : LocalDate.parse(s(u, "expirydate"), DMY);
    }

    static JsonObject res(int result, String message) {
        return obj("result", result, "message", message);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate, so an odd count throws. A null becomes JSON null and a
        // JsonElement goes in unchanged.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /**
     * Copies of the rows, each with its product's fields under the given names (name, field, ...); a row
     * of a Jammu item gets the item's name, phone and image as pro_title, phone and singleimage.
     */
    static JsonArray withProduct(JsonArray rows, String... names) {
        JsonArray r = new JsonArray();
        for (JsonElement e : rows) {
            // The row is copied, so the added fields never reach the stored codes or wishlist.
            JsonObject c = e.getAsJsonObject().deepCopy(), p = find(products, "pro_id", s(c, "product_id"));
            JsonObject j = find(seed.getAsJsonArray("jammu"), "id", s(c, "product_id"));
            // A product id found in neither list leaves every added field as "".
            if (p == null) p = obj("pro_title", s(j, "name"), "phone", s(j, "phone"), "singleimage", s(j, "image"));
            for (int i = 0; i < names.length; i += 2) c.addProperty(names[i], s(p, names[i + 1]));
            r.add(c);
        }
        return r;
    }

    static String s(JsonObject o, String k) {
        // A missing key and a JSON null both read as ""; numbers come back as their string form.
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static int n(JsonObject o, String k) {
        // An empty or non-numeric value throws NumberFormatException, which handle() answers as a
        // 500.
        return Integer.parseInt(s(o, k));
    }

    // The objects of a whose values for the keys kv[0], kv[2], ... read as kv[1], kv[3], ...
    static JsonArray all(JsonArray a, String... kv) {
        JsonArray r = new JsonArray();
        outer:
        for (JsonElement e : a) {
            // One differing key skips the element; with no pairs given, every element matches.
            for (int i = 0; i < kv.length; i += 2) if (!s(e.getAsJsonObject(), kv[i]).equals(kv[i + 1])) continue outer;
            r.add(e);
        }
        return r;
    }

    static JsonObject find(JsonArray a, String... kv) {
        JsonArray r = all(a, kv);
        // The first match in array order wins.
        return r.size() == 0 ? null : r.get(0).getAsJsonObject();
    }

    static JsonArray page(JsonArray a, int from) {
        JsonArray r = new JsonArray();
        // Past the end the page is short or empty: with 23 rows, from 20 gives 3 rows.
        for (int i = from; i < Math.min(a.size(), from + PAGE); i++) r.add(a.get(i));
        return r;
    }
}

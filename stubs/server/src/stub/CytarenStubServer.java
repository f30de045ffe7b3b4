// A stand-in of the app's server for local runs and tests: it answers every call of the app's API
// client (api.ApiComponent, api.bookmark.HighlightStore, api.SortService, network.SpeechApi) on
// 127.0.0.1, keeps accounts and their data in memory and never talks to the real host.
// Plain Java 17, no dependencies: `javac -d out stub/CytarenStubServer.java`, then
// `java -cp out stub.CytarenStubServer [port] [--empty]` (port 8089 by default; 0 picks a free one).
//
// Auth as the client does it: main API calls are OAuth 1.0a signed (HMAC-SHA1, consumer pair
// YOUR_OAUTH_CONSUMER_KEY / YOUR_OAUTH_CONSUMER_SECRET plus the token pair from sign-in); v2 calls
// carry "Authorization: Bearer <token>"; a sync also carries "signature", the hex HMAC-SHA256 of
// have + "\n" + highlights + "\n" + tags keyed with the token secret.
//
// Stub-only endpoints (tests only, never called by the app):
//   POST /stub/paid?user=EMAIL[&paid=false]    mark an account paid (purchase verification says ok)
//   POST /stub/trial?user=EMAIL[&trial=false]  mark an account as on a free trial (sign-in says so)
//   GET  /stub/state?user=EMAIL                the account's data as JSON
//   PUT  /stub/pages/NAME                      store an HTML page, served at GET /stub/pages/NAME
//   DELETE /stub/pages/NAME                    remove a page (GET then answers 404)
//   GET  /stub/files/ID/NAME                   an uploaded file

package stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CytarenStubServer {
    public static final String CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";
    public static final String CONSUMER_SECRET = "YOUR_OAUTH_CONSUMER_SECRET";
    /** Highlights a month for an account that has not paid (the app's own limit is the same). */
    public static final int FREE_HIGHLIGHTS_PER_MONTH = 5;
    /** Reading speed that speed-read savings are measured against, in words a minute. */
    static final int NORMAL_WPM = 250;
    static final String[][] VOICES = {
        { "espeak:en-us", "English (America)", "espeak", "en-US" },
        { "espeak:en-gb", "English (Great Britain)", "espeak", "en-GB" },
        { "espeak:de", "German", "espeak", "de-DE" },
        { "espeak:fr", "French", "espeak", "fr-FR" },
    };

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();

    // All account data; guarded by "this".
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Long, Bookmark> bookmarks = new LinkedHashMap<>();
    private final Map<Long, Folder> folders = new LinkedHashMap<>();
    private final Map<Long, Tag> tags = new LinkedHashMap<>();
    private final Map<Long, Highlight> highlights = new LinkedHashMap<>();
    private long nextId = 1000;

    public CytarenStubServer(int port, boolean seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cytaren-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        if (seed) {
            seed();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        boolean seed = true;
        for (String arg : args) {
            if (arg.equals("--empty")) {
                seed = false;
            } else {
                port = Integer.parseInt(arg);
            }
        }
        CytarenStubServer stub = new CytarenStubServer(port, seed);
        stub.start();
        System.out.println("Cytaren stand-in server on " + stub.baseUrl() + (seed ? " (seeded)" : " (empty)"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------------------------------
    // Model

    static final class Account {
        long id;
        String email;
        String password;
        boolean paid;
        boolean freeTrial;
        String kindleEmail;
        int folderSort = 0;
        int tagSort = 1;
        int speedReadingThisMonth;
        int speedReadingTimeSaved;
        final List<Map<String, Object>> sentToKindle = new ArrayList<>();
        final List<Map<String, Object>> textProblems = new ArrayList<>();
        final List<Map<String, Object>> purchases = new ArrayList<>();
        int passwordResets;
    }

    static final class Session {
        final Account account;
        final String token;
        final String secret;

        Session(Account account, String token, String secret) {
            this.account = account;
            this.token = token;
            this.secret = secret;
        }
    }

    static final class Bookmark {
        long id;
        long userId;
        String url;
        String title;
        String description = "";
        long time;
        boolean starred;
        /** 0 unread, -1 archive, else a folder id. */
        long folder;
        String privateSource;
        double progress;
        long progressTime;
        final Set<Long> tagIds = new LinkedHashSet<>();
        /** Page HTML given by the client or fetched; null until known. */
        String html;
        /** The extracted article, kept as the cache. */
        Map<String, Object> article;
        byte[] file;
        String fileType;
        String fileName;
        int words;
        /** What the hash last covered, and how often that has changed. */
        String hashed;
        long revision;
    }

    static final class Folder {
        long id;
        long userId;
        String title;
        long position;
        int isPublic;
    }

    static final class Tag {
        long id;
        long userId;
        String name;
        long time;
    }

    static final class Highlight {
        long id;
        long userId;
        long bookmarkId;
        String text;
        int position;
        long time;
        String note;
    }

    private long newId() {
        return ++nextId;
    }

    private synchronized void seed() {
        Account a = addAccount("reader@example.com", "secret");
        a.kindleEmail = "reader@kindle.example";
        long now = now();
        Folder work = addFolder(a, "Work");
        Folder recipes = addFolder(a, "Recipes");
        Tag science = addTag(a, "science");
        Tag cooking = addTag(a, "cooking");

        pages.put("moon.html", page("The Moon and its tides",
                "Jo Writer", "<p>The moon pulls on the oceans of the earth and makes the tides rise and fall twice a day.</p>"
                + "<p>Sailors have read the tides for thousands of years.</p><img src=\"/stub/pages/moon.png\">"));
        pages.put("moon.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        pages.put("bread.html", page("Baking a simple bread",
                "Sam Baker", "<p>Flour, water, salt and yeast are all that a plain loaf needs.</p>"
                + "<p>Knead the dough, let it rise, then bake it hot.</p>"));
        pages.put("notes.html", page("Meeting notes",
                "Office", "<p>The team agreed to ship the reader update next week.</p>"));
        pages.put("walk.html", page("A short walk",
                "Pat Walker", "<p>A walk after lunch clears the head.</p>"));
        pages.put("old.html", page("An old story",
                "Archivist", "<p>This article was read long ago and archived.</p>"));

        Bookmark moon = addBookmark(a, pageUrl("moon.html"), "The Moon and its tides", 0, now - 4000);
        moon.description = "How the moon moves the sea.";
        moon.tagIds.add(science.id);
        moon.progress = 0.25;
        moon.progressTime = now - 3000;
        Bookmark bread = addBookmark(a, pageUrl("bread.html"), "Baking a simple bread", recipes.id, now - 3000);
        bread.starred = true;
        bread.tagIds.add(cooking.id);
        addBookmark(a, pageUrl("notes.html"), "Meeting notes", work.id, now - 2000);
        addBookmark(a, pageUrl("walk.html"), "A short walk", 0, now - 1500);
        Bookmark old = addBookmark(a, pageUrl("old.html"), "An old story", -1, now - 1000);
        old.progress = 1.0;
        old.progressTime = now - 500;

        Highlight h = new Highlight();
        h.id = newId();
        h.userId = a.id;
        h.bookmarkId = moon.id;
        h.text = "makes the tides rise and fall";
        h.position = 0;
        h.time = now - 2500;
        h.note = "Twice a day.";
        highlights.put(h.id, h);
    }

    private String pageUrl(String name) {
        // The seeded pages live on this server; the port is known only once it is bound.
        return "http://127.0.0.1:" + port() + "/stub/pages/" + name;
    }

    private static byte[] page(String title, String author, String body) {
        return ("<!DOCTYPE html><html lang=\"en\"><head><title>" + title + "</title>"
                + "<meta name=\"author\" content=\"" + author + "\">"
                + "<meta property=\"article:published_time\" content=\"2024-05-01T10:00:00Z\">"
                + "</head><body><article><h1>" + title + "</h1>" + body + "</article></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private Account addAccount(String email, String password) {
        Account a = new Account();
        a.id = newId();
        a.email = email;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    private Folder addFolder(Account a, String title) {
        Folder f = new Folder();
        f.id = newId();
        f.userId = a.id;
        f.title = title;
        f.position = now() + f.id;
        folders.put(f.id, f);
        return f;
    }

    private Tag addTag(Account a, String name) {
        Tag t = new Tag();
        t.id = newId();
        t.userId = a.id;
        t.name = name;
        t.time = now();
        tags.put(t.id, t);
        return t;
    }

    private Bookmark addBookmark(Account a, String url, String title, long folder, long time) {
        Bookmark b = new Bookmark();
        b.id = newId();
        b.userId = a.id;
        b.url = url;
        b.title = title;
        b.folder = folder;
        b.time = time;
        bookmarks.put(b.id, b);
        return b;
    }

    // ---------------------------------------------------------------------------------------
    // Requests

    static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final List<String[]> queryPairs = new ArrayList<>();
        final byte[] body;
        final Map<String, String> form = new LinkedHashMap<>();
        final List<String[]> formPairs = new ArrayList<>();

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = exchange.getRequestURI().getRawPath();
            parsePairs(exchange.getRequestURI().getRawQuery(), queryPairs, query);
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            String type = header("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(body, StandardCharsets.UTF_8), formPairs, form);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A form field, else a query parameter; null when absent. */
        String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        private static void parsePairs(String raw, List<String[]> pairs, Map<String, String> map) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String part : raw.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String name = decode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                pairs.add(new String[] { name, value });
                map.put(name, value);
            }
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply text(int code, String text) {
            return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int code, Object value) {
            return new Reply(code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply v2Error(int code, String errorCode, String message) {
            return json(code, map("code", errorCode, "message", message));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req r = new Req(exchange);
            reply = route(r);
            synchronized (this) {
                // Every change a call made counts, even if a later call undoes it.
                bookmarks.values().forEach(this::bookmarkHash);
            }
        } catch (BadRequest e) {
            reply = Reply.text(400, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "Server error: " + e);
        }
        Headers headers = exchange.getResponseHeaders();
        reply.headers.forEach(headers::set);
        if (reply.code == 304 || reply.body == null) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            headers.set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static final Pattern ARTICLE_HIGHLIGHT = Pattern.compile("/api/article/(\\d+)/highlight");
    private static final Pattern ARTICLE_KINDLE = Pattern.compile("/api/article/(\\d+)/kindle");
    private static final Pattern HIGHLIGHT_ACTION = Pattern.compile("/api/highlight/(\\d+)/(note|delete)");
    private static final Pattern V2_ARTICLE = Pattern.compile("/api/v2/bookmarks/(\\d+)/article");
    private static final Pattern STUB_PAGE = Pattern.compile("/stub/pages/([A-Za-z0-9._-]+)");
    private static final Pattern STUB_FILE = Pattern.compile("/stub/files/(\\d+)/[^/]*");

    private Reply route(Req r) {
        String p = r.path;
        if (p.startsWith("/stub/")) {
            return stubRoute(r);
        }
        if (p.startsWith("/api/v2/")) {
            Session s = bearer(r);
            if (s == null) {
                return Reply.v2Error(401, "unauthorized", "Missing or unknown bearer token");
            }
            return v2Route(r, s);
        }
        if (!r.method.equals("POST")) {
            return Reply.text(405, "Method not allowed");
        }
        switch (p) {
            case "/api/login":
                return login(r, false);
            case "/api/signup":
                return login(r, true);
            case "/user/forgot_password":
                return forgotPassword(r);
            default:
                break;
        }
        Session s = oauth(r);
        if (s == null) {
            return Reply.text(401, "Invalid signature or unknown token");
        }
        switch (p) {
            case "/api/list2":
                return sync(r, s);
            case "/api/1/bookmarks/add":
                return addBookmark(r, s);
            case "/api/1/bookmarks/edit":
            case "/api/1/bookmarks/delete":
            case "/api/1/bookmarks/archive":
            case "/api/1/bookmarks/unarchive":
            case "/api/1/bookmarks/star":
            case "/api/1/bookmarks/unstar":
            case "/api/1/bookmarks/move":
            case "/api/1/bookmarks/update_read_progress":
                return bookmarkAction(r, s, p.substring("/api/1/bookmarks/".length()));
            case "/api/1/bookmarks/get_content":
                return legacyContent(r, s);
            case "/api/1/folders/add":
                return addFolder(r, s);
            case "/api/1/folders/edit":
                return editFolder(r, s);
            case "/api/1/folders/delete":
                return deleteFolder(r, s);
            case "/api/1/folders/set_order":
                return setFolderOrder(r, s);
            case "/api/tags/update":
                return updateTags(r, s);
            case "/api/tags/rename":
                return renameTag(r, s);
            case "/api/tags/delete":
                return deleteTag(r, s);
            case "/api/speed_read":
                return speedRead(r, s);
            case "/api/search_bookmarks":
                return search(r, s);
            case "/api/set_archive_search_transaction_android":
                return verifyPurchase(r, s);
            case "/api/report_text_problem":
                return reportTextProblem(r, s);
            case "/api/tts/speech":
                return speech(r);
            default:
                break;
        }
        Matcher m;
        if ((m = ARTICLE_HIGHLIGHT.matcher(p)).matches()) {
            return createHighlight(r, s, Long.parseLong(m.group(1)));
        }
        if ((m = ARTICLE_KINDLE.matcher(p)).matches()) {
            return sendToKindle(s, Long.parseLong(m.group(1)));
        }
        if ((m = HIGHLIGHT_ACTION.matcher(p)).matches()) {
            long id = Long.parseLong(m.group(1));
            return m.group(2).equals("note") ? highlightNote(r, s, id) : deleteHighlight(s, id);
        }
        return Reply.text(404, "Not found");
    }

    private Reply v2Route(Req r, Session s) {
        Matcher m;
        if ((m = V2_ARTICLE.matcher(r.path)).matches()) {
            long id = Long.parseLong(m.group(1));
            if (r.method.equals("GET")) {
                return v2Article(s, id, r.query.get("use_cache"), null);
            }
            if (r.method.equals("POST")) {
                Map<String, Object> body = jsonObject(r);
                if (body == null || !(body.get("content") instanceof String)) {
                    return Reply.v2Error(400, "invalid_body", "Expected {\"content\": html}");
                }
                return v2Article(s, id, "0", (String) body.get("content"));
            }
            return Reply.v2Error(405, "method_not_allowed", r.method);
        }
        if (!r.method.equals("POST")) {
            return Reply.v2Error(405, "method_not_allowed", r.method);
        }
        switch (r.path) {
            case "/api/v2/bookmarks/upload":
                return upload(r, s);
            case "/api/v2/folders/order":
                return v2FolderOrder(r, s);
            case "/api/v2/folders/sort":
            case "/api/v2/tags/sort":
                return v2Sort(r, s, r.path.contains("folders"));
            default:
                return Reply.v2Error(404, "not_found", r.path);
        }
    }

    private Reply stubRoute(Req r) {
        Matcher m;
        if ((m = STUB_PAGE.matcher(r.path)).matches()) {
            if (r.method.equals("PUT") || r.method.equals("POST")) {
                pages.put(m.group(1), r.body);
                return Reply.text(200, "stored");
            }
            if (r.method.equals("DELETE")) {
                pages.remove(m.group(1));
                return Reply.text(200, "removed");
            }
            byte[] page = pages.get(m.group(1));
            if (page == null) {
                return Reply.text(404, "No such page");
            }
            String type = m.group(1).endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            return new Reply(200, type, page);
        }
        if ((m = STUB_FILE.matcher(r.path)).matches()) {
            synchronized (this) {
                Bookmark b = bookmarks.get(Long.parseLong(m.group(1)));
                if (b == null || b.file == null) {
                    return Reply.text(404, "No such file");
                }
                return new Reply(200, b.fileType, b.file);
            }
        }
        synchronized (this) {
            Account a = accountByEmail(r.query.get("user"));
            if (a == null) {
                return Reply.text(404, "Unknown user");
            }
            switch (r.path) {
                case "/stub/paid":
                    a.paid = !"false".equals(r.query.get("paid"));
                    return Reply.text(200, a.email + " paid=" + a.paid);
                case "/stub/trial":
                    a.freeTrial = !"false".equals(r.query.get("trial"));
                    return Reply.text(200, a.email + " trial=" + a.freeTrial);
                case "/stub/state":
                    return Reply.json(200, state(a));
                default:
                    return Reply.text(404, "Not found");
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Auth

    /** The session of a request signed with a known token, or null. */
    private synchronized Session oauth(Req r) {
        Map<String, String> oauth = oauthParams(r.header("Authorization"));
        if (oauth == null || oauth.get("oauth_token") == null) {
            return null;
        }
        Session s = sessions.get(oauth.get("oauth_token"));
        if (s == null || !signatureValid(r, oauth, s.secret)) {
            return null;
        }
        return s;
    }

    /** A consumer-signed request (sign-in); a token, if one is sent, must be known. */
    private synchronized boolean consumerSigned(Req r) {
        Map<String, String> oauth = oauthParams(r.header("Authorization"));
        if (oauth == null) {
            return false;
        }
        String secret = null;
        if (oauth.get("oauth_token") != null) {
            Session s = sessions.get(oauth.get("oauth_token"));
            if (s == null) {
                return false;
            }
            secret = s.secret;
        }
        return signatureValid(r, oauth, secret);
    }

    private synchronized Session bearer(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return sessions.get(auth.substring("Bearer ".length()).trim());
    }

    private static Map<String, String> oauthParams(String header) {
        if (header == null || !header.startsWith("OAuth ")) {
            return null;
        }
        Map<String, String> params = new TreeMap<>();
        Matcher m = Pattern.compile("([a-z_]+)=\"([^\"]*)\"").matcher(header.substring(6));
        while (m.find()) {
            params.put(m.group(1), decode(m.group(2)));
        }
        return params;
    }

    /** RFC 5849 HMAC-SHA1: the same base string and key as the client's api.OAuthInterceptor. */
    private static boolean signatureValid(Req r, Map<String, String> oauth, String tokenSecret) {
        if (!CONSUMER_KEY.equals(oauth.get("oauth_consumer_key"))
                || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))
                || oauth.get("oauth_signature") == null) {
            return false;
        }
        List<String> encoded = new ArrayList<>();
        for (String[] pair : r.queryPairs) {
            encoded.add(encode(pair[0]) + "=" + encode(pair[1]));
        }
        for (String[] pair : r.formPairs) {
            encoded.add(encode(pair[0]) + "=" + encode(pair[1]));
        }
        oauth.forEach((k, v) -> {
            if (!k.equals("oauth_signature")) {
                encoded.add(encode(k) + "=" + encode(v));
            }
        });
        encoded.sort(null);
        String host = r.header("Host").toLowerCase(Locale.ROOT);
        if (host.endsWith(":80")) {
            host = host.substring(0, host.length() - 3);
        }
        String base = r.method + "&" + encode("http://" + host + r.path) + "&" + encode(String.join("&", encoded));
        String key = encode(CONSUMER_SECRET) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
        byte[] expected = Base64.getEncoder().encode(hmac("HmacSHA1", key, base));
        return MessageDigest.isEqual(expected, oauth.get("oauth_signature").getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------
    // Accounts

    private Reply login(Req r, boolean signup) {
        if (!consumerSigned(r) || !"client_auth".equals(r.param("x_auth_mode"))) {
            return Reply.text(401, "Invalid xAuth credentials");
        }
        String email = r.param("x_auth_username");
        String password = r.param("x_auth_password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
            return Reply.text(400, "Invalid Username");
        }
        synchronized (this) {
            Account a = accountByEmail(email);
            if (signup) {
                if (a != null) {
                    return Reply.text(400, "Username exists");
                }
                if (password == null || password.isEmpty()) {
                    return Reply.text(400, "Invalid xAuth credentials");
                }
                a = addAccount(email.trim(), password);
            } else if (a == null || !a.password.equals(password)) {
                return Reply.text(401, "Invalid xAuth credentials");
            }
            Session s = new Session(a, randomHex(16), randomHex(16));
            sessions.put(s.token, s);
            return Reply.text(200, "oauth_token=" + s.token + "&oauth_token_secret=" + s.secret
                    + "&free_trial=" + a.freeTrial);
        }
    }

    private synchronized Reply forgotPassword(Req r) {
        Account a = accountByEmail(r.param("username"));
        if (a == null) {
            return Reply.text(404, "Invalid Username");
        }
        a.passwordResets++;
        return Reply.text(200, "Password reset sent");
    }

    private Account accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Sync

    private Reply sync(Req r, Session s) {
        String have = nullToEmpty(r.param("have"));
        String haveHighlights = nullToEmpty(r.param("highlights"));
        String haveTags = nullToEmpty(r.param("tags"));
        String signature = r.param("signature");
        String expected = hex(hmac("HmacSHA256", s.secret, have + "\n" + haveHighlights + "\n" + haveTags));
        if (signature == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8))) {
            return Reply.text(403, "Invalid signature");
        }
        synchronized (this) {
            Account a = s.account;
            Map<String, Object> synced = state(a);
            synced.keySet().retainAll(List.of("bookmarks", "folders", "tags", "highlights", "meta"));
            String etag = "\"" + hex(sha1(Json.write(synced))).substring(0, 32) + "\"";
            // HTTP lets If-None-Match carry a list of entity tags or *, compared weakly; this stub
            // answers 304 only when the header equals this one quoted tag.
            if (etag.equals(r.header("If-None-Match"))) {
                return new Reply(304, null, null).header("ETag", etag);
            }
            Map<Long, Map<String, Object>> clientBookmarks = byId(parseList(have));
            Map<Long, Map<String, Object>> clientHighlights = byId(parseList(haveHighlights));
            Map<Long, Map<String, Object>> clientTags = byId(parseList(haveTags));

            List<Object> articles = new ArrayList<>();
            List<Object> progress = new ArrayList<>();
            for (Bookmark b : userBookmarks(a)) {
                Map<String, Object> known = clientBookmarks.get(b.id);
                if (known == null || !bookmarkHash(b).equals(known.get("hash"))) {
                    articles.add(syncBookmark(b));
                } else if (b.progressTime > asLong(known.get("readTime"))) {
                    progress.add(map("update-progress-id", b.id, "progress", b.progress,
                            "progress-update-time", b.progressTime));
                }
            }
            List<Object> syncHighlights = new ArrayList<>();
            for (Highlight h : userHighlights(a)) {
                Map<String, Object> known = clientHighlights.get(h.id);
                if (known == null || !highlightHash(h).equals(known.get("hash"))) {
                    syncHighlights.add(highlightJson(h));
                }
            }
            List<Object> folderList = new ArrayList<>();
            for (Folder f : userFolders(a)) {
                folderList.add(folderJson(f));
            }
            List<Object> tagList = new ArrayList<>();
            for (Tag t : userTags(a)) {
                tagList.add(tagJson(t));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("folders", folderList);
            reply.put("tags", tagList);
            reply.put("articles", articles);
            reply.put("highlights", syncHighlights);
            reply.put("progress", progress);
            reply.put("deleted_articles", missing(clientBookmarks.keySet(), bookmarks, a));
            reply.put("deleted_highlights", missing(clientHighlights.keySet(), highlights, a));
            reply.put("deleted_tags", missing(clientTags.keySet(), tags, a));
            reply.put("meta", meta(a));
            List<Object> voices = new ArrayList<>();
            for (String[] v : VOICES) {
                voices.add(map("uri", v[0], "name", v[1], "provider", v[2], "languageCode", v[3]));
            }
            reply.put("voices", voices);
            return Reply.json(200, reply).header("ETag", etag);
        }
    }

    /** Ids the client holds that this account no longer has. */
    private List<Object> missing(Set<Long> clientIds, Map<Long, ?> serverItems, Account a) {
        List<Object> gone = new ArrayList<>();
        for (Long id : clientIds) {
            Object item = serverItems.get(id);
            if (item == null || ownerOf(item) != a.id) {
                gone.add(id);
            }
        }
        return gone;
    }

    private static long ownerOf(Object item) {
        if (item instanceof Bookmark) {
            return ((Bookmark) item).userId;
        }
        if (item instanceof Highlight) {
            return ((Highlight) item).userId;
        }
        return ((Tag) item).userId;
    }

    private static Map<Long, Map<String, Object>> byId(List<Object> items) {
        Map<Long, Map<String, Object>> result = new LinkedHashMap<>();
        for (Object item : items) {
            if (item instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) item;
                long id = asLong(m.get("id"));
                if (id > 0) {
                    result.put(id, m);
                }
            }
        }
        return result;
    }

    private Map<String, Object> meta(Account a) {
        int unread = 0;
        int liked = 0;
        int archived = 0;
        for (Bookmark b : userBookmarks(a)) {
            unread += b.folder == 0 ? 1 : 0;
            liked += b.starred ? 1 : 0;
            archived += b.folder == -1 ? 1 : 0;
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("ipsub", a.paid ? "1" : "0");
        meta.put("kindle", a.kindleEmail != null ? 1 : 0);
        meta.put("highlights_this_month", highlightsThisMonth(a));
        meta.put("monthly_speed_reading", a.speedReadingThisMonth);
        meta.put("speed_reading_time_saved", a.speedReadingTimeSaved);
        meta.put("folder_sort", a.folderSort);
        meta.put("tag_sort", a.tagSort);
        meta.put("unread_count", unread);
        meta.put("liked_count", liked);
        meta.put("archive_count", archived);
        return meta;
    }

    /** Everything the account has, as the sync ETag and /stub/state see it. */
    private Map<String, Object> state(Account a) {
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("user", map("user_id", a.id, "email", a.email, "paid", a.paid, "free_trial", a.freeTrial,
                "kindle_email", a.kindleEmail, "password_resets", a.passwordResets));
        List<Object> list = new ArrayList<>();
        for (Bookmark b : userBookmarks(a)) {
            Map<String, Object> m = syncBookmark(b);
            m.put("words", b.words);
            list.add(m);
        }
        st.put("bookmarks", list);
        list = new ArrayList<>();
        for (Folder f : userFolders(a)) {
            list.add(folderJson(f));
        }
        st.put("folders", list);
        list = new ArrayList<>();
        for (Tag t : userTags(a)) {
            list.add(tagJson(t));
        }
        st.put("tags", list);
        list = new ArrayList<>();
        for (Highlight h : userHighlights(a)) {
            list.add(highlightJson(h));
        }
        st.put("highlights", list);
        st.put("meta", meta(a));
        st.put("sent_to_kindle", a.sentToKindle);
        st.put("text_problems", a.textProblems);
        st.put("purchases", a.purchases);
        return st;
    }

    // ---------------------------------------------------------------------------------------
    // Bookmarks

    private Reply addBookmark(Req r, Session s) {
        String url = r.param("url");
        String file = r.param("file");
        if (isBlank(url) && isBlank(file)) {
            return Reply.text(400, "A url or a file is required");
        }
        synchronized (this) {
            Account a = s.account;
            long folder = 0;
            long folderParam = parseLong(r.param("folder"), 0);
            if (folderParam > 0) {
                if (!ownsFolder(a, folderParam)) {
                    return Reply.text(400, "Unknown folder");
                }
                folder = folderParam;
            }
            if ("1".equals(r.param("archived"))) {
                folder = -1;
            }
            Bookmark b = null;
            if (!isBlank(url)) {
                for (Bookmark existing : userBookmarks(a)) {
                    if (existing.url.equals(url)) {
                        b = existing;
                    }
                }
            }
            if (b == null) {
                String name = nullToEmpty(r.param("filename"));
                b = addBookmark(a, isBlank(url) ? "" : url.trim(), "", folder, now());
                if (isBlank(url)) {
                    try {
                        b.file = Base64.getMimeDecoder().decode(file);
                    } catch (IllegalArgumentException notBase64) {
                        b.file = file.getBytes(StandardCharsets.UTF_8);
                    }
                    b.fileType = nullToEmpty(r.param("file_content_type")).isEmpty() ? "application/pdf" : r.param("file_content_type");
                    b.fileName = name.isEmpty() ? "upload.pdf" : name;
                    b.url = baseUrl() + "/stub/files/" + b.id + "/" + encode(b.fileName);
                }
            } else {
                b.time = now();
            }
            b.folder = folder;
            b.title = !isBlank(r.param("title")) ? r.param("title") : b.title.isEmpty() ? titleFromUrl(b) : b.title;
            if (!isBlank(r.param("selection"))) {
                b.description = r.param("selection");
            }
            if (!isBlank(r.param("is_private_from_source"))) {
                b.privateSource = r.param("is_private_from_source");
            }
            if ("1".equals(r.param("starred"))) {
                b.starred = true;
            }
            linkTags(a, b, parseList(r.param("tags")), null);
            return Reply.json(200, List.of(typedBookmark(b), typedUser(a)));
        }
    }

    private static String titleFromUrl(Bookmark b) {
        if (b.fileName != null) {
            return b.fileName.replaceFirst("\\.[^.]*$", "");
        }
        return b.url.replaceFirst("^[a-z]+://", "");
    }

    private synchronized Reply bookmarkAction(Req r, Session s, String action) {
        Account a = s.account;
        long id = parseLong(r.param("bookmark_id"), 0);
        Bookmark b = bookmarks.get(id);
        if (b == null || b.userId != a.id) {
            // The client drops its copy of a bookmark the server does not know.
            return Reply.json(404, List.of(map("type", "meta", "delete_ids", List.of(id), "delete_highlight_ids", List.of())));
        }
        switch (action) {
            case "edit":
                if (r.param("title") != null) {
                    b.title = r.param("title");
                }
                if (r.param("description") != null) {
                    b.description = r.param("description");
                }
                break;
            case "delete": {
                List<Object> goneHighlights = new ArrayList<>();
                highlights.values().removeIf(h -> {
                    if (h.bookmarkId == b.id) {
                        goneHighlights.add(h.id);
                        return true;
                    }
                    return false;
                });
                bookmarks.remove(b.id);
                return Reply.json(200, List.of(map("type", "meta", "delete_ids", List.of(b.id),
                        "delete_highlight_ids", goneHighlights)));
            }
            case "archive":
                b.folder = -1;
                break;
            case "unarchive":
                b.folder = 0;
                break;
            case "star":
                b.starred = true;
                break;
            case "unstar":
                b.starred = false;
                break;
            case "move": {
                long folder = parseLong(r.param("folder_id"), Long.MIN_VALUE);
                if (folder != 0 && folder != -1 && !ownsFolder(a, folder)) {
                    return Reply.text(400, "Unknown folder");
                }
                b.folder = folder;
                break;
            }
            case "update_read_progress": {
                double progress = parseDouble(r.param("progress"), -1);
                long time = parseLong(r.param("progress_timestamp"), 0);
                if (progress < 0 || progress > 1) {
                    return Reply.text(400, "progress must be between 0 and 1");
                }
                // An older report than the one stored changes nothing.
                if (time >= b.progressTime) {
                    b.progress = progress;
                    b.progressTime = time;
                }
                break;
            }
            default:
                return Reply.text(404, "Not found");
        }
        return Reply.json(200, List.of(typedBookmark(b)));
    }

    private Reply legacyContent(Req r, Session s) {
        long id = parseLong(r.param("bookmark_id"), 0);
        Article article = article(s, id, r.param("use_cache"), r.param("content"));
        if (article.error != null) {
            return article.error;
        }
        Map<String, Object> m = article.fields;
        Map<String, Object> legacy = new LinkedHashMap<>();
        legacy.put("title", m.get("title"));
        legacy.put("first_text", m.get("description"));
        legacy.put("direction", m.get("direction"));
        legacy.put("url", m.get("url"));
        legacy.put("source_title", m.get("private_source"));
        legacy.put("author", m.get("author"));
        legacy.put("author_url", "");
        legacy.put("words", m.get("words"));
        legacy.put("paywalled", m.get("paywalled"));
        legacy.put("pubtime", m.get("pubtime"));
        legacy.put("category", 0);
        legacy.put("og_image", m.get("thumbnail"));
        legacy.put("body", m.get("body"));
        legacy.put("images", m.get("images"));
        legacy.put("videos", List.of());
        return Reply.json(200, legacy);
    }

    private Reply v2Article(Session s, long id, String useCache, String html) {
        Article article = article(s, id, useCache, html);
        if (article.error != null) {
            return article.error;
        }
        Map<String, Object> m = article.fields;
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("title", m.get("title"));
        metadata.put("description", m.get("description"));
        metadata.put("url", m.get("url"));
        metadata.put("private_source", m.get("private_source"));
        metadata.put("author", map("name", m.get("author"), "url", ""));
        metadata.put("pubtime", m.get("pubtime"));
        metadata.put("category", 0);
        metadata.put("thumbnail", m.get("thumbnail"));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("direction", m.get("direction"));
        content.put("words", m.get("words"));
        content.put("paywalled", m.get("paywalled"));
        content.put("body", m.get("body"));
        content.put("images", m.get("images"));
        return Reply.json(200, map("metadata", metadata, "content", content));
    }

    static final class Article {
        Map<String, Object> fields;
        Reply error;
    }

    /**
     * The article of a bookmark, extracted from the given HTML, else from the stored HTML or the
     * cached extraction (unless useCache is "0"), else from the page at its URL when that is on
     * this machine. No content: 400, which sends the app to its own WebView extraction.
     */
    private Article article(Session s, long id, String useCache, String html) {
        Article result = new Article();
        String url;
        synchronized (this) {
            Bookmark b = bookmarks.get(id);
            if (b == null || b.userId != s.account.id) {
                result.error = Reply.v2Error(404, "not_found", "No bookmark " + id);
                return result;
            }
            if (html == null && !"0".equals(useCache) && b.article != null) {
                result.fields = b.article;
                return result;
            }
            if (html == null && b.file != null) {
                html = b.fileType.startsWith("text/")
                        ? "<html><head><title>" + escape(b.title) + "</title></head><body><pre>"
                            + escape(new String(b.file, StandardCharsets.UTF_8)) + "</pre></body></html>"
                        : "<html><head><title>" + escape(b.title) + "</title></head><body><p>PDF document "
                            + escape(b.fileName) + " (" + b.file.length + " bytes).</p></body></html>";
            }
            if (html == null) {
                html = b.html;
            }
            url = b.url;
        }
        if (html == null && isLocalUrl(url)) {
            html = fetchPage(url);
        }
        if (html == null || html.isBlank()) {
            result.error = Reply.v2Error(400, "no_content", "No content for this bookmark");
            return result;
        }
        synchronized (this) {
            Bookmark b = bookmarks.get(id);
            if (b == null) {
                result.error = Reply.v2Error(404, "not_found", "No bookmark " + id);
                return result;
            }
            b.html = html;
            b.article = extract(html, b);
            b.words = (Integer) b.article.get("words");
            result.fields = b.article;
            return result;
        }
    }

    private static boolean isLocalUrl(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                    && host != null && (host.equals("127.0.0.1") || host.equals("localhost") || host.equals("[::1]"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String fetchPage(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readNBytes(4 << 20), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** A plain readability pass: title, author, time, first paragraph, article body, images. */
    private static Map<String, Object> extract(String html, Bookmark b) {
        String clean = html.replaceAll("(?is)<(script|style|noscript)[^>]*>.*?</\\1>", "");
        String title = firstGroup(clean, "(?is)<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']*)");
        if (title == null) {
            title = firstGroup(clean, "(?is)<title[^>]*>(.*?)</title>");
        }
        if (title == null) {
            title = firstGroup(clean, "(?is)<h1[^>]*>(.*?)</h1>");
        }
        title = title == null ? b.title : unescape(stripTags(title)).trim();
        String body = firstGroup(clean, "(?is)<article[^>]*>(.*?)</article>");
        if (body == null) {
            body = firstGroup(clean, "(?is)<body[^>]*>(.*?)</body>");
        }
        if (body == null) {
            body = clean;
        }
        String text = unescape(stripTags(body)).replaceAll("\\s+", " ").trim();
        String description = firstGroup(clean, "(?is)<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)");
        if (description == null) {
            String paragraph = firstGroup(body, "(?is)<p[^>]*>(.*?)</p>");
            description = paragraph == null ? "" : unescape(stripTags(paragraph)).replaceAll("\\s+", " ").trim();
        }
        String author = firstGroup(clean, "(?is)<meta[^>]+name=[\"']author[\"'][^>]+content=[\"']([^\"']*)");
        String thumbnail = firstGroup(clean, "(?is)<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']*)");
        String published = firstGroup(clean, "(?is)<meta[^>]+property=[\"']article:published_time[\"'][^>]+content=[\"']([^\"']*)");
        long pubtime = 0;
        try {
            pubtime = published == null ? 0 : OffsetDateTime.parse(published.trim()).toEpochSecond();
        } catch (RuntimeException ignored) {
            // an unreadable date stays 0
        }
        // Each <img src> in the body is rewritten to the absolute URL listed in "images": the app
        // downloads those URLs and replaces the same strings in the stored body with local files.
        List<Object> images = new ArrayList<>();
        StringBuilder absoluteBody = new StringBuilder(body.length());
        Matcher m = Pattern.compile("(?is)<img[^>]+src=[\"']([^\"']+)").matcher(body);
        int copied = 0;
        while (m.find()) {
            String image = resolve(b.url, unescape(m.group(1)));
            images.add(image);
            absoluteBody.append(body, copied, m.start(1)).append(image);
            copied = m.end(1);
        }
        body = absoluteBody.append(body, copied, body.length()).toString();
        String dir = firstGroup(clean, "(?is)<html[^>]+dir=[\"'](rtl|ltr)");
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", title);
        fields.put("description", description.length() > 300 ? description.substring(0, 300) : description);
        fields.put("url", b.url);
        fields.put("private_source", nullToEmpty(b.privateSource));
        fields.put("author", author == null ? "" : unescape(author));
        fields.put("pubtime", pubtime);
        fields.put("thumbnail", thumbnail == null ? (images.isEmpty() ? "" : images.get(0)) : resolve(b.url, thumbnail));
        fields.put("direction", dir == null ? "ltr" : dir.toLowerCase(Locale.ROOT));
        fields.put("words", text.isEmpty() ? 0 : text.split(" ").length);
        fields.put("body", body.trim());
        fields.put("images", images);
        // A publisher marks an article behind its paywall with the Open Graph content tier.
        String tier = firstGroup(clean, "(?is)<meta[^>]+property=[\"']article:content_tier[\"'][^>]+content=[\"']([^\"']*)");
        fields.put("paywalled", "locked".equalsIgnoreCase(tier) || "metered".equalsIgnoreCase(tier));
        return fields;
    }

    private static String resolve(String base, String ref) {
        try {
            return base == null || base.isEmpty() ? ref : new URI(base).resolve(ref.trim()).toString();
        } catch (Exception e) {
            return ref;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Upload (v2, multipart)

    private Reply upload(Req r, Session s) {
        String type = r.header("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (bm == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !bm.find()) {
            return Reply.v2Error(400, "invalid_body", "Expected multipart/form-data");
        }
        Map<String, Part> parts = Part.parse(r.body, bm.group(1));
        Part file = parts.get("file");
        if (file == null || file.data.length == 0) {
            return Reply.v2Error(400, "missing_file", "The file part is missing or empty");
        }
        String fileType = file.contentType == null ? "application/pdf" : file.contentType.toLowerCase(Locale.ROOT);
        if (!fileType.equals("application/pdf") && !fileType.startsWith("text/")) {
            return Reply.v2Error(415, "unsupported_type", "Only PDF and text files can be saved");
        }
        synchronized (this) {
            Account a = s.account;
            long folder = 0;
            if (parts.containsKey("folder_id")) {
                folder = parseLong(parts.get("folder_id").text(), -99);
                if (!ownsFolder(a, folder)) {
                    return Reply.v2Error(400, "unknown_folder", "No folder " + parts.get("folder_id").text());
                }
            }
            if (parts.containsKey("archived") && "1".equals(parts.get("archived").text())) {
                folder = -1;
            }
            String name = file.fileName == null || file.fileName.isBlank()
                    ? (fileType.startsWith("text/") ? "upload.txt" : "upload.pdf") : file.fileName;
            Bookmark b = addBookmark(a, "", "", folder, now());
            b.file = file.data;
            b.fileType = fileType;
            b.fileName = name;
            b.url = baseUrl() + "/stub/files/" + b.id + "/" + encode(name);
            b.title = titleFromUrl(b);
            if (parts.containsKey("tags")) {
                linkTags(a, b, parseList(parts.get("tags").text()), null);
            }
            return Reply.json(200, map("id", b.id));
        }
    }

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(byte[] body, String boundary) {
            Map<String, Part> parts = new LinkedHashMap<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length;
                if (headerStart + 2 <= body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                    break;
                }
                headerStart += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerStart);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = firstGroup(line, "(?i);\\s*name=\"([^\"]*)\"");
                        part.fileName = firstGroup(line, "(?i);\\s*filename=\"([^\"]*)\"");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring("content-type:".length()).trim().split(";")[0].trim();
                    }
                }
                int dataEnd = next - 2; // the CRLF before the delimiter
                part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                if (part.name != null) {
                    // RFC 7578 allows several parts with the same name; here a later part replaces
                    // an earlier one, so only the last is kept.
                    parts.put(part.name, part);
                }
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (data[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Folders

    private synchronized Reply addFolder(Req r, Session s) {
        String title = r.param("title");
        if (isBlank(title)) {
            return Reply.text(400, "A title is required");
        }
        for (Folder f : userFolders(s.account)) {
            if (f.title.equalsIgnoreCase(title.trim())) {
                return Reply.text(400, "Folder exists");
            }
        }
        Folder f = addFolder(s.account, title.trim());
        return Reply.json(200, List.of(typed("folder", folderJson(f))));
    }

    private synchronized Reply editFolder(Req r, Session s) {
        Folder f = folders.get(parseLong(r.param("folder_id"), 0));
        if (f == null || f.userId != s.account.id) {
            return Reply.text(404, "Unknown folder");
        }
        if (!isBlank(r.param("title"))) {
            f.title = r.param("title").trim();
        }
        if (r.param("public") != null) {
            f.isPublic = "1".equals(r.param("public")) ? 1 : 0;
        }
        return Reply.json(200, folderJson(f));
    }

    private synchronized Reply deleteFolder(Req r, Session s) {
        Folder f = folders.get(parseLong(r.param("folder_id"), 0));
        if (f == null || f.userId != s.account.id) {
            return Reply.text(404, "Unknown folder");
        }
        folders.remove(f.id);
        // The folder's bookmarks move to Home, as the app's delete dialogs say.
        for (Bookmark b : bookmarks.values()) {
            if (b.folder == f.id) {
                b.folder = 0;
            }
        }
        return Reply.json(200, List.of());
    }

    /** order is "folderId:position,folderId:position,...". */
    private synchronized Reply setFolderOrder(Req r, Session s) {
        String order = r.param("order");
        if (isBlank(order)) {
            return Reply.text(400, "An order is required");
        }
        Map<Folder, Long> positions = new LinkedHashMap<>();
        for (String entry : order.split(",")) {
            String[] pair = entry.trim().split(":");
            Folder f = pair.length == 2 ? folders.get(parseLong(pair[0], 0)) : null;
            long position = pair.length == 2 ? parseLong(pair[1], Long.MIN_VALUE) : Long.MIN_VALUE;
            if (f == null || f.userId != s.account.id || position == Long.MIN_VALUE) {
                return Reply.text(400, "Bad order entry: " + entry);
            }
            positions.put(f, position);
        }
        positions.forEach((f, position) -> f.position = position);
        List<Object> list = new ArrayList<>();
        for (Folder f : userFolders(s.account)) {
            list.add(typed("folder", folderJson(f)));
        }
        return Reply.json(200, list);
    }

    private Reply v2FolderOrder(Req r, Session s) {
        Map<String, Object> body = jsonObject(r);
        if (body == null || !(body.get("order") instanceof List)) {
            return Reply.v2Error(400, "invalid_body", "Expected {\"order\": [{\"folder_id\", \"position\"}]}");
        }
        synchronized (this) {
            Map<Folder, Long> positions = new LinkedHashMap<>();
            for (Object item : (List<?>) body.get("order")) {
                if (!(item instanceof Map) || !(((Map<?, ?>) item).get("folder_id") instanceof Number)
                        || !(((Map<?, ?>) item).get("position") instanceof Number)) {
                    return Reply.v2Error(400, "invalid_body", "Bad order entry: " + Json.write(item));
                }
                Folder f = folders.get(((Number) ((Map<?, ?>) item).get("folder_id")).longValue());
                if (f == null || f.userId != s.account.id) {
                    return Reply.v2Error(400, "unknown_folder", "No folder " + ((Map<?, ?>) item).get("folder_id"));
                }
                positions.put(f, ((Number) ((Map<?, ?>) item).get("position")).longValue());
            }
            positions.forEach((f, position) -> f.position = position);
            return Reply.json(200, map("updated", positions.size()));
        }
    }

    private Reply v2Sort(Req r, Session s, boolean folderSort) {
        Map<String, Object> body = jsonObject(r);
        Object sort = body == null ? null : body.get("sort");
        if (!(sort instanceof Number) || ((Number) sort).doubleValue() != ((Number) sort).intValue()) {
            return Reply.v2Error(400, "invalid_body", "Expected {\"sort\": integer}");
        }
        synchronized (this) {
            int value = ((Number) sort).intValue();
            if (folderSort) {
                s.account.folderSort = value;
            } else {
                s.account.tagSort = value;
            }
            return Reply.json(200, map("sort", value));
        }
    }

    private boolean ownsFolder(Account a, long folderId) {
        Folder f = folders.get(folderId);
        return f != null && f.userId == a.id;
    }

    // ---------------------------------------------------------------------------------------
    // Tags

    private synchronized Reply updateTags(Req r, Session s) {
        Account a = s.account;
        Bookmark b = bookmarks.get(parseLong(r.param("bookmark_id"), 0));
        if (b == null || b.userId != a.id) {
            return Reply.text(404, "Unknown bookmark");
        }
        Set<Tag> touched = new LinkedHashSet<>();
        for (Object item : parseList(r.param("remove"))) {
            Tag t = findTag(a, item);
            if (t != null) {
                b.tagIds.remove(t.id);
                touched.add(t);
            }
        }
        List<Object> created = new ArrayList<>();
        linkTags(a, b, parseList(r.param("add")), created);
        for (long id : b.tagIds) {
            touched.add(tags.get(id));
        }
        List<Object> tagList = new ArrayList<>();
        for (Tag t : touched) {
            tagList.add(tagJson(t));
        }
        return Reply.json(200, map("created_tags", created, "tags", tagList));
    }

    /**
     * Links the listed tags (objects with an id or a name, or plain names) to the bookmark, making
     * the unknown ones; each made tag goes into created with the client's baton.
     */
    private void linkTags(Account a, Bookmark b, List<Object> items, List<Object> created) {
        for (Object item : items) {
            Tag t = findTag(a, item);
            if (t == null) {
                String name = item instanceof Map ? (String) ((Map<?, ?>) item).get("name") : item instanceof String ? (String) item : null;
                if (isBlank(name)) {
                    continue;
                }
                t = addTag(a, name.trim());
                b.tagIds.add(t.id);
                if (created != null) {
                    Map<String, Object> json = tagJson(t);
                    json.put("baton", item instanceof Map ? asLong(((Map<?, ?>) item).get("baton")) : 0L);
                    created.add(json);
                }
            }
            b.tagIds.add(t.id);
        }
    }

    private Tag findTag(Account a, Object item) {
        long id = item instanceof Map ? asLong(((Map<?, ?>) item).get("id")) : 0;
        String name = item instanceof Map ? (String) ((Map<?, ?>) item).get("name") : item instanceof String ? (String) item : null;
        for (Tag t : userTags(a)) {
            if ((id > 0 && t.id == id) || (id <= 0 && name != null && t.name.equalsIgnoreCase(name.trim()))) {
                return t;
            }
        }
        return null;
    }

    private synchronized Reply renameTag(Req r, Session s) {
        Tag t = tags.get(parseLong(r.param("tag_id"), 0));
        if (t == null || t.userId != s.account.id) {
            return Reply.text(404, "Unknown tag");
        }
        String name = r.param("name");
        if (isBlank(name)) {
            return Reply.text(400, "A name is required");
        }
        for (Tag other : userTags(s.account)) {
            if (other != t && other.name.equalsIgnoreCase(name.trim())) {
                return Reply.text(409, "Tag exists");
            }
        }
        t.name = name.trim();
        t.time = now();
        return Reply.json(200, tagJson(t));
    }

    private synchronized Reply deleteTag(Req r, Session s) {
        Tag t = tags.get(parseLong(r.param("tag_id"), 0));
        if (t == null || t.userId != s.account.id) {
            return Reply.text(404, "Unknown tag");
        }
        tags.remove(t.id);
        for (Bookmark b : bookmarks.values()) {
            b.tagIds.remove(t.id);
        }
        return Reply.json(200, map("deleted", t.id));
    }

    // ---------------------------------------------------------------------------------------
    // Highlights

    private synchronized Reply createHighlight(Req r, Session s, long bookmarkId) {
        Account a = s.account;
        Bookmark b = bookmarks.get(bookmarkId);
        String text = r.param("text");
        int position = (int) parseLong(r.param("position"), -1);
        if (b == null || b.userId != a.id || isBlank(text) || position < 0) {
            return Reply.text(400, "Unknown article or bad highlight");
        }
        for (Highlight h : userHighlights(a)) {
            if (h.bookmarkId == bookmarkId && h.position == position && h.text.equals(text)) {
                return Reply.text(409, "Highlight exists");
            }
        }
        if (!a.paid && highlightsThisMonth(a) >= FREE_HIGHLIGHTS_PER_MONTH) {
            return Reply.text(412, "Monthly highlight limit reached");
        }
        Highlight h = new Highlight();
        h.id = newId();
        h.userId = a.id;
        h.bookmarkId = bookmarkId;
        h.text = text;
        h.position = position;
        h.time = parseLong(r.param("time"), now());
        h.note = isBlank(r.param("note")) ? null : r.param("note");
        highlights.put(h.id, h);
        return Reply.json(200, map("highlight_id", h.id, "hash", highlightHash(h),
                "highlights_this_month", highlightsThisMonth(a)));
    }

    private synchronized Reply highlightNote(Req r, Session s, long id) {
        Highlight h = highlights.get(id);
        if (h == null || h.userId != s.account.id) {
            return Reply.text(404, "Unknown highlight");
        }
        h.note = isBlank(r.param("note")) ? null : r.param("note");
        return Reply.json(200, highlightJson(h));
    }

    private synchronized Reply deleteHighlight(Session s, long id) {
        Highlight h = highlights.get(id);
        if (h == null || h.userId != s.account.id) {
            return Reply.text(404, "Unknown highlight");
        }
        highlights.remove(id);
        return Reply.json(200, map("highlights_this_month", highlightsThisMonth(s.account)));
    }

    /** Highlights made in the current calendar month (UTC). */
    private int highlightsThisMonth(Account a) {
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        long from = month.atDay(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        long to = month.plusMonths(1).atDay(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        int count = 0;
        for (Highlight h : userHighlights(a)) {
            count += h.time >= from && h.time < to ? 1 : 0;
        }
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // Search, speed reading, e-reader, reports, purchases

    private synchronized Reply search(Req r, Session s) {
        String q = r.param("q");
        if (isBlank(q)) {
            return Reply.text(400, "A query is required");
        }
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<Bookmark> found = new ArrayList<>();
        for (Bookmark b : userBookmarks(s.account)) {
            String haystack = (b.title + " " + b.url + " " + b.description + " "
                    + (b.article != null ? stripTags((String) b.article.get("body")) : "")).toLowerCase(Locale.ROOT);
            if (haystack.contains(needle)) {
                found.add(b);
            }
        }
        found.sort((x, y) -> Long.compare(y.time, x.time));
        List<Object> results = new ArrayList<>();
        for (Bookmark b : found) {
            Map<String, Object> m = map("id", b.id, "url", b.url, "title", b.title, "time", b.time,
                    "summary", b.description, "words", b.words);
            if (b.article != null && !"".equals(b.article.get("thumbnail"))) {
                m.put("thumbnail_url", b.article.get("thumbnail"));
            }
            results.add(m);
        }
        return Reply.json(200, results);
    }

    /** Time saved is in seconds, against reading at NORMAL_WPM. */
    private synchronized Reply speedRead(Req r, Session s) {
        Account a = s.account;
        Bookmark b = bookmarks.get(parseLong(r.param("article_id"), 0));
        int wpm = (int) parseLong(r.param("wpm"), 0);
        if (b == null || b.userId != a.id || wpm <= 0) {
            return Reply.text(400, "Unknown article or bad wpm");
        }
        a.speedReadingThisMonth++;
        if (wpm > NORMAL_WPM) {
            a.speedReadingTimeSaved += (int) Math.round(b.words * 60.0 / NORMAL_WPM - b.words * 60.0 / wpm);
        }
        return Reply.json(200, map("speed_reading_this_month", a.speedReadingThisMonth,
                "speed_reading_time_saved", a.speedReadingTimeSaved));
    }

    private synchronized Reply sendToKindle(Session s, long id) {
        Bookmark b = bookmarks.get(id);
        if (b == null || b.userId != s.account.id) {
            return Reply.text(404, "Unknown article");
        }
        if (s.account.kindleEmail == null) {
            return Reply.text(409, "No e-reader address");
        }
        s.account.sentToKindle.add(map("bookmark_id", id, "to", s.account.kindleEmail, "time", now()));
        return Reply.text(200, "Sent");
    }

    private synchronized Reply reportTextProblem(Req r, Session s) {
        if (isBlank(r.param("url"))) {
            return Reply.text(400, "A url is required");
        }
        s.account.textProblems.add(map("url", r.param("url"), "problem", nullToEmpty(r.param("problem")), "time", now()));
        return Reply.text(200, "Thanks");
    }

    /** Answers unpaid unless a test marked the account paid through /stub/paid. */
    private synchronized Reply verifyPurchase(Req r, Session s) {
        if (isBlank(r.param("product_id")) || isBlank(r.param("purchase_token"))) {
            return Reply.text(400, "subscription-status=invalid");
        }
        s.account.purchases.add(map("product_id", r.param("product_id"), "purchase_token", r.param("purchase_token"),
                "order_id", r.param("order_id"), "resync", r.param("resync"), "time", now()));
        return Reply.text(200, s.account.paid ? "subscription-status=ok" : "subscription-status=unpaid");
    }

    // ---------------------------------------------------------------------------------------
    // Text to speech

    private Reply speech(Req r) {
        String text = r.param("text");
        if (isBlank(text)) {
            return Reply.json(400, map("error", "text is required"));
        }
        String uri = nullToEmpty(r.param("voice_uri"));
        String voice = uri.startsWith("espeak:") ? uri.substring("espeak:".length()) : uri.isEmpty() ? "en-us" : uri;
        if (!voice.matches("[A-Za-z0-9_+-]{1,40}")) {
            return Reply.json(400, map("error", "Unknown voice " + uri));
        }
        byte[] wav;
        try {
            Process process = new ProcessBuilder("espeak-ng", "--stdout", "-v", voice, "--stdin").start();
            // Written from another thread, so a long text cannot block on a full output pipe.
            Thread writer = new Thread(() -> {
                try (OutputStream in = process.getOutputStream()) {
                    in.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // espeak-ng ended early; its exit code tells
                }
            });
            writer.start();
            wav = process.getInputStream().readAllBytes();
            String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0 || wav.length <= 44) {
                return Reply.json(400, map("error", "Speech failed for voice " + uri + ": " + errors.trim()));
            }
        } catch (IOException e) {
            return Reply.json(500, map("error", "espeak-ng is not available: " + e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Reply.json(500, map("error", "interrupted"));
        }
        double seconds = fixWavSizes(wav);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("audioData", Base64.getEncoder().encodeToString(wav));
        if ("true".equals(r.param("include_timestamps"))) {
            reply.put("timestamps", wordTimestamps(text, seconds));
        }
        return Reply.json(200, reply);
    }

    /**
     * espeak-ng writes a streaming header with unknown sizes; they are set from the real length.
     * Returns the audio length in seconds.
     */
    static double fixWavSizes(byte[] wav) {
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(4, wav.length - 8);
        int byteRate = buffer.getInt(28);
        int offset = 12;
        while (offset + 8 <= wav.length) {
            String id = new String(wav, offset, 4, StandardCharsets.ISO_8859_1);
            if (id.equals("data")) {
                int size = wav.length - offset - 8;
                buffer.putInt(offset + 4, size);
                return byteRate > 0 ? size / (double) byteRate : 0;
            }
            offset += 8 + buffer.getInt(offset + 4);
        }
        return 0;
    }

    /** One entry a word; the audio length is split in proportion to the words' lengths. */
    static List<Object> wordTimestamps(String text, double seconds) {
        List<int[]> words = new ArrayList<>();
        Matcher m = Pattern.compile("\\S+").matcher(text);
        int total = 0;
        while (m.find()) {
            words.add(new int[] { m.start(), m.end() });
            total += m.end() - m.start();
        }
        List<Object> result = new ArrayList<>();
        double start = 0;
        for (int[] w : words) {
            double end = start + seconds * (w[1] - w[0]) / total;
            result.add(map("charOffset", w[0], "startSeconds", round(start), "endSeconds", round(end),
                    "text", text.substring(w[0], w[1])));
            start = end;
        }
        return result;
    }

    private static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    // ---------------------------------------------------------------------------------------
    // JSON shapes

    private Map<String, Object> syncBookmark(Bookmark b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("selection", b.description);
        m.put("url", b.url);
        m.put("title", b.title);
        m.put("time", b.time);
        m.put("hash", bookmarkHash(b));
        m.put("starred", b.starred ? "1" : "0");
        m.put("category", 0);
        m.put("private_source", b.privateSource);
        List<Object> tagList = new ArrayList<>();
        for (long id : b.tagIds) {
            tagList.add(tagJson(tags.get(id)));
        }
        m.put("tags", tagList);
        m.put("progress", Double.toString(b.progress));
        m.put("progress-update-time", Long.toString(b.progressTime));
        m.put("section", Long.toString(b.folder));
        return m;
    }

    private Map<String, Object> typedBookmark(Bookmark b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", "bookmark");
        m.put("bookmark_id", b.id);
        m.put("description", b.description);
        m.put("url", b.url);
        m.put("title", b.title);
        m.put("time", b.time);
        m.put("hash", bookmarkHash(b));
        m.put("starred", b.starred ? "1" : "0");
        m.put("private_source", nullToEmpty(b.privateSource));
        m.put("progress", Double.toString(b.progress));
        m.put("progress_timestamp", b.progressTime);
        return m;
    }

    private static Map<String, Object> typedUser(Account a) {
        return map("type", "user", "user_id", Long.toString(a.id), "username", a.email,
                "subscription_is_active", a.paid ? "1" : "0");
    }

    private static Map<String, Object> typed(String type, Map<String, Object> m) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type);
        result.putAll(m);
        return result;
    }

    private static Map<String, Object> folderJson(Folder f) {
        return map("folder_id", f.id, "position", f.position, "title", f.title, "sync_to_mobile", "1",
                "public", f.isPublic);
    }

    private int tagCount(Tag t) {
        int count = 0;
        for (Bookmark b : bookmarks.values()) {
            count += b.tagIds.contains(t.id) ? 1 : 0;
        }
        return count;
    }

    private Map<String, Object> tagJson(Tag t) {
        return map("id", t.id, "name", t.name, "slug", t.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"),
                "count", tagCount(t), "time", t.time, "hash", hex(sha1(t.id + "|" + t.name)).substring(0, 16));
    }

    private static Map<String, Object> highlightJson(Highlight h) {
        Map<String, Object> m = map("highlight_id", h.id, "article_id", h.bookmarkId, "text", h.text,
                "position", Integer.toString(h.position), "time", h.time, "hash", highlightHash(h));
        if (h.note != null) {
            m.put("note", h.note);
        }
        return m;
    }

    /** Changes with every change to what it covers, also one back to an earlier value; progress stays outside. */
    private String bookmarkHash(Bookmark b) {
        String covered = b.id + "|" + b.url + "|" + b.title + "|" + b.description + "|" + b.starred + "|"
                + b.folder + "|" + b.privateSource + "|" + b.tagIds;
        if (!covered.equals(b.hashed)) {
            b.hashed = covered;
            b.revision++;
        }
        return hex(sha1(b.revision + "|" + covered)).substring(0, 16);
    }

    private static String highlightHash(Highlight h) {
        return hex(sha1(h.id + "|" + h.text + "|" + h.position + "|" + h.note)).substring(0, 16);
    }

    private List<Bookmark> userBookmarks(Account a) {
        List<Bookmark> list = new ArrayList<>();
        for (Bookmark b : bookmarks.values()) {
            if (b.userId == a.id) {
                list.add(b);
            }
        }
        return list;
    }

    private List<Folder> userFolders(Account a) {
        List<Folder> list = new ArrayList<>();
        for (Folder f : folders.values()) {
            if (f.userId == a.id) {
                list.add(f);
            }
        }
        list.sort((x, y) -> Long.compare(x.position, y.position));
        return list;
    }

    private List<Tag> userTags(Account a) {
        List<Tag> list = new ArrayList<>();
        for (Tag t : tags.values()) {
            if (t.userId == a.id) {
                list.add(t);
            }
        }
        return list;
    }

    private List<Highlight> userHighlights(Account a) {
        List<Highlight> list = new ArrayList<>();
        for (Highlight h : highlights.values()) {
            if (h.userId == a.id) {
                list.add(h);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> jsonObject(Req r) {
        try {
            Object value = Json.parse(r.bodyText());
            if (value instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) value;
                return m;
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return null;
    }

    /** A JSON array from a form field; anything else (absent, not JSON) is an empty list. */
    private static List<Object> parseList(String json) {
        if (isBlank(json)) {
            return List.of();
        }
        try {
            Object value = Json.parse(json);
            if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) value;
                return list;
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return List.of();
    }

    static long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return parseLong((String) value, 0);
        }
        return 0;
    }

    static long parseLong(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double parseDouble(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new BadRequest("Bad encoding: " + value);
        }
    }

    static String firstGroup(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    static String stripTags(String html) {
        return html == null ? "" : html.replaceAll("(?s)<[^>]*>", " ");
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small JSON reader and writer: objects become LinkedHashMap, arrays ArrayList. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("Trailing text at " + json.i);
            }
            return value;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw new IllegalArgumentException("Unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return list;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw new IllegalArgumentException("Unexpected '" + c + "' at " + i);
            }
            BigDecimal number = new BigDecimal(s.substring(start, i));
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + i);
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value == null) {
                sb.append("null");
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    switch (c) {
                        case '"': sb.append("\\\""); break;
                        case '\\': sb.append("\\\\"); break;
                        case '\n': sb.append("\\n"); break;
                        case '\r': sb.append("\\r"); break;
                        case '\t': sb.append("\\t"); break;
                        default:
                            if (c < 0x20) {
                                sb.append(String.format("\\u%04x", (int) c));
                            } else {
                                sb.append(c);
                            }
                    }
                }
                sb.append('"');
            } else if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof Collection) {
                sb.append('[');
                boolean first = true;
                for (Object item : (Collection<?>) value) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, item);
                }
                sb.append(']');
            } else {
                sb.append(value);
            }
        }
    }
}

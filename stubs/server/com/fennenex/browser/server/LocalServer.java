package com.fennenex.browser.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the outside servers the browser talks to, doing their work from each request:
 * the config endpoint (api.config.example/settings/ENV/MARKET: the brand's endpoints, all on this
 * server), the web suggestions of END_POINT_ASGS (/suggest), the analytics collector of
 * END_POINT_ANALYTICS (/analytics, whose receipts it keeps), the homepage-logo image host (/logo,
 * a solid PNG of the asked size and colour), the carrier's MSISDN check (/msisdn, the caller's
 * line number in X-MSISDN) and the video-feed API (api.dailymotion.com: /videos per channel,
 * /locales, /embed/video/ID).
 *
 * One HTTPS server on port 443 of a loopback address: 127.0.0.1, or the next free one of 127.0.0.x
 * when another run holds it. The JVM reaches it by name through -Djdk.net.hosts.file (the hosts
 * file is written here, naming the address taken) and trusts it through -Djavax.net.ssl.trustStore;
 * its key is in -Dlocalserver.keystore (both made at build time by keytool, see pom.xml).
 */
public final class LocalServer {

    public static final String CONFIG_HOST = "api.config.example";
    public static final String VIDEO_HOST = "api.dailymotion.com";
    private static final String PASSWORD = "localserver";
    /** Video channels the feed API has; the app asks for news, fun, music and sport. */
    private static final String[] CHANNELS = {"news", "fun", "music", "sport"};
    private static final int VIDEOS_PER_CHANNEL = 6;
    private static final String[][] MARKETS = {{"us", "en-US"}, {"kz", "ru-KZ"}, {"ht", "fr-HT"}};
    private static final String[] ENVIRONMENTS = {"prd", "stg", "qa", "qa2"};

    private static HttpsServer server;
    private static InetAddress address;
    private static volatile boolean reachable = true;
    private static final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());

    private LocalServer() {}

    /** Starts the server once per JVM; returns the address it listens on. */
    public static synchronized InetAddress start() throws Exception {
        if (server != null) return address;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("localserver.keystore"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        // TLS of the first provider: under Robolectric that is Conscrypt, the app's own, after which
        // SunJSSE's server side no longer starts (its EC groups fail to initialise).
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        for (int last = 1; server == null; last++) {
            InetAddress candidate = InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) last});
            try {
                server = HttpsServer.create(new InetSocketAddress(candidate, 443), 0);
                address = candidate;
            } catch (BindException e) {
                // Only root may listen on port 443 (as on this project's machines and in CI).
                if (last == 254 || !"Address already in use".equals(e.getMessage())) throw e;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", LocalServer::handle);
        server.start();
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            Files.write(Paths.get(hosts), (address.getHostAddress() + " " + CONFIG_HOST + " " + VIDEO_HOST
                    + "\n127.0.0.1 localhost\n").getBytes(StandardCharsets.UTF_8));
        }
        return address;
    }

    /**
     * While false, each connection is dropped unanswered, as when the servers can't be reached.
     * (The server keeps its address, which another run would take if it stopped listening.)
     */
    public static void setReachable(boolean reachable) {
        LocalServer.reachable = reachable;
    }

    /** The analytics events received so far, oldest first. */
    public static List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The line number the carrier gives a caller from this address: 7701 and its last 7 digits. */
    public static String msisdnFor(InetAddress caller) {
        long number = 0;
        for (byte b : caller.getAddress()) number = number * 256 + (b & 0xff);
        return String.format(Locale.ROOT, "7701%07d", number % 10_000_000);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!reachable) {
            exchange.close();
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/settings/")) {
                config(exchange, base, path.substring("/settings/".length()).split("/"));
            } else if (path.equals("/suggest") && query.containsKey("q")) {
                JSONArray suggestions = new JSONArray();
                String term = query.get("q").trim();
                for (String more : new String[] {"", " news", " weather", " video"}) {
                    if (!term.isEmpty()) suggestions.put(term + more);
                }
                send(exchange, 200, "application/json", new JSONArray().put(query.get("q")).put(suggestions).toString());
            } else if (path.equals("/analytics") && query.containsKey("events")) {
                JSONArray events = new JSONArray(query.get("events"));
                for (int i = 0; i < events.length(); i++) received.add(events.getJSONObject(i));
                send(exchange, 200, "application/json", new JSONObject().put("received", events.length()).toString());
            } else if (path.equals("/logo")) {
                logo(exchange, query);
            } else if (path.equals("/msisdn")) {
                exchange.getResponseHeaders().add("X-MSISDN", msisdnFor(exchange.getRemoteAddress().getAddress()));
                send(exchange, 200, "text/plain", "");
            } else if (path.equals("/videos") && query.containsKey("channel")) {
                videos(exchange, base, query);
            } else if (path.equals("/locales")) {
                JSONArray list = new JSONArray();
                for (String[] market : MARKETS) list.put(new JSONObject().put("locale", market[1].replace('-', '_')));
                send(exchange, 200, "application/json", new JSONObject().put("list", list).toString());
            } else if (path.startsWith("/embed/video/")) {
                send(exchange, 200, "text/html", "<html><body><video src=\"" + path + "\"></video></body></html>");
            } else {
                send(exchange, 404, "text/plain", "No such resource: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", "Bad request: " + e.getMessage());
        }
    }

    /**
     * The brand's config for ENV/MARKET (404 for others): the services this server does (web
     * suggestions, analytics, carrier check, logo) on this server, the pages a tab opens (search,
     * bonus) on the brand's sites, which for prd/us are the app's own defaults.
     */
    private static void config(HttpExchange exchange, String base, String[] parts) throws IOException, JSONException {
        String language = null;
        for (String[] market : MARKETS) if (parts.length == 2 && market[0].equals(parts[1])) language = market[1];
        if (language == null || !Arrays.asList(ENVIRONMENTS).contains(parts[0])) {
            send(exchange, 404, "text/plain", "No config for " + String.join("/", parts));
            return;
        }
        String env = parts[0].equals("prd") ? "" : parts[0] + ".";
        String brand = parts[1].equals("us") ? "" : "-" + parts[1];
        JSONObject logo = new JSONObject();
        String[][] sizes = {{"m", "120"}, {"h", "180"}, {"x", "240"}, {"xx", "360"}};
        for (String[] size : sizes) {
            int width = Integer.parseInt(size[1]);
            logo.put(size[0], base + "/logo?w=" + width + "&h=" + width / 3 + "&color=1a73e8");
        }
        logo.put("href", "https://" + env + "search.example.com/search?q=" + parts[1]);
        JSONObject config = new JSONObject()
                .put("search", "https://" + env + "search.example.com/search?q=")
                .put("asgs", base + "/suggest?q=")
                .put("analytics", base + "/analytics?env=" + parts[0])
                .put("carrierid", base + "/msisdn")
                .put("bid-regex", "^https://" + env.replace(".", "\\.") + "search\\.example\\.com/")
                .put("bonus", "https://" + env + "api.vendor.example/engine/bonus/v1/status")
                .put("queryparameter", "&src=fennenex" + brand)
                .put("market", language)
                .put("feedback-email", "feedback" + brand + "@example.com")
                .put("homepage-logo", logo);
        send(exchange, 200, "application/json", config.toString());
    }

    /** A solid PNG of w x h in the colour RRGGBB the query asks for. */
    private static void logo(HttpExchange exchange, Map<String, String> query) throws IOException {
        int width = Integer.parseInt(query.get("w"));
        int height = Integer.parseInt(query.get("h"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(query.getOrDefault("color", "808080"), 16);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * A channel's trending videos with the fields asked for, in the country of the localization;
     * each channel's last video may not be embedded.
     */
    private static void videos(HttpExchange exchange, String base, Map<String, String> query)
            throws IOException, JSONException {
        String channel = query.get("channel");
        if (!Arrays.asList(CHANNELS).contains(channel)) {
            send(exchange, 400, "application/json", new JSONObject().put("error", "unknown channel " + channel).toString());
            return;
        }
        String localization = query.getOrDefault("localization", "en_US");
        String country = localization.substring(localization.indexOf('_') + 1);
        int limit = Math.min(Integer.parseInt(query.getOrDefault("limit", "10")), VIDEOS_PER_CHANNEL);
        String fields = query.getOrDefault("fields", "id,title,channel");
        JSONArray list = new JSONArray();
        for (int i = 1; i <= limit; i++) {
            String id = channel + i;
            JSONObject all = new JSONObject()
                    .put("id", id)
                    .put("title", Character.toUpperCase(channel.charAt(0)) + channel.substring(1) + " video " + i)
                    .put("channel", channel)
                    .put("country", country)
                    .put("duration", 45 * i + channel.length())
                    .put("allow_embed", i < VIDEOS_PER_CHANNEL)
                    .put("embed_url", base + "/embed/video/" + id)
                    .put("thumbnail_url", base.replace(VIDEO_HOST, CONFIG_HOST) + "/logo?w=160&h=90&color="
                            + String.format(Locale.ROOT, "%06x", (channel.hashCode() * 31 + i) & 0xffffff));
            JSONObject video = new JSONObject();
            for (String field : fields.split(",")) {
                if (all.has(field)) video.put(field, all.get(field));
            }
            list.put(video);
        }
        send(exchange, 200, "application/json", new JSONObject().put("page", 1).put("limit", limit)
                .put("has_more", false).put("list", list).toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

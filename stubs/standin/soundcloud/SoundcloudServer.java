// Stand-in for the SoundCloud servers the program talks to (app.soundcloud.client.SoundcloudClient,
// SoundcloudConnection, SoundcloudSource), which can't be reached from here: the SoundCloud API proxy,
// the OAuth token endpoint and sign-in page, the explore config host, the play beacons and the stream
// files. One HTTP server on 127.0.0.1 holding a small catalogue (users, tracks, playlists, likes,
// follows); it pages, searches and looks up in it. Sign-in: /connect issues a code and redirects to the
// caller's redirect_uri with it; /oauth2/token trades a code or refresh token for a token it issues;
// /me/* answer for the account that token belongs to. Stream files are WAVs generated at run time; the
// body is sent so that the client's AES/ECB transform with the app's key (CipherKeyManager) gives the
// WAV back, as the real encrypted streams do.
package standin.soundcloud;

import standin.Loopback;

import app.security.CipherKeyManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SoundcloudServer {
    private static SoundcloudServer instance;

    private final HttpServer server;
    private final Gson gson = new Gson();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Track> tracks = new LinkedHashMap<>();
    private final Map<String, PlaylistEntry> playlists = new LinkedHashMap<>();
    /** user urn -> urns of the tracks the user likes */
    private final Map<String, List<String>> likes = new HashMap<>();
    /** user urn -> urns of the users the user follows */
    private final Map<String, List<String>> follows = new HashMap<>();

    /** sign-in codes and tokens issued, with the account they belong to */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** the account that signs in on /connect */
    private final String account;

    private final List<String> beacons = new ArrayList<>();

    public static synchronized SoundcloudServer getInstance() {
        if (instance == null) {
            instance = new SoundcloudServer();
        }
        return instance;
    }

    private SoundcloudServer() {
        account = addUser(1, "renvoza-dj", true);
        String owl = addUser(2, "Night Owl", false);
        String sunrise = addUser(3, "Sunrise Collective", false);
        String deep = addUser(4, "Deep Cuts", false);

        String sketch = addTrack(101, account, "First Mix Sketch", 3000);
        String drive = addTrack(201, owl, "Midnight Drive", 4000);
        String call = addTrack(202, owl, "Owl Call", 3500);
        String haze = addTrack(301, sunrise, "Morning Haze", 5000);
        String golden = addTrack(302, sunrise, "Golden Hour", 4500);
        addTrack(303, sunrise, "Sunrise Dub", 6000);
        String groove = addTrack(401, deep, "Deep Groove", 5500);
        addTrack(402, deep, "Cut Time", 2500);

        addPlaylist(31, sunrise, "Sunrise Sets", haze, golden);
        addPlaylist(11, account, "Warm-up", drive, groove, sketch);

        // the playlists the signed-out page offers (SoundcloudFreePlaylistFragment)
        String picks = addUser(5, "Free Picks", false);
        addPlaylist(962904907L, picks, "Hip Hop & Rap",
                addTrack(501, picks, "Boom Bap Study", 3000), addTrack(502, picks, "Late Cypher", 3500));
        addPlaylist(961442758L, picks, "Festival EDM",
                addTrack(503, picks, "Main Stage", 4000), addTrack(504, picks, "Drop Zone", 3000));
        addPlaylist(961512502L, picks, "House & Tech House",
                addTrack(505, picks, "Warehouse Loop", 5000), addTrack(506, picks, "Four Floors", 4500));
        addPlaylist(961513921L, picks, "Trap & Dubstep",
                addTrack(507, picks, "Half Time", 3000), addTrack(508, picks, "Wobble Line", 3500));

        likes.put(account, list(golden, groove, call));
        likes.put(owl, list(haze));
        follows.put(account, list(owl, sunrise));
        follows.put(sunrise, list(account));
        follows.put(deep, list(account, sunrise));
        follows.put(owl, list(sunrise));

        server = Loopback.bind("SoundCloud stand-in");
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /**
     * Base URL, no trailing slash ("http://127.0.0.1:port").
     */
    public String getUrl() {
        return "http://" + getHost();
    }

    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The beacon URLs received so far (path and query), in order.
     */
    public synchronized List<String> getBeacons() {
        return new ArrayList<>(beacons);
    }

    // ---------------------------------------------------------------- catalogue

    private String addUser(long id, String name, boolean goPlus) {
        User user = new User();
        user.urn = "soundcloud:users:" + id;
        user.id = id;
        user.username = name;
        user.goPlus = goPlus;
        users.put(user.urn, user);
        return user.urn;
    }

    private String addTrack(long id, String userUrn, String title, long durationMs) {
        Track track = new Track();
        track.urn = "soundcloud:tracks:" + id;
        track.id = String.valueOf(id);
        track.title = title;
        track.duration = durationMs;
        track.userUrn = userUrn;
        tracks.put(track.urn, track);
        return track.urn;
    }

    private void addPlaylist(long id, String userUrn, String title, String... trackUrns) {
        PlaylistEntry playlist = new PlaylistEntry();
        playlist.urn = "soundcloud:playlists:" + id;
        playlist.id = id;
        playlist.title = title;
        playlist.userUrn = userUrn;
        playlist.trackUrns = list(trackUrns);
        playlists.put(playlist.urn, playlist);
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String[] p = path.substring(1).split("/");
        String method = exchange.getRequestMethod();

        if ("POST".equals(method) && path.equals("/oauth2/token")) {
            token(exchange, parse(read(exchange.getRequestBody())));
        } else if (path.equals("/connect")) {
            connect(exchange, query);
        } else if (p.length == 3 && p[0].equals("tracks") && p[2].equals("beacon")) {
            synchronized (this) {
                beacons.add(path + "?" + exchange.getRequestURI().getRawQuery());
            }
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (p.length == 2 && p[0].equals("stream") && tracks.containsKey(p[1])) {
            send(exchange, 200, "audio/wav", encrypt(wav(tracks.get(p[1]))));
        } else if (path.startsWith("/v1/music/source/soundcloud/explore")) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("name", "Trending");
            category.put("key", "trending");
            Map<String, Object> explore = new LinkedHashMap<>();
            explore.put("baseURL", getUrl() + "/");
            explore.put("categories", list());
            explore.put("trending", category);
            json(exchange, explore);
        } else if (!"GET".equals(method)) {
            send(exchange, 405, "text/plain", new byte[0]);
        } else {
            api(exchange, p, query);
        }
    }

    private void api(HttpExchange exchange, String[] p, Map<String, String> query) throws IOException {
        String me = accessTokens.get(bearer(exchange));
        if (p[0].equals("me") && me == null) {
            send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = getUrl() + exchange.getRequestURI().getPath();

        if (p.length == 2 && p[0].equals("me") && p[1].equals("features")) {
            Map<String, Object> features = new LinkedHashMap<>();
            features.put("content_high_tier", users.get(me).goPlus);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("urn", me);
            reply.put("features", features);
            json(exchange, reply);
        } else if (p.length == 2 && p[0].equals("me") && p[1].equals("activities")) {
            List<Object> activities = new ArrayList<>();
            for (String followed : follows.getOrDefault(me, list())) {
                for (Track track : tracks.values()) {
                    if (track.userUrn.equals(followed)) {
                        Map<String, Object> activity = new LinkedHashMap<>();
                        activity.put("type", "track");
                        activity.put("origin", trackJson(track));
                        activities.add(activity);
                    }
                }
            }
            json(exchange, cursorPage(activities, query, "cursor", base));
        } else if (p.length == 2 && p[0].equals("me") && p[1].equals("followings")) {
            json(exchange, cursorPage(usersJson(follows.getOrDefault(me, list())), query, "cursor", base));
        } else if (p.length == 3 && p[0].equals("users") && p[2].equals("followers")) {
            List<String> followers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : follows.entrySet()) {
                if (entry.getValue().contains(p[1])) {
                    followers.add(entry.getKey());
                }
            }
            json(exchange, cursorPage(usersJson(followers), query, "next", base));
        } else if (p.length == 3 && p[0].equals("users") && p[2].equals("playlists")) {
            List<Object> found = new ArrayList<>();
            for (PlaylistEntry playlist : playlists.values()) {
                if (playlist.userUrn.equals(p[1])) {
                    found.add(playlistJson(playlist));
                }
            }
            json(exchange, offsetPage(found, query, base));
        } else if (p.length == 4 && p[0].equals("users") && p[2].equals("tracks") && p[3].equals("uploads")) {
            List<Object> found = new ArrayList<>();
            for (Track track : tracks.values()) {
                if (track.userUrn.equals(p[1])) {
                    found.add(trackJson(track));
                }
            }
            json(exchange, offsetPage(found, query, base));
        } else if (p.length == 4 && p[0].equals("users") && p[2].equals("likes") && p[3].equals("tracks")) {
            List<Object> found = new ArrayList<>();
            for (String urn : likes.getOrDefault(p[1], list())) {
                found.add(trackJson(tracks.get(urn)));
            }
            json(exchange, offsetPage(found, query, base));
        } else if (p.length == 1 && p[0].equals("tracks")) {
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Track track : tracks.values()) {
                if (track.title.toLowerCase(Locale.ROOT).contains(q)
                        || users.get(track.userUrn).username.toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(trackJson(track));
                }
            }
            json(exchange, offsetPage(found, query, base));
        } else if (p.length == 2 && p[0].equals("tracks") && tracks.containsKey(p[1])) {
            json(exchange, trackJson(tracks.get(p[1])));
        } else if (p.length == 3 && p[0].equals("tracks") && p[2].equals("play") && tracks.containsKey(p[1])) {
            Map<String, Object> media = new LinkedHashMap<>();
            media.put("http", getUrl() + "/stream/" + p[1]);
            Map<String, Object> beaconUrls = new LinkedHashMap<>();
            for (String action : new String[]{"play", "pause", "checkpoint", "stop"}) {
                beaconUrls.put(action, getUrl() + "/tracks/" + p[1] + "/beacon?action=" + action);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("media", media);
            reply.put("beacons", beaconUrls);
            json(exchange, reply);
        } else if (p.length == 1 && p[0].equals("playlists")) {
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (PlaylistEntry playlist : playlists.values()) {
                if (playlist.title.toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(playlistJson(playlist));
                }
            }
            json(exchange, slice(found, query));
        } else if (p.length == 3 && p[0].equals("playlists") && p[2].equals("tracks") && playlists.containsKey(p[1])) {
            List<Object> found = new ArrayList<>();
            for (String urn : playlists.get(p[1]).trackUrns) {
                found.add(trackJson(tracks.get(urn)));
            }
            json(exchange, slice(found, query));
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Sign-in page: no account form, the stand-in's account signs in and the browser is sent back
     * to redirect_uri with a code.
     */
    private void connect(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirectUri = query.get("redirect_uri");
        if (redirectUri == null || !"code".equals(query.get("response_type"))) {
            send(exchange, 400, "text/plain", "redirect_uri and response_type=code needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code = UUID.randomUUID().toString();
        synchronized (this) {
            codes.put(code, account);
        }
        exchange.getResponseHeaders().add("Location", redirectUri + "?code=" + code);
        send(exchange, 302, "text/plain", new byte[0]);
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String user;
        synchronized (this) {
            if ("authorization_code".equals(form.get("grant_type"))) {
                user = codes.remove(form.get("code"));
            } else if ("refresh_token".equals(form.get("grant_type"))) {
                user = refreshTokens.remove(form.get("refresh_token"));
            } else {
                user = null;
            }
        }
        if (user == null) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        synchronized (this) {
            accessTokens.put(access, user);
            refreshTokens.put(refresh, user);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", access);
        reply.put("expires_in", 3600);
        reply.put("scope", "*");
        reply.put("refresh_token", refresh);
        json(exchange, reply);
    }

    // ---------------------------------------------------------------- pages and JSON

    private Map<String, Object> offsetPage(List<Object> all, Map<String, String> query, String base) {
        int offset = intParam(query, "offset", 0);
        int limit = intParam(query, "limit", 50);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("collection", slice(all, query));
        page.put("next_href", offset + limit < all.size()
                ? base + "?offset=" + (offset + limit) + "&limit=" + limit : null);
        return page;
    }

    private Map<String, Object> cursorPage(List<Object> all, Map<String, String> query, String cursorName, String base) {
        int from = intParam(query, cursorName, 0);
        int limit = intParam(query, "limit", 50);
        int to = Math.min(all.size(), from + limit);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("collection", new ArrayList<>(all.subList(Math.min(from, to), to)));
        page.put("next_href", to < all.size() ? base + "?" + cursorName + "=" + to + "&limit=" + limit : null);
        return page;
    }

    private static List<Object> slice(List<Object> all, Map<String, String> query) {
        int offset = Math.min(all.size(), intParam(query, "offset", 0));
        int to = Math.min(all.size(), offset + intParam(query, "limit", 50));
        return new ArrayList<>(all.subList(offset, to));
    }

    private Map<String, Object> userJson(User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("urn", user.urn);
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("avatar_url", getUrl() + "/avatars/" + user.id + ".png");
        return json;
    }

    private List<Object> usersJson(List<String> urns) {
        List<Object> list = new ArrayList<>();
        for (String urn : urns) {
            list.add(userJson(users.get(urn)));
        }
        return list;
    }

    private Map<String, Object> trackJson(Track track) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("urn", track.urn);
        json.put("id", track.id);
        json.put("title", track.title);
        json.put("duration", track.duration);
        json.put("user", userJson(users.get(track.userUrn)));
        json.put("media_href", getUrl() + "/tracks/" + track.urn + "/play");
        return json;
    }

    private Map<String, Object> playlistJson(PlaylistEntry playlist) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("urn", playlist.urn);
        json.put("id", playlist.id);
        json.put("title", playlist.title);
        json.put("track_count", playlist.trackUrns.size());
        return json;
    }

    // ---------------------------------------------------------------- stream files

    /**
     * A 16-bit mono 8 kHz sine tone as long as the track (at most 2 s), its size a multiple of the
     * AES block.
     */
    private static byte[] wav(Track track) {
        int rate = 8000;
        int samples = (int) Math.min(track.duration, 2000) * rate / 1000;
        // 44 header bytes + 2 per sample: 8k + 2 samples make a whole number of 16-byte blocks
        samples = samples - samples % 8 + 2;
        double hz = 220 + (Math.abs(track.urn.hashCode()) % 440);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return buffer.array();
    }

    private static byte[] encrypt(byte[] audio) {
        byte[] key = CipherKeyManager.getInstance().getKey();
        if (key == null) {
            return audio;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(audio);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("OAuth ") ? header.substring(6) : null;
    }

    private static int intParam(Map<String, String> query, String name, int otherwise) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static final class User {
        String urn;
        long id;
        String username;
        boolean goPlus;
    }

    private static final class Track {
        String urn;
        String id;
        String title;
        long duration;
        String userUrn;
    }

    private static final class PlaylistEntry {
        String urn;
        long id;
        String title;
        String userUrn;
        List<String> trackUrns;
    }
}

// Stand-in for the Deezer servers, which can't be reached from here: the catalogue API
// (api.deezer.com: tracks, albums, artists, playlists, radios, genres, charts, search and the
// signed-in user's lists), the preview host, the partner track-stream endpoint
// (/v1/partner/deezer/track) and the sign-in pages (connect.deezer.com oauth/auth.php and
// oauth/access_token.php). One HTTP server on 127.0.0.1 that answers from the small catalogue it
// holds: lookups by id, paging (index/limit, "next" while more remain), search by words of the
// names, and audio as WAV files made when asked. Sign-in issues its own codes and tokens; the
// user's lists answer only to a token it issued.
package standin.deezer;

import standin.Loopback;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class DeezerStandIn {
    /** Page size when a request gives no limit. */
    private static final int DEFAULT_LIMIT = 5;

    private static DeezerStandIn instance;

    private final HttpServer server;
    private final Gson gson = new Gson();

    private final Map<String, Map<String, Object>> artists = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> tracks = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> playlists = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> radios = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> genres = new LinkedHashMap<>();
    private final Map<String, List<String>> albumTracks = new HashMap<>();
    private final Map<String, List<String>> playlistTracks = new HashMap<>();
    private final Map<String, List<String>> radioTracks = new HashMap<>();
    private final Map<String, List<String>> genreRadios = new HashMap<>();

    /** The signed-in user and the lists it holds (track, album, artist, playlist, radio ids). */
    private final Map<String, Object> user = new LinkedHashMap<>();
    private final List<String> favouriteTracks = new ArrayList<>();
    private final List<String> favouriteAlbums = new ArrayList<>();
    private final List<String> favouriteArtists = new ArrayList<>();
    private final List<String> userPlaylists = new ArrayList<>();
    private final List<String> userRadios = new ArrayList<>();

    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());

    public static synchronized DeezerStandIn getInstance() {
        if (instance == null) {
            instance = new DeezerStandIn();
        }
        return instance;
    }

    private DeezerStandIn() {
        fill();
        server = Loopback.bind("Deezer stand-in");
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "deezer-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Base URL of the API, the preview host, the partner endpoint and the sign-in pages. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ---- catalogue ----

    private void fill() {
        String[][] artistNames = {{"1", "Aurora Vale"}, {"2", "Basalt Choir"}, {"3", "Cinder Lane"}};
        for (String[] a : artistNames) {
            artists.put(a[0], item("id", a[0], "name", a[1], "picture", standInUrl("image/artist/" + a[0]),
                    "nb_album", 2));
        }
        String[][] albumNames = {{"10", "1", "Northern Lights"}, {"11", "1", "Slow Tides"},
                {"20", "2", "Stone Hymns"}, {"21", "2", "Echo Chamber"},
                {"30", "3", "Night Drive"}, {"31", "3", "Afterglow"}};
        String[] words = {"Lantern", "River", "Night", "Glass", "Ember", "Harbor", "Signal"};
        int trackId = 100;
        for (String[] al : albumNames) {
            Map<String, Object> artist = artists.get(al[1]);
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                String id = String.valueOf(trackId++);
                String title = words[(trackId + i) % words.length] + " " + (i == 0 ? "Song" : i == 1 ? "Dance" : "Night");
                tracks.put(id, item("id", id, "title", title, "duration", String.valueOf(150 + trackId % 60),
                        "preview", standInUrl("preview/" + id + ".wav"), "cover", standInUrl("image/album/" + al[0]),
                        "artist", artist, "album", item("id", al[0], "title", al[2], "cover", standInUrl("image/album/" + al[0]))));
                ids.add(id);
            }
            albumTracks.put(al[0], ids);
            albums.put(al[0], item("id", al[0], "title", al[2], "cover", standInUrl("image/album/" + al[0]),
                    "artist", artist, "nb_tracks", ids.size()));
        }
        List<String> all = new ArrayList<>(tracks.keySet());
        playlists.put("500", item("id", "500", "title", "Evening Mix", "picture", standInUrl("image/playlist/500"), "nb_tracks", 5));
        playlistTracks.put("500", all.subList(2, 7));
        playlists.put("501", item("id", "501", "title", "Morning Run", "picture", standInUrl("image/playlist/501"), "nb_tracks", 4));
        playlistTracks.put("501", all.subList(10, 14));
        genres.put("0", item("id", "0", "name", "All"));
        genres.put("132", item("id", "132", "name", "Pop"));
        genres.put("152", item("id", "152", "name", "Rock"));
        radios.put("700", item("id", "700", "title", "Pop Radio", "picture", standInUrl("image/radio/700")));
        radioTracks.put("700", all.subList(0, 6));
        radios.put("701", item("id", "701", "title", "Rock Radio", "picture", standInUrl("image/radio/701")));
        radioTracks.put("701", all.subList(6, 12));
        genreRadios.put("132", Collections.singletonList("700"));
        genreRadios.put("152", Collections.singletonList("701"));

        user.putAll(item("id", "9001", "name", "Stand-in listener", "status", "2", "picture", standInUrl("image/user/9001")));
        favouriteTracks.addAll(Arrays.asList("101", "104", "113"));
        favouriteAlbums.addAll(Arrays.asList("11", "30"));
        favouriteArtists.addAll(Arrays.asList("2"));
        userPlaylists.addAll(Arrays.asList("501"));
        userRadios.addAll(Arrays.asList("701"));
    }

    /** URLs in the catalogue name this server; the port is known once it listens. */
    private static String standInUrl(String path) {
        return "{base}" + path;
    }

    private static Map<String, Object> item(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> query = Loopback.parse(exchange.getRequestURI().getRawQuery());
            String[] seg = path.substring(1).split("/");
            if (path.startsWith("/preview/")) {
                sendBytes(exchange, 200, "audio/wav", wav(2));
            } else if (path.equals("/v1/partner/deezer/track")) {
                if (!tokens.contains(query.get("deezerToken")) || !tracks.containsKey(query.get("trackId"))) {
                    sendBytes(exchange, 403, "text/plain", "no such track for this token".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendBytes(exchange, 200, "audio/wav", wav(4));
                }
            } else if (path.startsWith("/oauth/auth.php")) {
                String code = UUID.randomUUID().toString();
                codes.put(code, query.get("app_id"));
                String redirect = query.get("redirect_uri");
                exchange.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "?")
                        + "code=" + URLEncoder.encode(code, "UTF-8"));
                sendBytes(exchange, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/oauth/access_token.php")) {
                String appId = codes.remove(String.valueOf(query.get("code")));
                if (appId == null || !appId.equals(query.get("app_id"))) {
                    sendBytes(exchange, 400, "text/plain", "wrong code".getBytes(StandardCharsets.UTF_8));
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.add(token);
                    sendBytes(exchange, 200, "text/plain",
                            ("access_token=" + token + "&expires=3600").getBytes(StandardCharsets.UTF_8));
                }
            } else {
                sendJson(exchange, api(seg, query));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, error("DataException", "no data", 800));
        } finally {
            exchange.close();
        }
    }

    private Object api(String[] seg, Map<String, String> q) {
        String first = seg[0];
        if (first.equals("user") && seg.length > 1 && seg[1].equals("me")) {
            if (!tokens.contains(q.get("access_token"))) {
                return error("OAuthException", "An active access token must be used to query information about the current user", 200);
            }
            if (seg.length == 2) {
                return user;
            }
            String list = seg[2] + (seg.length > 3 ? "/" + seg[3] : "");
            switch (list) {
                case "tracks": return page(tracks, favouriteTracks, q);
                case "albums": return page(albums, favouriteAlbums, q);
                case "artists": return page(artists, favouriteArtists, q);
                case "playlists": return page(playlists, userPlaylists, q);
                case "radios": return page(radios, userRadios, q);
                // Listening history: the favourites, then the rest of their albums.
                case "history": return page(tracks, albumsOf(favouriteTracks), q);
                // Flow and recommendations: what the user's artists and albums don't hold yet.
                case "flow": return page(tracks, notIn(tracks.keySet(), favouriteTracks), q);
                case "recommendations/tracks": return page(tracks, notIn(albumsOf(favouriteTracks), favouriteTracks), q);
                case "recommendations/albums": return page(albums, notIn(albums.keySet(), favouriteAlbums), q);
                case "recommendations/playlists": return page(playlists, notIn(playlists.keySet(), userPlaylists), q);
                case "recommendations/radios": return page(radios, notIn(radios.keySet(), userRadios), q);
                default: return error("DataException", "no data", 800);
            }
        }
        if (first.equals("search")) {
            String words = String.valueOf(q.get("q")).toLowerCase(Locale.ROOT).trim();
            switch (seg[1]) {
                case "track": return page(tracks, matching(tracks, words, "title"), q);
                case "album": return page(albums, matching(albums, words, "title"), q);
                case "artist": return page(artists, matching(artists, words, "name"), q);
                case "playlist": return page(playlists, matching(playlists, words, "title"), q);
                // A genre id searches that genre's radios; other text searches radio names.
                case "radio": return page(radios, genreRadios.containsKey(words) ? genreRadios.get(words)
                        : words.equals("0") ? new ArrayList<>(radios.keySet()) : matching(radios, words, "title"), q);
                default: return error("DataException", "no data", 800);
            }
        }
        if (first.equals("chart") || first.equals("editorial")) {
            List<String> albumIds = new ArrayList<>(albums.keySet());
            List<String> artistIds = new ArrayList<>(artists.keySet());
            List<String> playlistIds = new ArrayList<>(playlists.keySet());
            List<String> trackIds = new ArrayList<>(tracks.keySet());
            if (seg.length > 2 && first.equals("chart")) {
                switch (seg[2]) {
                    case "albums": return page(albums, albumIds, q);
                    case "artists": return page(artists, artistIds, q);
                    case "playlists": return page(playlists, playlistIds, q);
                    case "tracks": return page(tracks, trackIds, q);
                    default: return error("DataException", "no data", 800);
                }
            }
            return item("albums", page(albums, albumIds, q), "artists", page(artists, artistIds, q),
                    "playlists", page(playlists, playlistIds, q), "tracks", page(tracks, trackIds, q));
        }
        if (first.equals("genre")) {
            if (seg.length == 1) {
                return page(genres, new ArrayList<>(genres.keySet()), q);
            }
            return page(radios, genreRadios.getOrDefault(seg[1], Collections.emptyList()), q);
        }
        Map<String, Map<String, Object>> table;
        switch (first) {
            case "track": table = tracks; break;
            case "album": table = albums; break;
            case "artist": table = artists; break;
            case "playlist": table = playlists; break;
            case "radio": table = radios; break;
            default: return error("DataException", "no data", 800);
        }
        String id = seg[1];
        if (!table.containsKey(id)) {
            return error("DataException", "no data", 800);
        }
        if (seg.length == 2) {
            return table.get(id);
        }
        switch (first + "/" + seg[2]) {
            case "album/tracks": return page(tracks, albumTracks.get(id), q);
            case "playlist/tracks": return page(tracks, playlistTracks.get(id), q);
            case "radio/tracks": return page(tracks, radioTracks.get(id), q);
            case "artist/top": return page(tracks, tracksOfArtist(id), q);
            case "artist/albums": return page(albums, filter(albums, a -> ((Map<?, ?>) a.get("artist")).get("id").equals(id)), q);
            default: return error("DataException", "no data", 800);
        }
    }

    private List<String> tracksOfArtist(String artistId) {
        return filter(tracks, t -> ((Map<?, ?>) t.get("artist")).get("id").equals(artistId));
    }

    private List<String> albumsOf(List<String> trackIds) {
        List<String> ids = new ArrayList<>(trackIds);
        for (String trackId : trackIds) {
            Object albumId = ((Map<?, ?>) tracks.get(trackId).get("album")).get("id");
            for (String id : albumTracks.get(albumId)) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static List<String> notIn(java.util.Collection<String> all, List<String> held) {
        List<String> ids = new ArrayList<>(all);
        ids.removeAll(held);
        return ids;
    }

    private static List<String> filter(Map<String, Map<String, Object>> table, Predicate<Map<String, Object>> keep) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : table.entrySet()) {
            if (keep.test(e.getValue())) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** Items whose name holds every word of the query (in any case), or whose artist's does. */
    private static List<String> matching(Map<String, Map<String, Object>> table, String words, String nameKey) {
        return filter(table, it -> {
            String text = String.valueOf(it.get(nameKey));
            Object artist = it.get("artist");
            if (artist instanceof Map) {
                text += " " + ((Map<?, ?>) artist).get("name");
            }
            text = text.toLowerCase(Locale.ROOT);
            for (String w : words.split("\\s+")) {
                if (!text.contains(w)) {
                    return false;
                }
            }
            return true;
        });
    }

    private Map<String, Object> page(Map<String, Map<String, Object>> table, List<String> ids, Map<String, String> q) {
        int index = q.containsKey("index") ? Integer.parseInt(q.get("index")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : DEFAULT_LIMIT;
        List<Object> data = new ArrayList<>();
        for (int i = index; i < Math.min(ids.size(), index + limit); i++) {
            data.add(table.get(ids.get(i)));
        }
        Map<String, Object> page = item("data", data, "total", ids.size());
        if (index + limit < ids.size()) {
            page.put("next", "?index=" + (index + limit));
        }
        if (index > 0) {
            page.put("prev", "?index=" + Math.max(0, index - limit));
        }
        return page;
    }

    private static Map<String, Object> error(String type, String message, int code) {
        return item("error", item("type", type, "message", message, "code", String.valueOf(code)));
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        String json = gson.toJson(body).replace("{base}", getUrl());
        sendBytes(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A mono 16-bit 22050 Hz WAV of a 440 Hz tone, seconds long. */
    private static byte[] wav(int seconds) {
        int rate = 22050;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            writeInt(out, (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}

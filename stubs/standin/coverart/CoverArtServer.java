// Stand-in for MusicBrainz (search of recordings and release groups, /ws/2/..., fmt=json) and the
// Cover Art Archive (/release-group/{mbid} listing and the images), which can't be reached from
// here: one HTTP server on 127.0.0.1 that holds the recordings, release groups and front images
// added to it and answers the Lucene field queries the app sends (recording, artist, release;
// AND/OR, left to right, exact phrases without regard to case).
package standin.coverart;

import standin.Loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoverArtServer {
    private static final Pattern CLAUSE = Pattern.compile("(?:\\s+(AND|OR)\\s+)?(\\w+):\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final HttpServer server;
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private static final class Entry {
        final String recordingId = UUID.randomUUID().toString();
        final String releaseId = UUID.randomUUID().toString();
        final String releaseGroupId = UUID.randomUUID().toString();
        String title;
        String artist;
        String album;
    }

    private static CoverArtServer instance;

    public static synchronized CoverArtServer getInstance() {
        if (instance == null) {
            instance = new CoverArtServer();
        }
        return instance;
    }

    private CoverArtServer() {
        server = Loopback.bind("Cover art server");
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Root URL of this server, with a trailing slash (the form of both clients' base URLs).
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Holds a recording of an album (its release and release group) whose front cover is image.
     */
    public synchronized void add(String title, String artist, String album, byte[] image) {
        Entry entry = new Entry();
        entry.title = title;
        entry.artist = artist;
        entry.album = album;
        entries.add(entry);
        images.put(entry.releaseGroupId, image);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        try {
            if (path.equals("/ws/2/recording")) {
                sendRecordings(exchange, query(exchange));
            } else if (path.equals("/ws/2/release-group")) {
                sendReleaseGroups(exchange, query(exchange));
            } else if (path.startsWith("/release-group/") && images.containsKey(path.substring(15))) {
                sendListing(exchange, path.substring(15));
            } else if (path.startsWith("/images/") && images.containsKey(path.substring(8).replace(".jpg", ""))) {
                send(exchange, 200, "image/jpeg", images.get(path.substring(8).replace(".jpg", "")));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static String query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith("query=")) {
                    return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /**
     * Whether the entry matches the query; recording, artist and release are its fields.
     */
    private static boolean matches(Entry entry, String query) {
        Matcher m = CLAUSE.matcher(query);
        Boolean result = null;
        while (m.find()) {
            String value = m.group(3).replace("\\\"", "\"").replace("\\\\", "\\");
            String field = m.group(2).equals("recording") ? entry.title
                    : m.group(2).equals("artist") ? entry.artist
                    : m.group(2).equals("release") ? entry.album : null;
            boolean clause = field != null && field.equalsIgnoreCase(value);
            if (result == null) {
                result = clause;
            } else if ("OR".equals(m.group(1))) {
                result = result || clause;
            } else {
                result = result && clause;
            }
        }
        return result != null && result;
    }

    private void sendRecordings(HttpExchange exchange, String query) throws IOException {
        JsonArray recordings = new JsonArray();
        for (Entry entry : entries) {
            if (!matches(entry, query)) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", entry.releaseGroupId);
            group.addProperty("title", entry.album);
            JsonObject release = new JsonObject();
            release.addProperty("id", entry.releaseId);
            release.addProperty("title", entry.album);
            release.add("release-group", group);
            JsonArray releases = new JsonArray();
            releases.add(release);
            JsonObject recording = new JsonObject();
            recording.addProperty("id", entry.recordingId);
            recording.addProperty("title", entry.title);
            recording.add("releases", releases);
            recordings.add(recording);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", recordings.size());
        result.addProperty("offset", 0);
        result.add("recordings", recordings);
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendReleaseGroups(HttpExchange exchange, String query) throws IOException {
        JsonArray groups = new JsonArray();
        for (Entry entry : entries) {
            if (matches(entry, query)) {
                JsonObject group = new JsonObject();
                group.addProperty("id", entry.releaseGroupId);
                group.addProperty("title", entry.album);
                groups.add(group);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", groups.size());
        result.addProperty("offset", 0);
        result.add("release-groups", groups);
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendListing(HttpExchange exchange, String releaseGroupId) throws IOException {
        String image = getUrl() + "images/" + releaseGroupId + ".jpg";
        JsonObject thumbnails = new JsonObject();
        for (String size : new String[]{"250", "500", "1200"}) {
            thumbnails.addProperty(size, image);
        }
        JsonArray types = new JsonArray();
        types.add("Front");
        JsonObject front = new JsonObject();
        front.addProperty("image", image);
        front.addProperty("front", true);
        front.add("types", types);
        front.add("thumbnails", thumbnails);
        JsonArray list = new JsonArray();
        list.add(front);
        JsonObject result = new JsonObject();
        result.add("images", list);
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

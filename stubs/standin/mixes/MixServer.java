// Stand-in for the mix server (app.mix.net: MixApi at http://api.mixes.example/v1/ and the file
// URLs it hands out), which can't be reached from here: an HTTP server on 127.0.0.1 that creates
// mixes per device, takes their file and cover uploads (multipart part "file"), lists a device's
// mixes and serves the uploaded files.
package standin.mixes;

import standin.Loopback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MixServer {
    private final HttpServer server;
    private final Map<String, List<JsonObject>> mixesByDevice = new LinkedHashMap<>();
    private final Map<String, JsonObject> mixesById = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    private static MixServer instance;

    public static synchronized MixServer getInstance() {
        if (instance == null) {
            instance = new MixServer();
        }
        return instance;
    }

    private MixServer() {
        server = Loopback.bind("Mix server");
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Root of this server, without a trailing slash.
     */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The base URL in the form MixServiceFactory takes.
     */
    public String getApiUrl() {
        return getRootUrl() + "/v1/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] segments = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        try {
            if (segments.length == 4 && segments[0].equals("v1") && segments[1].equals("devices")
                    && segments[3].equals("mixes")) {
                if (method.equals("POST")) {
                    createMix(exchange, segments[2]);
                } else if (method.equals("GET")) {
                    listMixes(exchange, segments[2]);
                } else {
                    send(exchange, 405, "text/plain", new byte[0]);
                }
            } else if (segments.length == 2 && (segments[0].equals("files") || segments[0].equals("covers"))) {
                String key = segments[0] + "/" + segments[1];
                if (method.equals("POST")) {
                    upload(exchange, segments[0], segments[1], key);
                } else if (files.containsKey(key)) {
                    send(exchange, 200, segments[0].equals("files") ? "audio/mpeg" : "image/jpeg", files.get(key));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void createMix(HttpExchange exchange, String deviceId) throws IOException {
        JsonObject mix = JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String id = String.valueOf(nextId++);
        mix.addProperty("mix_id", id);
        mix.addProperty("share_url", getRootUrl() + "/share/" + id);
        mix.remove("mix_url");
        mix.remove("cover_url");
        mixesByDevice.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(mix);
        mixesById.put(id, mix);

        JsonObject result = new JsonObject();
        result.addProperty("mix_id", id);
        result.addProperty("mix_upload_url", getRootUrl() + "/files/" + id);
        result.addProperty("cover_upload_url", getRootUrl() + "/covers/" + id);
        result.addProperty("share_url", getRootUrl() + "/share/" + id);
        sendJson(exchange, 201, result);
    }

    private void listMixes(HttpExchange exchange, String deviceId) throws IOException {
        List<JsonObject> mixes = mixesByDevice.get(deviceId);
        if (mixes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonObject mix : mixes) {
            items.add(mix);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        sendJson(exchange, 200, result);
    }

    private void upload(HttpExchange exchange, String kind, String id, String key) throws IOException {
        JsonObject mix = mixesById.get(id);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        byte[] file = contentType != null && contentType.startsWith("multipart/") ? filePart(body, contentType) : body;
        if (mix == null || file == null) {
            send(exchange, mix == null ? 404 : 400, "text/plain", new byte[0]);
            return;
        }
        files.put(key, file);
        if (kind.equals("files")) {
            mix.addProperty("mix_url", getRootUrl() + "/" + key);
            mix.addProperty("size", file.length);
        } else {
            mix.addProperty("cover_url", getRootUrl() + "/" + key);
        }
        send(exchange, 200, "text/plain", new byte[0]);
    }

    /**
     * The content of the part named "file" of a multipart body.
     */
    private static byte[] filePart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                return content;
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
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

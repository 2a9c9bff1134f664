// Stand-in for the analytics event endpoint (app.network2.HttpEventSender's server), which can't be
// reached from here: an HTTP server on 127.0.0.1 that answers every POST with 200 and keeps what it
// received (path, headers, body), in order.
package standin.analytics;

import standin.Loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EventCollector {
    private static EventCollector instance;

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    public static synchronized EventCollector getInstance() {
        if (instance == null) {
            instance = new EventCollector();
        }
        return instance;
    }

    private EventCollector() {
        server = Loopback.bind("Event collector");
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The endpoint in the form HttpEventSender takes ("%s" = dev key).
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/%s/ev";
    }

    public synchronized List<Received> getReceived() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), String.join(",", header.getValue()));
        }
        String body = read(exchange.getRequestBody());
        int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
        if (status == 200) {
            synchronized (this) {
                received.add(new Received(exchange.getRequestURI().getPath(), headers, body));
                notifyAll();
            }
        }
        byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * Waits until at least count requests were received or the time is up.
     */
    public synchronized List<Received> awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(received);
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

    public static final class Received {
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Received(String path, Map<String, String> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }
}

// Stand-in for the Vimeo sign-in the program's Vimeo connection screen talks to
// (com.belberio.android.sdk.vimeosource.library.oauth), which can't be reached from here: one HTTP
// server on 127.0.0.1. /oauth/authorize signs in the stand-in's account for the client_id given and
// sends the browser back to redirect_uri with a code; POST /oauth/access_token trades that code for a
// token it issues, if the basic Authorization header names the same client and redirect_uri matches.
package standin.vimeo;

import standin.Loopback;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class VimeoServer {
    private static VimeoServer instance;

    private final HttpServer server;
    /** code -> {client id, redirect uri} */
    private final Map<String, String[]> codes = new HashMap<>();
    /** access token -> client id */
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized VimeoServer getInstance() {
        if (instance == null) {
            instance = new VimeoServer();
        }
        return instance;
    }

    private VimeoServer() {
        server = Loopback.bind("Vimeo stand-in");
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                Loopback.sendJson(exchange, 500, String.valueOf(e));
            }
        });
        server.start();
    }

    /** Base URL, no trailing slash ("http://127.0.0.1:port"). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized boolean isIssued(String accessToken) {
        return tokens.containsKey(accessToken);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/oauth/authorize")) {
            authorize(exchange, Loopback.parse(exchange.getRequestURI().getRawQuery()));
        } else if (path.equals("/oauth/access_token") && "POST".equals(exchange.getRequestMethod())) {
            token(exchange, Loopback.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else {
            Loopback.sendJson(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        if (clientId == null || redirectUri == null || !"code".equals(query.get("response_type"))) {
            Loopback.sendJson(exchange, 400, "{\"error\":\"client_id, redirect_uri and response_type=code needed\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        synchronized (this) {
            codes.put(code, new String[]{clientId, redirectUri});
        }
        String state = query.containsKey("state") ? "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8) : "";
        exchange.getResponseHeaders().add("Location", redirectUri + "?code=" + code + state);
        Loopback.sendJson(exchange, 302, "");
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String client = basicClient(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] grant;
        synchronized (this) {
            grant = "authorization_code".equals(form.get("grant_type")) ? codes.remove(form.get("code")) : null;
        }
        if (grant == null || !grant[0].equals(client) || !grant[1].equals(form.get("redirect_uri"))) {
            Loopback.sendJson(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            tokens.put(access, client);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", access);
        reply.put("token_type", "bearer");
        reply.put("scope", "public private");
        Loopback.sendJson(exchange, 200, new Gson().toJson(reply));
    }

    /** The client id of a "basic base64(client_id:secret)" header, else null. */
    private static String basicClient(String header) {
        if (header == null || !header.toLowerCase().startsWith("basic ")) {
            return null;
        }
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? null : pair.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

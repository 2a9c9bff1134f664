// Stand-in for the Tidal sign-in the program's Tidal connection screen talks to
// (com.ralvalor.sdk.android.multisource.tidal.internal.oauth, auth host set through
// network.oauth.OAuthClients.endpoint), which can't be reached from here: one HTTP server on 127.0.0.1.
// /authorize signs in the stand-in's account for the client_id given, keeps the PKCE code_challenge
// (S256) and sends the browser back to redirect_uri with a code; POST /v1/oauth2/token trades that
// code for a token it issues, if client_id, redirect_uri and the code_verifier match.
package standin.tidal;

import standin.Loopback;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class TidalAuthServer {
    private static TidalAuthServer instance;

    private final HttpServer server;
    /** code -> {client id, redirect uri, code challenge} */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized TidalAuthServer getInstance() {
        if (instance == null) {
            instance = new TidalAuthServer();
        }
        return instance;
    }

    private TidalAuthServer() {
        server = Loopback.bind("Tidal auth stand-in");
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

    /** The S256 code challenge of a PKCE code verifier. */
    public static String challenge(String codeVerifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/authorize")) {
            authorize(exchange, Loopback.parse(exchange.getRequestURI().getRawQuery()));
        } else if (path.equals("/v1/oauth2/token") && "POST".equals(exchange.getRequestMethod())) {
            token(exchange, Loopback.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else {
            Loopback.sendJson(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        String challenge = query.get("code_challenge");
        if (clientId == null || redirectUri == null || challenge == null
                || !"code".equals(query.get("response_type")) || !"S256".equals(query.get("code_challenge_method"))) {
            Loopback.sendJson(exchange, 400, "{\"error\":\"client_id, redirect_uri, response_type=code and an S256 code_challenge needed\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        synchronized (this) {
            codes.put(code, new String[]{clientId, redirectUri, challenge});
        }
        exchange.getResponseHeaders().add("Location", redirectUri + "?code=" + code);
        Loopback.sendJson(exchange, 302, "");
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String[] grant;
        synchronized (this) {
            grant = "authorization_code".equals(form.get("grant_type")) ? codes.remove(form.get("code")) : null;
        }
        String verifier = form.get("code_verifier");
        if (grant == null || !grant[0].equals(form.get("client_id")) || !grant[1].equals(form.get("redirect_uri"))
                || verifier == null || !grant[2].equals(challenge(verifier))) {
            Loopback.sendJson(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(access, grant[0]);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", access);
        reply.put("expires_in", 86400);
        reply.put("token_type", "Bearer");
        reply.put("refresh_token", UUID.randomUUID().toString());
        Loopback.sendJson(exchange, 200, new Gson().toJson(reply));
    }
}

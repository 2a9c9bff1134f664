/*
 * Keeps URI patterns mapped to HTTP handlers and returns the first handler whose pattern matches a
 * request URI. Patterns are tried in registration order, so a broad pattern such as "*" registered
 * early hides every later one.
 */
package app.network.server.resolver;

import app.network.util.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.protocol.HttpRequestHandler;

public class HandlerRegistry {

    private final Map<String, HttpRequestHandler> handlers;

    public HandlerRegistry() {
        this.handlers = new LinkedHashMap<String, HttpRequestHandler>();
    }

    /** Adds the specified request handler for the given URI pattern */
    public void register (final String pattern, final HttpRequestHandler handler) {
        if (pattern == null) {
            throw new IllegalArgumentException("URI request pattern may not be null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("HTTP request handelr may not be null");
        }
        // Registering the same pattern again replaces its handler but keeps the pattern's original
        // place in the lookup order.
        this.handlers.put(pattern, handler);
    }

    /**
     * Protected so a subclass can change the matching rule that find uses.
     */
    protected boolean matches(final String pattern, final String requestURI) {
        return HttpUtils.matchesPattern(pattern, requestURI);
    }

    public HttpRequestHandler find (final String requestURI) {
        if(requestURI == null) {
            throw new IllegalArgumentException("Request URI may not be null");
        }

        for (String pattern : handlers.keySet()) {
            if (matches(pattern, requestURI) ) {
                return handlers.get(pattern);
            }
        }

        // No match yields null rather than an exception, so callers must handle that.
        return null;
    }

}

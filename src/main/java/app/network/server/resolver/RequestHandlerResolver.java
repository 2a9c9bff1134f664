/*
 * Adapts the registry to HttpCore's resolver interface so the server can look up handlers by
 * request URI; registration and lookup both go straight to one private registry.
 */
package app.network.server.resolver;

import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerResolver;

public class RequestHandlerResolver implements HttpRequestHandlerResolver {

    private final HandlerRegistry handlers;

    public RequestHandlerResolver() {
        this.handlers = new HandlerRegistry();
    }

    public void register(final String pattern, final HttpRequestHandler handler) {
        this.handlers.register(pattern, handler);
    }

    public HttpRequestHandler lookup(final String requestURI) {
        // Returns null when no registered pattern matches.
        return this.handlers.find(requestURI);
    }

}

// Part of the stand-ins (stubs/): the one way each stand-in server takes a free port on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class Loopback {
    private Loopback() {
    }

    /**
     * An HTTP server bound to a free port of 127.0.0.1, not started yet; what names the stand-in in
     * the error.
     */
    public static HttpServer bind(String what) {
        try {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(what + " can't listen on 127.0.0.1", e);
        }
    }
}

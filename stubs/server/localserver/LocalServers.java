/*
 * Local replacement for the app's outside servers (the chat server, the store, the wallet and the other web services
 * that the code calls), for the tests and the start command: one HTTP server on this machine. Each part registers its
 * handlers and sets the system properties that point the app's base URLs at it.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LocalServers {
    private static HttpServer server;
    private static String base;

    private LocalServers() {
    }

    /** Starts the servers once per JVM; returns their base URL, "http://127.0.0.1:port". */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ChatServer.register(server, base);
        ShopServer.register(server, base);
        server.start();
        return base;
    }
}

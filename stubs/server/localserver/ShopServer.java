package localserver;

import com.sun.net.httpserver.HttpServer;

/** Placeholder until the shop side's local server is written. */
public final class ShopServer {
    static void register(HttpServer server, String base) {
    }
}

package localserver;

import com.sun.net.httpserver.HttpServer;

/** Placeholder until the chat side's local server is written. */
public final class ChatServer {
    static void register(HttpServer server, String base) {
    }
}

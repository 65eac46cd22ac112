/*
 * Serves the shop side on the shared local HTTP server. register first loads the catalogue JSON
 * into a ShopStore; the file comes from the shopo.catalogue property, or is found by walking up
 * from the working directory. It then adds contexts for the store API, the web pages, the product
 * images, the nearby-stations service and the payment return pages, and finally points the shopo.*
 * properties at the base URL. API requests take their request name from the query string and their
 * fields from the form body. answer maps the name to a ShopStore method: an unknown name gives
 * 404, and a thrown exception gives a 500 envelope. Images are 16x16 single-colour PNGs built in
 * memory from the colour the store keeps for each image name.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The shop side's servers on this machine: the store API (POST form requests under /storeapp/service/api.php), the
 * store's web pages and product images, the stations service and the payment return pages. The catalogue is the
 * data file stubs/server/shop-catalogue.json; everything else lives in memory (ShopStore).
 */
public final class ShopServer {
    private static ShopStore store;

    private ShopServer() {
    }

    /** Adds the shop contexts to server and points the app's shop addresses (read when its classes load) at base. */
    static void register(HttpServer server, String base) throws IOException {
        try {
            store = new ShopStore(new JSONObject(new String(Files.readAllBytes(catalogueFile().toPath()), StandardCharsets.UTF_8)), base);
        } catch (org.json.JSONException e) {
            throw new IOException("bad shop catalogue", e);
        }
        server.createContext("/storeapp/service/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                api(ex);
            }
        });
        server.createContext("/storeapp/web_views_service/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().replaceFirst(".*/", "").replaceFirst("\\.php$", "");
                String html = null;
                try {
                    html = store.page(name);
                } catch (org.json.JSONException e) {
                    // no page
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
                        (html == null ? "<html><body>Not found</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/storeapp/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().replaceFirst(".*/", "").replaceFirst("\\.png$", "");
                String colour = store.imageColours.get(name);
                if (colour == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", png(Integer.parseInt(colour.substring(1), 16)));
            }
        });
        server.createContext("/webdev/traintrack/index.php/traintrack/nearbystations/format/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                try {
                    JSONObject reply = store.stations(new JSONObject(body.length() == 0 ? "{}" : body));
                    send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        for (final String page : new String[]{"success", "failure"}) {
            server.createContext("/" + page + ".html", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>Payment " + page + "</h3></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                }
            });
        }
        System.setProperty("shopo.store", base);
        System.setProperty("shopo.stations", base);
        System.setProperty("shopo.payments", base);
    }

    private static File catalogueFile() throws IOException {
        String given = System.getProperty("shopo.catalogue");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/shop-catalogue.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/server/shop-catalogue.json not found from " + System.getProperty("user.dir"));
    }

    private static void api(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1));
        String request = query.get("request");
        JSONObject reply;
        try {
            reply = answer(request == null ? "" : request, p);
        } catch (Exception e) {
            reply = ShopStore.reply("500", "Server error: " + e);
        }
        if (reply == null) {
            send(ex, 404, "text/plain", ("unknown request " + request).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject answer(String request, Map<String, String> p) throws Exception {
        switch (request) {
            case "get_all_categories": return store.categories();
            case "home_page_product_list": return store.home();
            case "view_category_product":
            case "view_home_category": return store.categoryProducts(p);
            case "search": return store.search(p);
            case "view_product": return store.viewProduct(p);
            case "check_delivery": return store.checkDelivery(p);
            case "add_to_cart": return store.addToCart(p);
            case "my_cart": return store.myCart(p);
            case "update_cart": return store.updateCart(p);
            case "remove_item_from_cart": return store.removeFromCart(p);
            case "clear_cart": return store.clearCart(p);
            case "discount_coupon": return store.coupon(p);
            case "checkout": return store.checkout(p);
            case "calculate_shipping": return store.calculateShipping(p);
            case "place_order": return store.placeOrder(p);
            case "payment_notification": return store.paymentNotification(p);
            case "guest_login": return store.guestLogin(p);
            case "login": return store.login(p);
            case "register": return store.register(p);
            case "forgot_password": return store.forgotPassword(p);
            case "change_password": return store.changePassword(p);
            case "contact_us": return store.contactUs(p);
            case "my_profile": return store.myProfile(p);
            case "edit_profile": return store.editProfile(p);
            case "my_wishlist": return store.wishlist(p);
            case "add_to_wishlist": return store.addToWishlist(p);
            case "remove_from_wishlist": return store.removeFromWishlist(p);
            case "clear_wishlist": return store.clearWishlist(p);
            case "my_order": return store.myOrders(p);
            case "view_order": return store.viewOrder(p);
            default: return null;
        }
    }

    /** application/x-www-form-urlencoded pairs (the app's client sends ISO-8859-1). */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (text == null || text.length() == 0) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "ISO-8859-1"), URLDecoder.decode(v, "ISO-8859-1"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}

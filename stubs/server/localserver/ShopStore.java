/*
 * Keeps the catalogue JSON, plus indexes built once in the constructor: products by pid and by
 * variant id, each category with its descendants, and image colours. It also holds the changing
 * state of users, quotes, orders and contact messages, all in memory and gone when the JVM ends.
 * The methods behind API requests are synchronized on the store, so the id counters and maps
 * change one call at a time. A session goes through addToCart, which creates a quote, then login,
 * register or guestLogin, which join a guest quote into the user's. checkout and calculateShipping
 * price it through totals, and placeOrder turns it into an Order, lowers variant stock in the
 * catalogue and drops the quote.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The store behind the local shop server: a catalogue read from shop-catalogue.json and the in-memory state of users,
 * quotes (carts), wishlists, addresses and orders. One method per store request; each answers the app's envelope
 * {"error":{"errorCode","resultMsg"[,"resultFlag"]},"result":...}.
 */
final class ShopStore {
    private final JSONObject catalogue;
    private final String imageBase, productBase;
    private final Map<Integer, JSONObject> products = new LinkedHashMap<Integer, JSONObject>();
    /** variant id -> its product */
    private final Map<Integer, JSONObject> byVariant = new HashMap<Integer, JSONObject>();
    /** category node id -> ids of itself and all nodes under it */
    private final Map<String, List<String>> categoryTree = new HashMap<String, List<String>>();
    private final Map<String, String> categoryNames = new HashMap<String, String>();
    /** image name -> colour of its placeholder */
    final Map<String, String> imageColours = new HashMap<String, String>();

    private final Map<String, User> usersByEmail = new LinkedHashMap<String, User>();
    private final Map<String, User> usersById = new HashMap<String, User>();
    private final Map<String, Quote> quotes = new HashMap<String, Quote>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private int nextUser = 101, nextQuote = 5001, nextAddress = 301, nextOrder = 9001;

    static final class User {
        String id, email, password, first = "", last = "", phone = "", lastPin = "null", quoteId;
        final List<Integer> wishlist = new ArrayList<Integer>();
        final List<JSONObject> addresses = new ArrayList<JSONObject>();
    }

    static final class Quote {
        String id, userId, coupon;
        /** variant id -> quantity, in the order added */
        final Map<Integer, Integer> lines = new LinkedHashMap<Integer, Integer>();
    }

    static final class Order {
        String id, increment, userId, date, payment, status = "Approval", notification = "", delivery;
        JSONObject address;
        double subtotal, discount, shipping, grandTotal, redeemed;
        final Map<Integer, Integer> lines = new LinkedHashMap<Integer, Integer>();
    }

    ShopStore(JSONObject catalogue, String base) throws JSONException {
        this.catalogue = catalogue;
        this.imageBase = base + "/storeapp/images/";
        this.productBase = base + "/storeapp/product/";
        JSONArray parents = catalogue.getJSONArray("categories");
        for (int i = 0; i < parents.length(); i++) indexCategory(parents.getJSONObject(i), new ArrayList<String>());
        JSONArray list = catalogue.getJSONArray("products");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            products.put(p.getInt("pid"), p);
            JSONArray variants = p.getJSONArray("variants");
            for (int j = 0; j < variants.length(); j++) byVariant.put(variants.getJSONObject(j).getInt("id"), p);
            JSONArray images = p.getJSONArray("images");
            for (int j = 0; j < images.length(); j++) imageColours.put(images.getString(j), p.getString("colour"));
        }
        JSONObject home = catalogue.getJSONObject("home");
        for (String key : new String[]{"slider", "grid"}) {
            JSONArray a = home.getJSONArray(key);
            for (int i = 0; i < a.length(); i++) imageColours.put(a.getJSONObject(i).getString("image"), a.getJSONObject(i).getString("colour"));
        }
        for (int i = 0; i < parents.length(); i++) imageColours.put(parents.getJSONObject(i).getString("icon"), "#607d8b");
    }

    private void indexCategory(JSONObject node, List<String> ancestors) throws JSONException {
        String id = node.getString("id");
        categoryNames.put(id, node.getString("name"));
        categoryTree.put(id, new ArrayList<String>());
        List<String> up = new ArrayList<String>(ancestors);
        up.add(id);
        for (String a : up) categoryTree.get(a).add(id);
        JSONArray kids = node.optJSONArray("children");
        if (kids != null) for (int i = 0; i < kids.length(); i++) indexCategory(kids.getJSONObject(i), up);
    }

    // ---------------------------------------------------------------- envelope and values

    static JSONObject reply(String code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("error", new JSONObject().put("errorCode", code).put("resultMsg", msg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject reply(String code, String msg, boolean flag) throws JSONException {
        JSONObject o = reply(code, msg);
        o.getJSONObject("error").put("resultFlag", flag);
        return o;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private String image(String name) {
        return imageBase + name + ".png";
    }

    /** Selling price of a product: its special price when it has one. */
    private static double unitPrice(JSONObject p) {
        String special = p.optString("special", "");
        return Double.parseDouble(special.length() > 0 ? special : p.optString("price"));
    }

    private static String offLabel(JSONObject p) {
        String special = p.optString("special", "");
        if (special.length() == 0) return "";
        double price = Double.parseDouble(p.optString("price"));
        return Math.round((price - Double.parseDouble(special)) * 100 / price) + "%";
    }

    private static JSONObject variant(JSONObject p, int variantId) throws JSONException {
        JSONArray v = p.getJSONArray("variants");
        for (int i = 0; i < v.length(); i++) if (v.getJSONObject(i).getInt("id") == variantId) return v.getJSONObject(i);
        return v.getJSONObject(0);
    }

    private static String orNull(String s) {
        return s == null || s.length() == 0 ? "null" : s;
    }

    /** Product-list item as the list parsers read it (Utils.jsonParsing, the grids, the home rows). */
    private JSONObject listItem(JSONObject p) throws JSONException {
        JSONArray variants = p.getJSONArray("variants");
        String special = p.optString("special", "");
        return new JSONObject().put("pid", p.getInt("pid")).put("product_name", p.getString("name"))
                .put("price", p.getString("price")).put("image", image(p.getJSONArray("images").getString(0)))
                .put("option_id", variants.getJSONObject(0).optString("option", "")).put("special_price", special)
                .put("special", special).put("off", offLabel(p)).put("small_description", p.getString("small"))
                .put("cat_id", p.getString("cat")).put("cat_name", categoryNames.get(p.getString("cat")))
                .put("url", productBase + p.getInt("pid"));
    }

    // ---------------------------------------------------------------- catalogue

    synchronized JSONObject categories() throws JSONException {
        JSONArray parents = new JSONArray();
        JSONArray src = catalogue.getJSONArray("categories");
        for (int i = 0; i < src.length(); i++) {
            JSONObject c = src.getJSONObject(i);
            JSONArray children = new JSONArray();
            JSONArray kids = c.getJSONArray("children");
            for (int j = 0; j < kids.length(); j++) {
                JSONObject k = kids.getJSONObject(j);
                JSONArray subs = new JSONArray();
                JSONArray s = k.optJSONArray("children");
                if (s != null) for (int m = 0; m < s.length(); m++)
                    subs.put(new JSONObject().put("id", s.getJSONObject(m).getString("id")).put("name", s.getJSONObject(m).getString("name")));
                children.put(new JSONObject().put("id", k.getString("id")).put("name", k.getString("name")).put("sub_child", subs));
            }
            parents.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                    .put("icon", image(c.getString("icon"))).put("child", children));
        }
        return reply("200", "Success").put("result", new JSONObject().put("parent", parents)
                .put("search_list", catalogue.getJSONArray("search_list")));
    }

    synchronized JSONObject home() throws JSONException {
        JSONObject home = catalogue.getJSONObject("home");
        JSONArray grid = new JSONArray(), slider = new JSONArray(), fresh = new JSONArray(), featured = new JSONArray();
        JSONArray g = home.getJSONArray("grid");
        for (int i = 0; i < g.length(); i++)
            grid.put(new JSONObject().put("img", image(g.getJSONObject(i).getString("image"))).put("id", g.getJSONObject(i).getString("id")));
        JSONArray s = home.getJSONArray("slider");
        for (int i = 0; i < s.length(); i++)
            slider.put(new JSONObject().put("id", s.getJSONObject(i).getString("id"))
                    .put("image", image(s.getJSONObject(i).getString("image"))).put("service", s.getJSONObject(i).getString("service")));
        for (JSONObject p : products.values()) {
            if (p.optBoolean("new")) fresh.put(listItem(p));
            if (p.optBoolean("featured")) featured.put(listItem(p));
        }
        return reply("200", "Success").put("result", new JSONObject().put("banner", grid).put("new_products", fresh)
                .put("featured_products", featured).put("banner_images", slider));
    }

    /** view_category_product (grid paging by "pager", or the landing page's pager_start/pager_end with banners) and view_home_category. */
    synchronized JSONObject categoryProducts(Map<String, String> p) throws JSONException {
        String cat = val(p, "sub_child_id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        List<String> under = categoryTree.get(cat);
        for (JSONObject prod : products.values()) {
            boolean in = under != null && under.contains(prod.getString("cat"));
            if (in && !"Inactive".equals(prod.optString("status"))) found.add(prod);
        }
        int pageSize = catalogue.getInt("page_size");
        int from, to;
        if (p.containsKey("pager_start")) {
            from = Integer.parseInt(val(p, "pager_start"));
            to = Integer.parseInt(val(p, "pager_end"));
        } else {
            String pager = val(p, "pager");
            from = (pager.length() == 0 ? 0 : Integer.parseInt(pager)) * pageSize;
            to = from + pageSize;
        }
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(to, found.size()); i++) items.put(listItem(found.get(i)));
        JSONObject r = reply("200", items.length() == 0 ? "No Products Available" : "Success", items.length() > 0).put("result", items);
        if ("1".equals(val(p, "display_banner"))) {
            JSONArray add = new JSONArray();
            for (int i = 0; i < Math.min(4, found.size()); i++)
                add.put(new JSONObject().put("id", String.valueOf(found.get(i).getInt("pid")))
                        .put("image", image(found.get(i).getJSONArray("images").getString(0))));
            r.put("add", add);
        }
        return r;
    }

    synchronized JSONObject search(Map<String, String> p) throws JSONException {
        String[] words = val(p, "keyword").toLowerCase(Locale.US).split("\\s+");
        JSONArray items = new JSONArray();
        for (JSONObject prod : products.values()) {
            if ("Inactive".equals(prod.optString("status"))) continue;
            String text = (prod.getString("name") + " " + categoryNames.get(prod.getString("cat")) + " " + prod.optString("tags")).toLowerCase(Locale.US);
            boolean all = words.length > 0 && words[0].length() > 0;
            for (String w : words) all = all && text.contains(w);
            if (all) items.put(listItem(prod));
        }
        return reply("200", items.length() == 0 ? "No products found" : "Success").put("result", items);
    }

    synchronized JSONObject viewProduct(Map<String, String> p) throws JSONException {
        String idText = val(p, "product_id");
        JSONObject prod = idText.matches("\\d+") ? byVariant.get(Integer.parseInt(idText)) : null;
        if (prod == null) return reply("404", "Product not found").put("result", new JSONArray());
        Quote q = quotes.get(val(p, "quote_id"));
        User u = usersById.get(val(p, "user_id"));
        String pin = val(p, "pin_code");
        JSONArray sizes = new JSONArray();
        JSONArray variants = prod.getJSONArray("variants");
        JSONArray media = new JSONArray();
        JSONArray images = prod.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) media.put(image(images.getString(i)));
        for (int i = 0; i < variants.length(); i++) {
            JSONObject v = variants.getJSONObject(i);
            int id = v.getInt("id");
            Integer inCart = q == null ? null : q.lines.get(id);
            sizes.put(new JSONObject().put("size_id", id).put("option_id", v.optString("option", ""))
                    .put("size_value", orNull(v.optString("size"))).put("color_value", orNull(v.optString("color")))
                    .put("in_cart", inCart == null ? "0" : String.valueOf(inCart))
                    .put("in_wishlist", u != null && u.wishlist.contains(id) ? "1" : "0")
                    .put("available", v.getInt("stock") > 0 ? "Available" : "Out of stock").put("media", media));
        }
        String special = prod.optString("special", "");
        double save = special.length() == 0 ? 0 : Double.parseDouble(prod.getString("price")) - Double.parseDouble(special);
        JSONObject item = new JSONObject().put("pin", pin.length() == 0 ? "" : deliveryMessage(pin))
                .put("id", prod.getInt("pid")).put("name", prod.getString("name")).put("price", prod.getString("price"))
                .put("vendor_name", orNull(prod.optString("vendor"))).put("status", prod.optString("status", "Enabled"))
                .put("rating", prod.getString("rating")).put("description", prod.getString("description"))
                .put("small_description", prod.getString("small")).put("url", productBase + prod.getInt("pid"))
                .put("special", special).put("off", offLabel(prod)).put("is_new", prod.optBoolean("new") ? "1" : "0")
                .put("total_save", money(save)).put("size", sizes);
        return reply("200", "Success").put("result", new JSONArray().put(item));
    }

    // ---------------------------------------------------------------- delivery

    private boolean deliverable(String pin) throws JSONException {
        if (!pin.matches("\\d{6}")) return false;
        JSONArray prefixes = catalogue.getJSONObject("delivery").getJSONArray("prefixes");
        for (int i = 0; i < prefixes.length(); i++) if (pin.startsWith(prefixes.getString(i))) return true;
        return false;
    }

    private boolean cod(String pin) throws JSONException {
        JSONArray prefixes = catalogue.getJSONObject("delivery").getJSONArray("cod_prefixes");
        for (int i = 0; i < prefixes.length(); i++) if (pin.startsWith(prefixes.getString(i))) return true;
        return false;
    }

    private String deliveryMessage(String pin) throws JSONException {
        return deliverable(pin) ? "Delivered in " + catalogue.getJSONObject("delivery").getInt("days") + " working days to " + pin
                : "Delivery is not available on " + pin;
    }

    synchronized JSONObject checkDelivery(Map<String, String> p) throws JSONException {
        String pin = val(p, "pin_code");
        if (!pin.matches("\\d{6}")) return reply("400", "Please enter six digits Pincode", false);
        return reply("200", deliveryMessage(pin), deliverable(pin));
    }

    // ---------------------------------------------------------------- cart

    private Quote quote(String id, boolean create, String userId) {
        Quote q = quotes.get(id);
        if (q == null && create) {
            q = new Quote();
            q.id = String.valueOf(nextQuote++);
            quotes.put(q.id, q);
        }
        if (q != null && q.userId == null && userId.length() > 0 && usersById.containsKey(userId)) {
            q.userId = userId;
            usersById.get(userId).quoteId = q.id;
        }
        return q;
    }

    private double[] totals(Map<Integer, Integer> lines, String coupon) throws JSONException {
        double sub = 0;
        for (Map.Entry<Integer, Integer> e : lines.entrySet()) sub += unitPrice(byVariant.get(e.getKey())) * e.getValue();
        double discount = 0;
        JSONObject c = couponFor(coupon);
        if (c != null && sub >= c.optDouble("min", 0))
            discount = c.has("percent") ? Math.round(sub * c.getDouble("percent")) / 100.0 : Math.min(sub, c.getDouble("amount"));
        return new double[]{sub, discount, sub - discount};
    }

    private JSONObject couponFor(String code) throws JSONException {
        if (code == null) return null;
        JSONArray coupons = catalogue.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++)
            if (coupons.getJSONObject(i).getString("code").equalsIgnoreCase(code)) return coupons.getJSONObject(i);
        return null;
    }

    private JSONObject cartDetails(Quote q) throws JSONException {
        double[] t = totals(q.lines, q.coupon);
        return new JSONObject().put("grand_total", money(t[2])).put("subtotal", money(t[0])).put("discount", money(t[1]));
    }

    synchronized JSONObject addToCart(Map<String, String> p) throws JSONException {
        String variantText = val(p, "size_id").length() > 0 ? val(p, "size_id") : val(p, "product_id");
        JSONObject prod = variantText.matches("\\d+") ? byVariant.get(Integer.parseInt(variantText)) : null;
        Quote existing = quotes.get(val(p, "quote_id"));
        JSONObject result = new JSONObject().put("quote_id", existing == null ? "null" : existing.id)
                .put("cart_size", existing == null ? 0 : existing.lines.size());
        if (prod == null) return reply("404", "Product not found").put("result", result);
        int id = Integer.parseInt(variantText);
        if ("Inactive".equals(prod.optString("status"))) return reply("400", "Sorry this product is not for sale.").put("result", result);
        Quote q = quote(val(p, "quote_id"), true, val(p, "user_id"));
        Integer had = q.lines.get(id);
        int qty = (had == null ? 0 : had) + Math.max(1, Integer.parseInt(val(p, "quantity").length() == 0 ? "1" : val(p, "quantity")));
        if (qty > variant(prod, id).getInt("stock"))
            return reply("400", "Product is Out of stock").put("result", result.put("quote_id", q.id).put("cart_size", q.lines.size()));
        q.lines.put(id, qty);
        return reply("200", prod.getString("name") + " was added to your cart")
                .put("result", new JSONObject().put("quote_id", q.id).put("cart_size", q.lines.size()));
    }

    synchronized JSONObject myCart(Map<String, String> p) throws JSONException {
        Quote q = quote(val(p, "quote_id"), false, val(p, "user_id"));
        if (q == null || q.lines.isEmpty()) return reply("200", "Your cart is empty", false).put("result", new JSONObject());
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> e : q.lines.entrySet()) {
            JSONObject prod = byVariant.get(e.getKey());
            JSONObject v = variant(prod, e.getKey());
            rows.put(new JSONObject().put("pid", e.getKey()).put("product_name", prod.getString("name"))
                    .put("price", money(unitPrice(prod))).put("image", image(prod.getJSONArray("images").getString(0)))
                    .put("quantity", String.valueOf(e.getValue())).put("product_in_stock", String.valueOf(v.getInt("stock")))
                    .put("size", orNull(v.optString("size"))).put("color", orNull(v.optString("color")))
                    .put("option_id", v.optString("option", "")));
        }
        String pin = val(p, "pin_code");
        return reply("200", "Success", true).put("result", new JSONObject().put("pin", pin.length() == 0 ? "" : deliveryMessage(pin))
                .put("quote_id", q.id).put("product_details", rows).put("cart_details", cartDetails(q)));
    }

    synchronized JSONObject updateCart(Map<String, String> p) throws JSONException {
        Quote q = quotes.get(val(p, "quote_id"));
        String idText = val(p, "product_id");
        if (q == null || !idText.matches("\\d+") || !q.lines.containsKey(Integer.parseInt(idText)))
            return reply("404", "This item is not in your cart");
        int id = Integer.parseInt(idText);
        int qty = Integer.parseInt(val(p, "quantity"));
        if (qty < 1) return reply("400", "Please select a quantity");
        if (qty > variant(byVariant.get(id), id).getInt("stock")) return reply("400", "Only " + variant(byVariant.get(id), id).getInt("stock") + " left in stock");
        q.lines.put(id, qty);
        return reply("200", "Your cart was updated").put("result", new JSONObject().put("cart_details", cartDetails(q)));
    }

    synchronized JSONObject removeFromCart(Map<String, String> p) throws JSONException {
        Quote q = quotes.get(val(p, "quote_id"));
        String idText = val(p, "product_id");
        if (q == null || !idText.matches("\\d+") || q.lines.remove(Integer.parseInt(idText)) == null)
            return reply("404", "This item is not in your cart").put("result", new JSONObject());
        return reply("200", "The item was removed from your cart").put("result", new JSONObject().put("cart_details", cartDetails(q)));
    }

    synchronized JSONObject clearCart(Map<String, String> p) {
        Quote q = quotes.get(val(p, "quote_id"));
        if (q == null) return reply("404", "Your cart is already empty");
        q.lines.clear();
        q.coupon = null;
        return reply("200", "Your cart was cleared");
    }

    synchronized JSONObject coupon(Map<String, String> p) throws JSONException {
        Quote q = quotes.get(val(p, "quote_id"));
        if (q == null || q.lines.isEmpty()) return reply("400", "Your cart is empty");
        JSONObject c = couponFor(val(p, "coupon_code"));
        if (c == null) return reply("400", "The coupon code \"" + val(p, "coupon_code") + "\" is not valid");
        if (totals(q.lines, null)[0] < c.optDouble("min", 0))
            return reply("400", "This coupon needs a subtotal of at least " + money(c.getDouble("min")));
        q.coupon = c.getString("code");
        return reply("200", "Coupon " + q.coupon + " was applied").put("result", cartDetails(q));
    }

    // ---------------------------------------------------------------- users

    private User newUser(String email, String password, String first, String last) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        usersByEmail.put(email.toLowerCase(Locale.US), u);
        usersById.put(u.id, u);
        return u;
    }

    /** Joins the guest quote to the user's cart; the user's quote id stays the session's cart. */
    private void joinQuote(User u, String guestQuote) {
        Quote g = quotes.get(guestQuote);
        Quote mine = quotes.get(u.quoteId);
        if (g != null && g.userId != null && !g.userId.equals(u.id)) g = null;
        if (mine == null) {
            if (g != null) {
                g.userId = u.id;
                u.quoteId = g.id;
            }
            return;
        }
        if (g != null && g != mine) {
            for (Map.Entry<Integer, Integer> e : g.lines.entrySet()) {
                Integer had = mine.lines.get(e.getKey());
                mine.lines.put(e.getKey(), (had == null ? 0 : had) + e.getValue());
            }
            g.lines.clear();
        }
    }

    private JSONObject session(User u) throws JSONException {
        Quote q = quotes.get(u.quoteId);
        return new JSONObject().put("user_id", u.id).put("quote_id", q == null ? "null" : q.id)
                .put("cart_size", q == null ? "null" : String.valueOf(q.lines.size())).put("last_pincode", u.lastPin)
                .put("first_name", u.first);
    }

    synchronized JSONObject register(Map<String, String> p) throws JSONException {
        String email = val(p, "email_id");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("400", "Invalid email address");
        if (usersByEmail.containsKey(email.toLowerCase(Locale.US))) return reply("409", "An account with this email already exists");
        if (val(p, "password").length() < 6) return reply("400", "Password must have at least 6 characters");
        User u = newUser(email, val(p, "password"), val(p, "first_name"), val(p, "last_name"));
        joinQuote(u, val(p, "quote_id"));
        return reply("200", "Your account was created").put("result", session(u));
    }

    synchronized JSONObject login(Map<String, String> p) throws JSONException {
        User u = usersByEmail.get(val(p, "email_id").toLowerCase(Locale.US));
        if (u == null || !u.password.equals(val(p, "password"))) return reply("401", "Email ID or Password does not exist. Please put your valid credentials.");
        joinQuote(u, val(p, "quote_id"));
        return reply("200", "Welcome back").put("result", session(u));
    }

    /** E-mail only: resultFlag tells whether the account exists. With a password: logs in, or creates the account. */
    synchronized JSONObject guestLogin(Map<String, String> p) throws JSONException {
        String email = val(p, "email_id");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("400", "Invalid email address", false);
        User u = usersByEmail.get(email.toLowerCase(Locale.US));
        String password = val(p, "password");
        if (password.length() == 0)
            return u == null ? reply("200", "Please set a password for your new account", false) : reply("200", "Please enter your password", true);
        if (u == null) {
            if (password.length() < 6) return reply("400", "Password must have at least 6 characters", false);
            u = newUser(email, password, val(p, "first_name"), val(p, "last_name"));
        } else if (!u.password.equals(password)) {
            return reply("401", "Wrong password", true);
        }
        joinQuote(u, val(p, "quote_id"));
        return reply("200", "Welcome " + email, true).put("result", session(u));
    }

    synchronized JSONObject forgotPassword(Map<String, String> p) {
        User u = usersByEmail.get(val(p, "email_id").toLowerCase(Locale.US));
        if (u == null) return reply("404", "No account uses this email");
        return reply("200", "A link to reset your password was sent to " + u.email);
    }

    synchronized JSONObject changePassword(Map<String, String> p) {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in");
        if (!u.password.equals(val(p, "old_password"))) return reply("400", "The old password is wrong");
        if (!val(p, "new_password").equals(val(p, "confirm_password"))) return reply("400", "The new passwords differ");
        if (val(p, "new_password").length() < 6) return reply("400", "Password must have at least 6 characters");
        u.password = val(p, "new_password");
        return reply("200", "Your password was changed");
    }

    synchronized JSONObject contactUs(Map<String, String> p) throws JSONException {
        if (val(p, "name").length() == 0 || val(p, "comment").length() == 0) return reply("400", "Please fill in every field");
        messages.add(new JSONObject().put("name", val(p, "name")).put("email", val(p, "email_id"))
                .put("telephone", val(p, "telephone")).put("comment", val(p, "comment")));
        return reply("200", "Thank you, " + val(p, "name") + ". We will get back to you soon.");
    }

    private static JSONObject address(String id, Map<String, String> p, String... keys) throws JSONException {
        return new JSONObject().put("address_id", id).put("firstname", val(p, keys[0])).put("lastname", val(p, keys[1]))
                .put("company", "").put("address", val(p, keys[2])).put("city", val(p, keys[3])).put("state", val(p, keys[4]))
                .put("zip", val(p, keys[5])).put("country_id", val(p, keys[6]).length() == 0 ? "India" : val(p, keys[6]))
                .put("phone", val(p, keys[7]));
    }

    private JSONObject addressOf(User u, String id) throws JSONException {
        for (JSONObject a : u.addresses) if (a.getString("address_id").equals(id)) return a;
        return null;
    }

    synchronized JSONObject myProfile(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in");
        JSONArray info = new JSONArray();
        String line = "null", addressId = "";
        if (!u.addresses.isEmpty()) {
            JSONObject a = u.addresses.get(u.addresses.size() - 1);
            addressId = a.getString("address_id");
            line = a.getString("address") + ", " + a.getString("city") + ", " + a.getString("state") + " - " + a.getString("zip");
            info.put(new JSONObject().put("address", a.getString("address")).put("city", a.getString("city"))
                    .put("state", a.getString("state")).put("country_id", a.getString("country_id")).put("zip", a.getString("zip"))
                    .put("phone", a.getString("phone")));
        } else {
            // MyProfile reads the address fields from the last entry, so a user without one gets an empty entry
            info.put(new JSONObject().put("address", "").put("city", "").put("state", "").put("country_id", "India")
                    .put("zip", "").put("phone", ""));
        }
        return reply("200", "Success").put("result", new JSONObject().put("firstname", u.first).put("middlename", "")
                .put("lastname", u.last).put("email", u.email).put("address", line).put("address_id", addressId).put("address_info", info));
    }

    synchronized JSONObject editProfile(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in");
        String email = val(p, "email");
        User other = usersByEmail.get(email.toLowerCase(Locale.US));
        if (other != null && other != u) return reply("409", "Another account uses this email");
        usersByEmail.remove(u.email.toLowerCase(Locale.US));
        u.email = email;
        usersByEmail.put(email.toLowerCase(Locale.US), u);
        u.first = val(p, "firstname");
        u.last = val(p, "lastname");
        JSONObject a = addressOf(u, val(p, "address_id"));
        JSONObject edited = address(a == null ? String.valueOf(nextAddress++) : a.getString("address_id"), p,
                "firstname", "lastname", "address", "city", "state", "zip", "country_id", "phone");
        if (a != null) u.addresses.remove(a);
        u.addresses.add(edited);
        return reply("200", "Your profile was updated");
    }

    // ---------------------------------------------------------------- wishlist

    synchronized JSONObject wishlist(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in", false);
        JSONArray items = new JSONArray();
        for (int id : u.wishlist) {
            JSONObject prod = byVariant.get(id);
            items.put(listItem(prod).put("pid", id).put("option_id", variant(prod, id).optString("option", "")));
        }
        return reply("200", items.length() == 0 ? "Your wishlist is empty" : "Success", items.length() > 0).put("result", items);
    }

    synchronized JSONObject addToWishlist(Map<String, String> p) {
        User u = usersById.get(val(p, "user_id"));
        String idText = val(p, "product_id");
        if (u == null) return reply("401", "Please log in");
        if (!idText.matches("\\d+") || !byVariant.containsKey(Integer.parseInt(idText))) return reply("404", "Product not found");
        if (u.wishlist.contains(Integer.parseInt(idText))) return reply("409", "This product is already in your wishlist");
        u.wishlist.add(Integer.parseInt(idText));
        return reply("200", "The product was added to your wishlist");
    }

    synchronized JSONObject removeFromWishlist(Map<String, String> p) {
        User u = usersById.get(val(p, "user_id"));
        String idText = val(p, "product_id");
        if (u == null) return reply("401", "Please log in");
        if (!idText.matches("\\d+") || !u.wishlist.remove(Integer.valueOf(idText))) return reply("404", "This product is not in your wishlist");
        return reply("200", "The product was removed from your wishlist");
    }

    synchronized JSONObject clearWishlist(Map<String, String> p) {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in");
        u.wishlist.clear();
        return reply("200", "Your wishlist was cleared");
    }

    // ---------------------------------------------------------------- checkout and orders

    synchronized JSONObject checkout(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in", false);
        Quote q;
        if ("1".equals(val(p, "buy_request"))) {
            String idText = val(p, "product_id");
            if (!idText.matches("\\d+") || !byVariant.containsKey(Integer.parseInt(idText))) return reply("404", "Product not found", false);
            q = quote("", true, "");
            q.userId = u.id;
            q.lines.put(Integer.parseInt(idText), 1);
        } else {
            q = quote(val(p, "quote_id"), false, u.id);
            if (q == null || q.lines.isEmpty()) return reply("400", "Your cart is empty", false);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Integer, Integer> e : q.lines.entrySet()) {
            JSONObject prod = byVariant.get(e.getKey());
            rows.put(new JSONObject().put("product_name", prod.getString("name")).put("quantity", String.valueOf(e.getValue()))
                    .put("price", money(unitPrice(prod) * e.getValue())));
        }
        JSONArray addresses = new JSONArray();
        for (JSONObject a : u.addresses) addresses.put(a);
        JSONObject details = cartDetails(q);
        return reply("200", "Success", true).put("result", new JSONObject()
                .put("cart", new JSONObject().put("cart_details", details).put("product_details", rows))
                .put("quote_id", q.id).put("cart_size", q.lines.size()).put("subtotal", details.getString("grand_total"))
                .put("address", addresses));
    }

    private double shippingFor(double amount) throws JSONException {
        JSONObject s = catalogue.getJSONObject("shipping");
        return amount >= s.getDouble("free_from") ? 0 : s.getDouble("charge");
    }

    synchronized JSONObject calculateShipping(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        Quote q = quotes.get(val(p, "quote_id"));
        if (u == null) return reply("401", "Please log in");
        if (q == null || q.lines.isEmpty()) return reply("400", "Your cart is empty");
        JSONObject a = addressOf(u, val(p, "address_id"));
        if (a == null) {
            if (val(p, "street1").length() == 0 || !val(p, "postcode1").matches("\\d{6}")) return reply("400", "Please enter a delivery address");
            a = address(String.valueOf(nextAddress++), p, "customer_firstname1", "customer_lastname1", "street1", "city1",
                    "region1", "postcode1", "country_id1", "telephone1");
            u.addresses.add(a);
        }
        String pin = a.getString("zip");
        if (!deliverable(pin)) return reply("400", "Delivery is not available on this pincode.");
        u.lastPin = pin;
        double[] t = totals(q.lines, q.coupon);
        double shipping = shippingFor(t[2]);
        double tax = Math.round(t[2] * catalogue.getJSONObject("shipping").getDouble("tax_percent")) / 100.0;
        return reply("200", "Success").put("result", new JSONObject().put("address", a.getString("address_id"))
                .put("shipping_id", shipping == 0 ? "freeshipping" : "flatrate").put("shipping_description", shipping == 0 ? "Free Shipping" : "Flat Rate")
                .put("cod", cod(pin) ? "1" : "0").put("quote_id", q.id)
                .put("cart", new JSONObject().put("subtotal", money(t[0])).put("discount", money(t[1])).put("shipping", money(shipping))
                        .put("grand_total", money(t[2] + shipping)).put("tax", money(tax)).put("grand_total_excl_tax", money(t[2] + shipping))
                        .put("grand_total_inc_tax", money(t[2] + shipping + tax))));
    }

    synchronized JSONObject placeOrder(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        Quote q = quotes.get(val(p, "quote_id"));
        if (u == null) return reply("401", "Please log in");
        if (q == null || q.lines.isEmpty()) return reply("400", "Your cart is empty");
        JSONObject a = addressOf(u, val(p, "address_id"));
        if (a == null) return reply("400", "Please choose a delivery address");
        String payment = val(p, "payment_type");
        if (payment.equals("CashOnDelivery") && !cod(a.getString("zip"))) return reply("400", "Cash on delivery is not available on this pincode");
        double[] t = totals(q.lines, q.coupon);
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.increment = String.valueOf(100000000 + orders.size() + 1);
        o.userId = u.id;
        o.payment = payment;
        o.address = a;
        o.subtotal = t[0];
        o.discount = t[1];
        o.shipping = shippingFor(t[2]);
        o.grandTotal = t[2] + o.shipping;
        String redeem = val(p, "redeem_amount");
        o.redeemed = redeem.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(redeem) : 0;
        o.lines.putAll(q.lines);
        Date now = new Date();
        o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        o.delivery = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now.getTime()
                + catalogue.getJSONObject("delivery").getInt("days") * 86400000L));
        o.status = payment.equals("CashOnDelivery") ? "Approval" : "Processing";
        for (Map.Entry<Integer, Integer> e : q.lines.entrySet()) {
            JSONObject v = variant(byVariant.get(e.getKey()), e.getKey());
            v.put("stock", v.getInt("stock") - e.getValue());
        }
        orders.put(o.id, o);
        quotes.remove(q.id);
        if (q.id.equals(u.quoteId)) u.quoteId = null;
        int count = 0;
        for (int n : o.lines.values()) count += n;
        String message = "<html><body><h3>Thank you for your order!</h3><p>Your order #" + o.increment + " of Rs " + money(o.grandTotal)
                + " was placed. It will reach " + a.getString("city") + " by " + o.delivery + ".</p></body></html>";
        return reply("200", "Your order was placed").put("result", new JSONObject()
                .put("order_details", new JSONObject().put("order_id", o.id).put("increment_id", o.increment)
                        .put("order_amount", money(o.grandTotal)).put("order_item_qty", String.valueOf(count)))
                .put("message", message).put("shipping", money(o.shipping)).put("payment_info", "Order " + o.increment));
    }

    synchronized JSONObject paymentNotification(Map<String, String> p) {
        Order o = orders.get(val(p, "order_id"));
        if (o == null) return reply("404", "Order not found");
        o.notification = val(p, "notification");
        o.status = "success".equals(o.notification) ? "Processing" : "Canceled";
        return reply("200", "success".equals(o.notification) ? "Payment received" : "Your order was canceled");
    }

    private static String orderStatus(Order o) {
        return o.status.equals("Canceled") ? "Approval" : o.status;
    }

    synchronized JSONObject myOrders(Map<String, String> p) throws JSONException {
        User u = usersById.get(val(p, "user_id"));
        if (u == null) return reply("401", "Please log in", false);
        JSONArray rows = new JSONArray();
        List<Order> mine = new ArrayList<Order>();
        for (Order o : orders.values()) if (o.userId.equals(u.id)) mine.add(0, o);
        for (Order o : mine) {
            int first = o.lines.keySet().iterator().next();
            JSONObject prod = byVariant.get(first);
            rows.put(new JSONObject().put("order_id", o.id).put("status", o.status).put("order_hash", "#" + o.increment)
                    .put("order_date", o.date.substring(0, 10)).put("cart_count", String.valueOf(o.lines.size()))
                    .put("product_id", String.valueOf(first)).put("sku", prod.getString("sku")).put("name", prod.getString("name"))
                    .put("vendor", prod.optString("vendor", "NULL")).put("image", image(prod.getJSONArray("images").getString(0)))
                    .put("order_status", orderStatus(o)).put("estimated_delivery", o.delivery)
                    .put("order_message", "Order #" + o.increment + ": " + o.status));
        }
        return reply("200", rows.length() == 0 ? "You have no orders yet" : "Success", rows.length() > 0)
                .put("result", new JSONObject().put("cart_details", rows));
    }

    synchronized JSONObject viewOrder(Map<String, String> p) throws JSONException {
        Order o = orders.get(val(p, "order_id"));
        if (o == null) return reply("404", "Order not found");
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : o.lines.entrySet()) {
            JSONObject prod = byVariant.get(e.getKey());
            items.put(new JSONObject().put("name", prod.getString("name")).put("sku", prod.getString("sku"))
                    .put("qty_ordered", String.valueOf(e.getValue())).put("price", money(unitPrice(prod)))
                    .put("row_total", money(unitPrice(prod) * e.getValue())));
        }
        JSONObject a = o.address;
        String ship = a.getString("firstname") + " " + a.getString("lastname") + ", " + a.getString("address") + ", "
                + a.getString("city") + ", " + a.getString("state") + " - " + a.getString("zip") + ", Phone: " + a.getString("phone");
        return reply("200", "Success").put("result", new JSONObject().put("order_id", o.id).put("status", o.status)
                .put("order_hash", "#" + o.increment).put("order_date", o.date).put("grand_total", money(o.grandTotal))
                .put("estimated_delivery", o.delivery).put("discount", money(o.discount)).put("shipping_amount", money(o.shipping))
                .put("payment_type", o.payment).put("items", items).put("ship_data", ship));
    }

    // ---------------------------------------------------------------- pages and stations

    String page(String name) throws JSONException {
        JSONObject pages = catalogue.getJSONObject("pages");
        if (!pages.has(name)) return null;
        JSONObject pg = pages.getJSONObject(name);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg.getString("title") + "</title></head><body><h2>"
                + pg.getString("title") + "</h2>" + pg.getString("body") + "</body></html>";
    }

    JSONObject stations(JSONObject body) throws JSONException {
        final double lat = Double.parseDouble(body.optString("latitude", "0")), lng = Double.parseDouble(body.optString("longitude", "0"));
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray src = catalogue.getJSONArray("stations");
        for (int i = 0; i < src.length(); i++) all.add(src.getJSONObject(i));
        all.sort((x, y) -> Double.compare(dist(x, lat, lng), dist(y, lat, lng)));
        JSONArray data = new JSONArray();
        for (JSONObject s : all) if (dist(s, lat, lng) <= catalogue.getDouble("stations_radius_deg")) data.put(s);
        return new JSONObject().put("Result", new JSONObject().put("Data", data));
    }

    private static double dist(JSONObject s, double lat, double lng) {
        double dLat = Double.parseDouble(s.optString("latitude")) - lat, dLng = Double.parseDouble(s.optString("longitude")) - lng;
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }
}

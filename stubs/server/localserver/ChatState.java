package localserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/** The chat server's in-memory state and the actions on it; every action runs under the object's lock. */
final class ChatState {
    static final class User {
        String id, mobile, countrycode = "", country = "", name = "", status = "Available", lat = "0.0", lng = "0.0";
        String device = "android", deviceid = "", verified = "0", verificationid, gender = "", dob = "", interests = "";
        String email = "", shareloc = "1", distance = "1000", lastSeen = "0000-00-00 00:00:00", gcm = "";
        final List<String> pics = new ArrayList<>();
        final Set<String> blocked = new LinkedHashSet<>(), lastSeenDenied = new LinkedHashSet<>();
        final Set<String> privateFriends = new LinkedHashSet<>(), stickers = new LinkedHashSet<>(), invitesFrom = new LinkedHashSet<>();
        int coins, chatSeconds;
    }

    static final class Room {
        String id, type = "onetoone", owner, name = "", pic = "", created;
        boolean listed;
        final List<String> members = new ArrayList<>();
        final Set<String> favOf = new LinkedHashSet<>();
        final Map<String, Integer> hiddenUpTo = new HashMap<>();
        final Map<String, String[]> languages = new HashMap<>();
        final Map<String, String> typing = new HashMap<>();
    }

    static final class Msg {
        int id;
        String room, user, type, message = "", translated, from, to, fileurl, videothumb, sticker, lat, lng;
        String contactnum = "", audiotime = "", avatarid, dummy, time;
        final Map<String, String> seenBy = new LinkedHashMap<>();
        final Set<String> editPendingFor = new LinkedHashSet<>();
    }

    static final class Feed {
        String id, user, type, message, fileurl = "", time;
        final Set<String> likedBy = new LinkedHashSet<>();
    }

    static final class Sticker {
        final String id, name, description, photo, isfree, cost, timestamp;

        Sticker(String id, String name, String description, String photo, String isfree, String cost, String timestamp) {
            this.id = id; this.name = name; this.description = description; this.photo = photo; this.isfree = isfree;
            this.cost = cost; this.timestamp = timestamp;
        }
    }

    static final class Transfer {
        String date, from, to, points;
    }

    /** Points a mobile number spent on a shop order (reedem_order_request). */
    static final class Redemption {
        String date, mobile, points;
    }

    String serverPath = "";
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Feed> feeds = new ArrayList<>();
    final Map<String, Sticker> stickers = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Objects of the S3 stand-in by "bucket/key". */
    final Map<String, byte[]> s3 = new HashMap<>();
    final Map<String, String[]> chatTimes = new HashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<String> adLog = new ArrayList<>();
    private final Random random = new Random();
    private int nextUser = 101, nextRoom = 1, nextMsg = 1, nextFeed = 1, nextChatTime = 1;

    /** Points given to a mobile number the first time the wallet sees it. */
    static final int WELCOME_POINTS = 100;
    final Map<String, Integer> walletBonus = new HashMap<>();
    /** Points spent on shop orders (reedem_order_request: 10 points a rupee, as wallet_amount), in order. */
    final List<Redemption> redemptions = new ArrayList<>();

    ChatState() {
        stickers.put("1", new Sticker("1", "Smile", "A yellow smile", "uploads/stickers/smile.png", "Yes", "0", "2015-01-01 00:00:00"));
        stickers.put("2", new Sticker("2", "Heart", "A red heart", "uploads/stickers/heart.png", "Yes", "0", "2015-01-01 00:00:00"));
        stickers.put("3", new Sticker("3", "Star", "A gold star", "uploads/stickers/star.png", "No", "50", "2015-01-01 00:00:00"));
        files.put("uploads/stickers/smile.png", ChatPng.solid(64, 64, 0xF5D000));
        files.put("uploads/stickers/heart.png", ChatPng.solid(64, 64, 0xD01030));
        files.put("uploads/stickers/star.png", ChatPng.solid(64, 64, 0xE0A000));
        for (String a : new String[] {"boy", "girl"})
            for (int i = 1; i <= 3; i++) files.put("uploads/avatars/" + a + "/walk" + i + ".png", ChatPng.solid(48, 96, a.equals("boy") ? 0x2050C0 : 0xC02080));
        files.put("uploads/ads/banner1.png", ChatPng.solid(320, 50, 0x208040));
    }

    // ------------------------------------------------------------------ envelope and helpers

    static Map<String, Object> ok(String message, Map<String, Object> result) {
        return ChatJson.obj("status", "success", "message", message, "Result", result);
    }

    static Map<String, Object> fail(String message) {
        return ChatJson.obj("status", "failure", "message", message, "Result", new LinkedHashMap<String, Object>());
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static String str(Map<String, Object> m, String k, String dflt) {
        String v = str(m, k);
        return v == null ? dflt : v;
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Last ten digits: how the app compares numbers (it strips the country code of longer ones). */
    static String normal(String mobile) {
        String d = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private User userByMobile(String mobile) {
        String n = normal(mobile);
        if (n.isEmpty()) return null;
        for (User u : users.values()) if (normal(u.mobile).equals(n)) return u;
        return null;
    }

    private List<Object> pics(User u) {
        List<Object> l = new ArrayList<>();
        for (String p : u.pics) if (!p.isEmpty()) l.add(ChatJson.obj("profile_pic", p));
        return l;
    }

    private String firstPic(User u) {
        for (String p : u.pics) if (!p.isEmpty()) return p;
        return "";
    }

    private String store(String dir, String base64, String extn) {
        String ext = extn == null || extn.isEmpty() ? "jpg" : extn.replace(".", "");
        String path = "uploads/" + dir + "/" + System.nanoTime() + "." + ext;
        files.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        double a1 = parseD(lat1), o1 = parseD(lng1), a2 = parseD(lat2), o2 = parseD(lng2);
        double dLat = Math.toRadians(a2 - a1), dLng = Math.toRadians(o2 - o1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a1)) * Math.cos(Math.toRadians(a2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double parseD(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void locate(User u, String lat, String lng) {
        if (lat != null && lng != null && (parseD(lat) != 0 || parseD(lng) != 0)) {
            u.lat = lat;
            u.lng = lng;
        }
    }

    private Room pairRoom(String a, String b, boolean create) {
        for (Room r : rooms.values())
            if (r.type.equals("onetoone") && r.members.contains(a) && r.members.contains(b) && !a.equals(b)) return r;
        if (!create) return null;
        Room r = new Room();
        r.id = String.valueOf(nextRoom++);
        r.owner = a;
        r.members.add(a);
        r.members.add(b);
        r.created = now();
        rooms.put(r.id, r);
        return r;
    }

    private String other(Room r, String me) {
        for (String m : r.members) if (!m.equals(me)) return m;
        return me;
    }

    private List<Msg> roomMessages(String roomId) {
        List<Msg> l = new ArrayList<>();
        for (Msg m : messages) if (m.room.equals(roomId)) l.add(m);
        return l;
    }

    // ------------------------------------------------------------------ API dispatch

    /** One MoreChat API call ("controller/action"); null for an unknown action. */
    synchronized Map<String, Object> api(String action, Map<String, Object> q) {
        switch (action) {
            case "morechat/login": return login(q);
            case "morechat/resendverification": return resend(q);
            case "morechat/verify": return verify(q);
            case "morechat/logout": return users.containsKey(str(q, "userid")) ? ok("Logged out", new LinkedHashMap<>()) : fail("Unknown user");
            case "morechat/deleteaccount": return deleteAccount(q);
            case "morechat/updates": return updates(q);
            case "morechat/updateprofile": return updateProfile(q);
            case "morechat/updateprofilepic": return updateProfilePic(q);
            case "morechat/savegcm": return withUser(q, "userid", u -> { u.gcm = str(q, "regid", ""); return ok("Saved", new LinkedHashMap<>()); });
            case "morechat/chatusers": return chatUsers(q);
            case "morechat/mycontacts": return myContacts(q);
            case "morechat/notifyfriends": return withUser(q, "userid", u -> ok("Friends notified", new LinkedHashMap<>()));
            case "morechat/addtofav": return roomFlag(q, "fav", true);
            case "morechat/removefav": return roomFlag(q, "fav", false);
            case "morechat/deleteroom": return roomFlag(q, "delete", true);
            case "morechat/addprivate": return addPrivate(q);
            case "morechat/getRoom": return getRoom(q);
            case "morechat/creategroupchat": return createGroup(q);
            case "morechat/updategroupmembers": return updateGroupMembers(q);
            case "morechat/updategroupname": return updateGroup(q, false);
            case "morechat/updategrouppic": return updateGroup(q, true);
            case "morechat/updatesettings": return updateSettings(q);
            case "morechat/mylastseenusers": return myLastSeenUsers(q);
            case "morechat/permitlastseen": return permitLastSeen(q);
            case "morechat/updatedistance": return withUser(q, "userid", u -> { u.distance = str(q, "userdistance", u.distance); return ok("Distance updated", new LinkedHashMap<>()); });
            case "morechat/updateshareloc": return withUser(q, "userid", u -> { u.shareloc = str(q, "shareloc", u.shareloc); return ok("Location sharing updated", new LinkedHashMap<>()); });
            case "morechat/updatestatus": return withUser(q, "userid", u -> {
                u.status = str(q, "status", u.status);
                return ok("Status updated", ChatJson.obj("Data", ChatJson.obj("userstatus", u.status)));
            });
            case "morechat/getcoins": return withUser(q, "userid", u -> ok("Coins", ChatJson.obj("Data", ChatJson.obj("coins", String.valueOf(u.coins)))));
            case "morechat/updatecoins": return withUser(q, "userid", u -> {
                u.coins += Math.max(0, num(str(q, "coins"), 0));
                return ok("Coins added", ChatJson.obj("Data", ChatJson.obj("coins", String.valueOf(u.coins))));
            });
            case "morechat/translation": return translation(q);
            case "morechat/istyping": return typing(q);
            case "morechat/messages": return messages(q);
            case "morechat/oldmessages": return oldMessages(q);
            case "morechat/sendmessage":
            case "morechat/sendlink": return sendMessage(q);
            case "morechat/editmessage": return editMessage(q);
            case "morechat/getallstickers": return stickers(q, false);
            case "morechat/getmystickers": return stickers(q, true);
            case "morechat/buysticker": return buySticker(q);
            case "morechat/avatars": return avatars();
            case "morechat/shakediscover": return nearby(q, "user_id", true);
            case "morechat/getstrangers": return nearby(q, "userid", false);
            case "morechat/invitetochat": return invite(q);
            case "morechat/getmychatinvites": return myInvites(q);
            case "morechat/approveordeclinechatinvite": return answerInvite(q);
            case "morechat/start_chattime": return startChatTime(q);
            case "morechat/end_chattime": return endChatTime(q);
            case "feed/mywall": return wall(str(q, "userid"), str(q, "myuserid"), "Wall");
            case "feed/createfeed": return createFeed(q);
            case "feed/like": return like(q);
            case "feed/deletefeed": return deleteFeed(q);
            case "campaign/createadtonearby": return withUser(q, "userid", u -> {
                int n = 0;
                for (User o : users.values())
                    if (o != u && distanceKm(u.lat, u.lng, o.lat, o.lng) * 1000 <= num(str(q, "radius"), 1000)) n++;
                return ok("Ad sent to " + n + " people nearby", ChatJson.obj("reached", String.valueOf(n)));
            });
            default: return null;
        }
    }

    private interface UserAction {
        Map<String, Object> run(User u);
    }

    private Map<String, Object> withUser(Map<String, Object> q, String key, UserAction a) {
        User u = users.get(str(q, key));
        return u == null ? fail("Unknown user") : a.run(u);
    }

    // ------------------------------------------------------------------ account

    private Map<String, Object> userResult(User u) {
        return ChatJson.obj("userid", u.id, "mobile", u.mobile, "country", u.country, "countrycode", u.countrycode, "lat", u.lat,
                "lng", u.lng, "device", u.device, "name", u.name, "verificationid", u.verificationid, "verified", u.verified,
                "profile_pic", pics(u), "gender", u.gender, "dateofbirth", u.dob, "interests", u.interests, "status", u.status);
    }

    private void sendCode(User u) {
        codes.put(u.mobile, String.format(Locale.US, "%04d", 1000 + random.nextInt(9000)));
        u.verificationid = String.valueOf(random.nextInt(900000) + 100000);
    }

    private Map<String, Object> login(Map<String, Object> q) {
        String mobile = str(q, "mobile", "").replaceAll("[^0-9]", "");
        if (mobile.length() < 6 || mobile.length() > 15) return fail("Please enter a valid mobile number.");
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.mobile = mobile;
            users.put(u.id, u);
        }
        u.country = str(q, "country", u.country);
        u.countrycode = str(q, "countrycode", u.countrycode).trim();
        u.deviceid = str(q, "deviceid", u.deviceid);
        u.device = str(q, "device", u.device);
        locate(u, str(q, "lat"), str(q, "lng"));
        sendCode(u);
        return ok("Verification code sent", userResult(u));
    }

    private Map<String, Object> resend(Map<String, Object> q) {
        User u = users.get(str(q, "userid"));
        if (u == null) u = userByMobile(str(q, "mobile"));
        if (u == null) return fail("Unknown user");
        sendCode(u);
        return ok("Verification code sent", ChatJson.obj("verificationid", u.verificationid));
    }

    private Map<String, Object> verify(Map<String, Object> q) {
        User u = users.get(str(q, "userid"));
        if (u == null) return fail("Unknown user");
        String code = codes.get(u.mobile);
        boolean good = code != null && code.equals(str(q, "verification", "").trim());
        Map<String, Object> r = userResult(u);
        if (good) {
            u.verified = "1";
            codes.remove(u.mobile);
            locate(u, str(q, "lat"), str(q, "lng"));
            r = userResult(u);
        }
        r.put("verify", good ? "1" : "0");
        return ok(good ? "Verified" : "Invalid code", r);
    }

    private Map<String, Object> deleteAccount(Map<String, Object> q) {
        User u = users.remove(str(q, "userid"));
        if (u == null) return fail("Unknown user");
        for (Room r : rooms.values()) r.members.remove(u.id);
        return ok("Account deleted", new LinkedHashMap<>());
    }

    private Map<String, Object> updates(Map<String, Object> q) {
        return withUser(q, "userid", u -> {
            if (q.containsKey("gender")) u.gender = str(q, "gender");
            if (q.containsKey("email")) u.email = str(q, "email");
            if (q.containsKey("interests")) u.interests = str(q, "interests");
            if (q.containsKey("dateofbirth")) u.dob = str(q, "dateofbirth");
            return ok("Updated", userResult(u));
        });
    }

    private Map<String, Object> updateProfile(Map<String, Object> q) {
        return withUser(q, "userid", u -> {
            u.name = str(q, "name", u.name);
            u.country = str(q, "country", u.country);
            return ok("Profile updated", userResult(u));
        });
    }

    private Map<String, Object> updateProfilePic(Map<String, Object> q) {
        return withUser(q, "userid", u -> {
            int pos = Math.max(1, num(str(q, "position"), 1));
            while (u.pics.size() < pos) u.pics.add("");
            String data = str(q, "filedata", "");
            u.pics.set(pos - 1, data.trim().isEmpty() ? "" : store("profile", data, str(q, "extn")));
            return ok("Profile picture updated", userResult(u));
        });
    }

    // ------------------------------------------------------------------ friends, contacts, rooms

    private String lastChat(Msg m) {
        String text;
        switch (m.type) {
            case "message": text = m.message; break;
            case "pic": text = "Picture"; break;
            case "sticker": text = "Sticker"; break;
            default: text = Character.toUpperCase(m.type.charAt(0)) + m.type.substring(1);
        }
        return text.replace("/", " ") + "/" + m.type + "/" + m.id;
    }

    private List<Object> groupUsers(Room r) {
        List<Object> l = new ArrayList<>();
        for (String id : r.members) {
            User u = users.get(id);
            if (u == null) continue;
            List<Object> each = new ArrayList<>();
            List<String> ps = new ArrayList<>();
            for (String p : u.pics) if (!p.isEmpty()) ps.add(p);
            if (ps.isEmpty()) ps.add("");
            for (String p : ps) each.add(ChatJson.obj("profile_pic", p, "userid", u.id, "name", u.name, "mobile", u.mobile));
            l.add(each);
        }
        return l;
    }

    private boolean visibleTo(Room r, String me) {
        if (!r.members.contains(me)) return false;
        List<Msg> ms = roomMessages(r.id);
        int last = ms.isEmpty() ? 0 : ms.get(ms.size() - 1).id;
        Integer hidden = r.hiddenUpTo.get(me);
        if (hidden != null) return last > hidden;
        return r.listed || r.type.equals("group") || !ms.isEmpty();
    }

    private Map<String, Object> friendItem(Room r, User me) {
        List<Msg> ms = roomMessages(r.id);
        Msg last = ms.isEmpty() ? null : ms.get(ms.size() - 1);
        int hidden = r.hiddenUpTo.getOrDefault(me.id, 0);
        int unseen = 0;
        for (Msg m : ms) if (m.id > hidden && !m.user.equals(me.id) && !m.seenBy.containsKey(me.id)) unseen++;
        String[] lang = r.languages.getOrDefault(me.id, new String[] {"", ""});
        Map<String, Object> item = new LinkedHashMap<>();
        boolean group = r.type.equals("group");
        User o = users.get(group ? r.owner : other(r, me.id));
        if (o == null) o = me;
        item.put("private", me.privateFriends.contains(o.id) && !group ? "1" : "0");
        item.put("userid", o.id);
        item.put("mobile", group ? "" : o.mobile);
        item.put("type", r.type);
        item.put("name", group ? r.name : o.name);
        item.put("country", group ? "" : o.country);
        item.put("countrycode", group ? "" : o.countrycode);
        item.put("status", group ? "" : o.status);
        item.put("room_id", r.id);
        item.put("isFav", r.favOf.contains(me.id) ? "1" : "0");
        item.put("chattime", last != null ? last.time : r.created);
        item.put("unseencount", String.valueOf(unseen));
        if (!group) {
            item.put("block", me.blocked.contains(o.id) ? "1" : "0");
            item.put("isblocked", o.blocked.contains(me.id) ? "1" : "0");
            if (!o.lastSeenDenied.contains(me.id)) item.put("lastseen", o.lastSeen);
            item.put("profile_pic", pics(o));
        } else {
            item.put("groupusers", groupUsers(r));
            List<Object> gp = new ArrayList<>();
            if (!r.pic.isEmpty()) gp.add(ChatJson.obj("profile_pic", r.pic));
            item.put("profile_pic", gp);
        }
        item.put("lastchat", last != null && last.id > hidden ? lastChat(last) : "");
        if (last != null && last.translated != null) item.put("translated_message", last.translated);
        item.put("from_language", lang[0]);
        item.put("to_language", lang[1]);
        return item;
    }

    private Map<String, Object> friendList(User me, String message) {
        List<Object> data = new ArrayList<>();
        List<Room> list = new ArrayList<>(rooms.values());
        for (int i = list.size() - 1; i >= 0; i--) if (visibleTo(list.get(i), me.id)) data.add(friendItem(list.get(i), me));
        return ok(message, ChatJson.obj("Data", data));
    }

    private Map<String, Object> chatUsers(Map<String, Object> q) {
        return withUser(q, "userid", u -> {
            locate(u, str(q, "latitude"), str(q, "longitude"));
            u.lastSeen = now();
            return friendList(u, "Chat users");
        });
    }

    private Map<String, Object> contactItem(User me, User o) {
        return ChatJson.obj("userid", o.id, "name", o.name, "country", o.country, "countrycode", o.countrycode, "mobile", o.mobile,
                "status", o.status, "block", me.blocked.contains(o.id) ? "1" : "0", "isblocked", o.blocked.contains(me.id) ? "1" : "0",
                "profile_pic", pics(o));
    }

    private Map<String, Object> myContacts(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            Set<String> wanted = new LinkedHashSet<>();
            for (String n : str(q, "contacts", "").split("[:,]")) if (!normal(n).isEmpty()) wanted.add(normal(n));
            List<Object> data = new ArrayList<>();
            for (User o : users.values())
                if (o != me && "1".equals(o.verified) && wanted.contains(normal(o.mobile))) data.add(contactItem(me, o));
            return ok(data.size() + " contacts use MoreChat", ChatJson.obj("Data", data));
        });
    }

    private Map<String, Object> roomFlag(Map<String, Object> q, String flag, boolean on) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        if (flag.equals("fav")) {
            if (on) r.favOf.add(me.id); else r.favOf.remove(me.id);
            return friendList(me, on ? "Added to favourites" : "Removed from favourites");
        }
        List<Msg> ms = roomMessages(r.id);
        r.hiddenUpTo.put(me.id, ms.isEmpty() ? 0 : ms.get(ms.size() - 1).id);
        r.favOf.remove(me.id);
        return friendList(me, "Conversation deleted");
    }

    private Map<String, Object> addPrivate(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            me.privateFriends.clear();
            for (String id : str(q, "friends", "").split(",")) if (!id.trim().isEmpty()) me.privateFriends.add(id.trim());
            return friendList(me, "Private chats updated");
        });
    }

    private Map<String, Object> getRoom(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        User o = users.get(str(q, "req_user_id"));
        if (me == null || o == null || me == o) return fail("Unknown user");
        Room r = pairRoom(me.id, o.id, true);
        String[] lang = r.languages.getOrDefault(me.id, new String[] {"", ""});
        return ok("Room", ChatJson.obj("Data", ChatJson.obj("room_id", r.id, "from_language", lang[0], "to_language", lang[1])));
    }

    private Map<String, Object> groupResult(Room r) {
        User owner = users.get(r.owner);
        List<Object> gp = new ArrayList<>();
        if (!r.pic.isEmpty()) gp.add(ChatJson.obj("profile_pic", r.pic));
        return ChatJson.obj("userid", r.owner, "name", r.name, "type", "group", "room_id", r.id, "from_language", "",
                "to_language", "", "mobile", owner == null ? "" : owner.mobile, "countrycode", owner == null ? "" : owner.countrycode,
                "profile_pic", gp, "groupusers", groupUsers(r));
    }

    private Map<String, Object> createGroup(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            Room r = new Room();
            r.id = String.valueOf(nextRoom++);
            r.type = "group";
            r.owner = me.id;
            r.created = now();
            r.members.add(me.id);
            for (String id : str(q, "friends", "").split(","))
                if (users.containsKey(id.trim()) && !r.members.contains(id.trim())) r.members.add(id.trim());
            if (r.members.size() < 3) return fail("A group needs at least two friends");
            List<String> names = new ArrayList<>();
            for (String id : r.members) {
                User u = users.get(id);
                names.add(u.name.isEmpty() ? u.mobile : u.name);
            }
            r.name = String.join(", ", names);
            r.listed = true;
            rooms.put(r.id, r);
            return ok("Group created", groupResult(r));
        });
    }

    /**
     * "friends" is the whole membership apart from the caller. The app sends the same body to manage members and to leave;
     * a call that changes nothing but the caller's own place is taken as leaving, and so is one without "friends" (the
     * owner's leave, whose member list holds only the owner).
     */
    private Map<String, Object> updateGroupMembers(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.type.equals("group") || !r.members.contains(me.id)) return fail("Unknown group");
        List<String> friends = new ArrayList<>();
        for (String id : str(q, "friends", "").split(","))
            if (users.containsKey(id.trim()) && !id.trim().equals(me.id) && !friends.contains(id.trim())) friends.add(id.trim());
        List<String> others = new ArrayList<>(r.members);
        others.remove(me.id);
        if (q.get("friends") == null) friends = others; // no "friends" at all: the caller just leaves
        boolean leaving = new LinkedHashSet<>(others).equals(new LinkedHashSet<>(friends));
        r.members.clear();
        if (!leaving) r.members.add(me.id);
        r.members.addAll(friends);
        if (leaving && r.owner.equals(me.id) && !friends.isEmpty()) r.owner = friends.get(0);
        return ok(leaving ? "You left the group" : "Group members updated",
                ChatJson.obj("Data", ChatJson.obj("userid", r.owner, "groupusers", groupUsers(r))));
    }

    private Map<String, Object> updateGroup(Map<String, Object> q, boolean pic) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.type.equals("group") || !r.members.contains(me.id)) return fail("Unknown group");
        if (pic) r.pic = store("groups", str(q, "filedata", ""), str(q, "extn"));
        else r.name = str(q, "name", r.name);
        return ok(pic ? "Group picture updated" : "Group name updated", groupResult(r));
    }

    private Map<String, Object> updateSettings(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        User o = users.get(str(q, "to_userid"));
        if (me == null || o == null) return fail("Unknown user");
        if (!"block".equals(str(q, "type"))) return fail("Unknown setting");
        boolean block = "1".equals(str(q, "value"));
        if (block) me.blocked.add(o.id); else me.blocked.remove(o.id);
        return ok(block ? "Blocked" : "Unblocked", ChatJson.obj("block", block ? "1" : "0"));
    }

    private Map<String, Object> myLastSeenUsers(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            List<Object> l = new ArrayList<>();
            for (Room r : rooms.values())
                if (r.type.equals("onetoone") && r.members.contains(me.id)) {
                    String o = other(r, me.id);
                    if (!me.lastSeenDenied.contains(o)) l.add(ChatJson.obj("userid", o));
                }
            return ok("Permitted users", ChatJson.obj("permited_users", l));
        });
    }

    private Map<String, Object> permitLastSeen(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            String o = str(q, "mylastseen_userid", "");
            boolean yes = "yes".equalsIgnoreCase(str(q, "permit_type"));
            if (yes) me.lastSeenDenied.remove(o); else me.lastSeenDenied.add(o);
            String text = yes ? "Successfully Permission is given" : "Permission is removed successfully";
            return ok(text, ChatJson.obj("message", text));
        });
    }

    private Map<String, Object> translation(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        r.languages.put(me.id, new String[] {str(q, "from_language", ""), str(q, "to_language", "")});
        return ok("Language saved", ChatJson.obj("from_language", str(q, "from_language", ""), "to_language", str(q, "to_language", "")));
    }

    // ------------------------------------------------------------------ messages

    private Map<String, Object> msgJson(Msg m) {
        User u = users.get(m.user);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", m.type);
        o.put("messageid", String.valueOf(m.id));
        if (m.dummy != null) o.put("dummymsgid", m.dummy);
        o.put("userid", m.user);
        o.put("room_id", m.room);
        o.put("sender", u == null ? "" : u.name.isEmpty() ? u.mobile : u.name);
        List<Object> pic = new ArrayList<>();
        pic.add(ChatJson.obj("profile_pic", u == null ? "" : firstPic(u)));
        o.put("senderpic", pic);
        o.put("contactnum", m.contactnum);
        o.put("message", m.message);
        o.put("audiotime", m.audiotime);
        o.put("time", m.time);
        if (m.avatarid != null) o.put("avatarid", m.avatarid);
        if (m.fileurl != null) o.put("fileurl", m.fileurl);
        if (m.videothumb != null) o.put("videothumb", m.videothumb);
        if (m.sticker != null) o.put("sticker", m.sticker);
        if (m.lat != null && m.lng != null) { o.put("lat", m.lat); o.put("lng", m.lng); }
        if (m.translated != null) o.put("translated_message", m.translated);
        if (m.from != null) o.put("from_language", m.from);
        if (m.to != null) o.put("to_language", m.to);
        o.put("seen", m.seenBy.isEmpty() ? "0" : "1");
        o.put("seentime", m.seenBy.isEmpty() ? "" : m.seenBy.values().iterator().next());
        return o;
    }

    private List<Object> data(List<Msg> ms) {
        List<Object> l = new ArrayList<>();
        for (Msg m : ms) l.add(msgJson(m));
        if (l.isEmpty()) l.add(ChatJson.obj("status", "No Messages"));
        return l;
    }

    private Map<String, Object> sendMessage(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        String type = str(q, "type", "message");
        if (r.type.equals("onetoone") && users.containsKey(other(r, me.id)) && users.get(other(r, me.id)).blocked.contains(me.id))
            return fail("You are blocked");
        Msg m = new Msg();
        m.id = nextMsg++;
        m.room = r.id;
        m.user = me.id;
        m.type = type;
        m.time = now();
        m.dummy = str(q, "dummymsgid");
        m.message = str(q, "message", "");
        m.translated = str(q, "translated_message");
        m.from = str(q, "from_language");
        m.to = str(q, "to_language");
        m.avatarid = str(q, "avatarid");
        m.lat = str(q, "lat");
        m.lng = str(q, "lng");
        m.audiotime = str(q, "audiotime", "");
        String filedata = str(q, "filedata");
        if (type.equals("contact")) {
            m.contactnum = str(q, "contactnum", "");
            String name = str(q, "contactname", "contact").replaceAll("[^A-Za-z0-9_]", "_");
            String path = "uploads/userfiles/" + m.id + "/" + name + ".vcf";
            files.put(path, Base64.getMimeDecoder().decode(filedata == null ? m.message : filedata));
            m.fileurl = serverPath + path;
        } else if (type.equals("sticker")) {
            Sticker s = stickers.get(str(q, "stickerid", ""));
            if (s == null) { nextMsg--; return fail("Unknown sticker"); }
            m.sticker = serverPath + s.photo;
        } else if (filedata != null && !filedata.isEmpty()) {
            m.fileurl = serverPath + store("userfiles", filedata, str(q, "extn"));
        } else if (str(q, "fileurl") != null) {
            m.fileurl = str(q, "fileurl");
        }
        if (str(q, "videothumbdata") != null) m.videothumb = store("thumbs", str(q, "videothumbdata"), "jpg");
        messages.add(m);
        r.listed = true;
        me.lastSeen = now();
        int after = num(str(q, "last_msgid"), m.id - 1);
        List<Msg> out = new ArrayList<>();
        for (Msg x : roomMessages(r.id)) if (x.id > after && (x == m || !x.user.equals(me.id))) out.add(x);
        return ok("Message sent", ChatJson.obj("Data", data(out)));
    }

    private Map<String, Object> messages(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        me.lastSeen = now();
        int after = Math.max(num(str(q, "last_msgid"), 0), r.hiddenUpTo.getOrDefault(me.id, 0));
        int unseenFrom = num(str(q, "unseen_msgid"), Integer.MAX_VALUE);
        List<Msg> out = new ArrayList<>();
        List<Object> seen = new ArrayList<>(), edited = new ArrayList<>();
        for (Msg m : roomMessages(r.id)) {
            if (m.id > after) {
                out.add(m);
                if (!m.user.equals(me.id)) m.seenBy.putIfAbsent(me.id, now());
            }
            if (m.user.equals(me.id) && m.id >= unseenFrom && !m.seenBy.isEmpty())
                seen.add(ChatJson.obj("message_id", String.valueOf(m.id), "seentime", m.seenBy.values().iterator().next()));
            if (m.editPendingFor.remove(me.id))
                edited.add(ChatJson.obj("message_id", String.valueOf(m.id), "message", m.message, "translated_message",
                        m.translated == null ? m.message : m.translated, "from_language", m.from == null ? "" : m.from,
                        "to_language", m.to == null ? "" : m.to));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (r.type.equals("onetoone")) {
            User o = users.get(other(r, me.id));
            if (o != null && !o.lastSeenDenied.contains(me.id)) result.put("lastseen", o.lastSeen);
            List<Object> typing = new ArrayList<>();
            typing.add(ChatJson.obj("istyping", o == null ? "0" : r.typing.getOrDefault(o.id, "0")));
            result.put("typing", typing);
        }
        if (!seen.isEmpty()) result.put("msgseentime", seen);
        if (!edited.isEmpty()) result.put("edited_message", edited);
        result.put("Data", data(out));
        return ok(out.isEmpty() ? "No Messages" : out.size() + " messages", result);
    }

    private Map<String, Object> oldMessages(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        int before = num(str(q, "first_msgid"), Integer.MAX_VALUE);
        int hidden = r.hiddenUpTo.getOrDefault(me.id, 0);
        List<Msg> older = new ArrayList<>();
        for (Msg m : roomMessages(r.id)) if (m.id < before && m.id > hidden) older.add(m);
        return ok("Old messages", ChatJson.obj("Data", data(older.subList(Math.max(0, older.size() - 20), older.size()))));
    }

    private Map<String, Object> editMessage(Map<String, Object> q) {
        int id = num(str(q, "message_id"), -1);
        for (Msg m : messages)
            if (m.id == id) {
                m.message = str(q, "message", m.message);
                if (q.containsKey("translated_message")) {
                    m.translated = str(q, "translated_message");
                    m.from = str(q, "from_language", m.from);
                    m.to = str(q, "to_language", m.to);
                } else {
                    m.translated = null;
                }
                Room r = rooms.get(m.room);
                for (String member : r.members) if (!member.equals(m.user)) m.editPendingFor.add(member);
                return ok("Message edited", ChatJson.obj("Data", ChatJson.obj("message_id", String.valueOf(m.id))));
            }
        return fail("Unknown message");
    }

    private Map<String, Object> typing(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        Room r = rooms.get(str(q, "room_id"));
        if (me == null || r == null || !r.members.contains(me.id)) return fail("Unknown room");
        r.typing.put(me.id, "1".equals(str(q, "istyping")) ? "1" : "0");
        return ok("Typing saved", new LinkedHashMap<>());
    }

    // ------------------------------------------------------------------ stickers and avatars

    private Map<String, Object> stickers(Map<String, Object> q, boolean mine) {
        return withUser(q, "userid", me -> {
            List<Object> l = new ArrayList<>();
            for (Sticker s : stickers.values()) {
                boolean owned = s.isfree.equals("Yes") || me.stickers.contains(s.id);
                if (mine && !owned) continue;
                l.add(sticker(s, me));
            }
            return ok("Stickers", ChatJson.obj("stickers", l));
        });
    }

    private Map<String, Object> buySticker(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            Sticker s = stickers.get(str(q, "stickerid", ""));
            if (s == null) return fail("Unknown sticker");
            if (me.stickers.contains(s.id)) return fail("Sticker already purchased");
            int cost = s.isfree.equals("Yes") ? 0 : num(s.cost, 0);
            if (me.coins < cost) return fail("Not enough coins");
            me.coins -= cost;
            me.stickers.add(s.id);
            // answered in the list's shape, so the store shows the sticker bought at once
            return ok("Sticker purchased", ChatJson.obj("coins", String.valueOf(me.coins), "stickers", Collections.singletonList(sticker(s, me))));
        });
    }

    private static Map<String, Object> sticker(Sticker s, User me) {
        return ChatJson.obj("id", s.id, "name", s.name, "description", s.description, "photo", s.photo, "isfree", s.isfree,
                "isactive", "1", "cost", s.cost, "timestamp", s.timestamp, "ispurchased", me.stickers.contains(s.id) ? "Yes" : "No");
    }

    private Map<String, Object> avatars() {
        List<Object> l = new ArrayList<>();
        l.add(ChatJson.obj("id", "1", "name", "Boy", "gender", "1", "baseurl", "uploads/avatars/boy/", "animation", "walk", "count", "3",
                "timestamp", "2015-01-01 00:00:00"));
        l.add(ChatJson.obj("id", "2", "name", "Girl", "gender", "0", "baseurl", "uploads/avatars/girl/", "animation", "walk", "count", "3",
                "timestamp", "2015-01-01 00:00:00"));
        return ok("Avatars", ChatJson.obj("avatars", l));
    }

    // ------------------------------------------------------------------ strangers

    private boolean friends(String a, String b) {
        for (Room r : rooms.values()) if (r.members.contains(a) && r.members.contains(b) && r.listed) return true;
        return false;
    }

    private Map<String, Object> nearby(Map<String, Object> q, String idKey, boolean shake) {
        User me = users.get(str(q, idKey));
        if (me == null) return fail("Unknown user");
        locate(me, str(q, "lat"), str(q, "lng"));
        Set<String> exclude = new LinkedHashSet<>(Arrays.asList(str(q, "userids", "").split(",")));
        double radiusKm = num(me.distance, 1000) / 1000.0;
        List<Object> l = new ArrayList<>();
        for (User o : users.values()) {
            if (o == me || !"1".equals(o.verified) || exclude.contains(o.id) || friends(me.id, o.id) || !"1".equals(o.shareloc)) continue;
            double km = distanceKm(me.lat, me.lng, o.lat, o.lng);
            if (km > radiusKm) continue;
            Map<String, Object> item = ChatJson.obj("userid", o.id, "profile_pic", firstPic(o), "status", o.status, "mobile", o.mobile,
                    "name", o.name, "lat", o.lat, "lng", o.lng, "distance", String.format(Locale.US, "%.2f", km), "country", o.country);
            if (shake) item.put("pics", pics(o));
            l.add(item);
        }
        if (shake) return l.isEmpty() ? fail("No one found near you") : ok(l.size() + " people near you", ChatJson.obj("Data", l));
        return ok(l.size() + " strangers", ChatJson.obj("strangers", l));
    }

    private Map<String, Object> invite(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        User o = users.get(str(q, "sentinvite"));
        if (me == null || o == null || me == o) return fail("Unknown user");
        o.invitesFrom.add(me.id);
        return ok("Invitation sent", new LinkedHashMap<>());
    }

    private Map<String, Object> myInvites(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            List<Object> l = new ArrayList<>();
            for (String id : me.invitesFrom) {
                User o = users.get(id);
                if (o != null)
                    l.add(ChatJson.obj("userid", o.id, "name", o.name, "status", o.status, "profile_pic", firstPic(o), "lat", o.lat, "lng", o.lng));
            }
            return ok("Invitations", ChatJson.obj("invitedusers", l));
        });
    }

    private Map<String, Object> answerInvite(Map<String, Object> q) {
        User me = users.get(str(q, "userid"));
        User o = users.get(str(q, "inviteduserid"));
        if (me == null || o == null || !me.invitesFrom.remove(o.id)) return fail("No such invitation");
        if ("approve".equalsIgnoreCase(str(q, "action"))) {
            Room r = pairRoom(me.id, o.id, true);
            r.listed = true;
            return ok("Invitation approved", ChatJson.obj("room_id", r.id));
        }
        return ok("Invitation declined", new LinkedHashMap<>());
    }

    // ------------------------------------------------------------------ chat time

    private Map<String, Object> startChatTime(Map<String, Object> q) {
        User me = users.get(str(q, "user_id"));
        if (me == null) return fail("Unknown user");
        String id = String.valueOf(nextChatTime++);
        chatTimes.put(id, new String[] {me.id, String.valueOf(System.currentTimeMillis()), str(q, "room_id", "")});
        Map<String, Object> r = ok("Chat time started", new LinkedHashMap<>());
        r.put("starttime_id", id);
        return r;
    }

    private Map<String, Object> endChatTime(Map<String, Object> q) {
        String[] t = chatTimes.remove(str(q, "starttime_id", ""));
        if (t == null) return fail("Unknown chat time");
        int seconds = (int) ((System.currentTimeMillis() - Long.parseLong(t[1])) / 1000);
        User u = users.get(t[0]);
        if (u != null) u.chatSeconds += seconds;
        return ok("Chat time saved: " + seconds + " s", ChatJson.obj("seconds", String.valueOf(seconds)));
    }

    // ------------------------------------------------------------------ wall

    private Map<String, Object> wall(String ownerId, String viewerId, String message) {
        User owner = users.get(ownerId);
        if (owner == null) return fail("Unknown user");
        List<Object> l = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0; i--) {
            Feed f = feeds.get(i);
            if (!f.user.equals(ownerId)) continue;
            l.add(ChatJson.obj("userid", owner.id, "id", f.id, "name", owner.name, "type", f.type, "message", f.message,
                    "fileurl", f.fileurl, "likes", String.valueOf(f.likedBy.size()), "isliked", f.likedBy.contains(viewerId) ? "1" : "0",
                    "status", owner.status, "lat", owner.lat, "lng", owner.lng, "countrycode", owner.countrycode, "country", owner.country,
                    "mobile", owner.mobile, "timestamp", f.time, "profile_pic", pics(owner)));
        }
        return ok(message, ChatJson.obj("Data", l));
    }

    private Map<String, Object> createFeed(Map<String, Object> q) {
        return withUser(q, "userid", me -> {
            Feed f = new Feed();
            f.id = String.valueOf(nextFeed++);
            f.user = me.id;
            f.type = str(q, "type", "message");
            f.message = str(q, "message", "");
            f.time = now();
            String data = str(q, "filedata");
            if ("pic".equals(f.type)) {
                if (data == null || data.trim().isEmpty()) return fail("No picture");
                f.fileurl = store("wall", data, str(q, "extn"));
            } else if (f.message.trim().isEmpty()) {
                return fail("Empty post");
            }
            feeds.add(f);
            return wall(me.id, me.id, "Posted");
        });
    }

    private Map<String, Object> like(Map<String, Object> q) {
        String viewer = str(q, "userid", "");
        for (Feed f : feeds)
            if (f.id.equals(str(q, "feedid"))) {
                if (!f.likedBy.remove(viewer)) f.likedBy.add(viewer);
                return wall(f.user, viewer, "Liked");
            }
        return fail("Unknown post");
    }

    private Map<String, Object> deleteFeed(Map<String, Object> q) {
        String owner = str(q, "userid", "");
        for (Feed f : feeds)
            if (f.id.equals(str(q, "feedid")) && f.user.equals(owner)) {
                feeds.remove(f);
                return wall(owner, owner, "Deleted");
            }
        return fail("Unknown post");
    }

    // ------------------------------------------------------------------ wallet and ads (GET, top-level "data")

    private int earned(String mobile) {
        User u = userByMobile(mobile);
        int points = walletBonus.computeIfAbsent(normal(mobile), k -> WELCOME_POINTS) + (u == null ? 0 : u.chatSeconds / 60);
        for (Transfer t : transfers) if (normal(t.to).equals(normal(mobile))) points += num(t.points, 0);
        return points;
    }

    private int spent(String mobile) {
        int points = 0;
        for (Redemption r : redemptions) if (normal(r.mobile).equals(normal(mobile))) points += num(r.points, 0);
        for (Transfer t : transfers) if (normal(t.from).equals(normal(mobile))) points += num(t.points, 0);
        return points;
    }

    private static Date day(String s, boolean end) {
        for (String p : new String[] {"dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                Date d = f.parse(s);
                return end ? new Date(d.getTime() + 86_400_000L - 1) : d;
            } catch (ParseException | RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }

    /** A stored UTC time on or between the report's days, which are read in this machine's (the device's) zone. */
    private static boolean within(String time, String first, String second) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = f.parse(time);
            Date a = first == null ? null : day(first, false), b = second == null ? null : day(second, true);
            return (a == null || !d.before(a)) && (b == null || !d.after(b));
        } catch (ParseException e) {
            return false;
        }
    }

    private String nameOf(String mobile) {
        User u = userByMobile(mobile);
        return u == null ? "" : u.name;
    }

    synchronized Map<String, Object> wallet(String request, Map<String, Object> d) {
        if (request == null) return null;
        switch (request) {
            case "get_ads": {
                List<Object> ads = new ArrayList<>();
                ads.add(ChatJson.obj("banner_new_path", serverPath + "uploads/ads/banner1.png", "banner_url", serverPath + "uploads/ads/banner1.png",
                        "ads_id", "1"));
                return ChatJson.obj("status", "success", "data", ads);
            }
            case "ads_logs":
                adLog.add(str(d, "mobile", "") + ":" + str(d, "ads_id", ""));
                return ChatJson.obj("status", "success", "message", "Click saved");
            case "user_wallet_api": {
                String mobile = str(d, "mobile", str(d, "sender_mobile", ""));
                User u = userByMobile(mobile);
                int earn = earned(mobile), spent = spent(mobile);
                return ChatJson.obj("status", "success", "data", ChatJson.obj("total_chat_time", String.valueOf(u == null ? 0 : u.chatSeconds / 60),
                        "total_earn_point", String.valueOf(earn), "total_spent_point", String.valueOf(spent), "balance_point",
                        String.valueOf(earn - spent), "wallet_amount", String.format(Locale.US, "%.2f", (earn - spent) / 10.0), "currency", "INR"));
            }
            case "transfer_point_save": {
                String from = str(d, "sender_mobile", ""), to = str(d, "receiver_mobile", "");
                int points = num(str(d, "point"), 0);
                if (points <= 0) return ChatJson.obj("status", "failure", "message", "Enter the points to transfer");
                if (normal(to).isEmpty() || normal(to).equals(normal(from))) return ChatJson.obj("status", "failure", "message", "Invalid receiver");
                if (earned(from) - spent(from) < points) return ChatJson.obj("status", "failure", "message", "Insufficient points");
                Transfer t = new Transfer();
                t.date = now();
                t.from = from;
                t.to = to;
                t.points = String.valueOf(points);
                transfers.add(t);
                return ChatJson.obj("status", "success", "message", "Points transferred successfully");
            }
            case "transfer_report_api": {
                String mobile = str(d, "mobile_no", "");
                List<Object> l = new ArrayList<>();
                for (Transfer t : transfers)
                    if ((normal(t.from).equals(normal(mobile)) || normal(t.to).equals(normal(mobile)))
                            && within(t.date, str(d, "first_date"), str(d, "second_date")))
                        l.add(ChatJson.obj("transfer_date", t.date, "sender_mobile", t.from, "spent_point", t.points, "reciever_mobile", t.to,
                                "reciever_name", nameOf(t.to), "sender_name", nameOf(t.from)));
                return l.isEmpty() ? ChatJson.obj("status", "failure", "data", "No record found")
                        : ChatJson.obj("status", "success", "data", l);
            }
            case "reedem_order_request": {
                String amount = str(d, "points_redeems", "0");
                Redemption r = new Redemption();
                r.date = now();
                r.mobile = str(d, "mobile", "");
                r.points = String.valueOf(amount.matches("\\d+(\\.\\d+)?") ? (int) Math.round(Double.parseDouble(amount) * 10) : 0);
                redemptions.add(r);
                return ChatJson.obj("status", "success", "msg", "Points redeemed for order " + str(d, "order_id", ""));
            }
            case "reedem_point_report_api": {
                String mobile = str(d, "mobile_no", "");
                List<Object> l = new ArrayList<>();
                for (Redemption r : redemptions)
                    if (normal(r.mobile).equals(normal(mobile)) && within(r.date, str(d, "first_date"), str(d, "second_date")))
                        l.add(ChatJson.obj("order_date", r.date, "mobile_no", r.mobile, "reedem_point", r.points));
                return l.isEmpty() ? ChatJson.obj("status", "failure", "data", "No record found")
                        : ChatJson.obj("status", "success", "data", l);
            }
            default:
                return null;
        }
    }
}

/*
 * Local replacement for the chat side's servers: the MoreChat API (GlobalConst.SERVER_PATH + "index.php/<controller>/<action>
 * /format/json", JSON POST), the static files under SERVER_PATH (pictures, stickers, uploads; GET and POST) and the wallet and
 * ads API (GET "…/rest/api.php?rquest=<name>&data=<json>&yajnas=<json>"). All state lives in memory (ChatState).
 * The S3 media store (audio and video go there through the AWS SDK's TransferManager) is a small S3-compatible stand-in under
 * "/s3" (setting morechat.s3): PUT, GET and HEAD of an object on a path-style URL "/s3/<bucket>/<key>". It takes the
 * Authorization header (SigV2 or SigV4, whose "aws-chunked" upload body it unwraps) without checking keys or signatures,
 * and answers with the ETag (MD5) the SDK checks uploads and downloads against, spelt "ETag" as S3 does (the SDK reads it by
 * that exact name; the JDK server would write "Etag", hence --add-opens in the pom). Not rebuilt: the translation service.
 */
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatServer {
    /** Path of SERVER_PATH on the local server. */
    static final String ROOT = "/shopoclick/";
    /** Path of the wallet/ads API on the local server (the app's literal has the double slash). */
    static final String WALLET = "/chatwallet//rest/api.php";
    /** Path of the S3 stand-in's endpoint (path-style: /s3/<bucket>/<key>). */
    static final String S3 = "/s3";

    static final ChatState STATE = new ChatState();

    private ChatServer() {
    }

    static void register(HttpServer server, String base) {
        STATE.serverPath = base + ROOT;
        System.setProperty("morechat.server", base + ROOT);
        System.setProperty("morechat.wallet", base + WALLET);
        server.createContext(ROOT, ChatServer::handleApi);
        server.createContext("/chatwallet/", ChatServer::handleWallet);
        System.setProperty("morechat.s3", base + S3);
        server.createContext(S3 + "/", ChatServer::handleS3);
    }

    /** The verification code last "sent" to this mobile number (as the app sends it: digits, no country code). */
    public static String lastVerificationCode(String mobile) {
        synchronized (STATE) {
            return STATE.codes.get(mobile);
        }
    }

    /**
     * The app sends message texts with each character past '~' as a backslash-u escape
     * (MoreChatCommonUtil.encodeTranslatedMessage); the server keeps the text itself.
     */
    static void unescapeText(Map<String, Object> req) {
        for (String key : new String[] {"message", "translated_message"}) {
            if (!(req.get(key) instanceof String)) continue;
            Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher((String) req.get(key));
            StringBuffer text = new StringBuffer();
            while (m.find()) m.appendReplacement(text, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
            req.put(key, m.appendTail(text).toString());
        }
    }

    /**
     * Calls an action the way the app does, without HTTP, e.g. {@code call("morechat/sendmessage", "{...}")}: for a test that
     * plays the other side of a conversation. Returns the JSON reply.
     */
    public static String call(String controllerAction, String json) {
        return ChatJson.print(STATE.api(controllerAction, ChatJson.parseObject(json)));
    }

    /** How many chat-time sessions (start_chattime without end_chattime) this user has open. */
    public static int openChatTimes(String userId) {
        synchronized (STATE) {
            int n = 0;
            for (String[] t : STATE.chatTimes.values()) if (t[0].equals(userId)) n++;
            return n;
        }
    }

    /** The ad clicks the wallet API logged (ads_logs), each "mobile:ads_id". */
    public static java.util.List<String> adClicks() {
        synchronized (STATE) {
            return new java.util.ArrayList<>(STATE.adLog);
        }
    }

    /** The bytes of an object in the S3 stand-in ("bucket/key"), or null. */
    public static byte[] s3Object(String bucketAndKey) {
        synchronized (STATE) {
            return STATE.s3.get(bucketAndKey);
        }
    }

    /** Stores an object in the S3 stand-in, as another device's upload would. */
    public static void putS3Object(String bucketAndKey, byte[] bytes) {
        synchronized (STATE) {
            STATE.s3.put(bucketAndKey, bytes);
        }
    }

    private static void handleS3(HttpExchange ex) throws IOException {
        try {
            // getRawPath leaves out the query string, so a sub-resource request such as GET ?acl
            // returns the object's bytes, where S3 would answer with the ACL.
            String object = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(S3.length() + 1), "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            // Two kinds of request get 403 AccessDenied here. One is a path with no key after the
            // bucket, such as a bucket listing, which S3 would answer by listing the bucket. The
            // other is any request without an Authorization header, even for an object S3 would
            // serve publicly.
            if (object.indexOf('/') <= 0 || ex.getRequestHeaders().getFirst("Authorization") == null) {
                s3Error(ex, 403, "AccessDenied", object);
            } else if (method.equals("PUT")) {
                String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                if (encoding != null && encoding.contains("aws-chunked") || sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
                putS3Object(object, body);
                setETag(ex, body);
                ex.sendResponseHeaders(200, -1);
                ex.close();
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] file = s3Object(object);
                if (file == null) {
                    s3Error(ex, 404, "NoSuchKey", object);
                    return;
                }
                setETag(ex, file);
                // Every object gets the same fixed Last-Modified, where S3 gives the time the
                // object was stored.
                ex.getResponseHeaders().set("Last-Modified", "Thu, 01 Jan 2015 00:00:00 GMT");
                if (method.equals("HEAD")) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                } else {
                    // A Range header is ignored and the whole object comes back with 200, where S3
                    // answers 206 with only the requested range.
                    send(ex, 200, "application/octet-stream", file);
                }
            } else {
                // DELETE, and the POST that starts a multipart upload, both end here with 405,
                // though S3 supports them.
                s3Error(ex, 405, "MethodNotAllowed", object);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data of an "aws-chunked" body: chunks of "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void s3Error(HttpExchange ex, int code, String error, String object) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error + "</Code><Message>" + error
                + "</Message><Resource>/" + object + "</Resource><RequestId>local</RequestId></Error>";
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
        } else {
            send(ex, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static void setETag(HttpExchange ex, byte[] bytes) {
        try {
            java.lang.reflect.Field names = Headers.class.getDeclaredField("map");
            names.setAccessible(true);
            ((Map<String, List<String>>) names.get(ex.getResponseHeaders())).put("ETag", List.of("\"" + md5(bytes) + "\""));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("index.php/")) {
                String action = path.substring("index.php/".length());
                if (action.endsWith("/format/json")) action = action.substring(0, action.length() - "/format/json".length());
                Map<String, Object> req;
                try {
                    req = ChatJson.parseObject(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    send(ex, 400, "application/json", ChatJson.print(ChatState.fail("Invalid JSON")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                unescapeText(req);
                Map<String, Object> reply = STATE.api(action, req);
                if (reply == null) {
                    send(ex, 404, "application/json", ChatJson.print(ChatState.fail("Unknown method")).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", ChatJson.print(reply).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            byte[] file;
            synchronized (STATE) {
                file = STATE.files.get(URLDecoder.decode(path, "UTF-8"));
            }
            if (file == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, contentType(path), file);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handleWallet(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            readAll(ex.getRequestBody());
            Map<String, Object> data = q.containsKey("data") ? ChatJson.parseObject(q.get("data")) : new LinkedHashMap<>();
            Map<String, Object> reply = STATE.wallet(q.get("rquest"), data);
            send(ex, reply == null ? 404 : 200, "application/json",
                    ChatJson.print(reply == null ? ChatJson.obj("status", "failure", "message", "Unknown request") : reply)
                            .getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".vcf")) return "text/x-vcard";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

/*
 * Stand-in for the app's web API server (see ApiStandIn), its Retrofit side: the parts every route of
 * networklib's ApiService shares.
 * - The endpoint key: ApiService posts to <root>platform/v1/app_api/?do=/epwk/v1/...; ApiClient's
 *   interceptor encodes the text after "do=" with UCenterUtil (the UCenter authcode) and URL-encoding.
 *   The decoder here undoes that and gives keys like "/epwk/v1/user/login".
 * - BaseBean's envelope {status, code, msg, data}: ok(data), fail(code, msg).
 * - The users and their access tokens, kept in memory and shared by all routes: user(call) is the
 *   logged-in user of a call (header Access-Token, or the legacy access_token field), or null;
 *   route(key, (call, user) -> ...) answers the session-expired envelope (code 100401, on which the
 *   app's response converter logs the user out) when the token is unknown.
 * - signed(call): whether the call carries ApiClient's Signature; parts(call): a multipart call's parts.
 */
package apistub;

import com.milanix.epwk_lib.util.AESCrypt;
import com.milanix.epwk_lib.util.Md5Util;
import com.milanix.epwk_lib.util.UCenterUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RetrofitProtocol {
    /** The path of the API under the root URL (as in UrlConfig.apiUrls). */
    public static final String BASE_PATH = "platform/v1/app_api/";
    /** Code of a successful answer. */
    public static final int OK = 200;
    /** The code with which the app's converter (GsonResponseBodyConverter) logs the user out. */
    public static final int SESSION_EXPIRED = 100401;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The users by uid, each a map of its fields ("uid", "username", "password", "mobile", ...). */
    public static final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Access token -> uid of the users logged in. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final AtomicInteger nextUid = new AtomicInteger(10001);
    /** The headers ApiClient signs, with the form fields (or a multipart call's plain fields). */
    private static final String[] SIGNED_HEADERS = {"Device-Os", "Os-Ver", "App-Ver", "Device-Ver", "Timestemp",
            "NonceStr", "Imei", "Access-Token", "App-Id", "App-Type"};

    /** One part of a multipart call: its field name, its file name (null for a plain field) and content. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] content;

        Part(String name, String filename, String contentType, byte[] content) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.content = content;
        }

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    /** A route that needs a logged-in user. */
    public interface UserRoute {
        String handle(ApiStandIn.Call call, Map<String, Object> user) throws Exception;
    }

    private RetrofitProtocol() {
    }

    static void register() {
        ApiStandIn.decoder(RetrofitProtocol::key);
    }

    /** "/platform/v1/app_api/" with do=<encoded path> -> the path; the field "do" keeps what was sent. */
    static String key(String path, Map<String, String> params) {
        String encoded = params.get("do");
        if (!path.equals("/" + BASE_PATH) || encoded == null) {
            return null;
        }
        String decoded = UCenterUtil.getInstance(null).decode(encoded);
        return decoded.isEmpty() ? "undecodable do=" + encoded : decoded;
    }

    /** Registers a route that answers the session-expired envelope unless the call's token is known. */
    public static void route(String key, UserRoute route) {
        ApiStandIn.route(key, call -> {
            Map<String, Object> user = user(call);
            return user == null ? expired() : route.handle(call, user);
        });
    }

    public static String ok(Object data) {
        return envelope(true, OK, "success", data);
    }

    public static String fail(int code, String msg) {
        return envelope(false, code, msg, null);
    }

    public static String expired() {
        return fail(SESSION_EXPIRED, "登录已失效，请重新登录");
    }

    public static String envelope(boolean status, int code, String msg, Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("status", status);
        bean.put("code", code);
        bean.put("msg", msg);
        bean.put("data", data);
        return GSON.toJson(bean);
    }

    /** A request header by name, whatever its case. */
    public static String header(ApiStandIn.Call call, String name) {
        for (Map.Entry<String, String> e : call.headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The logged-in user of a call, or null when its access token is missing or unknown. */
    public static Map<String, Object> user(ApiStandIn.Call call) {
        String token = header(call, "Access-Token");
        if (token == null || token.isEmpty()) {
            token = LegacyProtocol.token(call);
        }
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** Adds a user and returns it; its uid is new. */
    public static Map<String, Object> addUser(String username, String password, String mobile) {
        Map<String, Object> user = new ConcurrentHashMap<>();
        String uid = String.valueOf(nextUid.getAndIncrement());
        user.put("uid", uid);
        user.put("username", username);
        user.put("password", password);
        user.put("mobile", mobile);
        users.put(uid, user);
        return user;
    }

    /** The first user whose field has the value, or null. */
    public static Map<String, Object> findUser(String field, String value) {
        for (Map<String, Object> user : users.values()) {
            if (value != null && value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** Logs a user in: a new access token, kept as the user's "access_token"; the user's earlier sessions end. */
    public static String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().removeIf(user.get("uid")::equals);
        tokens.put(token, (String) user.get("uid"));
        user.put("access_token", token);
        return token;
    }

    /** Ends the session of a call's token. */
    public static void logout(ApiStandIn.Call call) {
        String token = header(call, "Access-Token");
        if (token != null) {
            tokens.remove(token);
        }
    }

    /**
     * Whether a call carries the Signature that ApiClient makes: AESCrypt of the MD5 of its signed
     * headers and its fields, sorted by name and joined as "a=1&b=2".
     */
    public static boolean signed(ApiStandIn.Call call) {
        String signature = header(call, "Signature");
        if (signature == null) {
            return false;
        }
        TreeMap<String, String> fields = new TreeMap<>();
        for (String name : SIGNED_HEADERS) {
            String value = header(call, name);
            if (value != null) {
                fields.put(name, value);
            }
        }
        Map<String, Part> parts = parts(call);
        if (parts.isEmpty()) {
            fields.putAll(call.params);
            fields.remove("do");
        }
        for (Part part : parts.values()) {
            if (part.filename == null) {
                fields.put(part.name, part.text());
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            return Md5Util.MD5(content.toString()).equals(new AESCrypt().decrypt(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The parts of a multipart/form-data call by field name (empty for other calls). */
    public static Map<String, Part> parts(ApiStandIn.Call call) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = header(call, "Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.startsWith("multipart/")) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        while (start >= 0 && !body.startsWith("--", start + boundary.length())) {
            int headEnd = body.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : body.indexOf("\r\n" + boundary, headEnd);
            if (next < 0) {
                break;
            }
            String head = body.substring(start + boundary.length(), headEnd);
            String contentType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            String name = attribute(head, "name");
            parts.put(name, new Part(name, attribute(head, "filename"), contentType,
                    Arrays.copyOfRange(call.body, headEnd + 4, next)));
            start = next + 2;
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}

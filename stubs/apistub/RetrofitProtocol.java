/*
 * Stand-in for the app's web API server (see ApiStandIn), its Retrofit side: the parts every route of
 * networklib's ApiService shares.
 * - The endpoint key: ApiService posts to <root>platform/v1/app_api/?do=/epwk/v1/...; ApiClient's
 *   interceptor encodes the text after "do=" with UCenterUtil (the UCenter authcode) and URL-encoding.
 *   The decoder here undoes that and gives keys like "/epwk/v1/user/login".
 * - BaseBean's envelope {status, code, msg, data}: ok(data), fail(code, msg).
 * - The users and their access tokens, kept in memory and shared by all routes: user(call) is the
 *   logged-in user of a call (header Access-Token, or the legacy access_token field), or null;
 *   route(key, (call, user) -> ...) answers the session-expired envelope when the token is unknown.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** A route that needs a logged-in user. */
    public interface UserRoute {
        String handle(ApiStandIn.Call call, Map<String, Object> user) throws Exception;
    }

    private RetrofitProtocol() {
    }

    static void register() {
        ApiStandIn.decoder(RetrofitProtocol::key);
    }

    /** "/platform/v1/app_api/" with do=<encoded path> -> the path; further query fields join params. */
    static String key(String path, Map<String, String> params) {
        String encoded = params.get("do");
        if (!path.equals("/" + BASE_PATH) || encoded == null) {
            return null;
        }
        String decoded = authcodeDecode(encoded, authCodeKey());
        if (decoded == null) {
            return "undecodable do=" + encoded;
        }
        int amp = decoded.indexOf('&');
        if (amp >= 0) {
            ApiStandIn.parseForm(decoded.substring(amp + 1), params);
            decoded = decoded.substring(0, amp);
        }
        params.put("do", decoded);
        return decoded;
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
            token = call.param("access_token");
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

    /** Logs a user in: a new access token, kept as the user's "access_token". */
    public static String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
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

    /** The key UCenterUtil encodes with (its static authCodeKey, set by AuthKeyConfig). */
    private static String authCodeKey() {
        try {
            Object key = Class.forName("com.milanix.epwk_lib.util.UCenterUtil").getField("authCodeKey").get(null);
            return key == null ? "" : key.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The UCenter authcode, decoding: 4 characters of key salt, then base64 of the RC4-style stream
     * over "expiry(10 digits) + md5(text + keyb)[0..16] + text". Null when the check fails.
     */
    static String authcodeDecode(String string, String key) {
        int ckeyLength = 4;
        if (string.length() < ckeyLength) {
            return null;
        }
        String k = md5(key);
        String keya = md5(k.substring(0, 16));
        String keyb = md5(k.substring(16, 32));
        String keyc = string.substring(0, ckeyLength);
        byte[] cryptkey = (keya + md5(keya + keyc)).getBytes(StandardCharsets.US_ASCII);
        byte[] data;
        try {
            data = Base64.getDecoder().decode(string.substring(ckeyLength));
        } catch (IllegalArgumentException e) {
            return null;
        }
        int[] box = new int[256];
        int[] rndkey = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
            rndkey[i] = cryptkey[i % cryptkey.length] & 0xff;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + rndkey[i]) % 256;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] result = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a];
            box[a] = box[j];
            box[j] = t;
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        if (result.length < 26) {
            return null;
        }
        String head = new String(result, 0, 26, StandardCharsets.ISO_8859_1);
        String text = new String(result, 26, result.length - 26, StandardCharsets.UTF_8);
        long expiry;
        try {
            expiry = Long.parseLong(head.substring(0, 10));
        } catch (NumberFormatException e) {
            return null;
        }
        boolean fresh = expiry == 0 || expiry - System.currentTimeMillis() / 1000 > 0;
        if (!fresh || !head.substring(10, 26).equals(md5(text + keyb).substring(0, 16))) {
            return null;
        }
        return text;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

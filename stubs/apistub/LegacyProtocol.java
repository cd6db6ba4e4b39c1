/*
 * Stand-in API server (see ApiStandIn): the legacy protocol of the app's older calls,
 * BaseApplication.asyncPost -> AsyncHttpClient -> <root>m.php?do=<action> with the form fields
 * and the common fields appver, symbol, access_token and source.
 * A request's key is "m.php:<action>" (e.g. "m.php:check_version"); sub-actions such as "view"
 * stay fields of the call. Answers are the envelope that HttpResult/JsonUtil read:
 * {"status": 1 on success or an error code, "msg": text, "data": object or array}.
 * Uploads (asyncUploadPost) send the same fields as multipart parts: param() reads either.
 * Secrets the app encodes with UCenter (passwords, login payloads) come back through uncode().
 * The protocol's clock route, m.php?do=gettime, is the server time that UCenter stamps use.
 */
package apistub;

import com.milanix.epwk_lib.uc.UCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class LegacyProtocol {
    /** Statuses that tell the app its login is no longer valid (it shows the login dialog). */
    public static final int SESSION_INVALID = -10086;

    private LegacyProtocol() {
    }

    static void register() {
        ApiStandIn.decoder((path, params) -> path.endsWith("/m.php") && params.containsKey("do")
                ? key(params.get("do")) : null);
        // status 1, msg = the server's time in seconds (BaseApplication.loadServiceTime)
        ApiStandIn.route(key("gettime"), call -> envelope(1, String.valueOf(now()), null));
    }

    /** The key of a legacy action, e.g. key("check_version") = "m.php:check_version". */
    public static String key(String action) {
        return "m.php:" + action;
    }

    /** The server's clock in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Success with data: a JSONObject, JSONArray, Map, Collection, text or number (null for none). */
    public static String ok(Object data) {
        return envelope(1, "", data);
    }

    public static String ok(Object data, String msg) {
        return envelope(1, msg, data);
    }

    /** A refusal with the app's status code and the message it shows. */
    public static String fail(int status, String msg) {
        return envelope(status, msg, null);
    }

    /** The answer to a call whose access token is unknown or expired. */
    public static String sessionInvalid() {
        return fail(SESSION_INVALID, "登录已失效，请重新登录");
    }

    /**
     * A field of a legacy call: from the form, or from the plain parts of an upload (asyncUploadPost
     * sends its fields as multipart parts); null when missing.
     */
    public static String param(ApiStandIn.Call call, String name) {
        String v = call.param(name);
        if (v == null) {
            RetrofitProtocol.Part part = RetrofitProtocol.parts(call).get(name);
            if (part != null && part.filename == null) {
                v = new String(part.content, StandardCharsets.UTF_8);
            }
        }
        return v;
    }

    /** The caller's access token (a common field of every legacy call), "" when logged out. */
    public static String token(ApiStandIn.Call call) {
        String t = param(call, "access_token");
        return t == null ? "" : t;
    }

    /**
     * A field the app encoded with UCenter (e.g. "pwd_password"), decoded as the server does: null
     * when it is missing, "" when it is expired, altered or made with another key.
     */
    public static String uncode(ApiStandIn.Call call, String field) {
        String v = param(call, field);
        return v == null ? null : UCenter.authcode(v, true, UCenter.authCodeKey, 0, now());
    }

    public static String envelope(int status, String msg, Object data) {
        try {
            JSONObject o = new JSONObject();
            o.put("status", status);
            o.put("msg", msg == null ? "" : msg);
            if (data != null) {
                o.put("data", json(data));
            }
            return o.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A page of rows (page from 0, 10 a page); msg is the total. */
    static String page(List<Map<String, Object>> rows, String page) {
        int from = Math.max(0, LegacyTaskRoutes.toInt(page)) * 10;
        return envelope(1, String.valueOf(rows.size()),
                new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()))));
    }

    private static Object json(Object data) {
        if (data instanceof Map) {
            return new JSONObject((Map<?, ?>) data);
        }
        if (data instanceof Collection) {
            return new JSONArray((Collection<?>) data);
        }
        return data;
    }
}

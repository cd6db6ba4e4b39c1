package com.milanix.epwk_lib.jsonencode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the envelope of a legacy API answer: {"status": int, "msg": text, "data": object or array}.
 * Text that is not such an object gives status 0 (a failure), an empty message and no data.
 */
public class JsonUtil {

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getStatus(String json) {
        return JsonFormat.getJSONInt(parse(json), "status");
    }

    public static String getMsg(String json) {
        return JsonFormat.getJSONString(parse(json), "msg");
    }

    /** The "data" object as JSON text, or "" when there is none. */
    public static String getDataObjectJson(String json) {
        JSONObject o = parse(json);
        JSONObject data = o == null ? null : o.optJSONObject("data");
        return data == null ? "" : data.toString();
    }

    /** The "data" array as JSON text, or "" when there is none. */
    public static String getDataArrayJson(String json) {
        JSONObject o = parse(json);
        JSONArray data = o == null ? null : o.optJSONArray("data");
        return data == null ? "" : data.toString();
    }

    /** 1 when the answer says the item is in the user's favourites. */
    public static int getIsfavorite(String json) {
        return JsonFormat.getJSONInt(dataOrSelf(json), "is_favorite");
    }

    /** When the item was added to the favourites, in seconds. */
    public static long getFavoriteSubTime(String json) {
        JSONObject o = dataOrSelf(json);
        return o == null ? 0L : o.optLong("sub_time", 0L);
    }

    private static JSONObject dataOrSelf(String json) {
        JSONObject o = parse(json);
        if (o != null && o.optJSONObject("data") != null) {
            return o.optJSONObject("data");
        }
        return o;
    }
}

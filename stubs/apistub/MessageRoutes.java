/*
 * Stand-in API server (see ApiStandIn): the Retrofit (networklib ApiService) routes of messages:
 * the notices of the site to a user by kind with their counts (read and unread), the
 * pinned notices and the match notices, one notice with its neighbours (opening it reads it), and
 * deleting notices. They read the messages LegacyMessageRoutes keeps (its site messages between
 * users excepted); a notice older than HISTORY_DAYS is history (is_pretime 1).
 */
package apistub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MessageRoutes {
    static final int HISTORY_DAYS = 30;
    /** The kind (classify) of a match (speed-dating) notice. */
    static final int MATCH = 9;
    /** The names of the kinds of notices, as the message list labels them. */
    private static final Map<Integer, String> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put(1, "资金");
        KINDS.put(3, "交易");
        KINDS.put(4, "信用");
        KINDS.put(5, "安全");
        KINDS.put(7, "公告");
        KINDS.put(77, "活动");
        KINDS.put(MATCH, "速配");
    }

    private MessageRoutes() {
    }

    /** The IM (chat) token the server gives a user at login and with the user's info. */
    static String imToken(Map<String, Object> user) {
        return "im-" + user.get("uid");
    }

    static void register() {
        // cf_type: a kind ("" all); msg_count: "全部" then each kind the user has notices of.
        RetrofitProtocol.route("/epwk/v1/msg/index/getSysMsg", (call, user) -> {
            boolean history = "1".equals(call.param("is_pretime"));
            String kind = call.param("cf_type") == null ? "" : call.param("cf_type");
            List<Map<String, Object>> all = notices(user, history);
            Map<String, int[]> counts = new LinkedHashMap<>();
            counts.put("", new int[2]);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : all) {
                String type = String.valueOf(m.get("classify"));
                for (String key : new String[]{"", type}) {
                    int[] c = counts.computeIfAbsent(key, k -> new int[2]);
                    c[0]++;
                    c[1] += "0".equals(m.get("view_status")) ? 1 : 0;
                }
                if (kind.isEmpty() || kind.equals(type)) {
                    rows.add(m);
                }
            }
            List<Map<String, Object>> msgCount = new ArrayList<>();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                String name = e.getKey().isEmpty() ? "全部" : KINDS.getOrDefault(Integer.valueOf(e.getKey()), "其他");
                msgCount.add(map("type", e.getKey(), "name", name, "all", e.getValue()[0], "unread", e.getValue()[1]));
            }
            return RetrofitProtocol.ok(page(rows, call, msgCount, !history && !notices(user, true).isEmpty()));
        });
        RetrofitProtocol.route("/epwk/v1/msg/index/getTopMsg", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : notices(user, false)) {
                if ("1".equals(m.get("is_top"))) {
                    rows.add(m);
                }
            }
            return RetrofitProtocol.ok(page(rows, call, null, false));
        });
        RetrofitProtocol.route("/epwk/v1/msg/index/getMatchMsg", (call, user) -> {
            boolean history = "1".equals(call.param("is_pretime"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : notices(user, history)) {
                if (m.get("classify").equals(MATCH)) {
                    rows.add(m);
                }
            }
            boolean older = false;
            for (Map<String, Object> m : history ? new ArrayList<Map<String, Object>>() : notices(user, true)) {
                older |= m.get("classify").equals(MATCH);
            }
            return RetrofitProtocol.ok(page(rows, call, null, older));
        });
        // The notice, read from now on, and the ids of the ones before and after it in the list.
        RetrofitProtocol.route("/epwk/v1/msg/index/msgDetail", (call, user) -> {
            List<Map<String, Object>> all = notices(user, false);
            all.addAll(notices(user, true));
            for (int i = 0; i < all.size(); i++) {
                Map<String, Object> m = all.get(i);
                if (String.valueOf(m.get("msg_id")).equals(call.param("msg_id"))) {
                    m.put("view_status", "1");
                    String last = i > 0 ? String.valueOf(all.get(i - 1).get("msg_id")) : "";
                    String next = i + 1 < all.size() ? String.valueOf(all.get(i + 1).get("msg_id")) : "";
                    return RetrofitProtocol.ok(map("msg", item(m), "last_msg_id", last, "next_msg_id", next));
                }
            }
            return RetrofitProtocol.fail(0, "消息不存在");
        });
        RetrofitProtocol.route("/epwk/v1/msg/index/delMsg", (call, user) -> {
            String ids = call.param("msg_ids[]");
            if (ids == null || ids.isEmpty()) {
                return RetrofitProtocol.fail(0, "请选择需要删除的消息");
            }
            List<String> wanted = java.util.Arrays.asList(ids.split(","));
            int count = 0;
            for (Map<String, Object> m : LegacyMessageRoutes.visible(user)) {
                if (!LegacyMessageRoutes.isSite(m) && wanted.contains(String.valueOf(m.get("msg_id")))) {
                    LegacyMessageRoutes.deleted.computeIfAbsent(m.get("msg_id"), k -> ConcurrentHashMap.newKeySet())
                            .add(LegacyMessageRoutes.uid(user));
                    count++;
                }
            }
            return count == 0 ? RetrofitProtocol.fail(0, "没有可删除的消息")
                    : RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "删除成功", map("total", count));
        });
    }

    /** The notices to the user, newest first: the recent ones, or the history. */
    private static List<Map<String, Object>> notices(Map<String, Object> user, boolean history) {
        long edge = System.currentTimeMillis() / 1000 - HISTORY_DAYS * 24L * 3600;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : LegacyMessageRoutes.visible(user)) {
            if (!LegacyMessageRoutes.isSite(m) && m.get("to_uid").equals(LegacyMessageRoutes.uid(user))
                    && (seconds(m) < edge) == history) {
                rows.add(0, m);
            }
        }
        return rows;
    }

    /** A page of MessageBean: total counts pages (the screens stop loading at page >= total). */
    private static Map<String, Object> page(List<Map<String, Object>> rows, ApiStandIn.Call call,
                                            List<Map<String, Object>> msgCount, boolean older) {
        int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")));
        int from = (Math.max(1, LegacyTaskRoutes.toInt(call.param("page"))) - 1) * size;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            list.add(item(m));
        }
        return map("msg_count", msgCount, "list", list, "total", (rows.size() + size - 1) / size,
                "show_history", older ? 1 : 0);
    }

    /** A MessageItem: on_time in seconds, on_time_format as the lists show it. */
    private static Map<String, Object> item(Map<String, Object> m) {
        String top = "1".equals(m.get("is_top")) ? (m.get("classify").equals(77) ? "2" : "1") : "";
        return map("msg_id", String.valueOf(m.get("msg_id")), "title", m.get("title"), "content", m.get("content"),
                "on_time", String.valueOf(seconds(m)), "on_time_format", m.get("on_time"),
                "view_status", m.get("view_status"), "top_type", top, "is_top", m.get("is_top"));
    }

    private static long seconds(Map<String, Object> m) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(m.get("on_time"))).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the messages part, called
 * through TaskApi: site messages between users (MessageParser), their conversations, the message
 * list and one message read, deletion, reports of a user, and the push settings.
 * Messages are kept in memory; each user deletes only their own view of a message.
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class LegacyMessageRoutes {
    /** Message kinds: 2 is a site message between users, others are system or task notices. */
    static final int SITE = 2;
    static final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Per message id, the uids that deleted it from their view. */
    static final Map<Object, Set<Object>> deleted = new ConcurrentHashMap<>();
    /** Reports made: reporter uid, reported uid, reason, the chosen chat records and the pictures. */
    static final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final String[] PUSH_FIELDS = {"is_all_w", "is_sys_w", "is_task", "is_person_w", "is_active"};
    private static final String[] REPORT_TYPES = {"广告骚扰", "欺诈", "色情低俗", "辱骂攻击", "其他"};
    private static final int PAGE = 10;
    private static final int BLACKLIST_REPORTS = 3;

    private LegacyMessageRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("send_site_message", (call, user) -> {
            Map<String, Object> to = RetrofitProtocol.users.get(call.param("uid"));
            if (to == null || to == user) {
                return LegacyProtocol.fail(0, "收信人不存在");
            }
            if (isEmpty(call.param("content"))) {
                return LegacyProtocol.fail(0, "内容不能为空");
            }
            Map<String, Object> m = add(user, to, SITE, "站内信", call.param("content"));
            return LegacyProtocol.ok(m.get("msg_id"), "发送成功");
        });
        // The messages between the user and uid, 10 a page (page 0: the latest ten), each page
        // oldest first as a chat shows it (an older page goes above).
        LegacyAccountRoutes.userRoute("get_site_messages", (call, user) -> {
            String he = call.param("uid");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : visible(user)) {
                if (isSite(m) && (he.equals(m.get("uid").toString()) || he.equals(m.get("to_uid").toString()))) {
                    rows.add(0, m);
                }
            }
            int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("page"))) * PAGE;
            List<Map<String, Object>> chat = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
            java.util.Collections.reverse(chat);
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()), chat);
        });
        // One row per correspondent: the last message and how many there are.
        LegacyAccountRoutes.userRoute("get_site_conversations", (call, user) -> {
            Map<Object, Map<String, Object>> byUser = new LinkedHashMap<>();
            for (Map<String, Object> m : visible(user)) {
                if (!isSite(m)) {
                    continue;
                }
                boolean mine = m.get("uid").equals(uid(user));
                Object he = mine ? m.get("to_uid") : m.get("uid");
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("he_uid", he);
                row.put("he_username", mine ? m.get("to_username") : m.get("username"));
                Map<String, Object> before = byUser.remove(he);
                row.put("msg_count", before == null ? 1 : (int) before.get("msg_count") + 1);
                byUser.put(he, row);
            }
            List<Map<String, Object>> rows = new ArrayList<>(byUser.values());
            java.util.Collections.reverse(rows);
            return LegacyProtocol.page(rows, call.param("page"));
        });
        // The notices to the user of a kind (0: every kind but site messages).
        LegacyAccountRoutes.userRoute("get_message_list", (call, user) -> {
            int type = LegacyTaskRoutes.toInt(call.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : visible(user)) {
                if (!isSite(m) && m.get("to_uid").equals(uid(user)) && (type == 0 || m.get("classify").equals(type))) {
                    rows.add(0, m);
                }
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
        LegacyAccountRoutes.userRoute("get_message", (call, user) -> {
            for (Map<String, Object> m : visible(user)) {
                if (m.get("msg_id").toString().equals(call.param("msg_id"))) {
                    if (m.get("to_uid").equals(uid(user))) {
                        m.put("view_status", "1");
                    }
                    return LegacyProtocol.ok(m);
                }
            }
            return LegacyProtocol.fail(0, "消息不存在");
        });
        // type 0: msg_ids are message ids; 1: they are correspondents, all messages with them go.
        LegacyAccountRoutes.userRoute("delete_messages", (call, user) -> {
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(call.param("msg_ids").split(",")));
            boolean byUser = "1".equals(call.param("type"));
            int count = 0;
            for (Map<String, Object> m : visible(user)) {
                Object key = byUser ? (m.get("uid").equals(uid(user)) ? m.get("to_uid") : m.get("uid")) : m.get("msg_id");
                if (ids.contains(String.valueOf(key)) && (!byUser || isSite(m))) {
                    deleted.computeIfAbsent(m.get("msg_id"), k -> ConcurrentHashMap.newKeySet()).add(uid(user));
                    count++;
                }
            }
            return count == 0 ? LegacyProtocol.fail(0, "没有可删除的消息") : LegacyProtocol.ok(count, "删除成功");
        });

        LegacyAccountRoutes.userRoute("get_report_types", (call, user) -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (int i = 0; i < REPORT_TYPES.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("type", String.valueOf(i + 1));
                t.put("content", REPORT_TYPES[i]);
                types.add(t);
            }
            return LegacyProtocol.ok(types);
        });
        LegacyAccountRoutes.userRoute("report_message", (call, user) -> {
            if (RetrofitProtocol.users.get(call.param("to_uid")) == null) {
                return LegacyProtocol.fail(0, "被举报用户不存在");
            }
            if (isEmpty(call.param("reason")) && isEmpty(call.param("type"))) {
                return LegacyProtocol.fail(0, "请选择举报原因");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", uid(user));
            r.put("to_uid", call.param("to_uid"));
            r.put("type", call.param("type"));
            r.put("reason", call.param("reason"));
            r.put("chat_ids", call.param("chat_ids"));
            r.put("history", call.param("history"));
            List<String> pics = LegacyAccountRoutes.fileUrls(call, user);
            r.put("pics", pics);
            reports.add(r);
            return LegacyProtocol.ok(null, "举报成功，我们会尽快处理");
        });
        // data: 1 when the caller has already reported this user.
        LegacyAccountRoutes.userRoute("check_reported", (call, user) ->
                LegacyProtocol.ok(reporters(call.param("uid")).contains(uid(user)) ? 1 : 0));
        // A user reported by BLACKLIST_REPORTS different users is blacklisted: no conversation,
        // whether the caller (black) or the user of the chat (uid, to_black) is.
        LegacyAccountRoutes.userRoute("check_blacklist", (call, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            boolean black = reporters(String.valueOf(user.get("uid"))).size() >= BLACKLIST_REPORTS;
            boolean toBlack = reporters(call.param("uid")).size() >= BLACKLIST_REPORTS;
            data.put("black", black ? 1 : 0);
            data.put("content", black ? "您因多次被举报已被限制使用站内沟通，如有疑问请联系客服" : "");
            data.put("to_black", toBlack ? 1 : 0);
            data.put("to_content", toBlack ? "该用户因多次被举报已被限制使用站内沟通" : "");
            return LegacyProtocol.ok(data);
        });

        LegacyAccountRoutes.userRoute("get_push_setting", (call, user) -> LegacyProtocol.ok(push(user)));
        // set 0 (all) switches every kind; value "1" on, "2" off.
        LegacyAccountRoutes.userRoute("set_push_setting", (call, user) -> {
            int set = LegacyTaskRoutes.toInt(call.param("set"));
            String value = call.param("value");
            if (set < 0 || set >= PUSH_FIELDS.length || !("1".equals(value) || "2".equals(value))) {
                return LegacyProtocol.fail(0, "设置无效");
            }
            for (String field : set == 0 ? PUSH_FIELDS : new String[]{PUSH_FIELDS[set]}) {
                user.put(field, value);
            }
            return LegacyProtocol.ok(push(user), "设置成功");
        });
    }

    /** Adds a message from one user (null: the site) to another and returns it. */
    static Map<String, Object> add(Map<String, Object> from, Map<String, Object> to, int classify, String title,
                                   String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_id", nextId.getAndIncrement());
        m.put("uid", from == null ? 0 : uid(from));
        m.put("username", from == null ? "系统消息" : from.get("username"));
        m.put("to_uid", uid(to));
        m.put("to_username", to.get("username"));
        m.put("title", title);
        m.put("content", content);
        m.put("on_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.put("icon", from == null ? "" : from.getOrDefault("head_pic", ""));
        m.put("view_status", "0");
        m.put("is_top", "0");
        m.put("classify", classify);
        m.put("type_name", classify == SITE ? "站内信" : "系统消息");
        m.put("shop_id", from == null ? "" : from.getOrDefault("shop_id", ""));
        m.put("to_punish_status", 0);
        messages.add(m);
        return m;
    }

    static List<Map<String, Object>> visible(Map<String, Object> user) {
        Object uid = uid(user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            if ((uid.equals(m.get("uid")) || uid.equals(m.get("to_uid")))
                    && !deleted.getOrDefault(m.get("msg_id"), java.util.Collections.emptySet()).contains(uid)) {
                list.add(m);
            }
        }
        return list;
    }

    static boolean isSite(Map<String, Object> m) {
        return m.get("classify").equals(SITE);
    }

    /** The uids that reported a user. */
    private static Set<Object> reporters(String reported) {
        Set<Object> uids = new HashSet<>();
        for (Map<String, Object> r : reports) {
            if (String.valueOf(r.get("to_uid")).equals(reported)) {
                uids.add(r.get("uid"));
            }
        }
        return uids;
    }

    private static Map<String, Object> push(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : PUSH_FIELDS) {
            data.put(field, user.getOrDefault(field, "1"));
        }
        return data;
    }

    /** The user's uid as a number, as the message parsers read uid and to_uid. */
    static Object uid(Map<String, Object> user) {
        return Integer.valueOf(String.valueOf(user.get("uid")));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

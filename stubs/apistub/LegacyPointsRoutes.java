/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the points and promotion
 * part, called through TaskApi: the users a user has promoted (MyPromoActivity, PromoteModel);
 * a user's points ("credit", a number kept on the user) with their record ("credit_log": remark,
 * ontime, credit, left_credit, type "in"/"out", and "exchange" for exchanges) read page by page
 * (IntegralDetailActivity: type 0 the whole record, 1 the exchanges); the things points buy and
 * exchanging one for points (IntegralUseActivity); the sign-in calendar (SigninActivity): opening it
 * signs the user in for the day, the first time a day earning SIGN_CREDIT points (the answer's msg).
 * A promoted user is one whose "promoter" field holds the promoter's uid; "promote_time" is when
 * the relation began. Its auth flags come from the user's own fields, and the relation is in effect
 * (relation_status 1) once the promoted user has both verified a mobile and named themselves.
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LegacyPointsRoutes {
    private static final int PAGE = 10;
    static final int SIGN_CREDIT = 5;
    /** What points buy: type, title, description and price in points. */
    static final List<Map<String, Object>> gifts = new ArrayList<>(Arrays.asList(
            gift("1", "任务置顶一天", "发布的任务在任务大厅置顶一天", 500),
            gift("2", "稿件加急一次", "投稿的稿件加急展示一次", 200)));

    private LegacyPointsRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_promote_users", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> u : RetrofitProtocol.users.values()) {
                if (user.get("uid").equals(u.get("promoter"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    int mobile = has(u, "mobile");
                    int realname = has(u, "realname");
                    row.put("relation_id", u.get("uid"));
                    row.put("username", u.get("username"));
                    row.put("on_time", u.containsKey("promote_time") ? u.get("promote_time") : "");
                    row.put("relation_status", mobile == 1 && realname == 1 ? 1 : 0);
                    row.put("auth_mobile", mobile);
                    row.put("auth_realname", realname);
                    row.put("auth_email", has(u, "email"));
                    row.put("auth_bank", has(u, "bank_account"));
                    rows.add(row);
                }
            }
            return LegacyProtocol.ok(rows);
        });
        LegacyAccountRoutes.userRoute("get_integral_detail", (call, user) -> {
            boolean exchanges = "1".equals(call.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : log(user)) {
                if (!exchanges || Boolean.TRUE.equals(entry.get("exchange"))) {
                    rows.add(0, entry);
                }
            }
            int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("page"))) * PAGE;
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()),
                    new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
        });
        LegacyAccountRoutes.userRoute("get_sign_calendar", (call, user) -> {
            Calendar today = Calendar.getInstance();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
            @SuppressWarnings("unchecked")
            Set<String> signed = (Set<String>) user.computeIfAbsent("sign_days", k -> ConcurrentHashMap.newKeySet());
            int earned = 0;
            if (signed.add(day)) {
                addCredit(user, SIGN_CREDIT, "每日签到");
                earned = SIGN_CREDIT;
            }
            String month = day.substring(0, 8);
            List<String> days = new ArrayList<>();
            for (String d : signed) {
                if (d.startsWith(month)) {
                    days.add(String.valueOf(Integer.parseInt(d.substring(8))));
                }
            }
            Calendar first = (Calendar) today.clone();
            first.set(Calendar.DAY_OF_MONTH, 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("days", String.valueOf(today.getActualMaximum(Calendar.DAY_OF_MONTH)));
            data.put("week", String.valueOf(first.get(Calendar.DAY_OF_WEEK) - 1));
            data.put("sign_list", String.join(",", days));
            return LegacyProtocol.envelope(1, String.valueOf(earned), data);
        });
        LegacyAccountRoutes.userRoute("get_integral_use_list", (call, user) -> LegacyProtocol.ok(gifts));
        LegacyAccountRoutes.userRoute("exchange_integral", (call, user) -> {
            for (Map<String, Object> g : gifts) {
                if (g.get("type").equals(call.param("type"))) {
                    int point = Integer.parseInt((String) g.get("point"));
                    if (credit(user) < point) {
                        return LegacyProtocol.fail(0, "积分不足，无法兑换");
                    }
                    Map<String, Object> entry = addCredit(user, -point, "兑换" + g.get("title"));
                    entry.put("exchange", true);
                    return LegacyProtocol.ok(null, "兑换成功");
                }
            }
            return LegacyProtocol.fail(0, "兑换项目不存在");
        });
    }

    /** The user's points. */
    static int credit(Map<String, Object> user) {
        Object v = user.get("credit");
        return v == null ? 0 : ((Number) v).intValue();
    }

    /** Adds (or, when negative, takes) points with a record entry, which it returns. */
    static synchronized Map<String, Object> addCredit(Map<String, Object> user, int points, String remark) {
        int left = credit(user) + points;
        user.put("credit", left);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("remark", remark);
        entry.put("ontime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        entry.put("credit", (points > 0 ? "+" : "") + points);
        entry.put("left_credit", String.valueOf(left));
        entry.put("type", points > 0 ? "in" : "out");
        log(user).add(entry);
        return entry;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> log(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("credit_log", k -> new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> gift(String type, String title, String decribe, int point) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("type", type);
        g.put("title", title);
        g.put("decribe", decribe);
        g.put("point", String.valueOf(point));
        return g;
    }

    private static int has(Map<String, Object> user, String field) {
        Object v = user.get(field);
        return v != null && !String.valueOf(v).isEmpty() ? 1 : 0;
    }
}

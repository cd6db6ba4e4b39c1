/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the points and promotion
 * part, called through TaskApi: the users a user has promoted (MyPromoActivity, PromoteModel);
 * a user's points ("credit", a number kept on the user) with their record ("credit_log": remark,
 * ontime, credit, left_credit, type "in"/"out", and "exchange" for exchanges) read page by page
 * (IntegralDetailActivity: type 0 the whole record, 1 the exchanges); the things points buy and
 * exchanging one for points (IntegralUseActivity); the sign-in calendar (SigninActivity): opening it
 * signs the user in for the day, the first time a day earning SIGN_CREDIT points (the answer's msg).
 * The points tasks (IntegralManagementActivity): their states, and the rewards for a verified mobile
 * and a verified real name (AUTH_CREDIT each, once) and for the registration area (REGION_CREDIT,
 * once), the rewards taken kept on the user ("integral_done"); the treasure box (IntegralShakeActivity):
 * a shake costs SHAKE_COST points and wins SHAKE_PRIZE points by chance; the share contents of the
 * points and share-app screens, whose link is the user's promotion link.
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
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LegacyPointsRoutes {
    static final int SIGN_CREDIT = 5;
    static final int AUTH_CREDIT = 50;
    static final int REGION_CREDIT = 50;
    static final int SHAKE_COST = 10;
    static final int SHAKE_PRIZE = 20;
    static final Random luck = new Random();
    /** What points buy: type, title, description and price in points. */
    static final List<Map<String, Object>> gifts = new ArrayList<>(Arrays.asList(
            gift("1", "任务置顶一天", "发布的任务在任务大厅置顶一天", 500),
            gift("2", "稿件加急一次", "投稿的稿件加急展示一次", 200)));

    private LegacyPointsRoutes() {
    }

    static void register() {
        // the invite share of the promotion screens (PromotActivity, FwtgActivity: get_share_data type "promote")
        ContentRoutes.SHARES.put("promote", new String[]{"邀请你一起接任务赚钱", "注册就能接任务、开店铺，快来加入",
                "http://m.portal.example/app"});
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
            return LegacyProtocol.page(rows, call.param("page"));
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
        LegacyAccountRoutes.userRoute("get_integral_tasks", (call, user) -> {
            Set<String> done = done(user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("set", has(user, "city") == 1 ? "1" : "0");
            data.put("reg", done.contains("reg") ? "1" : "0");
            data.put("auth_mobile", done.contains("auth_mobile") ? "1" : "0");
            data.put("auth_realname", done.contains("auth_realname") ? "1" : "0");
            data.put("reward_credit", credit(user));
            data.put("task_view", done.contains("task_view") ? "1" : "0");
            data.put("share", done.contains("share") ? "1" : "0");
            data.put("hand", done.contains("hand") ? "1" : "0");
            return LegacyProtocol.ok(data);
        });
        // type 1 the verified mobile, 2 the verified real name, 3 both
        LegacyAccountRoutes.userRoute("get_auth_reward", (call, user) -> {
            String type = String.valueOf(call.param("type"));
            List<String> auths = new ArrayList<>();
            if (type.equals("1") || type.equals("3")) {
                auths.add("auth_mobile");
            }
            if (type.equals("2") || type.equals("3")) {
                auths.add("auth_realname");
            }
            if (auths.isEmpty()) {
                return LegacyProtocol.fail(0, "认证类型不存在");
            }
            Map<String, Object> profile = LegacyAccountRoutes.profile(user);
            for (String auth : auths) {
                if (!"1".equals(String.valueOf(profile.get(auth)))) {
                    return LegacyProtocol.fail(0, auth.equals("auth_mobile") ? "请先绑定手机" : "请先完成实名认证");
                }
            }
            int points = 0;
            for (String auth : auths) {
                if (done(user).add(auth)) {
                    points += AUTH_CREDIT;
                }
            }
            if (points == 0) {
                return LegacyProtocol.fail(0, "奖励已领取");
            }
            addCredit(user, points, "认证奖励");
            return LegacyProtocol.ok(null, "认证奖励" + points + "积分已到账");
        });
        LegacyAccountRoutes.userRoute("get_region_reward", (call, user) -> {
            if (!done(user).add("reg")) {
                return LegacyProtocol.fail(0, "奖励已领取");
            }
            addCredit(user, REGION_CREDIT, "注册会员地区奖励");
            return LegacyProtocol.ok(null, "注册会员地区奖励" + REGION_CREDIT + "积分已到账");
        });
        LegacyAccountRoutes.userRoute("shake_box", (call, user) -> {
            if (credit(user) < SHAKE_COST) {
                return LegacyProtocol.fail(0, "积分不足，摇一次需要" + SHAKE_COST + "积分");
            }
            addCredit(user, -SHAKE_COST, "摇宝箱");
            Map<String, Object> data = new LinkedHashMap<>();
            if (luck.nextBoolean()) {
                addCredit(user, SHAKE_PRIZE, "宝箱奖励");
                data.put("is_win", 1);
                return LegacyProtocol.ok(data, "恭喜获得" + SHAKE_PRIZE + "积分<br/>积分已存入你的账户");
            }
            data.put("is_win", 0);
            return LegacyProtocol.ok(data, "宝箱是空的<br/>再摇一次试试手气");
        });
        LegacyAccountRoutes.userRoute("get_integral_share", (call, user) ->
                LegacyProtocol.ok(share(user, "签到赚积分，积分换好礼", "每天签到、做任务领积分，快来一起赚积分")));
        LegacyAccountRoutes.userRoute("get_share_app_info", (call, user) ->
                LegacyProtocol.ok(share(user, "接任务、找服务，就用这个应用", "注册就能接任务赚钱，快来试试")));
    }

    /** The points tasks whose reward the user has taken. */
    @SuppressWarnings("unchecked")
    private static Set<String> done(Map<String, Object> user) {
        return (Set<String>) user.computeIfAbsent("integral_done", k -> ConcurrentHashMap.newKeySet());
    }

    /** Share content whose link is the user's promotion link (as PointsRoutes gives it). */
    private static Map<String, Object> share(Map<String, Object> user, String title, String desc) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task_title", title);
        data.put("task_desc", desc);
        data.put("picurl", "");
        data.put("url", System.getProperty(ApiStandIn.SETTING) + "register?promoter=" + user.get("uid"));
        return data;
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

/*
 * Stand-in API server (see ApiStandIn): the employer's side of a task, answered from the
 * tasks in Tasks.byId and the SMS codes of LegacyAccountRoutes.
 * - m.php?do=get_pay_config: whether confirming a payment asks for an SMS code (is_show: the
 *   employer has a phone to send it to), and the rules of paying a tender in stages.
 * - /task/employer/tendEnding: the employer of a tender task pays its reward from his balance, whole
 *   or in stages (pay_type "part"; the stages ask for no SMS code); a whole payment from an employer
 *   with a phone needs the code sent to it. The task keeps the amount paid (paid_cash), the
 *   satisfaction, and ends once all is paid.
 * - /task/employer/isNeedSmsVerify: whether accepting a work asks for that code (the employer has a
 *   phone); /task/Employer/partPayRender: whether the employer rates with a payment (until the end).
 * - /task/employer/srewardEnding, mrewardEnding: a reward task's escrow goes to the works chosen, and
 *   the task ends; prewardEnding: the works given (work_ids) of a piecework task pass and are paid
 *   (work "paid"), no more than its work_count, and the task ends when that many are paid. Each
 *   asks for the code as above. The witkeys are paid into their balance (each
 *   piecework work its price, the works chosen of a reward task a share each; a tender's stage goes to
 *   its chosen bid, from the employer's balance), and the money is kept in the finance log.
 * - /task/release/: a task published (or edited, with its task_id) from the params the app sends
 *   (a piecework's work_count, a tender's budget range task_cash_coverage, the witkeys' level and
 *   city, and the guarantees offered, kept as the hall filters read them: level, province, city,
 *   guarantee). A
 *   tender task without paid services is listed at once; any other needs its reward (or services)
 *   held in escrow first, so it gets an order (LegacyFinanceRoutes.orders: the reward plus the
 *   services chosen) and waits unpaid ("待托管") until that order is paid.
 * - /classify/usual: the task kinds offered (the third-level industries of TaskHallRoutes).
 * - /task/quickPub: a quick task (one line and a phone) left for the site to write up ("待审核").
 * - /task/index/pubList: the employer's tasks, newest first; type 1 the quick ones, 0 the others, 2 all.
 *   A task waiting for its escrow offers "托管赏金" (pay its order) and "修改任务".
 * - /task/detail/render: one's own task before paying for it: the order that holds its escrow.
 * - /task/employer/tendSelectd: the employer of a tender task chooses a bid (LegacyTaskRoutes.choose).
 * - /task/employer/delay/: the employer extends a task by delay_day days (kept in "delay_days", its
 *   end_time moved) and raises its reward by delay_cash, which is paid through a new order of the
 *   task (its order_id); a raise and its days are kept once that order is paid.
 *   /task/employer/prewardDelay/: a piecework task gets delay_count more works
 *   (delay_mode 1), delay_day more days (2), adjust-input works for its reward (3) or price-input a
 *   work (4); what costs more is kept once its order is paid.
 * - /task/getConf: the site's publishing rules for a task model (deadline days, budget ranges of a
 *   tender, witkey limits); /valueplus/list: the value-added services a task can buy;
 *   /task/mytaskcoupon/: the coupons the employer holds (kept in the user's "coupons").
 */
package apistub;

import android.app.ActivityThread;

import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PublishRoutes {
    private static final String V1 = "/epwk/v1";
    /** The state of a task whose reward has been paid out. */
    static final String ENDED = "ended";
    /** The state of a task waiting for its reward to be held in escrow. */
    static final String UNPAID = "unpaid";
    /** The state of a quick task waiting to be written up. */
    static final String QUICK = "quick";
    /** The task models by name, with the model ids the screens switch on. */
    private static final List<String> MODELS = Arrays.asList("", "mreward", "sreward", "preward", "tender", "hire");
    /** The budget ranges of a tender (cash_rule_id 1, 2, 3): from, to. */
    static final int[][] CASH_RANGES = {{500, 1000}, {1000, 3000}, {3000, 10000}};
    private static final String[] NAMES = {"快捷发布", "多人悬赏", "单人悬赏", "计件任务", "招标任务", "雇佣任务"};
    /** The value-added services: code, name, short name, description, price, app price (none: "" or "0"). */
    private static final String[][] SERVICES = {
            {"urgent", "任务加急", "加急", "任务优先推荐给威客，更快收到稿件", "50", "0"},
            {"top", "任务置顶", "置顶", "任务在大厅置顶展示3天", "80", "0"},
            {"secret", "稿件保密", "保密", "稿件只对雇主可见", "30", ""},
    };

    private PublishRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_pay_config", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("is_show", !phone(user).isEmpty());
            // what a rating takes off a tender's reward (none here), and the share of the reward
            // that each stage and the last stage must at least pay (percent)
            config.put("list", new ArrayList<>());
            config.put("part_pay", TaskWorkRoutes.map("min", 20, "max", 20));
            return LegacyProtocol.ok(config);
        });
        RetrofitProtocol.route(V1 + "/task/employer/tendEnding", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || !Tasks.text(task, "uid").equals(String.valueOf(user.get("uid")))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            if (ENDED.equals(task.get("status"))) {
                return RetrofitProtocol.fail(0, "任务已结束");
            }
            double paid = Tasks.number(task, "paid_cash");
            boolean stages = "part".equals(call.param("pay_type")) || paid > 0;
            if (!stages && !codeGiven(user, call)) {
                return RetrofitProtocol.fail(0, "验证码错误");
            }
            double money;
            try {
                money = Double.parseDouble(String.valueOf(call.param("money")));
            } catch (NumberFormatException e) {
                return RetrofitProtocol.fail(0, "请输入支付金额");
            }
            if (money <= 0 || paid + money > Tasks.number(task, "task_cash")) {
                return RetrofitProtocol.fail(0, "支付金额有误");
            }
            java.math.BigDecimal balance = FinanceRoutes.balance(user);
            if (balance.doubleValue() < money) {
                return RetrofitProtocol.fail(0, "余额不足，请先充值");
            }
            user.put("balance", balance.subtract(java.math.BigDecimal.valueOf(money)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            task.put("paid_cash", paid + money);
            FinanceRoutes.record(user, "pay", java.math.BigDecimal.valueOf(money).negate(), "任务赏金：" + Tasks.text(task, "task_title"));
            for (Map<String, Object> w : LegacyTaskRoutes.works) {
                if (w.get("task_id").equals(task.get("task_id")) && (int) w.get("work_status") == 1) {
                    pay(task, w, money);
                    break;
                }
            }
            task.put("pay_type", String.valueOf(call.param("pay_type")));
            task.put("satisfaction", String.valueOf(call.param("satisfaction")));
            if (paid + money >= Tasks.number(task, "task_cash")) {
                task.put("status", ENDED);
            }
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "付款成功", null);
        });
        RetrofitProtocol.route(V1 + "/task/employer/isNeedSmsVerify", (call, user) -> mine(call, user) == null
                ? RetrofitProtocol.fail(0, "任务不存在") : RetrofitProtocol.ok(TaskWorkRoutes.map("is_need_sms", !phone(user).isEmpty())));
        RetrofitProtocol.route(V1 + "/task/Employer/partPayRender", (call, user) -> {
            Map<String, Object> task = mine(call, user);
            return task == null ? RetrofitProtocol.fail(0, "任务不存在")
                    : RetrofitProtocol.ok(TaskWorkRoutes.map("satisfaction", ENDED.equals(task.get("status")) ? "off" : "on"));
        });
        for (String model : new String[]{"sreward", "mreward", "preward"}) {
            RetrofitProtocol.route(V1 + "/task/employer/" + model + "Ending", (call, user) -> {
                Map<String, Object> task = mine(call, user);
                if (task == null || !model.equals(task.get("model_name")) || ENDED.equals(task.get("status"))) {
                    return RetrofitProtocol.fail(0, task == null ? "任务不存在" : "任务已结束");
                }
                List<String> given = Arrays.asList(String.valueOf(call.param("work_ids")).split(","));
                List<Map<String, Object>> works = new ArrayList<>();
                int paid = 0;
                for (Map<String, Object> w : LegacyTaskRoutes.works) {
                    if (!w.get("task_id").equals(task.get("task_id"))) {
                        continue;
                    }
                    if (w.containsKey("paid")) {
                        paid++;
                    } else if ("preward".equals(model) ? given.contains(String.valueOf(w.get("work_id"))) : (int) w.get("work_status") == 1) {
                        works.add(w);
                    }
                }
                if (works.isEmpty()) {
                    return RetrofitProtocol.fail(0, "preward".equals(model) ? "稿件不存在" : "请先选择中标稿件");
                }
                // a piecework task pays no more works than it asked for
                if ("preward".equals(model) && paid + works.size() > Tasks.number(task, "work_count")) {
                    return RetrofitProtocol.fail(0, "稿件份数已满");
                }
                if (!codeGiven(user, call)) {
                    return RetrofitProtocol.fail(0, "验证码错误");
                }
                // a piecework work earns its price, a reward's chosen works share it
                double each = "preward".equals(model) ? price(task) : Tasks.number(task, "task_cash") / works.size();
                for (Map<String, Object> w : works) {
                    w.put("work_status", 1);
                    w.put("paid", LegacyProtocol.now());
                    pay(task, w, each);
                }
                if (!"preward".equals(model) || paid + works.size() >= Tasks.number(task, "work_count")) {
                    task.put("status", ENDED);
                }
                return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "验收成功", null);
            });
        }
        RetrofitProtocol.route(V1 + "/task/release/", (call, user) -> {
            String model = String.valueOf(call.param("model_name"));
            String title = call.param("task_title");
            if (MODELS.indexOf(model) <= 0) {
                return RetrofitProtocol.fail(0, "请选择任务类型");
            }
            if (title == null || title.trim().isEmpty()) {
                return RetrofitProtocol.fail(0, "请输入任务标题");
            }
            double cash = number(call.param("task_cash"));
            if (!"tender".equals(model) && cash <= 0) {
                return RetrofitProtocol.fail(0, "请输入任务赏金");
            }
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task != null && !Tasks.text(task, "uid").equals(String.valueOf(user.get("uid")))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("uid", String.valueOf(user.get("uid")));
            fields.put("task_title", title.trim());
            fields.put("task_desc", String.valueOf(call.params.getOrDefault("task_desc", "")));
            fields.put("model_name", model);
            fields.put("model_id", String.valueOf(MODELS.indexOf(model)));
            fields.put("task_cash", cash);
            fields.put("pay_item", String.valueOf(call.params.getOrDefault("pay_item", "")));
            // the service a hire task hires
            fields.put("service_id", String.valueOf(call.params.getOrDefault("service_id", "")));
            for (String end : new String[]{"end_time_preward", "end_time_reward", "end_time_tender"}) {
                if (call.param(end) != null && !call.param(end).isEmpty()) {
                    fields.putIfAbsent("end_time", call.param(end));
                }
            }
            industry(fields, call.param("indus_id"), call.param("indus_pid"));
            fields.put("work_count", (int) number(call.param("work_count")));
            fields.put("task_cash_coverage", (int) number(call.param("task_cash_coverage")));
            fields.put("level", (int) number(call.param("w_level")));
            fields.put("guarantee", String.join(",", java.util.stream.Stream.of("is_carry_out", "is_aftermarket", "is_original")
                    .filter(g -> "1".equals(call.param(g))).toArray(String[]::new)));
            place(fields, number(call.param("w_city_id")) > 0 ? call.param("w_city_id") : call.param("location"));
            boolean escrow = !"tender".equals(model) || !Tasks.text(fields, "pay_item").isEmpty();
            fields.put("status", escrow ? UNPAID : Tasks.PUBLISHED);
            String orderId = "";
            if (task == null) {
                task = Tasks.add(fields);
            } else {
                task.putAll(fields);
            }
            if (escrow) {
                double due = "tender".equals(model) ? 0 : cash;
                for (String[] sv : SERVICES) {
                    if (Arrays.asList(Tasks.text(fields, "pay_item").split(",")).contains(sv[0])) {
                        due += Double.parseDouble(sv[4]);
                    }
                }
                orderId = order(user, task, title.trim(), due);
                task.put("order_id", orderId);
                Map<String, Object> held = task;
                LegacyFinanceRoutes.onPaid.put(orderId, u -> escrowed(held));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", orderId);
            result.put("task_id", task.get("task_id"));
            result.put("login_info", null);
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "发布成功", result);
        });
        ApiStandIn.route(V1 + "/classify/usual", call -> {
            List<Object> kinds = new ArrayList<>();
            for (String[] sub : TaskHallRoutes.SUB_INDUSTRIES) {
                for (String[] i : TaskHallRoutes.INDUSTRIES) {
                    if (i[2].equals(sub[0])) {
                        Map<String, Object> kind = new LinkedHashMap<>();
                        kind.put("label", sub[2]);
                        kind.put("name", sub[2]);
                        kind.put("value", Arrays.asList(Integer.parseInt(i[0]), Integer.parseInt(i[2]), Integer.parseInt(sub[1])));
                        kinds.add(kind);
                    }
                }
            }
            return RetrofitProtocol.ok(kinds);
        });
        ApiStandIn.route(V1 + "/task/quickPub", call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            String phone = call.param("mobile");
            Map<String, Object> login = null;
            if (user == null) {
                // without a login the phone and its SMS code sign the employer in (registered at once)
                if (phone == null || !LegacyAccountRoutes.checkCode(phone, call.param("vcode"))) {
                    return RetrofitProtocol.fail(0, "验证码错误");
                }
                LegacyAccountRoutes.codes.remove(phone);
                user = RetrofitProtocol.findUser("mobile", phone);
                if (user == null) {
                    user = RetrofitProtocol.addUser("wk" + phone, "", phone);
                }
                login = new LinkedHashMap<>();
                login.put("access_token", RetrofitProtocol.login(user));
                login.put("im_token", MessageRoutes.imToken(user));
                login.put("uid", String.valueOf(user.get("uid")));
                login.put("username", String.valueOf(user.get("username")));
            }
            String title = call.param("indus_name");
            if (title == null || title.trim().isEmpty()) {
                return RetrofitProtocol.fail(0, "请输入您的需求");
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("uid", String.valueOf(user.get("uid")));
            fields.put("task_title", title.trim());
            fields.put("mobile", phone == null ? "" : phone);
            fields.put("model_name", "");
            fields.put("model_id", "0");
            fields.put("task_cash", 0);
            fields.put("status", QUICK);
            industry(fields, call.param("indus_id"), null);
            Tasks.add(fields);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("login_info", login);
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "发布成功", result);
        });
        RetrofitProtocol.route(V1 + "/task/index/pubList", (call, user) -> {
            String type = String.valueOf(call.param("type"));
            boolean quick = "1".equals(type);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> task : Tasks.byId.values()) {
                if (Tasks.text(task, "uid").equals(String.valueOf(user.get("uid"))) && ("2".equals(type) || quick == QUICK.equals(task.get("status")))) {
                    mine.add(task);
                }
            }
            mine.sort((a, b) -> Integer.parseInt((String) b.get("task_id")) - Integer.parseInt((String) a.get("task_id")));
            int page = Math.max(1, (int) number(call.param("page")));
            int size = Math.max(1, (int) number(call.param("pageSize")));
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                rows.add(row(mine.get(i)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route(V1 + "/task/employer/tendSelectd", (call, user) -> {
            String refused = LegacyTaskRoutes.choose(call.param("task_id"), call.param("work_id"), user);
            return refused != null ? RetrofitProtocol.fail(0, refused) : RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "选标成功", null);
        });
        RetrofitProtocol.route(V1 + "/task/employer/delay/", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || !Tasks.text(task, "uid").equals(String.valueOf(user.get("uid")))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            double cash = number(call.param("delay_cash"));
            int days = (int) number(call.param("delay_day"));
            if (cash <= 0 && days <= 0) {
                return RetrofitProtocol.fail(0, "请输入加价金额或延期天数");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", "");
            if (cash > 0) {
                // the raise and its days are kept once its order is paid
                String orderId = order(user, task, "任务加价：" + Tasks.text(task, "task_title"), cash);
                LegacyFinanceRoutes.onPaid.put(orderId, u -> {
                    extend(task, Math.max(0, days));
                    task.put("task_cash", Tasks.number(task, "task_cash") + cash);
                });
                result.put("order_id", orderId);
            } else {
                extend(task, days);
            }
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, cash > 0 ? "请支付加价金额" : "延期成功", result);
        });
        RetrofitProtocol.route(V1 + "/task/employer/prewardDelay/", (call, user) -> {
            Map<String, Object> task = mine(call, user);
            if (task == null || !"preward".equals(task.get("model_name"))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            int mode = (int) number(call.param("delay_mode"));
            int count = (int) Tasks.number(task, "work_count");
            int works = mode == 1 ? count + (int) number(call.param("delay_count")) : mode == 3 ? (int) number(call.param("adjust-input")) : count;
            double cash = mode == 1 ? price(task) * works : mode == 4 ? number(call.param("price-input")) * works : Tasks.number(task, "task_cash");
            int days = mode == 2 ? (int) number(call.param("delay_day")) : 0;
            double due = cash - Tasks.number(task, "task_cash");
            if (!(mode == 1 ? works > count : mode == 2 ? days > 0 : mode == 3 ? works > 0 : mode == 4 && due > 0)) {
                return RetrofitProtocol.fail(0, "请输入正确的数量或金额");
            }
            extend(task, days);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", "");
            if (due > 0) {
                // more works or a higher price: kept once the order of the difference is paid
                String orderId = order(user, task, "任务加价：" + Tasks.text(task, "task_title"), due);
                LegacyFinanceRoutes.onPaid.put(orderId, u -> {
                    task.put("work_count", works);
                    task.put("task_cash", cash);
                });
                result.put("order_id", orderId);
            } else {
                task.put("work_count", works);
            }
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, due > 0 ? "请支付加价金额" : mode == 2 ? "延期成功" : "修改成功", result);
        });
        RetrofitProtocol.route(V1 + "/task/detail/render", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || !Tasks.text(task, "uid").equals(String.valueOf(user.get("uid")))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("show_refund_card", false);
            detail.put("is_auth_real_name", false);
            detail.put("order_id", Tasks.text(task, "order_id"));
            return RetrofitProtocol.ok(detail);
        });
        ApiStandIn.route(V1 + "/task/getConf", call -> {
            String model = String.valueOf(call.param("model_name"));
            boolean tender = "tender".equals(model);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("force_buy", "0");
            config.put("min_delay_count", "3");
            config.put("work_cash_min_cny", "1");
            config.put("work_cash_min_twd", "5");
            config.put("service_rate_tai", "20");
            config.put("maxday", tender ? 30 : 15);
            config.put("min_cash", tender ? "100" : "50");
            config.put("min_cash_tw", "500");
            config.put("minday", 1);
            List<Object> ranges = new ArrayList<>();
            if (tender) {
                int[][] bounds = CASH_RANGES;
                for (int i = 0; i < bounds.length; i++) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("cash_rule_id", i + 1);
                    r.put("cove_desc", range(i + 1) + "元");
                    r.put("start_cove", bounds[i][0]);
                    r.put("end_cove", bounds[i][1]);
                    r.put("dis_desc", range(i + 1) + "元");
                    r.put("check", 0);
                    ranges.add(r);
                }
            }
            config.put("cashcove", ranges);
            Map<String, Object> limit = new LinkedHashMap<>();
            limit.put("integrity", 1);
            limit.put("integrity_select", 1);
            limit.put("task_area", 1);
            limit.put("w_level", 1);
            limit.put("witkey_num", 1);
            limit.put("witkey_num_send", 1);
            config.put("task_user_limit", limit);
            config.put("notice_rate", "10");
            return RetrofitProtocol.ok(config);
        });
        ApiStandIn.route(V1 + "/valueplus/list", call -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < SERVICES.length; i++) {
                String[] sv = SERVICES[i];
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("big_pic", "");
                item.put("big_pic_format", "");
                item.put("child", null);
                item.put("ext", java.util.Collections.singletonMap("item_simple_desc", sv[3]));
                item.put("selected", false);
                item.put("item_cash", sv[4]);
                item.put("item_cash_app", sv[5]);
                item.put("item_cash_format", "￥" + sv[4]);
                item.put("item_code", sv[0]);
                item.put("item_desc", sv[3]);
                item.put("item_id", i + 1);
                item.put("item_name", sv[1]);
                item.put("item_name_short", sv[2]);
                item.put("pid", 0);
                item.put("small_pic", "");
                item.put("small_pic_format", "");
                item.put("task_pic", "");
                item.put("task_pic_format", "");
                item.put("ischecked", false);
                item.put("paid", false);
                item.put("choice_type", "checkbox");
                list.add(item);
            }
            return RetrofitProtocol.ok(list);
        });
        RetrofitProtocol.route(V1 + "/task/mytaskcoupon/", (call, user) -> {
            Object coupons = user.get("coupons");
            return RetrofitProtocol.ok(coupons instanceof List ? coupons : new ArrayList<>());
        });
    }

    /** Names the task's industry (and its group) after the catalogue of TaskHallRoutes. */
    private static void industry(Map<String, Object> fields, String indusId, String indusPid) {
        fields.put("indus_id", indusId == null ? "" : indusId);
        fields.put("indus_pid", indusPid == null ? "" : indusPid);
        for (String[] sub : TaskHallRoutes.SUB_INDUSTRIES) {
            if (sub[1].equals(indusId)) {
                fields.put("indus_pid", sub[0]);
                fields.put("indus_name", sub[2]);
                for (String[] i : TaskHallRoutes.INDUSTRIES) {
                    if (i[2].equals(sub[0])) {
                        fields.put("g_id", i[0]);
                    }
                }
            }
        }
    }

    /** The task is extended by days (its deadline, end_time, moved), once more. */
    private static void extend(Map<String, Object> task, int days) {
        task.put("delay_days", (int) Tasks.number(task, "delay_days") + days);
        task.put("delay_times", (int) Tasks.number(task, "delay_times") + 1);
        if (days > 0 && !Tasks.text(task, "end_time").isEmpty()) {
            task.put("end_time", java.time.LocalDate.parse(Tasks.text(task, "end_time")).plusDays(days).toString());
        }
    }

    /** A tender's budget range by its cash_rule_id, as the screens show it: "1000-3000". */
    static String range(int rule) {
        return CASH_RANGES[rule - 1][0] + "-" + CASH_RANGES[rule - 1][1];
    }

    /** The order (its id) by which the employer pays for his task: its escrow, or a raise. */
    private static String order(Map<String, Object> user, Map<String, Object> task, String body, double cash) {
        String orderId = LegacyFinanceRoutes.addOrder(user, body, String.format("%.2f", cash), "task");
        for (Map<String, Object> order : LegacyFinanceRoutes.orders) {
            if (order.get("order_id").equals(orderId)) {
                order.put("task_id", task.get("task_id"));
                order.put("task_title", Tasks.text(task, "task_title"));
            }
        }
        return orderId;
    }

    /** A piecework task's price of one work: its reward over the number of works wanted. */
    static double price(Map<String, Object> task) {
        return Tasks.number(task, "task_cash") / Math.max(1, Tasks.number(task, "work_count"));
    }

    /** The author of a work is paid money (yuan) for it: his balance rises and his log shows it. */
    private static void pay(Map<String, Object> task, Map<String, Object> work, double money) {
        Map<String, Object> witkey = RetrofitProtocol.users.get(String.valueOf(work.get("uid")));
        java.math.BigDecimal amount = java.math.BigDecimal.valueOf(money).setScale(2, java.math.RoundingMode.HALF_UP);
        if (witkey != null) {
            synchronized (witkey) {
                witkey.put("balance", FinanceRoutes.balance(witkey).add(amount).toPlainString());
            }
            FinanceRoutes.record(witkey, "income", amount, "任务赏金：" + Tasks.text(task, "task_title"));
        }
    }

    /** The province and city (short name) of the witkeys' city the task asks for, named from the app's region table. */
    private static void place(Map<String, Object> fields, String cityId) {
        fields.put("province", "");
        fields.put("city", "");
        CityDB regions = ((BaseApplication) ActivityThread.currentApplication()).getCityDB();
        List<City> provinces = regions.getAllprovince();
        List<ArrayList<City>> cities = regions.getAllcity();
        for (int i = 0; i < provinces.size(); i++) {
            for (City city : cities.get(i)) {
                if (String.valueOf(city.getId()).equals(cityId)) {
                    fields.put("province", provinces.get(i).getName());
                    fields.put("city", city.getShort_name());
                }
            }
        }
    }

    /** A task waiting for its escrow is listed once its order has been paid. */
    static void escrowed(Map<String, Object> task) {
        if (UNPAID.equals(task.get("status"))) {
            for (Map<String, Object> order : LegacyFinanceRoutes.orders) {
                if (order.get("order_id").equals(task.get("order_id")) && !"0".equals(order.get("status"))) {
                    task.put("status", Tasks.PUBLISHED);
                }
            }
        }
    }

    /** A task as the employer's list shows it (PubTaskBean). */
    private static Map<String, Object> row(Map<String, Object> task) {
        String status = Tasks.text(task, "status");
        String model = Tasks.text(task, "model_name");
        String stage = UNPAID.equals(status) ? "待托管" : QUICK.equals(status) ? "待审核" : ENDED.equals(status) ? "任务结束"
                : "tender".equals(model) ? "选标中" : "hire".equals(model) ? "等待承接" : "投稿中";
        long pubTime = (long) number(Tasks.text(task, "pub_time"));
        Map<String, Object> row = new LinkedHashMap<>();
        List<Object> buttons = new ArrayList<>();
        if (UNPAID.equals(status)) {
            for (String name : new String[]{"托管赏金", "修改任务"}) {
                Map<String, Object> button = new LinkedHashMap<>();
                button.put("button_name", name);
                button.put("button_state", "1");
                button.put("url", "");
                buttons.add(button);
            }
        }
        row.put("button_list", buttons);
        row.put("cash_status", UNPAID.equals(status) ? 0 : 1);
        row.put("model_id", (int) number(Tasks.text(task, "model_id")));
        row.put("model_type_format", modelName(task));
        row.put("part_cash", "0");
        row.put("participant_num", (int) number(Tasks.text(task, "work_num")));
        row.put("pay_item", Tasks.text(task, "pay_item"));
        row.put("pub_time", pubTime);
        row.put("pub_time_format", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(pubTime * 1000L)));
        row.put("real_cash", TaskHallRoutes.cash(task));
        row.put("stage", stage);
        row.put("sub_time", pubTime);
        row.put("task_cash", Tasks.text(task, "task_cash"));
        row.put("task_cash_coverage", (int) Tasks.number(task, "task_cash_coverage"));
        row.put("task_cash_format", "￥" + TaskHallRoutes.cash(task));
        row.put("task_id", task.get("task_id"));
        row.put("task_status", Tasks.PUBLISHED.equals(status) ? 2 : 1);
        row.put("task_title", Tasks.text(task, "task_title"));
        row.put("task_type", QUICK.equals(status) ? 1 : 0);
        row.put("url", "");
        row.put("work_num", Tasks.text(task, "work_num"));
        row.put("view_num", (int) number(Tasks.text(task, "view_num")));
        return row;
    }

    /** The task's model as the screens name it. */
    static String modelName(Map<String, Object> task) {
        int model = MODELS.indexOf(Tasks.text(task, "model_name"));
        return model < 0 ? "" : NAMES[model];
    }

    /** The task if it is the user's own, else null. */
    private static Map<String, Object> mine(ApiStandIn.Call call, Map<String, Object> user) {
        Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
        return task != null && Tasks.text(task, "uid").equals(String.valueOf(user.get("uid"))) ? task : null;
    }

    /** Whether the SMS code sent to the employer's phone, if he has one, is given; it is then used up. */
    private static boolean codeGiven(Map<String, Object> user, ApiStandIn.Call call) {
        String phone = phone(user);
        if (phone.isEmpty()) {
            return true;
        }
        if (!LegacyAccountRoutes.checkCode(phone, call.param("msgCode"))) {
            return false;
        }
        LegacyAccountRoutes.codes.remove(phone);
        return true;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String phone(Map<String, Object> user) {
        Object mobile = user.get("mobile");
        return mobile == null ? "" : String.valueOf(mobile);
    }
}

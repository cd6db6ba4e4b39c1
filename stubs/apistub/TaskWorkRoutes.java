/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the task work part (a witkey doing a
 * task), and the rules the task's screens rest on, which the legacy actions of LegacyTaskRoutes
 * share: the viewer's stage on a task (which button the detail page shows) and his right to take
 * part (tender_info): a bound phone, not his own task, and the hand-in/bid quota (FREE_NUM a kind
 * for everyone, VIP_NUM for VIP users, plus the counts the user bought and paid for: his tools
 * "delivery_times" and "bid_times"); a task he already joined takes nothing more from it, a first
 * work past the quota uses one bought count (join).
 * Models: 1-3 reward tasks (works handed in), 4 tender (bids), 5 hire. A work's progress after the
 * employer chose it: "accepted" (accept_task), "finished" (finish_work).
 * Also the employer's contact (shown to those who joined), the bank-card check before working and
 * the tax question of a task (no taxes on the stand-in).
 */
package apistub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class TaskWorkRoutes {
    static final int FREE_NUM = 3;
    static final int VIP_NUM = 10;
    /** Contacts the witkeys made on a task: task_id, uid, mode, status. */
    static final List<Map<String, Object>> contacts = new CopyOnWriteArrayList<>();

    private TaskWorkRoutes() {
    }

    static void register() {
        registerBid();
        ApiStandIn.route("/epwk/v1/task/detail/contact", call -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> user = RetrofitProtocol.user(call);
            Map<String, Object> employer = RetrofitProtocol.users.get(Tasks.text(task, "uid"));
            boolean joined = user != null && myWork(task, user) != null;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("mobile", contact(employer, "mobile", joined, 1));
            info.put("email", contact(employer, "email", joined, 0));
            info.put("qq", contact(employer, "qq", joined, 0));
            info.put("weixin", contact(employer, "weixin", joined, 0));
            Map<String, Object> canBid = new LinkedHashMap<>();
            Map<String, Object> tender = tenderInfo(task, user);
            canBid.put("msg", tender.get("msg"));
            canBid.put("status", tender.get("status"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("can_bid_info", canBid);
            data.put("contact_info", info);
            data.put("is_man_match", false);
            data.put("is_quick_match", false);
            data.put("im", joined);
            data.put("can_bid", tender.get("status"));
            return RetrofitProtocol.ok(data);
        });
        ApiStandIn.route("/epwk/v1/task/detail/stageInfo", call -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> user = RetrofitProtocol.user(call);
            String[] button = button(task, user);
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("button_name", button[1]);
            stage.put("button_name_two", "");
            stage.put("button_state", button[0]);
            stage.put("button_state_two", "");
            stage.put("cash_desc", "赏金");
            stage.put("stage_desc", button[2]);
            stage.put("time_desc", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stage", stage);
            data.put("tender_info", tenderInfo(task, user));
            return RetrofitProtocol.ok(data);
        });
        ApiStandIn.route("/epwk/v1/task/detail/needTaxes", call ->
                Tasks.byId.containsKey(String.valueOf(call.param("task_id")))
                        ? RetrofitProtocol.ok(map("have_taxes", false)) : RetrofitProtocol.fail(0, "任务不存在"));
        RetrofitProtocol.route("/epwk/v1/task/index/addcontact", (call, user) -> {
            if (!Tasks.byId.containsKey(String.valueOf(call.param("task_id")))) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            contacts.add(map("task_id", call.param("task_id"), "uid", user.get("uid"),
                    "mode", call.param("mode"), "status", call.param("status")));
            return RetrofitProtocol.ok(null);
        });
        // A witkey may work once he has a default bank card; the card needs the real name first.
        RetrofitProtocol.route("/epwk/v1/user/account/checkCard", (call, user) -> {
            boolean card = user.containsKey("bank_num");
            Map<String, Object> info = map("auth_bank", card ? 1 : 0, "default_card", card ? 1 : 2,
                    "bank_card", card ? 1 : 0, "card_num", card ? user.get("bank_num") : "", "xmgh_status", -1);
            Map<String, Object> data = map("switch", map("work_switch", 1), "card_info", info);
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, card ? "success" : "参与任务前请先绑定银行卡", data);
        });
        // A witkey pre-grabs a task (type 3): once, and not his own.
        RetrofitProtocol.route("/epwk/v1/task/Witkey/preGrabTask", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || user.get("uid").equals(Tasks.text(task, "uid"))) {
                return RetrofitProtocol.fail(0, "不能预抢该任务");
            }
            @SuppressWarnings("unchecked")
            java.util.Set<Object> grabbed = (java.util.Set<Object>) task.computeIfAbsent("pre_grab",
                    k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            return grabbed.add(user.get("uid")) ? RetrofitProtocol.ok(null) : RetrofitProtocol.fail(0, "已预抢");
        });
        // The witkey turns down a task the employer chose him for.
        RetrofitProtocol.route("/epwk/v1/task/Witkey/refuseTask", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            Map<String, Object> work = task == null ? null : myWork(task, user);
            if (work == null || (int) work.get("work_status") != 1 || work.containsKey("accepted")) {
                return RetrofitProtocol.fail(0, "当前状态不能拒绝任务");
            }
            work.put("work_status", 2);
            return RetrofitProtocol.ok(null);
        });
    }

    /** The bid screen (TaskBidNewActivity): the quota check, the prices of the paid options, the form and the bid. */
    private static void registerBid() {
        RetrofitProtocol.route("/epwk/v1/task/checkWorkHandLimit/", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> tender = tenderInfo(task, user);
            return RetrofitProtocol.ok(map("isvip", "1".equals(String.valueOf(user.get("vip"))) ? 1 : 0,
                    "msg", tender.get("msg"), "state", tender.get("state")));
        });
        // Hiding a work and the reward showcase are paid per work (orders stay unpaid here).
        ApiStandIn.route("/epwk/v1/task/witkey/getItemPriceForSubmitwork", call -> RetrofitProtocol.ok(map(
                "rows", map("work_cunnar", map("item_code", "work_cunnar", "item_name", "赚赏", "price", "20.00"),
                        "workhide", map("item_code", "workhide", "item_name", "稿件隐藏", "price", "10.00")),
                "sum", "30.00")));
        // The form of a bid: the task and, when work_id is one's own, what the bid holds.
        RetrofitProtocol.route("/epwk/v1/task/work/handleRender/", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> work = myWork(task, user);
            boolean edit = work != null && String.valueOf(work.get("work_id")).equals(call.param("work_id"));
            // The task's budget: the range (PublishRoutes.CASH_RANGES) its publisher chose, else its exact reward (the
            // budget popup's fixed amount); its rule id is that range's, else the highest range's the reward reaches
            // (the first for less); 0 and "" for none.
            double cash = Tasks.number(task, "task_cash");
            int rule = (int) Tasks.number(task, "task_cash_coverage");
            String budget = rule > 0 ? PublishRoutes.range(rule) + "元"
                    : cash > 0 ? java.math.BigDecimal.valueOf(cash).stripTrailingZeros().toPlainString() + "元" : "";
            int reached = 0;
            for (int[] range : PublishRoutes.CASH_RANGES) {
                reached += reached == 0 || cash >= range[0] ? 1 : 0;
            }
            Map<String, Object> d = map("model_id", model(task), "payitem", new java.util.ArrayList<>(),
                    "task_cash_coverage", rule > 0 ? rule : cash > 0 ? reached : 0, "task_id", LegacyTaskRoutes.toInt(Tasks.text(task, "task_id")),
                    "task_title", Tasks.text(task, "task_title"), "notice", "",
                    "task_cash_coverage_format", budget,
                    "need_captcha", false, "work_pics", new java.util.ArrayList<>(), "bename_work_desc", new java.util.ArrayList<>(),
                    "province", "", "city", "", "area", "", "province_id", 0, "city_id", 0, "area_id", 0,
                    "bename_tpl", map("annotate_text", "", "original_text", ""), "interval_quota", 0);
            d.put("work_desc", edit ? String.valueOf(work.get("work_desc")) : "");
            d.put("cycle_day", edit ? String.valueOf(work.getOrDefault("cycle", "")) : "");
            d.put("work_price", edit ? String.valueOf(work.getOrDefault("quote", "")) : "");
            return RetrofitProtocol.ok(d);
        });
        // A bid, or an edit of one's own (work_id); the quota is kept as for a first hand-in.
        RetrofitProtocol.route("/epwk/v1/task/work/handle/", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return RetrofitProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> work = myWork(task, user);
            if (work == null || !String.valueOf(work.get("work_id")).equals(call.param("work_id"))) {
                Map<String, Object> tender = tenderInfo(task, user);
                if (work == null && !(boolean) tender.get("status")) {
                    return RetrofitProtocol.fail(0, String.valueOf(tender.get("msg")));
                }
                work = null;
            }
            String desc = call.param("work_desc");
            String bename = call.param("bename");
            if ((desc == null || desc.trim().isEmpty()) && bename != null && bename.contains("original_text")) {
                // A naming or slogan work is its plans (bename: [{original_text, annotate_text}]).
                desc = bename;
            }
            if (desc == null || desc.trim().isEmpty()) {
                return RetrofitProtocol.fail(0, "请填写投标说明");
            }
            if (work == null) {
                work = new java.util.concurrent.ConcurrentHashMap<>();
                work.put("work_id", String.valueOf(LegacyTaskRoutes.nextWorkId.getAndIncrement()));
                work.put("task_id", Tasks.text(task, "task_id"));
                work.put("uid", user.get("uid"));
                work.put("work_status", 0);
                work.put("work_file", new CopyOnWriteArrayList<Map<String, Object>>());
                join(task, user, work);
                LegacyTaskRoutes.works.add(work);
                task.put("work_num", (int) Tasks.number(task, "work_num") + 1);
            }
            work.put("username", user.get("username"));
            work.put("pic", user.getOrDefault("head_pic", ""));
            work.put("work_desc", desc);
            work.put("quote", String.valueOf(call.params.getOrDefault("work_price", "")));
            work.put("cycle", String.valueOf(call.params.getOrDefault("cycle_day", "")));
            // The files uploaded beforehand (CoreRoutes' upload) whose ids the form sends.
            for (String id : String.valueOf(call.params.getOrDefault("file_ids", "")).split(",")) {
                if (id.matches("\\d+") && CoreRoutes.files.containsKey(Long.valueOf(id))) {
                    LegacyTaskRoutes.files(work).add(LegacyTaskRoutes.workFile(id, CoreRoutes.files.get(Long.valueOf(id)).filename,
                            System.getProperty(ApiStandIn.SETTING) + "upload/" + CoreRoutes.localName(Long.valueOf(id))));
                }
            }
            work.put("work_time", LegacyProtocol.now());
            return RetrofitProtocol.ok(map("work_id", work.get("work_id"), "order_id", ""));
        });
    }

    /** The user's last work on the task, or null. */
    static Map<String, Object> myWork(Map<String, Object> task, Map<String, Object> user) {
        Map<String, Object> mine = null;
        for (Map<String, Object> w : LegacyTaskRoutes.works) {
            if (Tasks.text(task, "task_id").equals(w.get("task_id")) && w.get("uid").equals(user.get("uid"))) {
                mine = w;
            }
        }
        return mine;
    }

    static int model(Map<String, Object> task) {
        return (int) Tasks.number(task, "model_id");
    }

    static boolean tender(Map<String, Object> task) {
        return model(task) >= 4;
    }

    /** How many more tasks of this kind (tender or reward) the user may join: the quota left, then the counts bought. */
    static int remaining(Map<String, Object> user, boolean tender) {
        int quota = "1".equals(String.valueOf(user.get("vip"))) ? VIP_NUM : FREE_NUM;
        List<Object> joined = new CopyOnWriteArrayList<>();
        for (Map<String, Object> w : LegacyTaskRoutes.works) {
            Map<String, Object> t = Tasks.byId.get(String.valueOf(w.get("task_id")));
            if (w.get("uid").equals(user.get("uid")) && t != null && tender(t) == tender && !joined.contains(w.get("task_id"))) {
                joined.add(w.get("task_id"));
            }
        }
        return Math.max(0, quota - joined.size()) + ToolRoutes.tools(user).getOrDefault(tender ? "bid_times" : "delivery_times", 0);
    }

    /** A first work on the task, past the free or VIP quota, uses one bought count of its kind (ToolRoutes.use). */
    static void join(Map<String, Object> task, Map<String, Object> user, Map<String, Object> work) {
        String code = tender(task) ? "bid_times" : "delivery_times";
        if (myWork(task, user) == null && remaining(user, tender(task)) <= ToolRoutes.tools(user).getOrDefault(code, 0)) {
            ToolRoutes.use(user, code, task, work.get("work_id"));
        }
    }

    /** The user's right to take part: status, state (TaskDetailTenderState) and msg. */
    static Map<String, Object> tenderInfo(Map<String, Object> task, Map<String, Object> user) {
        String state = "OK";
        String msg = "";
        if (user != null && Tasks.text(task, "uid").equals(user.get("uid"))) {
            state = "BASIC_UNSATISFIED_OTHERS";
            msg = "不能参与自己发布的任务";
        } else if (user != null && myWork(task, user) == null) {
            if (String.valueOf(user.getOrDefault("mobile", "")).isEmpty()) {
                state = "BASIC_UNSATISFIED_MOBILE_AUTH";
                msg = "请先绑定手机号";
            } else if (remaining(user, tender(task)) == 0) {
                state = tender(task) ? "TENDER_IN_NUM_REMAIN_EMPTY" : "REWARD_IN_NUM_REMAIN_EMPTY";
                msg = tender(task) ? "您本月的投标次数已用完" : "您本月的交稿次数已用完";
            }
        }
        return map("msg", msg, "state", state, "status", "OK".equals(state), "product_id", "");
    }

    /** The viewer's button on the task: state, name and the stage's description. */
    static String[] button(Map<String, Object> task, Map<String, Object> user) {
        String submit = model(task) == 4 ? "SUBMIT_TENDER_BID" : model(task) == 5 ? "SUBMIT_TENDER_HIRE" : "SUBMIT_WORK";
        String submitName = tender(task) ? "我要投标" : "我要交稿";
        if (user == null) {
            return new String[]{submit, submitName, "进行中"};
        }
        if (Tasks.text(task, "uid").equals(user.get("uid"))) {
            return new String[]{"", "管理任务", "进行中"};
        }
        Map<String, Object> work = myWork(task, user);
        if (work == null) {
            return new String[]{submit, submitName, "进行中"};
        }
        int status = (int) work.get("work_status");
        if (status == 0) {
            return tender(task)
                    ? new String[]{model(task) == 4 ? "EDIT_TENDER_BID" : "EDIT_TENDER_HIRE", "修改投标", "已投标"}
                    : new String[]{"SUBMIT_WORK", "继续交稿", "已交稿"};
        }
        if (status == 2) {
            return new String[]{"", "已拒绝", "已拒绝"};
        }
        if (tender(task) && !work.containsKey("accepted")) {
            return new String[]{"ACCEPT_TASK", "接受任务", "已中标"};
        }
        if (tender(task) && !work.containsKey("finished")) {
            return new String[]{"FINISH_WORK", "完成工作", "工作中"};
        }
        for (Map<String, Object> e : LegacyTaskRoutes.evaluations) {
            if (e.get("uid").equals(user.get("uid")) && Tasks.text(task, "task_id").equals(e.get("task_id"))) {
                return new String[]{"", "已评价", "已完成"};
            }
        }
        return new String[]{"COMMENT_EMPLOYER", "评价雇主", "已完成"};
    }

    /** One of the employer's contacts as the viewer may see it (type 1: dialled directly). */
    private static Map<String, Object> contact(Map<String, Object> employer, String field, boolean joined, int type) {
        String value = employer == null ? "" : String.valueOf(employer.getOrDefault(field, ""));
        String state = !joined ? "NOT_JOINED" : value.isEmpty() ? "IS_EMPTY" : "OK";
        return map("state", state, "value", "OK".equals(state) ? value : "", "type", type,
                "msg", joined ? "" : "参与任务后才能查看雇主联系方式");
    }

    static Map<String, Object> map(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            m.put((String) nameValues[i], nameValues[i + 1]);
        }
        return m;
    }
}

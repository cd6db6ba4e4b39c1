/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the finance part, called
 * through TaskApi: real-name and bank-card authentication and the bank card read back
 * (UserInfoHelper.parseRealName / parseRealnameAndBank, BankInfoParser). No identity service is
 * reached, so nothing is verified here: a submission whose numbers are well formed is kept under
 * review (auth_status 2) with its ID photos, and photos sent again wait for review as well.
 * Also the VIP plans the server sells and the orders made for them (UnPayOrderEntity); an order
 * stays unpaid unless it is paid from the balance (FinanceRoutes), and only a paid order gives what
 * it was bought for (onPaid: a VIP order makes the user VIP for its months). And one entry of the
 * user's transaction log (FinanceRoutes.log) as FinanceDetailParser reads it.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

final class LegacyFinanceRoutes {
    /** The VIP plans: months, price (yuan), title. */
    private static final String[][] VIP_PLANS = {{"1", "30.00", "V客优享月卡"}, {"3", "78.00", "V客优享季卡"},
            {"12", "268.00", "V客优享年卡"}};
    /** Orders: order_id, uid, body, money, order_pay_type, order_time, status ("0" unpaid), type. */
    static final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextOrderId = new AtomicInteger(1);
    /** What paying an order gives its user: order_id -> the effect on the user, run once it is paid. */
    static final Map<String, Consumer<Map<String, Object>>> onPaid = new ConcurrentHashMap<>();

    private LegacyFinanceRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_realname", (call, user) -> LegacyProtocol.ok(realname(user)));
        LegacyAccountRoutes.userRoute("get_realname_bank", (call, user) -> LegacyProtocol.ok(realname(user)));
        // the card of the real-name form, else the default (or first) card added through authbank
        LegacyAccountRoutes.userRoute("get_bank_info", (call, user) -> {
            List<Map<String, Object>> cards = FinanceRoutes.cards(user);
            Map<String, Object> card = user.containsKey("bank_num") || cards.isEmpty() ? null : cards.stream()
                    .filter(c -> Integer.valueOf(1).equals(c.get("default_card"))).findFirst().orElse(cards.get(0));
            if (!user.containsKey("bank_num") && card == null) {
                return LegacyProtocol.fail(0, "未绑定银行卡");
            }
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bank_a_id", card != null ? card.get("authBankId") : user.get("uid"));
            bank.put("bank_name", card != null ? card.get("bank_name_cn") : user.getOrDefault("bank_code", ""));
            bank.put("card_num", card != null ? card.get("bank_account") : user.get("bank_num"));
            bank.put("bank_sub_name", card != null ? card.get("deposit_name") : "");
            String[] area = String.valueOf(card != null ? card.get("deposit_area") : user.getOrDefault("area_code", ""))
                    .split(card != null ? "-" : ",", -1);
            bank.put("area_pname", area[0]);
            bank.put("area_cname", area.length > 1 ? area[1] : "");
            bank.put("area_aname", area.length > 2 ? area[2] : "");
            bank.put("auth_bank_deposit", card != null ? card.get("auth_status") : user.getOrDefault("auth_bank", "0"));
            bank.put("auth_status", card != null ? card.get("auth_status") : user.getOrDefault("auth_status", -1));
            bank.put("pay_status", user.containsKey("pay_password") ? 1 : 0);
            bank.put("realname", card != null ? card.get("real_name") : user.get("realname"));
            return LegacyProtocol.ok(bank);
        });
        LegacyAccountRoutes.userRoute("submit_realname_bank", (call, user) -> {
            String idCard = call.param("id_card");
            // the form sends the number grouped by fours as it shows it
            String bankNum = call.param("bank_account") == null ? null : call.param("bank_account").replace(" ", "");
            if (isEmpty(call.param("realname"))) {
                return LegacyProtocol.fail(0, "请填写真实姓名");
            }
            if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return LegacyProtocol.fail(0, "身份证号码格式不正确");
            }
            if (bankNum == null || !bankNum.matches("\\d{12,19}")) {
                return LegacyProtocol.fail(0, "银行卡号格式不正确");
            }
            user.put("realname", call.param("realname"));
            user.put("id_card", idCard);
            user.put("bank_num", bankNum);
            user.put("bank_account", bankNum);
            user.put("bank_code", call.param("bank_code"));
            user.put("area_code", call.param("area_code"));
            keepPhotos(call, user);
            user.put("auth_status", 2);
            return LegacyProtocol.ok(realname(user), "提交成功，请等待审核");
        });
        LegacyAccountRoutes.userRoute("get_vip_types", (call, user) -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (String[] plan : VIP_PLANS) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("month", plan[0]);
                p.put("price", plan[1]);
                p.put("title", plan[2]);
                p.put("desc", plan[0] + "个月");
                p.put("new_desc", "");
                p.put("features", new String[]{"会员标识", "投标次数加倍", plan[0] + "个月有效"});
                p.put("vip_end_time", user.getOrDefault("vip_end_time", 0));
                plans.add(p);
            }
            return LegacyProtocol.ok(plans);
        });
        LegacyAccountRoutes.userRoute("create_vip_order", (call, user) -> {
            for (String[] plan : VIP_PLANS) {
                if (plan[0].equals(call.param("month"))) {
                    String id = addOrder(user, plan[2], plan[1], "vip");
                    long months = Long.parseLong(plan[0]);
                    onPaid.put(id, u -> {
                        long end = Long.parseLong(String.valueOf(u.getOrDefault("vip_end_time", 0)));
                        u.put("vip_end_time", Math.max(end, LegacyProtocol.now()) + months * 30 * 86400L);
                        u.put("vip", "1");
                    });
                    return LegacyProtocol.ok(order(user, id), "订单已创建");
                }
            }
            return LegacyProtocol.fail(0, "请选择会员套餐");
        });
        LegacyAccountRoutes.userRoute("get_deposit_config", (call, user) ->
                LegacyProtocol.ok(java.util.Collections.singletonMap("recharge_min", FinanceRoutes.RECHARGE_MIN)));
        // The user's unpaid orders of the tab's kind (type 2, the finance tab: recharges; 1: the
        // others), newest first, each with the status as its row shows it (待支付); msg is how many
        // are pending (the tip shows it).
        LegacyAccountRoutes.userRoute("get_order_list", (call, user) -> {
            boolean recharges = "2".equals(call.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : orders) {
                if (order.get("uid").equals(user.get("uid")) && "0".equals(order.get("status"))
                        && recharges == "recharge".equals(order.get("type"))) {
                    Map<String, Object> row = new LinkedHashMap<>(order);
                    row.put("status", "待支付");
                    rows.add(0, row);
                }
            }
            int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("page"))) * 10;
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()),
                    new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()))));
        });
        LegacyAccountRoutes.userRoute("check_pay_status", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            return order == null ? LegacyProtocol.fail(0, "订单不存在")
                    : "1".equals(order.get("status")) ? LegacyProtocol.ok(order) : LegacyProtocol.fail(0, "订单未支付");
        });
        // An order left to Alipay: the address of its charge's page; else no direct pay data, and the
        // app opens the order's detail to pay it.
        LegacyAccountRoutes.userRoute("get_order_pay_info", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null) {
                return LegacyProtocol.fail(0, "订单不存在");
            }
            for (Map.Entry<String, Map<String, Object>> charge : FinanceRoutes.charges.entrySet()) {
                if (charge.getValue() == order && "alipay".equals(order.get("order_pay_type"))) {
                    return LegacyProtocol.ok(ApiStandIn.start() + "cashier/page?charge_id=" + charge.getKey());
                }
            }
            return LegacyProtocol.ok("");
        });
        LegacyAccountRoutes.userRoute("get_finance_detail", (call, user) -> {
            for (Map<String, Object> entry : FinanceRoutes.entries(user)) {
                if (entry.get("fina_id").equals(call.param("fina_id"))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("title", entry.get("title"));
                    detail.put("type", entry.get("title"));
                    detail.put("money", entry.get("money"));
                    detail.put("detail", entry.get("title"));
                    detail.put("task_id", "");
                    detail.put("task_name", "");
                    detail.put("time", entry.get("time"));
                    detail.put("status", 1);
                    return LegacyProtocol.ok(detail);
                }
            }
            return LegacyProtocol.fail(0, "记录不存在");
        });
        LegacyAccountRoutes.userRoute("resubmit_id_pics", (call, user) -> {
            if (!keepPhotos(call, user)) {
                return LegacyProtocol.fail(0, "请上传身份证照片");
            }
            user.put("realname_new_review", 1);
            return LegacyProtocol.ok(realname(user), "提交成功");
        });
    }

    /** A new unpaid order of the user's (type "vip", "recharge", ...); its order_id. */
    static String addOrder(Map<String, Object> user, String body, String money, String type) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", String.valueOf(nextOrderId.getAndIncrement()));
        order.put("uid", user.get("uid"));
        order.put("body", body);
        order.put("money", money);
        order.put("order_pay_type", type);
        order.put("order_time", LegacyProtocol.now());
        order.put("status", "0");
        order.put("type", type);
        order.put("task_id", "");
        order.put("task_title", "");
        orders.add(order);
        return (String) order.get("order_id");
    }

    /** Marks an order of the user's paid and gives the user what it was bought for. */
    static void paid(Map<String, Object> user, Map<String, Object> order) {
        order.put("status", "1");
        Consumer<Map<String, Object>> effect = onPaid.remove(order.get("order_id"));
        if (effect != null) {
            effect.accept(user);
        }
    }

    private static Map<String, Object> order(Map<String, Object> user, String id) {
        for (Map<String, Object> order : orders) {
            if (order.get("uid").equals(user.get("uid")) && order.get("order_id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** Keeps the ID photos of a call (id_pic, id_pic_back, id_pic_hand); whether there were any. */
    private static boolean keepPhotos(ApiStandIn.Call call, Map<String, Object> user) {
        boolean any = false;
        for (Map.Entry<String, RetrofitProtocol.Part> e : RetrofitProtocol.parts(call).entrySet()) {
            if (e.getValue().filename != null) {
                user.put(e.getKey(), LegacyAccountRoutes.fileUrl(user, e.getValue()));
                any = true;
            }
        }
        return any;
    }

    /** The real-name record as parseRealName and parseRealnameAndBank read it. */
    private static Map<String, Object> realname(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"realname", "id_card", "id_pic", "id_pic_back", "id_pic_hand", "bank_num"}) {
            data.put(field, user.getOrDefault(field, ""));
        }
        data.put("identity", "personal");
        data.put("auth_status", user.getOrDefault("auth_status", -1));
        // 0 none, 1 photos sent again and waiting, else the photos are to be sent again
        data.put("realname_new_review", user.getOrDefault("realname_new_review", 0));
        data.put("end_time", "");
        return data;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

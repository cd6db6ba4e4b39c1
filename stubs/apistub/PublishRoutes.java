/*
 * Stand-in API server (see ApiStandIn): the employer's side of a task (part D), answered from the
 * tasks in Tasks.byId and the SMS codes of LegacyAccountRoutes.
 * - m.php?do=get_pay_config: whether confirming a payment asks for an SMS code (is_show: the
 *   employer has a phone to send it to).
 * - /task/employer/tendEnding: the employer of a tender task pays its reward; with a phone the code
 *   sent to it must be given. The task then keeps the amount paid, the satisfaction and its end.
 */
package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

final class PublishRoutes {
    private static final String V1 = "/epwk/v1";
    /** The state of a task whose reward has been paid out. */
    static final String ENDED = "ended";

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
            String phone = phone(user);
            if (!phone.isEmpty()) {
                if (!LegacyAccountRoutes.checkCode(phone, call.param("msgCode"))) {
                    return RetrofitProtocol.fail(0, "验证码错误");
                }
                LegacyAccountRoutes.codes.remove(phone);
            }
            double money;
            try {
                money = Double.parseDouble(String.valueOf(call.param("money")));
            } catch (NumberFormatException e) {
                return RetrofitProtocol.fail(0, "请输入支付金额");
            }
            if (money <= 0 || money > Tasks.number(task, "task_cash")) {
                return RetrofitProtocol.fail(0, "支付金额有误");
            }
            task.put("paid_cash", money);
            task.put("pay_type", String.valueOf(call.param("pay_type")));
            task.put("satisfaction", String.valueOf(call.param("satisfaction")));
            task.put("status", ENDED);
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "付款成功", null);
        });
    }

    private static String phone(Map<String, Object> user) {
        Object mobile = user.get("mobile");
        return mobile == null ? "" : String.valueOf(mobile);
    }
}

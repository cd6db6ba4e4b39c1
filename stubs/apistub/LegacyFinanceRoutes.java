/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the finance part, called
 * through TaskApi: real-name and bank-card authentication and the bank card read back
 * (UserInfoHelper.parseRealName / parseRealnameAndBank, BankInfoParser). No identity service is
 * reached: a submission whose numbers are well formed is taken as verified; the ID photos are kept.
 */
package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

final class LegacyFinanceRoutes {
    private LegacyFinanceRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_realname", (call, user) -> LegacyProtocol.ok(realname(user)));
        LegacyAccountRoutes.userRoute("get_realname_bank", (call, user) -> LegacyProtocol.ok(realname(user)));
        LegacyAccountRoutes.userRoute("get_bank_info", (call, user) -> {
            if (!user.containsKey("bank_num")) {
                return LegacyProtocol.fail(0, "未绑定银行卡");
            }
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bank_a_id", user.get("uid"));
            bank.put("bank_name", user.getOrDefault("bank_code", ""));
            bank.put("card_num", user.get("bank_num"));
            bank.put("bank_sub_name", "");
            String[] area = String.valueOf(user.getOrDefault("area_code", "")).split(",", -1);
            bank.put("area_pname", area[0]);
            bank.put("area_cname", area.length > 1 ? area[1] : "");
            bank.put("area_aname", area.length > 2 ? area[2] : "");
            bank.put("auth_bank_deposit", user.getOrDefault("auth_bank", "0"));
            bank.put("auth_status", user.getOrDefault("auth_status", -1));
            bank.put("pay_status", user.containsKey("pay_password") ? 1 : 0);
            bank.put("realname", user.get("realname"));
            return LegacyProtocol.ok(bank);
        });
        LegacyAccountRoutes.userRoute("submit_realname_bank", (call, user) -> {
            String idCard = call.param("id_card");
            String bankNum = call.param("bank_account");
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
            user.put("auth_status", 1);
            user.put("auth_realname", "1");
            user.put("auth_bank", "1");
            return LegacyProtocol.ok(realname(user), "认证成功");
        });
        LegacyAccountRoutes.userRoute("resubmit_id_pics", (call, user) -> {
            if (!keepPhotos(call, user)) {
                return LegacyProtocol.fail(0, "请上传身份证照片");
            }
            return LegacyProtocol.ok(realname(user), "提交成功");
        });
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
        data.put("end_time", "");
        return data;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the finance part: withdrawing the
 * balance to the bound bank card after an SMS code (TxBindPhoneActivity), and paying an unpaid
 * order of the user's (LegacyFinanceRoutes.orders) from the balance after an SMS code
 * (PayPhoneActivity); the account summary, the log's filter choices and the log itself, filtered
 * by kind, direction and period and paged (MyFinanceActivity, FinanceActivity); the user's bank
 * cards (the user's "cards"): listed, added from the form of BankRZSubmitActivity (a card the
 * user's own, number well formed; the default one if the form says so) and removed; a card's custody
 * account opened with a code sent to its phone (for a company card, to the reserved phone the user
 * gives). No bank is reached: a new card stays unverified
 * until then. For an order of the user's: its detail, the cashier (balance and the
 * channels: Alipay, WeChat Pay, UnionPay and quick pay by bank card, whose services are stand-ins) and its status, which
 * stays unpaid unless it was paid from the balance; a recharge order of at least RECHARGE_MIN
 * (DepositAcitvity, with the minimum from m.php?do=get_deposit_config). The balance (the user's
 * "balance", yuan) starts at zero; money enters only through a payment service, and no payment
 * service is reached here: only a test's own call to paid() says a payment went through.
 * Each movement of money is kept in the user's transaction log (log). A withdrawal's fee is
 * WITHDRAW_FEE_RATE of it; money held outside a custody account is moved into the balance on request.
 */
package apistub;

import android.app.ActivityThread;

import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FinanceRoutes {
    /** The banks a card may be of: code, name. */
    private static final String[][] BANKS = {{"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"},
            {"CCB", "中国建设银行"}, {"CMB", "招商银行"}};
    /** The smallest withdrawal (yuan). */
    static final String WITHDRAW_MIN = "1.00";
    /** The part of a withdrawal kept as its fee. */
    static final String WITHDRAW_FEE_RATE = "0.01";
    /** The smallest recharge (yuan). */
    static final String RECHARGE_MIN = "1.00";
    private static final AtomicInteger nextCardId = new AtomicInteger(1);
    /** The transaction log: fina_id, uid, type ("recharge", "withdraw", "pay", "income"), money, time (seconds), title. */
    static final List<Map<String, Object>> log = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextFinaId = new AtomicInteger(1);
    /** Charges opened at a payment service: charge_id -> the order it pays. */
    static final Map<String, Map<String, Object>> charges = new java.util.concurrent.ConcurrentHashMap<>();
    private static final AtomicInteger nextChargeId = new AtomicInteger(1);
    /** The app's WeChat id (WxPayManager's), and the stand-in's own WeChat Pay merchant and signing key. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_MCH_ID = "1000000001";
    private static final String WECHAT_KEY = "apistub-wechat-pay-key";

    private FinanceRoutes() {
    }

    static void register() {
        // The code sent to the user's phone, a card of the user's, and no more than the balance.
        RetrofitProtocol.route("/epwk/v1/user/account/withdraw", (call, user) -> {
            String phone = call.param("mobile");
            if (!String.valueOf(user.get("mobile")).equals(phone) || !LegacyAccountRoutes.checkCode(phone, call.param("code"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            BigDecimal money = amount(call.param("money"));
            if (money == null || money.compareTo(new BigDecimal(WITHDRAW_MIN)) < 0) {
                return RetrofitProtocol.fail(400, "请输入正确的提现金额");
            }
            if (card(user, call.param("authBankId")) == null
                    && (!user.containsKey("bank_num") || !String.valueOf(user.get("uid")).equals(call.param("authBankId")))) {
                return RetrofitProtocol.fail(400, "请选择提现银行卡");
            }
            synchronized (user) {
                BigDecimal balance = balance(user);
                if (balance.compareTo(money) < 0) {
                    return RetrofitProtocol.fail(400, "余额不足");
                }
                user.put("balance", balance.subtract(money).setScale(2).toPlainString());
            }
            LegacyAccountRoutes.codes.remove(phone);
            record(user, "withdraw", money.negate(), "提现");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("moneys", Collections.singletonList(money.setScale(2).toPlainString()));
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/cashier/cashier/createBalancePay", FinanceRoutes::balancePay);
        RetrofitProtocol.route("/epwk/v1/user/account/bankselectlist", (call, user) -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) {
                Map<String, Object> bank = new LinkedHashMap<>();
                bank.put("id", i + 1);
                bank.put("self_code", BANKS[i][0]);
                bank.put("self_name", BANKS[i][1]);
                bank.put("sort", i + 1);
                bank.put("supervise_code", BANKS[i][0]);
                bank.put("supervise_shorter", BANKS[i][0]);
                bank.put("supervise_title", BANKS[i][1]);
                banks.add(bank);
            }
            return RetrofitProtocol.ok(banks);
        });
        RetrofitProtocol.route("/epwk/v1/user/account/listbank", (call, user) -> RetrofitProtocol.ok(cards(user)));
        RetrofitProtocol.route("/epwk/v1/user/account/authbank", (call, user) -> {
            String number = call.param("bank_account");
            if (call.param("realname") == null || call.param("realname").trim().isEmpty()) {
                return RetrofitProtocol.fail(400, "请填写开户人姓名");
            }
            if (number == null || !number.matches("\\d{12,19}")) {
                return RetrofitProtocol.fail(400, "银行卡号格式不正确");
            }
            String bankName = null;
            for (String[] bank : BANKS) {
                if (bank[0].equals(call.param("bank_name"))) {
                    bankName = bank[1];
                }
            }
            if (bankName == null) {
                return RetrofitProtocol.fail(400, "请选择开户银行");
            }
            for (Map<String, Object> card : cards(user)) {
                if (number.equals(card.get("bank_account"))) {
                    return RetrofitProtocol.fail(400, "该银行卡已添加");
                }
            }
            String id = String.valueOf(nextCardId.getAndIncrement());
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("account_type", 2);
            card.put("auth_plat", 0);
            card.put("auth_status", 0);
            card.put("auth_status_cn", "待验证");
            card.put("epgh_status_cn", "");
            card.put("bank_a_id", id);
            card.put("bank_account", number);
            card.put("bank_name", call.param("bank_name"));
            card.put("bank_name_cn", bankName);
            card.put("deposit_area", areaNames(call.param("prov"), call.param("city"), call.param("dist")));
            card.put("deposit_name", call.param("bank_sub_name"));
            card.put("mobile", call.param("mobile"));
            card.put("real_name", call.param("realname"));
            card.put("xmgh_default_status", 0);
            card.put("xmgh_status", 0);
            card.put("authBankId", id);
            card.put("pay_to_user_cash_status", 0);
            card.put("prov_id", call.param("prov"));
            card.put("city_id", call.param("city"));
            card.put("area_id", call.param("dist"));
            // the form's "default settlement card" choice (Yes/No); the new default replaces the old
            boolean isDefault = "Yes".equals(call.param("debit_card")) || "1".equals(call.param("debit_card"));
            if (isDefault) {
                cards(user).forEach(other -> other.put("default_card", 0));
            }
            card.put("default_card", isDefault ? 1 : 0);
            card.put("xmgh_added_status", 0);
            card.put("reason", "");
            card.put("trans_id", "");
            card.put("btRetUrl", "");
            card.put("sceneinfo", sceneinfo(isDefault ? "default_card" : "add"));
            cards(user).add(card);
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("new_zone", 1);
            scene.put("remark", "");
            scene.put("scene", "add");
            scene.put("retUrl", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authBankId", id);
            data.put("new_zone", 1);
            data.put("retUrl", "");
            data.put("scene", "add");
            data.put("sceneinfo", scene);
            return RetrofitProtocol.ok(data);
        });
        // The user's card state: bank_card 1 once a card is added, default_card 1 while one of them is
        // the default settlement card (2: none), auth_bank once verified.
        RetrofitProtocol.route("/epwk/v1/user/account/ifdefaultcard", (call, user) -> {
            boolean card = !cards(user).isEmpty() || user.containsKey("bank_num");
            boolean defaultCard = user.containsKey("bank_num")
                    || cards(user).stream().anyMatch(c -> Integer.valueOf(1).equals(c.get("default_card")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_card", card ? 1 : 0);
            data.put("default_card", defaultCard ? 1 : 2);
            data.put("auth_bank", "1".equals(String.valueOf(user.get("auth_bank"))) ? 1 : 0);
            data.put("card_num", card ? (cards(user).isEmpty() ? user.get("bank_num") : cards(user).get(0).get("bank_account")) : "");
            // what the user is to do while no card is the default (the cashier's 设置结算卡 says it)
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, defaultCard ? "success"
                    : card ? "请在银行卡中选择一张设为默认结算卡" : "请先添加银行卡并设为默认结算卡", data);
        });
        // A payment of an order through an outside payment service (UnionPay, WeChat Pay, a bank or
        // wallet page): a charge is opened and left to the service, which pays nothing here, so the
        // order stays unpaid (paid() is a test's own call).
        RetrofitProtocol.route("/epwk/v1/cashier/cashier/openRecharge", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null) {
                return RetrofitProtocol.fail(400, "订单不存在");
            }
            if (!"0".equals(order.get("status"))) {
                return RetrofitProtocol.fail(400, "订单已支付");
            }
            String method = String.valueOf(call.param("pay_method"));
            String chargeId = "ch" + nextChargeId.getAndIncrement();
            charges.put(chargeId, order);
            if (method.equals("ALIPAY")) {
                // left to Alipay: the pending orders pay it again through its charge (get_order_pay_info)
                order.put("order_pay_type", "alipay");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("charge_id", chargeId);
            data.put("retCode", "0000");
            data.put("retMsg", "待支付");
            data.put("retUrl", "");
            data.put("type", 0);
            if (method.equals("YUNSHANGFU_OFFICIAL")) {
                data.put("pay", Collections.singletonMap("union", Collections.singletonMap("tn", chargeId)));
            } else if (method.equals("WECHAT_PAY")) {
                // The pay request the app hands to WeChat: the charge's prepay id, signed as WeChat Pay signs
                // an app's pay request (MD5 of the fields in name order and the merchant's key, upper case).
                // No WeChat Pay service exists here: merchant, key and sign are the stand-in's own.
                String prepayId = "wx" + order.get("order_id") + chargeId;
                String nonce = UUID.randomUUID().toString().replace("-", "");
                long time = LegacyProtocol.now();
                Map<String, Object> wechat = new LinkedHashMap<>();
                wechat.put("appId", WECHAT_APP_ID);
                wechat.put("nonceStr", nonce);
                wechat.put("partnerId", WECHAT_MCH_ID);
                wechat.put("mch_id", WECHAT_MCH_ID);
                wechat.put("sign", md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                        + WECHAT_MCH_ID + "&prepayid=" + prepayId + "&timestamp=" + time + "&key=" + WECHAT_KEY));
                wechat.put("prepayId", prepayId);
                wechat.put("timeStamp", time);
                wechat.put("packageValue", "Sign=WXPay");
                data.put("pay", Collections.singletonMap("wechat", wechat));
            } else {
                data.put("type", 1);
                data.put("retUrl", ApiStandIn.start() + "cashier/page?charge_id=" + chargeId);
            }
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/cashier/cashier/createSpOrder", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null || !"0".equals(order.get("status"))) {
                return RetrofitProtocol.fail(400, order == null ? "订单不存在" : "订单已支付");
            }
            return payPage(order);
        });
        // The payment service's page of a charge: what it is for, and that it is not paid.
        ApiStandIn.route("/cashier/page", call -> {
            Map<String, Object> order = charges.get(call.param("charge_id"));
            return order == null ? "<html><body>无此支付</body></html>"
                    : "<html><body>" + order.get("body") + " ¥" + order.get("money") + " 未支付</body></html>";
        });
        // The user's value-added service orders (tools and VIP), their filters and pages.
        RetrofitProtocol.route("/epwk/v1/user/order/toolitem", (call, user) -> {
            Map<String, Object> witkey = new LinkedHashMap<>();
            witkey.put("items", choices("all", "全部", "tool", "工具", "vip", "会员"));
            witkey.put("status", choices("all", "全部", "0", "待支付", "1", "已付款"));
            witkey.put("timetype", choices("all", "全部", "7", "近一周", "30", "近一月", "90", "近三月"));
            return RetrofitProtocol.ok(Collections.singletonMap("witkey", witkey));
        });
        // The orders of either list: tools and VIP (toollist), or enterprise services ("svc", svclist).
        RetrofitProtocol.UserRoute orderList = (call, user) -> {
            boolean svc = call.key.endsWith("/svclist");
            String kind = all(call.param(svc ? "product" : "userType"));
            String status = all(call.param("status"));
            String days = all(call.param("timetype"));
            long since = days.isEmpty() ? 0 : LegacyProtocol.now() - Long.parseLong(days) * 86400L;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : LegacyFinanceRoutes.orders) {
                Object type = order.get("type");
                if (!order.get("uid").equals(user.get("uid")) || !(svc ? "svc".equals(type) : "tool".equals(type) || "vip".equals(type))
                        || (!kind.isEmpty() && !kind.equals(type)) || (!status.isEmpty() && !status.equals(order.get("status")))
                        || ((Number) order.get("order_time")).longValue() < since) {
                    continue;
                }
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("cash", order.get("money"));
                product.put("cover", "");
                product.put("item_name", order.get("body"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", order.get("order_id"));
                row.put("order_body", order.get("body"));
                row.put("order_amount", order.get("money"));
                row.put("order_status", order.get("status"));
                row.put("status_cn", "0".equals(order.get("status")) ? "待支付" : "已付款");
                row.put("order_time", order.get("order_time"));
                row.put("obj_type", type);
                row.put("product_name", Collections.singletonList(product));
                rows.add(0, row);
            }
            int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("pageSize")));
            int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page")));
            List<Map<String, Object>> shown = new ArrayList<>(rows.subList(Math.min((page - 1) * size, rows.size()),
                    Math.min(page * size, rows.size())));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", shown.isEmpty() ? null : shown);
            data.put("page", page);
            data.put("pageTotal", (rows.size() + size - 1) / size);
            data.put("total", rows.size());
            return RetrofitProtocol.ok(data);
        };
        RetrofitProtocol.route("/epwk/v1/user/order/toollist", orderList);
        // Enterprise service orders: one kind of service, and none sold here (the tool market
        // offers no enterprise services), so the user's list is empty.
        RetrofitProtocol.route("/epwk/v1/user/order/svcitem", (call, user) -> {
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("indus_pid", 0);
            all.put("indus_id", "all");
            all.put("indus_name", "全部");
            Map<String, Object> kind = new LinkedHashMap<>();
            kind.put("product", "svc");
            kind.put("name", "企业服务");
            kind.put("items", Collections.singletonList(all));
            kind.put("status", choices("all", "全部", "0", "待支付", "1", "已付款"));
            kind.put("timetype", choices("all", "全部", "7", "近一周", "30", "近一月", "90", "近三月"));
            return RetrofitProtocol.ok(Collections.singletonList(kind));
        });
        RetrofitProtocol.route("/epwk/v1/user/order/svclist", orderList);
        // One card of the user's, as listed.
        RetrofitProtocol.route("/epwk/v1/user/account/bankinfo", (call, user) -> {
            Map<String, Object> card = card(user, call.param("authBankId"));
            return card == null ? RetrofitProtocol.fail(400, "银行卡不存在") : RetrofitProtocol.ok(card);
        });
        // The notice before a custody account is opened for a card: none here (close 0).
        RetrofitProtocol.route("/epwk/v1/user/index/openSuperviseBank", (call, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("close", "0");
            data.put("tips", "");
            return RetrofitProtocol.ok(data);
        });
        // The custody account of a card (BankRZActivity): a code sent to the card's phone, and that
        // code back opens it; the card is then verified on the custody platform (auth_plat 2), and
        // the user's bank authentication done once it is the default card.
        RetrofitProtocol.route("/epwk/v1/splitaccount/sendsms/", (call, user) -> {
            Map<String, Object> card = card(user, call.param("bank_a_id"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            return RetrofitProtocol.ok(codeSent(String.valueOf(card.get("mobile"))));
        });
        // A company card (account_type 3) is checked by transfer: its 验证账户 sends the code to the
        // phone the user gives, which must be the card's reserved phone (checkpaid/).
        RetrofitProtocol.route("/epwk/v1/splitaccount/checktranfer/", (call, user) -> {
            Map<String, Object> card = card(user, call.param("bank_a_id"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            return Integer.valueOf(3).equals(card.get("account_type"))
                    ? RetrofitProtocol.ok(null) : RetrofitProtocol.fail(400, "该银行卡无需打款验证");
        });
        RetrofitProtocol.route("/epwk/v1/splitaccount/checkpaid/", (call, user) -> {
            Map<String, Object> card = card(user, call.param("bank_a_id"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            String phone = call.param("mobile");
            if (!String.valueOf(card.get("mobile")).equals(phone)) {
                return RetrofitProtocol.fail(400, "手机号与银行预留手机号不一致");
            }
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "验证码已发送", codeSent(phone));
        });
        RetrofitProtocol.route("/epwk/v1/splitaccount/verifyaccount", (call, user) -> {
            Map<String, Object> card = card(user, call.param("authBankId"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            String phone = String.valueOf(card.get("mobile"));
            if (!LegacyAccountRoutes.checkCode(phone, call.param("phoneDynCode"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            LegacyAccountRoutes.codes.remove(phone);
            card.put("auth_plat", 2);
            card.put("auth_status", 1);
            card.put("auth_status_cn", "已认证");
            card.put("epgh_status_cn", "已认证");
            card.put("xmgh_added_status", 1);
            if (Integer.valueOf(1).equals(card.get("default_card"))) {
                user.put("auth_bank", "1");
            }
            return succeeded(card, "验证成功");
        });
        // 提交变更 on a card's details: the card becomes the default settlement card.
        RetrofitProtocol.route("/epwk/v1/splitaccount/getSetDefaultUrl", (call, user) -> {
            Map<String, Object> card = card(user, call.param("authBankId"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            cards(user).forEach(other -> other.put("default_card", 0));
            card.put("default_card", 1);
            return succeeded(card, "结算银行卡变更成功");
        });
        // The small amount a bank paid to a card (its "paid_cash", pay_to_user_cash_status 1) entered
        // back verifies the card (BankInfoPtActivity); after three wrong amounts it fails and must
        // be submitted again.
        RetrofitProtocol.route("/epwk/v1/user/account/authcash", (call, user) -> {
            Map<String, Object> card = card(user, call.param("authBankId"));
            if (card == null || !Integer.valueOf(1).equals(card.get("pay_to_user_cash_status"))) {
                return RetrofitProtocol.fail(400, "该银行卡无待验证金额");
            }
            BigDecimal entered = amount(call.param("paycash"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("oriTransId", "");
            data.put("scene", "");
            data.put("retUrl", "");
            if (entered != null && entered.compareTo(new BigDecimal(String.valueOf(card.get("paid_cash")))) == 0) {
                card.put("auth_status", 1);
                card.put("auth_status_cn", "已认证");
                card.put("epgh_status_cn", "已认证");
                card.put("pay_to_user_cash_status", 2);
                data.put("left", "");
                return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "银行卡认证成功", data);
            }
            int left = ((Number) card.getOrDefault("cash_left", 3)).intValue() - 1;
            card.put("cash_left", left);
            if (left == 0) {
                card.put("auth_status", 2);
                card.put("auth_status_cn", "认证失败");
                card.put("pay_to_user_cash_status", 3);
            }
            data.put("left", String.valueOf(left));
            return RetrofitProtocol.envelope(false, 400, "金额不正确，还可输入" + left + "次", data);
        });
        RetrofitProtocol.route("/epwk/v1/user/account/unauthbank", (call, user) -> {
            Map<String, Object> card = card(user, call.param("authBankId"));
            if (card == null) {
                return RetrofitProtocol.fail(400, "银行卡不存在");
            }
            cards(user).remove(card);
            return RetrofitProtocol.ok(null);
        });
        RetrofitProtocol.route("/epwk/v1/order/Index/getOrderInfo", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null) {
                return RetrofitProtocol.fail(400, "订单不存在");
            }
            String money = String.valueOf(order.get("money"));
            String body = String.valueOf(order.get("body"));
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("cash", money);
            main.put("cash_format", money);
            main.put("name", body);
            main.put("num", 1);
            main.put("short_name", body);
            main.put("title", body);
            main.put("title_code", String.valueOf(order.get("task_id")).isEmpty() ? order.get("type") : "task");
            main.put("unit", "");
            main.put("unit_str", "");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemName", body);
            item.put("itemCashFormat", money);
            item.put("num", 1);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("main", main);
            info.put("sonitems", Collections.singletonList(item));
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("cash", money);
            line.put("cash_format", money);
            line.put("name", body);
            line.put("num", 1);
            line.put("short_name", body);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("buy_username", user.get("username"));
            data.put("order_amount", money);
            data.put("order_sn", order.get("order_id"));
            data.put("order_subject", body);
            data.put("order_subject_url", "");
            data.put("payitem_list", new ArrayList<>());
            data.put("item_list", Collections.singletonList(line));
            data.put("order_info", info);
            data.put("task_info", Collections.singletonMap("task_title", order.get("task_title")));
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/order/index/queryStatus", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null) {
                return RetrofitProtocol.fail(400, "订单不存在");
            }
            if (!"1".equals(order.get("status"))) {
                return RetrofitProtocol.fail(400, "订单未支付");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_charge_id", order.get("order_id"));
            data.put("order_status", "1");
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/cashier/cashier/payRender", (call, user) -> {
            Map<String, Object> order = order(user, call.param("order_id"));
            if (order == null) {
                return RetrofitProtocol.fail(400, "订单不存在");
            }
            BigDecimal money = new BigDecimal(String.valueOf(order.get("money")));
            BigDecimal balance = balance(user);
            boolean usable = balance.compareTo(money) >= 0;
            Map<String, Object> balanceInfo = new LinkedHashMap<>();
            balanceInfo.put("usable", usable);
            balanceInfo.put("effective_amount", balance.setScale(2).toPlainString());
            balanceInfo.put("use_amount", money.setScale(2).toPlainString());
            // money of a custody account (acc_type 2) held outside it ("invalid_balance") is not
            // usable until it is moved in
            BigDecimal invalid = new BigDecimal(String.valueOf(user.getOrDefault("invalid_balance", "0")));
            balanceInfo.put("invalid_amount", invalid.setScale(2).toPlainString());
            balanceInfo.put("invalid_amount_status", invalid.signum() > 0 ? "1" : "0");
            balanceInfo.put("transfer_amount", "0.00");
            balanceInfo.put("msg", invalid.signum() > 0 ? "不可用余额需转入后使用" : usable ? "" : "余额不足");
            balanceInfo.put("msgPop", "");
            Map<String, Object> channels = new LinkedHashMap<>();
            // the wallets, UnionPay and quick pay by bank card (debit or credit; for a custody account too)
            for (String channel : new String[]{"SELF_SUPPORT_ALIPAY", "SELF_SUPPORT_WECHAT_PAY", "SELF_SUPPORT_YUNSHANGFU_OFFICIAL",
                    "SELF_SUPPORT_QUICK", "SELF_SUPPORT_QUICK_DEBIT", "SELF_SUPPORT_QUICK_CREDIT",
                    "SUPERVISE_QUICK_DEBIT", "SUPERVISE_QUICK_CREDIT", "SUPERVISE_QUICK"}) {
                channels.put(channel, true);
            }
            for (String channel : new String[]{"SELF_SUPPORT_B2B", "SELF_SUPPORT_B2C", "SUPERVISE_BANKS_B2C", "SUPERVISE_BANKS_B2B",
                    "SUPERVISE_ALIPAY", "SUPERVISE_WECHAT"}) {
                channels.put(channel, false);
            }
            String mobile = String.valueOf(user.getOrDefault("mobile", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("acc_type", Integer.parseInt(String.valueOf(user.getOrDefault("acc_type", 1))));
            data.put("is_supervise_charge", 0);
            data.put("is_selfsupport_charge", 1);
            data.put("balance_pay_info", balanceInfo);
            data.put("pay_channel", channels);
            data.put("is_auth_mobile", mobile.isEmpty() ? 0 : 1);
            data.put("mobile", mobile);
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/cashier/cashier/createRechargeOrder", (call, user) -> {
            BigDecimal amount = amount(call.param("amount"));
            if (amount == null || amount.compareTo(new BigDecimal(RECHARGE_MIN)) < 0) {
                return RetrofitProtocol.fail(400, "最小充值金额为" + RECHARGE_MIN + "元");
            }
            String id = LegacyFinanceRoutes.addOrder(user, "账户充值", amount.setScale(2).toPlainString(), "recharge");
            return RetrofitProtocol.ok(Collections.singletonMap("order_id", id));
        });
        // The fee of a withdrawal of money: WITHDRAW_FEE_RATE of it.
        RetrofitProtocol.route("/epwk/v1/user/account/wdfeerate", (call, user) -> {
            BigDecimal money = amount(call.param("money"));
            if (money == null) {
                return RetrofitProtocol.fail(400, "请输入正确的提现金额");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fee", money.multiply(new BigDecimal(WITHDRAW_FEE_RATE)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return RetrofitProtocol.ok(data);
        });
        // Money of a custody account held outside it (invalid_balance) moved into the balance.
        RetrofitProtocol.route("/epwk/v1/user/transfer/apply", (call, user) -> {
            BigDecimal money = amount(call.param("amount"));
            synchronized (user) {
                BigDecimal held = new BigDecimal(String.valueOf(user.getOrDefault("invalid_balance", "0")));
                if (money == null || money.signum() <= 0 || money.compareTo(held) > 0) {
                    return RetrofitProtocol.fail(400, "转入金额不正确");
                }
                user.put("invalid_balance", held.subtract(money).setScale(2).toPlainString());
                user.put("balance", balance(user).add(money).setScale(2).toPlainString());
            }
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "转入成功", null);
        });
        // The notice under the withdraw form: its minimum.
        RetrofitProtocol.route("/epwk/v1/user/account/noticeMsg", (call, user) -> RetrofitProtocol.ok(
                "withdraw".equals(call.param("type")) ? "最小提现金额为" + WITHDRAW_MIN + "元" : ""));
        RetrofitProtocol.route("/epwk/v1/user/finance/summary", (call, user) -> {
            String balance = balance(user).setScale(2).toPlainString();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", balance);
            data.put("ghStatus", 0);
            data.put("self_balance", balance);
            data.put("self_freeze", "0.00");
            data.put("supervise_balance", "0.00");
            data.put("supervise_freeze_onway", "0.00");
            data.put("supervise_onway", "0.00");
            data.put("supervise_freeze", "0.00");
            data.put("withdraw_min", WITHDRAW_MIN);
            data.put("if_equal", 1);
            return RetrofitProtocol.ok(data);
        });
        RetrofitProtocol.route("/epwk/v1/user/finance/getselecttype", (call, user) -> {
            Map<String, Object> finance = new LinkedHashMap<>();
            finance.put("type", choices("all", "全部", "recharge", "充值", "withdraw", "提现", "pay", "支付", "income", "收入"));
            finance.put("direction", choices("all", "全部", "in", "收入", "out", "支出"));
            finance.put("timetype", choices("all", "全部", "7", "近一周", "30", "近一月", "90", "近三月"));
            return RetrofitProtocol.ok(Collections.singletonMap("finance", finance));
        });
        RetrofitProtocol.route("/epwk/v1/user/finance/list", (call, user) -> {
            String type = all(call.param("type"));
            String direction = all(call.param("direction"));
            String days = all(call.param("timetype"));
            long since = days.isEmpty() ? 0 : LegacyProtocol.now() - Long.parseLong(days) * 86400L;
            BigDecimal in = BigDecimal.ZERO;
            BigDecimal out = BigDecimal.ZERO;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : entries(user)) {
                BigDecimal money = new BigDecimal(String.valueOf(entry.get("money")));
                String way = money.signum() < 0 ? "out" : "in";
                if ((!type.isEmpty() && !type.equals(entry.get("type")))
                        || (!direction.isEmpty() && !direction.equals(way))
                        || (Long) entry.get("time") < since) {
                    continue;
                }
                if (money.signum() < 0) {
                    out = out.add(money.negate());
                } else {
                    in = in.add(money);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("fina_id", entry.get("fina_id"));
                row.put("fina_type", way);
                row.put("fina_cash", money.abs().setScale(2).toPlainString());
                row.put("fina_time", entry.get("time"));
                row.put("fina_action_cn", entry.get("title"));
                row.put("desc", entry.get("title"));
                row.put("type", entry.get("type"));
                rows.add(row);
            }
            // each row carries its month's totals, which the log's month header shows
            for (Map<String, Object> row : rows) {
                String month = month(row);
                BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
                rows.stream().filter(r -> month(r).equals(month)).forEach(r -> {
                    int i = "in".equals(r.get("fina_type")) ? 0 : 1;
                    sums[i] = sums[i].add(new BigDecimal(String.valueOf(r.get("fina_cash"))));
                });
                row.put("in_month", sums[0].setScale(2).toPlainString());
                row.put("out_month", sums[1].setScale(2).toPlainString());
            }
            int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("pageSize")));
            int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page")));
            Map<String, Object> inOut = new LinkedHashMap<>();
            inOut.put("in", in.setScale(2).toPlainString());
            inOut.put("out", out.setScale(2).toPlainString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("in_out", inOut);
            data.put("list", new ArrayList<>(rows.subList(Math.min((page - 1) * size, rows.size()),
                    Math.min(page * size, rows.size()))));
            data.put("page", page);
            data.put("pageTotal", (rows.size() + size - 1) / size);
            data.put("total", rows.size());
            return RetrofitProtocol.ok(data);
        });
    }

    /**
     * Balance pay: the code of the user's phone, an unpaid order of the user's, enough balance. A custody account
     * (acc_type 2) pays at its custody's pay page, without a code: the answer is that page (type 1).
     */
    private static String balancePay(ApiStandIn.Call call, Map<String, Object> user) {
        String phone = call.param("mobile");
        boolean custody = "2".equals(String.valueOf(user.get("acc_type")));
        if (!custody && (!String.valueOf(user.get("mobile")).equals(phone) || !LegacyAccountRoutes.checkCode(phone, call.param("vcode")))) {
            return RetrofitProtocol.fail(400, "验证码错误");
        }
        Map<String, Object> order = order(user, call.param("order_id"));
        if (order == null) {
            return RetrofitProtocol.fail(400, "订单不存在");
        }
        if (custody) {
            return "0".equals(order.get("status")) ? payPage(order) : RetrofitProtocol.fail(400, "订单已支付");
        }
        BigDecimal money = new BigDecimal(String.valueOf(order.get("money")));
        synchronized (user) {
            if (!"0".equals(order.get("status"))) {
                return RetrofitProtocol.fail(400, "订单已支付");
            }
            BigDecimal balance = balance(user);
            if (balance.compareTo(money) < 0) {
                return RetrofitProtocol.fail(400, "余额不足");
            }
            user.put("balance", balance.subtract(money).setScale(2).toPlainString());
            LegacyFinanceRoutes.paid(user, order);
        }
        LegacyAccountRoutes.codes.remove(phone);
        record(user, "pay", money.negate(), String.valueOf(order.get("body")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expired_at", "");
        data.put("retCode", "0000");
        data.put("retMsg", "支付成功");
        data.put("retUrl", "");
        data.put("type", 0);
        return RetrofitProtocol.ok(data);
    }

    /** A charge of the order opened at the custody's payment service: its pay page (type 1), where the order waits unpaid. */
    private static String payPage(Map<String, Object> order) {
        String chargeId = "ch" + nextChargeId.getAndIncrement();
        charges.put(chargeId, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expired_at", LegacyProtocol.now() + 1800);
        data.put("retCode", "0000");
        data.put("retMsg", "待支付");
        data.put("retUrl", ApiStandIn.start() + "cashier/page?charge_id=" + chargeId);
        data.put("type", 1);
        return RetrofitProtocol.ok(data);
    }

    /** A payment service reports a recharge of the user as paid: the balance grows by money (yuan). */
    public static void paid(Map<String, Object> user, String money) {
        BigDecimal amount = new BigDecimal(money);
        synchronized (user) {
            user.put("balance", balance(user).add(amount).setScale(2).toPlainString());
        }
        record(user, "recharge", amount, "充值");
    }

    /** The user's log entries, newest first. */
    static List<Map<String, Object>> entries(Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> entry : log) {
            if (entry.get("uid").equals(user.get("uid"))) {
                rows.add(0, entry);
            }
        }
        return rows;
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> order(Map<String, Object> user, String orderId) {
        for (Map<String, Object> order : LegacyFinanceRoutes.orders) {
            if (order.get("uid").equals(user.get("uid")) && order.get("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** A card's step done (scene "succ"), answered with this message. */
    private static String succeeded(Map<String, Object> card, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authBankId", card.get("authBankId"));
        data.put("new_zone", 1);
        data.put("retUrl", "");
        data.put("scene", "succ");
        data.put("recheck", 0);
        data.put("sceneinfo", sceneinfo("succ"));
        return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, msg, data);
    }

    private static Map<String, Object> sceneinfo(String scene) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("new_zone", 1);
        info.put("remark", "");
        info.put("scene", scene);
        return info;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cards(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("cards", k -> new CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> card(Map<String, Object> user, String authBankId) {
        for (Map<String, Object> card : cards(user)) {
            if (card.get("authBankId").equals(authBankId)) {
                return card;
            }
        }
        return null;
    }

    /** Sends a new code to the phone (kept for the code check) and gives the custody platform's reply to a sent code. */
    private static Map<String, Object> codeSent(String phone) {
        LegacyAccountRoutes.codes.put(phone,
                String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextInt(100000, 1000000)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("oriTransId", "");
        data.put("scene", "send");
        data.put("retUrl", "");
        data.put("left", "");
        return data;
    }

    static BigDecimal balance(Map<String, Object> user) {
        return new BigDecimal(String.valueOf(user.getOrDefault("balance", "0")));
    }

    static void record(Map<String, Object> user, String type, BigDecimal money, String title) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("fina_id", String.valueOf(nextFinaId.getAndIncrement()));
        entry.put("uid", user.get("uid"));
        entry.put("type", type);
        entry.put("money", money.setScale(2).toPlainString());
        entry.put("time", LegacyProtocol.now());
        entry.put("title", title);
        log.add(entry);
    }

    /** The month (local time, as the log shows it) of a log row. */
    private static String month(Map<String, Object> row) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format((Long) row.get("fina_time") * 1000L);
    }

    /** A card's area as the add form shows it ("province-city-district"), named from the app's region table. */
    static String areaNames(String... ids) {
        CityDB regions = ((BaseApplication) ActivityThread.currentApplication()).getCityDB();
        List<City> all = new ArrayList<>(regions.getAllprovince());
        regions.getAllcity().forEach(all::addAll);
        regions.getAllarea().forEach(cities -> cities.forEach(all::addAll));
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            all.stream().filter(r -> String.valueOf(r.getId()).equals(id)).findFirst().ifPresent(r -> names.add(r.getName()));
        }
        return String.join("-", names);
    }

    /** A filter's value; "all" (the app's first choice) or none filters nothing. */
    private static String all(String value) {
        return value == null || value.equals("all") ? "" : value;
    }

    private static Map<String, String> choices(String... keysAndNames) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndNames.length; i += 2) {
            map.put(keysAndNames[i], keysAndNames[i + 1]);
        }
        return map;
    }

    private static BigDecimal amount(String value) {
        try {
            return value == null ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the start and the account
 * part, called through TaskApi and CheckVersionService: version check, user info and its updates,
 * password login, SMS codes, phone binding, safety code and pay password, logout, and the sign-in
 * calendar of the days the user logged in.
 * Also m.php?do=user, which RongManager and PushFilterService post themselves.
 * The users are RetrofitProtocol's (one store for both protocols); the SMS codes sent are kept here.
 */
package apistub;

import com.milanix.epwk_lib.util.Md5Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

public final class LegacyAccountRoutes {
    /** The last SMS code sent to each phone number: what the user reads on the phone. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The files uploaded through legacy calls, by the name in their address. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The address of each file uploaded by upload_file, by its file_id. */
    private static final Map<String, String> fileIds = new ConcurrentHashMap<>();
    /** The fields every legacy call carries, never stored as profile fields. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("do", "appver", "symbol",
            "access_token", "source", "type"));

    private LegacyAccountRoutes() {
    }

    static void register() {
        // The newest version is the one the app runs (its version name, second in the field
        // source "Android,<version>,..."): no update to offer.
        registerTags();
        route("check_version", call -> {
            String[] source = String.valueOf(call.param("source")).split(",");
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("version", source.length > 1 ? source[1] : "");
            app.put("url", "");
            app.put("force_update", 0);
            app.put("update_content", "");
            return LegacyProtocol.ok(app);
        });
        // m.php?do=user with a view (RongManager, PushFilterService): another user's chat card
        // (im_user_info: user_id), or whether pushes reach the caller (get_push_filter).
        userRoute("user", (call, user) -> {
            if ("im_user_info".equals(call.param("view"))) {
                Map<String, Object> other = RetrofitProtocol.users.get(call.param("user_id"));
                if (other == null) {
                    return LegacyProtocol.fail(0, "用户不存在");
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("uid", other.get("uid"));
                card.put("username", other.get("username"));
                card.put("shop_id", other.getOrDefault("shop_id", "0"));
                card.put("shop_name", other.getOrDefault("shop_name", ""));
                card.put("avatar", other.getOrDefault("head_pic", ""));
                card.put("is_close", "0");
                return LegacyProtocol.ok(card);
            }
            if ("get_push_filter".equals(call.param("view"))) {
                return LegacyProtocol.ok("2".equals(user.get("is_all_w")) ? 0 : 1);
            }
            return null;
        });
        // This month's calendar: days in it, blank cells before the 1st (Sunday first) and the days
        // the user logged in ("1,5,12").
        userRoute("get_sign_calendar", (call, user) -> {
            java.time.LocalDate today = java.time.LocalDate.now();
            StringBuilder signed = new StringBuilder();
            for (int day = 1; day <= today.lengthOfMonth(); day++) {
                Object days = user.get("login_days");
                if (days instanceof Set && ((Set<?>) days).contains(today.withDayOfMonth(day).toString())) {
                    signed.append(signed.length() > 0 ? "," : "").append(day);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("days", String.valueOf(today.lengthOfMonth()));
            data.put("week", String.valueOf(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7));
            data.put("sign_list", signed.toString());
            return LegacyProtocol.ok(data);
        });
        userRoute("get_user_info", (call, user) -> LegacyProtocol.ok(profile(user)));
        userRoute("update_user_info", (call, user) -> {
            for (Map.Entry<String, String> e : call.params.entrySet()) {
                if (!COMMON.contains(e.getKey())) {
                    user.put(profileName(e.getKey()), e.getValue());
                }
            }
            return LegacyProtocol.ok(profile(user), "修改成功");
        });
        userRoute("upload_avatar", (call, user) -> {
            RetrofitProtocol.Part file = RetrofitProtocol.parts(call).get("avatar");
            if (file == null || file.filename == null) {
                return LegacyProtocol.fail(0, "请选择头像");
            }
            user.put("head_pic", fileUrl(user, file));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pic", user.get("head_pic"));
            return LegacyProtocol.ok(data, "头像已更新");
        });
        route("login", call -> {
            String account = call.param("txt_account");
            String password = LegacyProtocol.uncode(call, "pwd_password");
            Map<String, Object> user = RetrofitProtocol.findUser("username", account);
            if (user == null) {
                user = RetrofitProtocol.findUser("mobile", account);
            }
            if (user == null) {
                user = RetrofitProtocol.findUser("email", account);
            }
            if (user == null) {
                return LegacyProtocol.fail(0, "账号不存在");
            }
            String stored = String.valueOf(user.get("password"));
            if (password == null || !(password.equals(stored) || password.equals(Md5Util.MD5(stored)))) {
                return LegacyProtocol.fail(0, "账号或密码错误");
            }
            // oauth_type and oauth_code (UCenter of {"usid", ...}): the platform account to bind
            // (BindAccountActivity).
            String oauth = LegacyProtocol.uncode(call, "oauth_code");
            if (oauth != null && !oauth.isEmpty()) {
                user.put("oauth_" + call.param("oauth_type"), new org.json.JSONObject(oauth).optString("usid"));
            }
            login(user);
            return LegacyProtocol.ok(profile(user), "登录成功");
        });
        route("email_register", call -> {
            String email = call.param("email");
            String username = call.param("username");
            if (RetrofitProtocol.findUser("username", username) != null
                    || RetrofitProtocol.findUser("email", email) != null) {
                return LegacyProtocol.fail(0, "用户名或邮箱已被注册");
            }
            Map<String, Object> user = RetrofitProtocol.addUser(username, call.param("password"), "");
            user.put("email", email);
            user.put("auth_email", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.get("uid"));
            data.put("email", email);
            return LegacyProtocol.ok(data, "注册成功，请激活邮箱");
        });
        // code: UCenter of {"usid", "accessToken"} from the platform's sign-in; type: the platform.
        // A known platform account logs in; an unknown one gets status 2 (bind an account first).
        route("third_login", call -> {
            String json = LegacyProtocol.uncode(call, "code");
            if (json == null || json.isEmpty()) {
                return LegacyProtocol.fail(0, "授权信息无效，请重试");
            }
            String usid = new org.json.JSONObject(json).optString("usid");
            Map<String, Object> user = RetrofitProtocol.findUser("oauth_" + call.param("type"), usid);
            if (user == null) {
                return LegacyProtocol.fail(2, "请绑定账号");
            }
            login(user);
            return LegacyProtocol.ok(profile(user), "登录成功");
        });
        route("send_activation_email", call -> {
            String email = call.param("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return LegacyProtocol.fail(0, "邮箱格式不正确");
            }
            Map<String, Object> user = RetrofitProtocol.findUser("email", email);
            if (user == null) {
                return LegacyProtocol.fail(0, "该邮箱未注册");
            }
            return LegacyProtocol.ok(null, "激活邮件已发送至" + email);
        });
        userRoute("send_auth_email", (call, user) -> {
            String email = call.param("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return LegacyProtocol.fail(0, "邮箱格式不正确");
            }
            Map<String, Object> other = RetrofitProtocol.findUser("email", email);
            if (other != null && other != user) {
                return LegacyProtocol.fail(0, "该邮箱已被使用");
            }
            user.put("email", email);
            user.put("auth_email", "0");
            return LegacyProtocol.ok(null, "认证邮件已发送至" + email);
        });
        // A file of the user's: file_id and url (EditUserCerActivity's UploadFileModel).
        userRoute("upload_file", (call, user) -> {
            RetrofitProtocol.Part file = RetrofitProtocol.parts(call).get("file");
            if (file == null || file.filename == null) {
                return LegacyProtocol.fail(0, "请选择文件");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String url = fileUrl(user, file);
            data.put("file_id", String.valueOf(files.size()));
            data.put("url", url);
            fileIds.put(String.valueOf(files.size()), url);
            return LegacyProtocol.ok(java.util.Collections.singletonList(data), "上传成功");
        });
        // The user's certificates ("honor" of the user info): ext_id empty adds one, else edits it.
        userRoute("edit_cert", (call, user) -> {
            if (isEmpty(call.param("cer_name"))) {
                return LegacyProtocol.fail(0, "请填写证书名称");
            }
            List<Map<String, Object>> honor = honor(user);
            Map<String, Object> cert = null;
            for (Map<String, Object> c : honor) {
                if (c.get("ext_id").equals(call.param("ext_id"))) {
                    cert = c;
                }
            }
            if (cert == null) {
                if (!isEmpty(call.param("ext_id"))) {
                    return LegacyProtocol.fail(0, "证书不存在");
                }
                cert = new LinkedHashMap<>();
                cert.put("ext_id", user.get("uid") + "-" + System.nanoTime());
                honor.add(cert);
            }
            cert.put("cert_name", call.param("cer_name"));
            cert.put("cert_company", call.param("cer_company_name"));
            cert.put("cert_time", call.param("cer_time"));
            cert.put("cert_desc", call.param("cer_desc"));
            cert.put("file_id", call.param("cer_pic_id"));
            cert.put("cert_pic", fileIds.getOrDefault(call.param("cer_pic_id"), String.valueOf(cert.getOrDefault("cert_pic", ""))));
            return LegacyProtocol.ok(cert, "保存成功");
        });
        userRoute("delete_cert", (call, user) -> honor(user).removeIf(c -> c.get("ext_id").equals(call.param("ext_id")))
                ? LegacyProtocol.ok(null, "删除成功") : LegacyProtocol.fail(0, "证书不存在"));
        userRoute("check_login", (call, user) -> LegacyProtocol.ok(profile(user)));
        userRoute("logout", (call, user) -> {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("Access-Token", LegacyProtocol.token(call));
            RetrofitProtocol.logout(new ApiStandIn.Call(call.key, call.params, headers, call.body));
            user.remove("access_token");
            return LegacyProtocol.ok(null, "已退出登录");
        });
        route("send_phone_code", call -> {
            String phone = phone(call);
            if (phone == null || !phone.matches("1\\d{10}")) {
                return LegacyProtocol.fail(0, "请输入正确的手机号");
            }
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            codes.put(phone, code);
            // spacetime: the seconds before another code may be sent (RegisterActivity, ThirdPartyLogin).
            Map<String, Object> wait = new LinkedHashMap<>();
            wait.put("spacetime", 60);
            return LegacyProtocol.ok(wait, "验证码已发送");
        });
        // A phone not registered yet is registered by its first code login (MessageCheckActivity
        // sends the login password to keep with it).
        route("sms_login", call -> {
            if (!checkCode(call, call.param("phone"))) {
                return LegacyProtocol.fail(0, "验证码错误");
            }
            codes.remove(call.param("phone"));
            Map<String, Object> user = RetrofitProtocol.findUser("mobile", call.param("phone"));
            if (user == null) {
                user = RetrofitProtocol.addUser("wk" + call.param("phone"),
                        call.params.getOrDefault("password", ""), call.param("phone"));
            }
            login(user);
            return LegacyProtocol.ok(profile(user), "登录成功");
        });
        route("verify_phone_code", call -> checkCode(call, phone(call))
                ? LegacyProtocol.ok(null, "验证成功") : LegacyProtocol.fail(0, "验证码错误"));
        // password: the login password, when the screen asks for it (PhoneAuthenticationActivity).
        userRoute("bind_phone", (call, user) -> {
            String password = call.param("password");
            if (password != null && !password.equals(user.get("password"))) {
                return LegacyProtocol.fail(0, "登录密码错误");
            }
            if (!checkCode(call, call.param("phone"))) {
                return LegacyProtocol.fail(0, "验证码错误");
            }
            user.put("mobile", call.param("phone"));
            user.put("auth_mobile", "1");
            return LegacyProtocol.ok(profile(user), "绑定成功");
        });
        userRoute("modify_phone", (call, user) -> {
            if (!String.valueOf(user.get("mobile")).equals(call.param("old_phone"))
                    || !checkCode(call.param("old_phone"), call.param("old_phone_code"))) {
                return LegacyProtocol.fail(0, "原手机验证码错误");
            }
            if (!checkCode(call, call.param("phone"))) {
                return LegacyProtocol.fail(0, "新手机验证码错误");
            }
            user.put("mobile", call.param("phone"));
            return LegacyProtocol.ok(profile(user), "手机号已更换");
        });
        // The safety code is kept as its MD5, the form update_safe_code sends (ModifDetailActivity);
        // the other calls send it plain. The pay password set in the app is the safety code.
        userRoute("check_safe_code", (call, user) -> {
            Object code = user.get("safe_code");
            if (code == null) {
                return LegacyProtocol.fail(0, "请先设置安全码");
            }
            return code.equals(Md5Util.MD5(call.param("safe_code")))
                    ? LegacyProtocol.ok(null) : LegacyProtocol.fail(0, "安全码错误");
        });
        userRoute("update_safe_code", (call, user) -> {
            Object code = user.get("safe_code");
            if (code != null && !code.equals(call.param("now_scode"))) {
                return LegacyProtocol.fail(0, "原安全码错误");
            }
            user.put("safe_code", call.param("new_scode"));
            return LegacyProtocol.ok(null, "安全码已修改");
        });
        userRoute("reset_safe_code", (call, user) -> {
            if (!String.valueOf(user.get("mobile")).equals(call.param("phone")) || !checkCode(call, call.param("phone"))) {
                return LegacyProtocol.fail(0, "验证码错误");
            }
            user.put("safe_code", Md5Util.MD5(call.param("password")));
            return LegacyProtocol.ok(null, "安全码已重置");
        });
        userRoute("set_pay_password", (call, user) -> {
            String password = LegacyProtocol.uncode(call, "password");
            if (password == null || password.isEmpty()) {
                return LegacyProtocol.fail(0, "密码无效，请重试");
            }
            user.put("pay_password", password);
            user.put("safe_code", Md5Util.MD5(password));
            return LegacyProtocol.ok(null, "支付密码已设置");
        });
    }

    /** Logs the user in and keeps the day, which the sign-in calendar shows. */
    private static void login(Map<String, Object> user) {
        RetrofitProtocol.login(user);
        @SuppressWarnings("unchecked")
        Set<String> days = (Set<String>) user.computeIfAbsent("login_days", k -> ConcurrentHashMap.newKeySet());
        days.add(java.time.LocalDate.now().toString());
    }

    /** The skill tags by industry (AccountRoutes' catalogue); is_show 1 for the user's own. */
    static void registerTags() {
        userRoute("get_industry_tags", (call, user) -> {
            List<Object> mine = tagIds(user);
            List<Map<String, Object>> industries = new java.util.ArrayList<>();
            for (String[] i : TaskHallRoutes.INDUSTRIES) {
                List<Map<String, Object>> skills = new java.util.ArrayList<>();
                for (String[] s : AccountRoutes.skills(i[2])) {
                    skills.add(AccountRoutes.map("indus_id", s[1], "indus_name", s[2], "is_show", mine.contains(s[1]) ? 1 : 0));
                }
                industries.add(AccountRoutes.map("indus_name", i[3], "skills", skills));
            }
            return LegacyProtocol.ok(industries);
        });
        // indus_ids: the picked tags, comma-joined; "-1" for none.
        userRoute("save_industry_tags", (call, user) -> {
            List<Object> ids = new java.util.ArrayList<>();
            for (String id : String.valueOf(call.param("indus_ids")).split(",")) {
                if (!id.equals("-1") && AccountRoutes.skillName(id) == null) {
                    return LegacyProtocol.fail(0, "标签不存在");
                }
                if (!id.equals("-1")) {
                    ids.add(id);
                }
            }
            user.put("tags", ids);
            return LegacyProtocol.ok(null, "保存成功");
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> tagIds(Map<String, Object> user) {
        return (List<Object>) user.getOrDefault("tags", new java.util.ArrayList<>());
    }

    /** A route for logged-in users: the session-invalid answer when the access token is unknown. */
    static void userRoute(String action, RetrofitProtocol.UserRoute route) {
        route(action, call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            return user == null ? LegacyProtocol.sessionInvalid() : route.handle(call, user);
        });
    }

    /** Registers a legacy route; the text fields of a multipart (upload) call are read as its params. */
    static void route(String action, ApiStandIn.Route route) {
        ApiStandIn.route(LegacyProtocol.key(action), call -> route.handle(withParts(call)));
    }

    private static ApiStandIn.Call withParts(ApiStandIn.Call call) {
        Map<String, RetrofitProtocol.Part> parts = RetrofitProtocol.parts(call);
        if (parts.isEmpty()) {
            return call;
        }
        Map<String, String> params = new LinkedHashMap<>(call.params);
        for (RetrofitProtocol.Part part : parts.values()) {
            if (part.filename == null) {
                params.put(part.name, part.text());
            }
        }
        return new ApiStandIn.Call(call.key, params, call.headers, call.body);
    }

    /** The user as the app's parsers read it (UserInfoHelper): the stored fields and their aliases. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.remove("pay_password");
        data.remove("safe_code");
        data.remove("login_days");
        data.put("user_id", user.get("uid"));
        data.put("user_name", user.get("username"));
        data.put("phone", user.getOrDefault("mobile", ""));
        data.put("is_security_code", user.containsKey("safe_code") ? 1 : 0);
        data.put("isvip", "1".equals(String.valueOf(user.get("vip"))) ? 1 : 0);
        // online chat (SharedManager.getImIsShow) is a VIP's
        data.put("is_no_vip_online_chat", data.get("isvip"));
        data.put("password", isEmpty(user.get("password")) ? 0 : 1);
        data.putIfAbsent("auth_mobile", isEmpty(user.get("mobile")) ? "0" : "1");
        data.putIfAbsent("nickname", user.get("username"));
        data.putIfAbsent("balance", "0.00");
        data.putIfAbsent("im_token", MessageRoutes.imToken(user));
        data.put("bank_list", user.getOrDefault("cards", new CopyOnWriteArrayList<>()));
        return data;
    }

    /** The stored name of a field the app posts under another name. */
    private static String profileName(String field) {
        switch (field) {
            case "user_name":
                return "username";
            case "phone":
                return "mobile";
            default:
                return field;
        }
    }

    private static String phone(ApiStandIn.Call call) {
        String phone = call.param("phone");
        return phone == null ? call.param("mobile") : phone;
    }

    /** Whether the call's code (phone_code, or code) is the last one sent to the phone. */
    static boolean checkCode(ApiStandIn.Call call, String phone) {
        String code = call.param("phone_code");
        return checkCode(phone, code == null ? call.param("code") : code);
    }

    static boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** Keeps the files uploaded with a call and returns the addresses they are served under. */
    static List<String> fileUrls(ApiStandIn.Call call, Map<String, Object> user) {
        List<String> urls = new ArrayList<>();
        for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
            if (part.filename != null) {
                urls.add(fileUrl(user, part));
            }
        }
        return urls;
    }

    /** Keeps an uploaded file and returns the address it is served under. */
    static String fileUrl(Map<String, Object> user, RetrofitProtocol.Part file) {
        String name = user.get("uid") + "_" + files.size() + "_" + file.filename;
        files.put(name, file.content);
        return System.getProperty(ApiStandIn.SETTING) + "upload/" + name;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> honor(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("honor", k -> new CopyOnWriteArrayList<>());
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }
}

/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the account part (RetrofitProtocol's
 * users and tokens): login config, captcha images, SMS codes, password and phone-code login (a new
 * phone is registered by its first code login), phone binding, resetting and changing the login
 * password, cancelling the account, the real-name state, and the skills of the user.
 * SMS codes are kept with the legacy ones (LegacyAccountRoutes.codes, by phone number).
 * One-tap (YJYZ) and WeChat/QQ (ShareSDK) sign-in are stand-ins that sign nobody in, so their
 * routes are never reached and are not here.
 */
package apistub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

public final class AccountRoutes {
    /** The code each captcha image shows, by the uuid the app asked it for. */
    public static final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Digits 0-9 as 3x5 pixel rows (bit 2 is the left column), drawn into the captcha images. */
    private static final int[][] DIGITS = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7},
            {5, 5, 7, 1, 1}, {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    private AccountRoutes() {
    }

    /**
     * Installs every account route by path. ApiStandIn.route handlers get only the call, while
     * RetrofitProtocol.route handlers also get a user map, which they change in place with put and
     * remove, so later calls see the change. Captcha codes live in captchas and SMS codes in
     * LegacyAccountRoutes.codes.
     */
    static void register() {
        // A fixed config. login_fail_need_graphics and vericode_need_graphics are 0 here, yet the
        // login and vcode routes below still check a captcha when the user's state or the
        // request's uuid calls for one.
        ApiStandIn.route("/epwk/v1/user/loginconfig", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("if_quick_loign", 1);
            config.put("if_qq_login", 1);
            config.put("if_wx_login", 1);
            config.put("if_sina_login", 0);
            config.put("login_fail_need_graphics", 0);
            config.put("vericode_need_graphics", 0);
            config.put("send_code_time_limit", 1);
            config.put("realname_person_mode", 1);
            config.put("realname_company_mode", 1);
            return RetrofitProtocol.ok(config);
        });
        ApiStandIn.route("/epwk/v1/captcha/show/", call -> {
            String uuid = call.param("uuid");
            if (uuid == null || uuid.isEmpty()) {
                return RetrofitProtocol.fail(400, "参数错误");
            }
            // nextInt(1000, 10000) gives 1000 to 9999, so every captcha has exactly four digits
            // and image(code) is always 102 by 42 pixels. A new request for the same uuid replaces
            // the earlier code.
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            captchas.put(uuid, code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("base64", Base64.getEncoder().encodeToString(image(code)));
            return RetrofitProtocol.ok(data);
        });
        // A code for a phone (auth_type: login_mobile, verify_mobile_send, cancell_verify_mobile, ...);
        // with a captcha uuid, its code must be given.
        ApiStandIn.route("/epwk/v1/sms/vcode", call -> {
            String uuid = call.param("uuid");
            // The captcha is checked only when a uuid is sent. A missing graphics_code becomes the
            // string "null" through String.valueOf, which never equals a digit code, so the check
            // fails.
            if (uuid != null && !uuid.isEmpty() && !String.valueOf(call.param("graphics_code")).equals(captchas.get(uuid))) {
                return RetrofitProtocol.fail(400, "图形验证码错误");
            }
            return sendCode(call.param("mobile"));
        });
        // get_password: a code to reset the password of a registered phone.
        ApiStandIn.route("/epwk/v1/sms/sendvericode", call -> {
            String phone = call.param("account");
            // Only the get_password type needs a registered phone; any other auth_type sends a
            // code to any valid number.
            if ("get_password".equals(call.param("auth_type")) && RetrofitProtocol.findUser("mobile", phone) == null) {
                return RetrofitProtocol.fail(400, "该手机号未注册");
            }
            return sendCode(phone);
        });
        // After a wrong password the next login needs the captcha (login_fail_need_graphics).
        ApiStandIn.route("/epwk/v1/user/login", call -> {
            // The account is tried as username, then mobile, then email, and the first user found
            // is used.
            String account = call.param("username");
            Map<String, Object> user = RetrofitProtocol.findUser("username", account);
            if (user == null) {
                user = RetrofitProtocol.findUser("mobile", account);
            }
            if (user == null) {
                user = RetrofitProtocol.findUser("email", account);
            }
            if (user == null) {
                return RetrofitProtocol.fail(400, "账号不存在");
            }
            // Once a wrong password has set login_failed, every later attempt must carry the code
            // of the captcha its uuid was drawn for, and the failed response sets
            // login_fail_need_graphics to 1 so the app shows the image.
            if (user.containsKey("login_failed") && !String.valueOf(call.param("code")).equals(captchas.get(call.param("uuid")))) {
                return needCaptcha("请输入正确的图形验证码");
            }
            // The captcha is dropped before the password is checked, so each image serves for one
            // attempt whether the password is right or not. String.valueOf is there because
            // ConcurrentHashMap rejects a null key.
            captchas.remove(String.valueOf(call.param("uuid")));
            if (!String.valueOf(user.get("password")).equals(call.param("password"))) {
                // The flag stays until a correct password clears it, so every failure after the
                // first also asks for the captcha.
                user.put("login_failed", "1");
                return needCaptcha("账号或密码错误");
            }
            user.remove("login_failed");
            return loggedIn(user, "NO");
        });
        ApiStandIn.route("/epwk/v1/user/vcodeLogin", call -> {
            String phone = call.param("mobile");
            if (!LegacyAccountRoutes.checkCode(phone, call.param("vcode"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            // A code that passed is removed at once so it cannot log in twice.
            LegacyAccountRoutes.codes.remove(phone);
            Map<String, Object> user = RetrofitProtocol.findUser("mobile", phone);
            if (user != null) {
                return loggedIn(user, "NO");
            }
            // An unknown phone becomes a new user. For example, 13800000000 gets the username
            // wk13800000000, and if_reg YES tells the app the account was just created.
            user = RetrofitProtocol.addUser("wk" + phone, "", phone);
            user.put("auth_mobile", "1");
            return loggedIn(user, "YES");
        });
        // Binds a phone to the logged-in user (AppPhoneBindActivity after a login without phone).
        RetrofitProtocol.route("/epwk/v1/user/authmobile", (call, user) -> {
            String phone = call.param("mobile");
            Map<String, Object> other = RetrofitProtocol.findUser("mobile", phone);
            // Compared by reference: sending the phone the same user already holds is allowed, but
            // a phone held by any other user map is refused.
            if (other != null && other != user) {
                return RetrofitProtocol.fail(400, "该手机号已绑定其他账号");
            }
            if (!LegacyAccountRoutes.checkCode(phone, call.param("code"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            LegacyAccountRoutes.codes.remove(phone);
            user.put("mobile", phone);
            user.put("auth_mobile", "1");
            return RetrofitProtocol.ok(null);
        });
        ApiStandIn.route("/epwk/v1/user/checkcodeupdatepwd", call -> {
            String phone = call.param("mobile");
            Map<String, Object> user = RetrofitProtocol.findUser("mobile", phone);
            // An unregistered phone and a wrong code give the same message. A successful reset
            // stores pwd as sent, with no decoding, unlike resetPwd.
            if (user == null || !LegacyAccountRoutes.checkCode(phone, call.param("code"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            LegacyAccountRoutes.codes.remove(phone);
            user.put("password", call.param("pwd"));
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "密码已重置，请重新登录", null);
        });
        // The passwords come encoded with UCenter (isencrypted 1).
        RetrofitProtocol.route("/epwk/v1/user/index/resetPwd", (call, user) -> {
            String old = LegacyProtocol.uncode(call, "oldpwd");
            String password = LegacyProtocol.uncode(call, "newpwd");
            // A missing oldpwd gives null and fails here before the new password is looked at.
            if (old == null || !old.equals(user.get("password"))) {
                return RetrofitProtocol.fail(400, "原密码错误");
            }
            // The new password must be non-empty and equal to the decoded cfmpwd, or nothing is
            // stored.
            if (password == null || password.isEmpty() || !password.equals(LegacyProtocol.uncode(call, "cfmpwd"))) {
                return RetrofitProtocol.fail(400, "两次输入的密码不一致");
            }
            user.put("password", password);
            // The session of this call is ended after the new password is saved, so the app must
            // log in again, as the message says.
            RetrofitProtocol.logout(call);
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "密码修改成功，请重新登录", null);
        });
        // An account can be cancelled once it holds no money.
        RetrofitProtocol.route("/epwk/v1/user/index/cancellationVerify", (call, user) ->
                Double.parseDouble(String.valueOf(user.getOrDefault("balance", "0"))) > 0
                        ? RetrofitProtocol.fail(400, "账户尚有余额，无法注销")
                        : RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "可以注销", null));
        RetrofitProtocol.route("/epwk/v1/user/index/cancellation", (call, user) -> {
            String phone = call.param("mobile");
            // The phone must be the user's own. A user without a mobile compares as "null" and
            // always fails.
            if (!String.valueOf(user.get("mobile")).equals(phone) || !LegacyAccountRoutes.checkCode(phone, call.param("code"))) {
                return RetrofitProtocol.fail(400, "验证码错误");
            }
            LegacyAccountRoutes.codes.remove(phone);
            // The session is ended first, then the user is removed from RetrofitProtocol.users
            // under its uid as a string.
            RetrofitProtocol.logout(call);
            RetrofitProtocol.users.remove(String.valueOf(user.get("uid")));
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "账号已注销", null);
        });
        // auth_status 0: not verified (the verification itself is the H5 page of the real-name screen).
        RetrofitProtocol.route("/epwk/v1/user/account/authInfo", (call, user) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            // auth_realname is stored as text and parsed to an int, defaulting to 0.
            info.put("auth_status", Integer.parseInt(String.valueOf(user.getOrDefault("auth_realname", "0"))));
            info.put("identity", user.getOrDefault("identity", "personal"));
            info.put("realname", user.getOrDefault("realname", ""));
            info.put("leader", user.getOrDefault("leader", ""));
            info.put("realname_new", 0);
            info.put("realname_new_review", 0);
            return RetrofitProtocol.ok(info);
        });
        RetrofitProtocol.route("/epwk/v1/skill/render", (call, user) -> RetrofitProtocol.ok(skillBase(user)));
        // The industries of the groups asked for (gid[]), each with its skills: the catalogue's
        // sub-industries (TaskHallRoutes).
        ApiStandIn.route("/epwk/v1/skill/industryApp", call -> {
            // With no gid[] sent the list is empty and every industry is returned; otherwise only
            // rows whose group id, i[0], is listed.
            List<String> gids = values(call, "gid[]");
            List<Map<String, Object>> industries = new ArrayList<>();
            // An INDUSTRIES row is read as {group id, group name, industry id, industry name}. Its
            // skills are the SUB_INDUSTRIES rows whose parent is i[2], and every id must parse as
            // an int.
            for (String[] i : TaskHallRoutes.INDUSTRIES) {
                if (gids.isEmpty() || gids.contains(i[0])) {
                    List<Map<String, Object>> child = new ArrayList<>();
                    for (String[] s : skills(i[2])) {
                        child.add(map("indus_id", Integer.parseInt(s[1]), "name", s[2], "indus_pid", Integer.parseInt(i[2]),
                                "gid", Integer.parseInt(i[0]), "noshow", 0, "params", 0));
                    }
                    industries.add(map("indus_id", Integer.parseInt(i[2]), "name", i[3], "indus_pid", 0,
                            "gid", Integer.parseInt(i[0]), "noshow", 0, "params", 0, "child", child));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("industry", industries);
            // The same limits as skillBase. Only skill_num 5 is enforced, by skill/add.
            data.put("max", map("skill_g_num", 3, "skill_num", 5));
            return RetrofitProtocol.ok(data);
        });
        // skills: JSON [{indus_id, indus_pid, g_id, flag (1 main, 2 other)}]; skill_settle[]: the groups.
        RetrofitProtocol.route("/epwk/v1/skill/add", (call, user) -> {
            org.json.JSONArray picked = new org.json.JSONArray(String.valueOf(call.param("skills")));
            List<Map<String, Object>> skills = new ArrayList<>();
            for (int i = 0; i < picked.length(); i++) {
                org.json.JSONObject s = picked.getJSONObject(i);
                // Any indus_id that names no sub-industry rejects the whole request, and nothing
                // already picked is stored.
                String name = skillName(s.optString("indus_id"));
                if (name == null) {
                    return RetrofitProtocol.fail(400, "技能不存在");
                }
                // listorder is the skill's index in the sent array, so the app's order is kept.
                skills.add(map("indus_id", s.optInt("indus_id"), "indus_name", name, "indus_pid", s.optInt("indus_pid"),
                        "flag", s.optInt("flag"), "g_id", s.optInt("g_id"), "listorder", i));
            }
            // The limit is checked after the list is built. For example, six valid skills fail,
            // and the user's stored skills stay as they were.
            if (skills.size() > 5) {
                return RetrofitProtocol.fail(400, "技能数量已达上限");
            }
            user.put("skills", skills);
            // The groups are kept as strings, as sent, which is what skillBase's
            // chosen.contains(g.getKey()) compares against.
            user.put("skill_settle", values(call, "skill_settle[]"));
            return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "保存成功", null);
        });
    }

    private static String sendCode(String phone) {
        // Eleven digits starting with 1. For example, 13800000000 passes and 12345 fails.
        if (phone == null || !phone.matches("1\\d{10}")) {
            return RetrofitProtocol.fail(400, "请输入正确的手机号");
        }
        // A six-digit code from 100000 to 999999, which replaces any code still pending for that
        // phone.
        LegacyAccountRoutes.codes.put(phone, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "验证码已发送", map("success", 1, "msg", "验证码已发送", "pid", ""));
    }

    private static String needCaptcha(String msg) {
        // A failure envelope with code 400 that carries a blank login object with
        // login_fail_need_graphics set to 1.
        return RetrofitProtocol.envelope(false, 400, msg, map("access_token", "", "im_token", "", "uid", "", "username", "",
                "mobile", "", "login_fail_need_graphics", 1, "oauth_token", "", "if_reg", "NO"));
    }

    /** Logs the user in and answers the app's UserLoginBean; if_reg "YES" for a user just registered. */
    private static String loggedIn(Map<String, Object> user, String registered) {
        // The token from RetrofitProtocol.login is returned as access_token, and the IM token
        // comes from MessageRoutes for the same user.
        String token = RetrofitProtocol.login(user);
        return RetrofitProtocol.envelope(true, RetrofitProtocol.OK, "登录成功", map("access_token", token, "im_token", MessageRoutes.imToken(user), "uid", user.get("uid"), "username", user.get("username"),
                "mobile", user.getOrDefault("mobile", ""), "login_fail_need_graphics", 0, "oauth_token", "", "if_reg", registered));
    }

    /** The skill screen's data (SkillBase): the industry groups, the limits and the user's skills. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> skillBase(Map<String, Object> user) {
        // One entry per group id. When several industries share a group, put keeps the key where
        // it was first inserted but keeps the name of the last row.
        Map<String, String> groupNames = new LinkedHashMap<>();
        for (String[] i : TaskHallRoutes.INDUSTRIES) {
            groupNames.put(i[0], i[1]);
        }
        // A user who never saved skills has no skill_settle, so the empty default marks no group
        // as chosen.
        List<Object> chosen = (List<Object>) user.getOrDefault("skill_settle", new ArrayList<>());
        List<Map<String, Object>> groups = new ArrayList<>();
        List<Map<String, Object>> settle = new ArrayList<>();
        for (Map.Entry<String, String> g : groupNames.entrySet()) {
            // listorder is taken before the add, so groups are numbered from 0 in catalogue order.
            groups.add(map("g_id", Integer.parseInt(g.getKey()), "g_name", g.getValue(), "indus_pic", "",
                    "listorder", groups.size(), "seo_catname", "", "seo_catname_new", ""));
            if (chosen.contains(g.getKey())) {
                settle.add(map("g_id", Integer.parseInt(g.getKey()), "g_name", g.getValue()));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("editres", map("can", true, "msg", ""));
        data.put("industryGroup", groups);
        data.put("max", map("skill_g_num", 3, "skill_num", 5, "skill_edit_day", 0));
        data.put("skill_list", map("skill_settle", settle, "skills", user.getOrDefault("skills", new ArrayList<>())));
        return data;
    }

    /** The skills of an industry: the catalogue's sub-industries under it, {indus_pid, indus_id, name}. */
    static List<String[]> skills(String indusId) {
        // Matches on the parent id, s[0]; an unknown id gives an empty list, not null.
        List<String[]> skills = new ArrayList<>();
        for (String[] s : TaskHallRoutes.SUB_INDUSTRIES) {
            if (s[0].equals(indusId)) {
                skills.add(s);
            }
        }
        return skills;
    }

    /** Every value of a form field sent several times (name[]=a&name[]=b); params keeps only the last. */
    static List<String> values(ApiStandIn.Call call, String name) {
        List<String> values = new ArrayList<>();
        // Reads the raw body as a UTF-8 form. For example, gid%5B%5D=1&gid%5B%5D=3 decodes both
        // names to gid[] and gives ["1", "3"] in body order. A pair without '=' or with an empty
        // name is skipped.
        for (String pair : new String(call.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static String skillName(String indusId) {
        for (String[] s : TaskHallRoutes.SUB_INDUSTRIES) {
            // Matches on the sub-industry's own id, s[1]. The null for an unknown id is what
            // skill/add uses to reject the request.
            if (s[1].equals(indusId)) {
                return s[2];
            }
        }
        return null;
    }

    /** A PNG of the code's digits (3x5 pixel glyphs, 6 times larger), dark on white. */
    private static byte[] image(String code) throws Exception {
        int scale = 6;
        // Each digit takes 4 glyph columns, 3 for the glyph and 1 for the gap, plus one leading
        // column; the height is 5 glyph rows with a margin above and below. For four digits:
        // (4*4+1)*6 = 102 by 7*6 = 42 pixels.
        BufferedImage img = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        // A new TYPE_INT_RGB image is all black, so it is painted white first.
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int c = 0; c < code.length(); c++) {
            // The character minus '0' is the DIGITS index, so the code must hold digits only.
            int[] rows = DIGITS[code.charAt(c) - '0'];
            for (int r = 0; r < 5; r++) {
                for (int col = 0; col < 3; col++) {
                    // Column 0 reads bit 2 and column 2 reads bit 0. For example, row value 5
                    // (binary 101) lights the left and right columns.
                    if ((rows[r] >> (2 - col) & 1) == 1) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                // Each lit glyph pixel fills a 6 by 6 block. For example, digit 1,
                                // column 0, row 0 starts at x (1*4+1+0)*6 = 30 and y 6.
                                img.setRGB(((c * 4 + 1 + col) * scale) + dx, ((r + 1) * scale) + dy, 0x333333);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Arguments alternate key and value, keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException. LinkedHashMap keeps the fields in the order given.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the services/shops/cases
 * part, called through TaskApi: a user's case albums (AlbumData, CaseAlbumData), named by the case
 * categories (the task hall's industries), and cases, saved as
 * drafts or submitted, with their pictures (CaseListParser, CaseDetailParser), moved and deleted;
 * the services a user releases and edits (MyServiceParser, ServiceDetailDataJson); opening a shop
 * and its record read back (UserInfoHelper.parseAuthShop); a shop's info and the evaluations its owner
 * received (EvaluationParser).
 */
package apistub;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the case-album, case, service and shop calls from state held only in memory: the static
 * lists here, ids from the atomic counters, and the shop record and shop_id stored inside each
 * user map, so nothing outlasts the process. Most routes match rows to the caller by uid, paged
 * lists take ten rows a page, and every answer goes out through LegacyProtocol's envelope.
 * Uploaded pictures become entries with new file ids, merged with the ids a call keeps. Shop
 * evaluations are rebuilt on each call from LegacyTaskRoutes' evaluations and works. Several
 * fields get fixed values, such as url, is_close and is_phone_price.
 */
final class LegacyShopRoutes {
    static final List<Map<String, Object>> albums = new CopyOnWriteArrayList<>();
    static final List<Map<String, Object>> cases = new CopyOnWriteArrayList<>();
    static final List<Map<String, Object>> services = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextServiceId = new AtomicInteger(1);
    static final AtomicInteger nextShopId = new AtomicInteger(1);
    private static final String[] SHOP_FIELDS = {"shop_name", "shop_desc", "shop_type", "realname", "id_card",
            "leader", "leader_card", "zone", "leader_zone", "end_time", "is_long"};
    private static final AtomicInteger nextAlbumId = new AtomicInteger(1);
    private static final AtomicInteger nextCaseId = new AtomicInteger(1);
    private static final AtomicInteger nextFileId = new AtomicInteger(1);
    private static final int PAGE = 10;

    private LegacyShopRoutes() {
    }

    static void register() {
        LegacyAccountRoutes.userRoute("get_case_cates", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : albums) {
                if (a.get("uid").equals(user.get("uid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    row.put("count_case", count(a.get("cate_id")));
                    rows.add(row);
                }
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
        LegacyAccountRoutes.userRoute("get_case_cate", (call, user) -> {
            Map<String, Object> a = album(user, call.param("cate_id"));
            return a == null ? LegacyProtocol.fail(0, "专辑不存在") : LegacyProtocol.ok(a);
        });
        // The case categories an album is named by (CaseAlbumEditActivity): the industries that have
        // sub-industries, each with them under "class" (the picker's second column has a list only
        // for those).
        LegacyAccountRoutes.route("get_case_categories", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] i : TaskHallRoutes.INDUSTRIES) {
                List<Map<String, Object>> subs = new ArrayList<>();
                for (String[] sub : TaskHallRoutes.SUB_INDUSTRIES) {
                    if (sub[0].equals(i[2])) {
                        subs.add(TaskHallRoutes.map("art_cat_id", sub[1], "cat_name", sub[2]));
                    }
                }
                if (!subs.isEmpty()) {
                    rows.add(TaskHallRoutes.map("art_cat_id", i[2], "cat_name", i[3], "class", subs));
                }
            }
            return LegacyProtocol.ok(rows);
        });
        // name (CateListActivity) or a category indus_id (CaseAlbumEditActivity) names the album.
        LegacyAccountRoutes.userRoute("add_case_cate", (call, user) -> {
            String name = call.param("name") != null ? call.param("name") : ShopRoutes.indusName(call.param("indus_id"));
            if (isEmpty(name)) {
                return LegacyProtocol.fail(0, "请填写专辑名称");
            }
            for (Map<String, Object> a : albums) {
                if (a.get("uid").equals(user.get("uid")) && a.get("cate_name").equals(name)) {
                    return LegacyProtocol.fail(0, "专辑已存在");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("cate_id", nextAlbumId.getAndIncrement());
            a.put("uid", user.get("uid"));
            a.put("cate_name", name);
            albumFields(a, call);
            albums.add(a);
            return LegacyProtocol.ok(a, "添加成功");
        });
        LegacyAccountRoutes.userRoute("edit_case_cate", (call, user) -> {
            Map<String, Object> a = album(user, call.param("cate_id"));
            if (a == null) {
                return LegacyProtocol.fail(0, "专辑不存在");
            }
            if (!isEmpty(call.param("indus_id"))) {
                a.put("cate_name", ShopRoutes.indusName(call.param("indus_id")));
            }
            albumFields(a, call);
            return LegacyProtocol.ok(a, "修改成功");
        });
        // An album is deleted only when empty.
        LegacyAccountRoutes.userRoute("delete_case_cate", (call, user) -> {
            Map<String, Object> a = album(user, call.param("cate_id"));
            if (a == null) {
                return LegacyProtocol.fail(0, "专辑不存在");
            }
            if (count(a.get("cate_id")) > 0) {
                return LegacyProtocol.fail(0, "专辑中还有案例，不能删除");
            }
            albums.remove(a);
            return LegacyProtocol.ok(null, "删除成功");
        });

        // mode 1 keeps a draft, 0 submits; file_ids are the pictures kept, images0.. new ones;
        // cover is the 1-based position of the cover among them.
        LegacyAccountRoutes.userRoute("save_case", (call, user) -> {
            if (isEmpty(call.param("case_name"))) {
                return LegacyProtocol.fail(0, "请填写案例名称");
            }
            Map<String, Object> c;
            if (isEmpty(call.param("case_id")) || "0".equals(call.param("case_id"))) {
                c = new LinkedHashMap<>();
                c.put("case_id", nextCaseId.getAndIncrement());
                c.put("uid", user.get("uid"));
                cases.add(c);
            } else {
                c = caseOf(user, call.param("case_id"));
                if (c == null) {
                    return LegacyProtocol.fail(0, "案例不存在");
                }
            }
            List<Map<String, Object>> files = new ArrayList<>();
            List<String> kept = Arrays.asList(String.valueOf(call.param("file_ids")).split(","));
            for (Map<String, Object> f : files(c)) {
                if (kept.contains(String.valueOf(f.get("file_id")))) {
                    files.add(f);
                }
            }
            for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
                if (part.filename != null) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("file_id", String.valueOf(nextFileId.getAndIncrement()));
                    f.put("save_name", LegacyAccountRoutes.fileUrl(user, part));
                    BufferedImage image = readImage(part.content);
                    f.put("width", image == null ? 0 : image.getWidth());
                    f.put("height", image == null ? 0 : image.getHeight());
                    files.add(f);
                }
            }
            boolean draft = "1".equals(call.param("mode"));
            if (!draft && files.isEmpty()) {
                return LegacyProtocol.fail(0, "至少上传一张图片");
            }
            int cover = Math.min(Math.max(LegacyTaskRoutes.toInt(call.param("cover")), 1), Math.max(files.size(), 1)) - 1;
            c.put("cate_id", LegacyTaskRoutes.toInt(call.param("cate_id")));
            c.put("case_name", call.param("case_name"));
            c.put("case_desc", String.valueOf(call.param("case_desc")));
            c.put("is_public", call.param("is_public"));
            c.put("is_draft", draft ? 1 : 0);
            c.put("check_status", draft ? "0" : "1");
            c.put("on_time", LegacyProtocol.now());
            c.put("file", files);
            c.put("case_pic", files.isEmpty() ? "" : files.get(cover).get("save_name"));
            c.put("case_pic_width", files.isEmpty() ? 0 : files.get(cover).get("width"));
            c.put("case_pic_height", files.isEmpty() ? 0 : files.get(cover).get("height"));
            return LegacyProtocol.ok(row(c), draft ? "已保存草稿" : "提交成功");
        });
        // The user's cases of an album (cate_id 0: all), or the drafts (draft=1); newest first.
        LegacyAccountRoutes.userRoute("get_cases", (call, user) -> {
            boolean drafts = "1".equals(call.param("draft"));
            int cateId = LegacyTaskRoutes.toInt(call.param("cate_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : cases) {
                if (c.get("uid").equals(user.get("uid")) && ((int) c.get("is_draft") == 1) == drafts
                        && (drafts || cateId == 0 || (int) c.get("cate_id") == cateId)) {
                    rows.add(0, row(c));
                }
            }
            if (drafts) {
                // The draft box (CaseDraftActivity) reads the page as {count, list}; msg is the total.
                int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("page"))) * PAGE;
                return LegacyProtocol.envelope(1, String.valueOf(rows.size()), TaskHallRoutes.map("count", rows.size(),
                        "list", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())))));
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
        LegacyAccountRoutes.route("get_case", call -> {
            for (Map<String, Object> c : cases) {
                if (String.valueOf(c.get("case_id")).equals(call.param("case_id"))) {
                    Map<String, Object> d = row(c);
                    Map<String, Object> me = RetrofitProtocol.user(call);
                    Map<String, Object> author = RetrofitProtocol.users.get(String.valueOf(c.get("uid")));
                    d.put("case_name_index", c.get("case_name"));
                    d.put("url", "");
                    d.put("picurl", c.get("case_pic"));
                    d.put("edit_flag", me != null && me.get("uid").equals(c.get("uid")) ? 1 : 0);
                    d.put("is_close", "0");
                    d.put("avatar", author == null ? "" : author.getOrDefault("head_pic", ""));
                    d.put("file", c.get("file"));
                    return LegacyProtocol.ok(d);
                }
            }
            return LegacyProtocol.fail(0, "案例不存在");
        });
        LegacyAccountRoutes.userRoute("delete_cases", (call, user) -> {
            int count = 0;
            for (String id : String.valueOf(call.param("case_ids")).split(",")) {
                Map<String, Object> c = caseOf(user, id);
                if (c != null && cases.remove(c)) {
                    count++;
                }
            }
            return count == 0 ? LegacyProtocol.fail(0, "请选择要删除的案例") : LegacyProtocol.ok(count, "删除成功");
        });
        LegacyAccountRoutes.userRoute("move_cases", (call, user) -> {
            if (album(user, call.param("cate_id")) == null) {
                return LegacyProtocol.fail(0, "专辑不存在");
            }
            int count = 0;
            for (String id : String.valueOf(call.param("case_ids")).split(",")) {
                Map<String, Object> c = caseOf(user, id);
                if (c != null) {
                    c.put("cate_id", LegacyTaskRoutes.toInt(call.param("cate_id")));
                    count++;
                }
            }
            return count == 0 ? LegacyProtocol.fail(0, "请选择要移动的案例") : LegacyProtocol.ok(count, "移动成功");
        });
        // A shop per user; resubmit=2 corrects the record (with the SMS code when valid_code is sent).
        LegacyAccountRoutes.userRoute("open_shop", (call, user) -> {
            boolean resubmit = "2".equals(call.param("resubmit"));
            Object shopId = user.get("shop_id");
            boolean hasShop = shopId != null && !"0".equals(String.valueOf(shopId));
            if (hasShop != resubmit) {
                return LegacyProtocol.fail(0, hasShop ? "您已开通店铺" : "您还未开通店铺");
            }
            if (call.param("valid_code") != null
                    && !LegacyAccountRoutes.checkCode(String.valueOf(user.get("mobile")), call.param("valid_code"))) {
                return LegacyProtocol.fail(0, "验证码错误");
            }
            if (isEmpty(call.param("shop_name"))) {
                return LegacyProtocol.fail(0, "请填写店铺名称");
            }
            for (Map<String, Object> other : RetrofitProtocol.users.values()) {
                if (other != user && call.param("shop_name").equals(other.get("shop_name"))) {
                    return LegacyProtocol.fail(0, "店铺名称已被使用");
                }
            }
            Map<String, Object> shop = shop(user);
            for (String field : SHOP_FIELDS) {
                if (call.param(field) != null) {
                    shop.put(field, call.param(field));
                }
            }
            for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
                if (part.filename != null) {
                    shop.put(part.name, LegacyAccountRoutes.fileUrl(user, part));
                }
            }
            user.put("shop_name", call.param("shop_name"));
            if (!hasShop) {
                user.put("shop_id", String.valueOf(nextShopId.getAndIncrement()));
            }
            shop.put("identity", "3".equals(call.param("shop_type")) ? "company" : "personal");
            shop.put("auth_status", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_id", user.get("shop_id"));
            return LegacyProtocol.ok(data, resubmit ? "资料已重新提交" : "店铺开通成功");
        });
        LegacyAccountRoutes.userRoute("get_shop_auth", (call, user) -> {
            if (user.get("shop_id") == null || "0".equals(String.valueOf(user.get("shop_id")))) {
                return LegacyProtocol.fail(0, "您还未开通店铺");
            }
            Map<String, Object> shop = shop(user);
            Map<String, Object> data = new LinkedHashMap<>();
            for (String field : SHOP_FIELDS) {
                data.put(field, shop.getOrDefault(field, ""));
            }
            for (String field : new String[]{"id_pic", "id_pic_back", "id_pic_hand", "leader_pic", "leader_pic_back",
                    "leader_pic_hand", "company_card_pic", "tab_order", "background"}) {
                data.put(field, shop.getOrDefault(field, ""));
            }
            data.put("shop_id", user.get("shop_id"));
            data.put("identity", shop.get("identity"));
            data.put("auth_status", shop.getOrDefault("auth_status", 0));
            data.put("up_status", "0");
            data.put("is_close_txt", "");
            Map<String, Object> company = new LinkedHashMap<>();
            if ("company".equals(shop.get("identity"))) {
                company.put("name", shop.getOrDefault("realname", ""));
                company.put("leader", shop.getOrDefault("leader", ""));
                company.put("card_id", shop.getOrDefault("id_card", ""));
                company.put("company_card_pic", shop.getOrDefault("id_pic", ""));
                company.put("leader_card", shop.getOrDefault("leader_card", ""));
                company.put("leader_pic", shop.getOrDefault("leader_pic", ""));
                company.put("leader_pic_back", shop.getOrDefault("leader_pic_back", ""));
                company.put("leader_pic_hand", shop.getOrDefault("leader_pic_hand", ""));
                company.put("realname", shop.getOrDefault("leader", ""));
                company.put("is_long", LegacyTaskRoutes.toInt(String.valueOf(shop.getOrDefault("is_long", "0"))));
                company.put("end_time", shop.getOrDefault("end_time", ""));
            }
            data.put("shop_info", company);
            return LegacyProtocol.ok(data);
        });
        // order: the tabs' order ("3,1,2,4"); banner: a new background picture.
        LegacyAccountRoutes.userRoute("update_shop_decoration", (call, user) -> {
            if (user.get("shop_id") == null) {
                return LegacyProtocol.fail(0, "您还未开通店铺");
            }
            String order = call.param("order");
            if (order == null || !order.matches("\\d+(,\\d+)*")) {
                return LegacyProtocol.fail(0, "栏目顺序无效");
            }
            shop(user).put("tab_order", order);
            RetrofitProtocol.Part banner = RetrofitProtocol.parts(call).get("banner");
            if (banner != null && banner.filename != null) {
                shop(user).put("background", LegacyAccountRoutes.fileUrl(user, banner));
            }
            return LegacyProtocol.ok(null, "保存成功");
        });
        // The shop's owner as a shop (is_shop: the shop id).
        LegacyAccountRoutes.route("get_shop_info", call -> {
            Map<String, Object> owner = shopOwner(call.param("is_shop"));
            if (owner == null) {
                return LegacyProtocol.fail(0, "店铺不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_id", owner.get("shop_id"));
            data.put("shop_name", owner.getOrDefault("shop_name", ""));
            data.put("uid", owner.get("uid"));
            data.put("username", owner.getOrDefault("username", ""));
            data.put("is_close", 0);
            return LegacyProtocol.ok(data);
        });
        // The marks the shop's owner received on tasks (LegacyTaskRoutes.evaluations), newest first;
        // mark 1/2/3 keeps one kind (good/general/negative), -1 all; msg is the count kept, tab
        // counts each kind.
        LegacyAccountRoutes.route("get_shop_evaluations", call -> {
            Map<String, Object> owner = shopOwner(call.param("shop_id"));
            if (owner == null) {
                return LegacyProtocol.fail(0, "店铺不存在");
            }
            List<Map<String, Object>> all = receivedMarks(String.valueOf(owner.get("uid")));
            int[] counts = new int[4];
            List<Map<String, Object>> rows = new ArrayList<>();
            String mark = call.param("mark") == null ? "-1" : call.param("mark");
            for (Map<String, Object> row : all) {
                int kind = LegacyTaskRoutes.toInt(String.valueOf(row.remove("mark_status")));
                if (kind >= 1 && kind <= 3) {
                    counts[kind]++;
                }
                if ("-1".equals(mark) || String.valueOf(kind).equals(mark)) {
                    rows.add(row);
                }
            }
            int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("page"))) * PAGE;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
            Map<String, Object> tab = new LinkedHashMap<>();
            String[] names = {"good", "general", "neg"};
            for (int i = 0; i < 3; i++) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("total", String.valueOf(counts[i + 1]));
                tab.put(names[i], one);
            }
            data.put("tab", tab);
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()), data);
        });
        // edit 0 releases a new service, 1 edits service_id; file_ids are the pictures kept.
        LegacyAccountRoutes.userRoute("release_service", (call, user) -> {
            for (String field : new String[]{"title", "content", "price", "indus_id"}) {
                if (isEmpty(call.param(field))) {
                    return LegacyProtocol.fail(0, "请完善服务信息");
                }
            }
            Map<String, Object> service;
            if ("1".equals(call.param("edit"))) {
                service = service(user, call.param("service_id"));
                if (service == null) {
                    return LegacyProtocol.fail(0, "服务不存在");
                }
            } else {
                service = new LinkedHashMap<>();
                service.put("service_id", String.valueOf(nextServiceId.getAndIncrement()));
                service.put("uid", user.get("uid"));
                service.put("sale_num", "0");
                service.put("focus_num", "0");
                services.add(service);
            }
            List<Map<String, Object>> pics = new ArrayList<>();
            List<String> kept = Arrays.asList(String.valueOf(call.param("file_ids")).split(","));
            for (Map<String, Object> f : files(service, "pic")) {
                if (kept.contains(String.valueOf(f.get("file_id")))) {
                    pics.add(f);
                }
            }
            for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
                if (part.filename != null) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("file_id", String.valueOf(nextFileId.getAndIncrement()));
                    f.put("save_name", LegacyAccountRoutes.fileUrl(user, part));
                    pics.add(f);
                }
            }
            service.put("g_id", call.param("group_id"));
            service.put("indus_pid", call.param("indus_pid"));
            service.put("indus_id", call.param("indus_id"));
            service.put("title", call.param("title"));
            service.put("content", call.param("content"));
            service.put("price", call.param("price"));
            service.put("unite_price", call.param("unit"));
            service.put("phone", call.param("phone"));
            service.put("qq", call.param("qq"));
            service.put("service_province", call.param("province"));
            service.put("service_city", call.param("city"));
            service.put("pic", pics);
            return LegacyProtocol.ok(service, "1".equals(call.param("edit")) ? "修改成功" : "发布成功");
        });
        LegacyAccountRoutes.userRoute("get_my_services", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : services) {
                if (sv.get("uid").equals(user.get("uid"))) {
                    Map<String, Object> row = new LinkedHashMap<>(sv);
                    List<Map<String, Object>> pics = files(sv, "pic");
                    row.put("pic", pics.isEmpty() ? "" : pics.get(0).get("save_name"));
                    row.put("is_phone_price", 0);
                    row.put("indus_name", sv.get("indus_id"));
                    row.put("edit_flag", 1);
                    row.put("sale_list", new ArrayList<>());
                    rows.add(0, row);
                }
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
        LegacyAccountRoutes.userRoute("get_service", (call, user) -> {
            Map<String, Object> sv = service(user, call.param("service_id"));
            if (sv == null) {
                return LegacyProtocol.fail(0, "服务不存在");
            }
            Map<String, Object> d = new LinkedHashMap<>(sv);
            d.put("indus_name", sv.get("indus_id"));
            d.put("is_phone_price", 0);
            return LegacyProtocol.ok(d);
        });
        LegacyAccountRoutes.userRoute("delete_service", (call, user) -> {
            Map<String, Object> sv = service(user, call.param("service_id"));
            return sv != null && services.remove(sv) ? LegacyProtocol.ok(null, "删除成功") : LegacyProtocol.fail(0, "服务不存在");
        });
    }

    static Map<String, Object> shopOwner(String shopId) {
        for (Map<String, Object> u : RetrofitProtocol.users.values()) {
            if (shopId != null && !"0".equals(shopId) && shopId.equals(String.valueOf(u.get("shop_id")))) {
                return u;
            }
        }
        return null;
    }

    /**
     * The marks given to uid, newest first: on a work of uid (marks of EvaMoreActivity), or on a
     * task as its chosen witkey or, from the witkey, as its publisher (EvaluateActivity); each with
     * its mark_status, the task, the giver, the aspects rated (aid) and the stars given to each (aid_star).
     */
    static List<Map<String, Object>> receivedMarks(String uid) throws JSONException {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : LegacyTaskRoutes.evaluations) {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(e.get("task_id")));
            if (task == null || uid.equals(e.get("uid"))) {
                continue;
            }
            if (e.get("marks") != null) {
                JSONArray marks = new JSONArray(String.valueOf(e.get("marks")));
                for (int i = 0; i < marks.length(); i++) {
                    JSONObject m = marks.optJSONObject(i);
                    for (Map<String, Object> w : LegacyTaskRoutes.works) {
                        if (m != null && String.valueOf(w.get("work_id")).equals(m.optString("work_id"))
                                && uid.equals(w.get("uid"))) {
                            rows.add(0, markRow(e, task, m.optString("mark_status"), m.optString("content"), m.optString("aid"), m.optString("aid_star")));
                        }
                    }
                }
                continue;
            }
            boolean byPublisher = String.valueOf(task.get("uid")).equals(e.get("uid"));
            boolean chosen = false;
            for (Map<String, Object> w : LegacyTaskRoutes.works) {
                chosen |= String.valueOf(w.get("task_id")).equals(task.get("task_id")) && uid.equals(w.get("uid"))
                        && LegacyTaskRoutes.toInt(String.valueOf(w.get("work_status"))) == 1;
            }
            if (byPublisher ? chosen : uid.equals(String.valueOf(task.get("uid")))) {
                rows.add(0, markRow(e, task, String.valueOf(e.get("mark_status")), String.valueOf(e.getOrDefault("content", "")),
                        String.valueOf(e.getOrDefault("aid", "")), String.valueOf(e.getOrDefault("aid_star", ""))));
            }
        }
        return rows;
    }

    private static Map<String, Object> markRow(Map<String, Object> e, Map<String, Object> task, String status, String content, String aids, String stars) {
        Map<String, Object> by = RetrofitProtocol.users.get(String.valueOf(e.get("uid")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("task_id", task.get("task_id"));
        row.put("task_type", LegacyTaskRoutes.toInt(Tasks.text(task, "model_id")));
        row.put("task_title", Tasks.text(task, "task_title"));
        row.put("money", Tasks.text(task, "task_cash"));
        row.put("by_uid", e.get("uid"));
        row.put("shopname", by == null ? "" : by.getOrDefault("username", ""));
        row.put("pic", by == null ? "" : by.getOrDefault("head_pic", ""));
        row.put("mark_content", content);
        row.put("mark_time", e.getOrDefault("mark_time", 0L));
        row.put("mark_status", status);
        row.put("aid", aids);
        row.put("aid_star", stars);
        return row;
    }

    /** The user's shop record (kept apart from the profile's own real-name fields). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shop(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("shop", k -> new LinkedHashMap<String, Object>());
    }

    private static Map<String, Object> service(Map<String, Object> user, String id) {
        for (Map<String, Object> sv : services) {
            if (sv.get("uid").equals(user.get("uid")) && String.valueOf(sv.get("service_id")).equals(id)) {
                return sv;
            }
        }
        return null;
    }

    private static void albumFields(Map<String, Object> a, ApiStandIn.Call call) {
        a.put("art_cat_id", isEmpty(call.param("indus_id")) ? a.getOrDefault("art_cat_id", "") : call.param("indus_id"));
        a.put("art_cat_pid", "");
        for (String[] sub : TaskHallRoutes.SUB_INDUSTRIES) {
            if (sub[1].equals(a.get("art_cat_id"))) {
                a.put("art_cat_pid", sub[0]);
            }
        }
        a.put("desc", call.param("desc") == null ? a.getOrDefault("desc", "") : call.param("desc"));
        // cover: 0 when the album's first case picture is its cover
        a.put("is_show", call.param("cover") == null ? a.getOrDefault("is_show", 1) : "0".equals(call.param("cover")) ? 1 : 0);
    }

    private static Map<String, Object> album(Map<String, Object> user, String id) {
        for (Map<String, Object> a : albums) {
            if (a.get("uid").equals(user.get("uid")) && String.valueOf(a.get("cate_id")).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static int count(Object cateId) {
        int n = 0;
        for (Map<String, Object> c : cases) {
            if (c.get("cate_id").equals(cateId) && (int) c.get("is_draft") == 0) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> caseOf(Map<String, Object> user, String id) {
        for (Map<String, Object> c : cases) {
            if (c.get("uid").equals(user.get("uid")) && String.valueOf(c.get("case_id")).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> files(Map<String, Object> c) {
        return files(c, "file");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> files(Map<String, Object> c, String field) {
        return (List<Map<String, Object>>) c.getOrDefault(field, new ArrayList<>());
    }

    /** A case as CaseListParser reads it. */
    private static Map<String, Object> row(Map<String, Object> c) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"case_id", "case_name", "case_pic", "on_time", "check_status", "case_desc",
                "cate_id", "case_pic_width", "case_pic_height", "is_draft"}) {
            row.put(field, c.get(field));
        }
        String cateName = "";
        for (Map<String, Object> a : albums) {
            if (a.get("cate_id").equals(c.get("cate_id"))) {
                cateName = String.valueOf(a.get("cate_name"));
            }
        }
        row.put("cate_name", cateName);
        return row;
    }

    private static BufferedImage readImage(byte[] content) {
        try {
            return ImageIO.read(new ByteArrayInputStream(content));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

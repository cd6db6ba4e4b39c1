/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the services/shops/cases part:
 * the talent hall (the users who opened a shop), the service hall (the services released through the
 * legacy release_service route), a service's detail (with the marks of the tasks that hired it and the guarantee of its owner)
 * and its favourite state, and a case's detail;
 * a user's shop state (for opening one or editing it), a shop's page and the beginner tasks left to a
 * user; the shops and services a user keeps as favourites, as the collections list them (SettingsRoutes).
 * Everything is computed from what LegacyShopRoutes and RetrofitProtocol.users hold.
 */
package apistub;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
final class ShopRoutes {
    /** Favourites: "uid/shop_id/service_id" (service_id empty for a shop). */
    static final Set<String> favourites = ConcurrentHashMap.newKeySet();

    private ShopRoutes() {
    }

    static void register() {
        // o: 0 newest shop owner first, 1 credit, 2 good rate, 3 deals (as talent() counts them);
        // z province and cs city: the shop's, as opened (/shop/open/do); i, h, d: guarantees the owner
        // holds (carry_out, aftermarket, original); t: the shop's type.
        ApiStandIn.route("/epwk/v1/talent/index/list/", call -> {
            String key = call.param("k");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : RetrofitProtocol.users.values()) {
                Object shopId = user.get("shop_id");
                if (shopId == null || "0".equals(String.valueOf(shopId))) {
                    continue;
                }
                Map<String, Object> shop = (Map<String, Object>) user.getOrDefault("shop", new LinkedHashMap<>());
                String name = String.valueOf(shop.getOrDefault("shop_name", user.get("username")));
                if (!isEmpty(key) && !name.contains(key)
                        || !isEmpty(call.param("z")) && !call.param("z").equals(user.get("province"))
                        || !isEmpty(call.param("cs")) && !call.param("cs").equals(user.get("city"))
                        || java.util.stream.Stream.of("i", "h", "d").anyMatch(g -> !isEmpty(call.param(g))
                                && !ToolRoutes.integrity(user).containsKey(call.param(g)))) {
                    continue;
                }
                Map<String, Object> row = talent(user, shop, name);
                if (isEmpty(call.param("t")) || call.param("t").equals(row.get("user_type"))) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingDouble(r -> -number(r.get("shop_uid"))));
            String by = Map.of("1", "credit_score", "2", "w_good_rate", "3", "task_bid_num").get(String.valueOf(call.param("o")));
            if (by != null) {
                rows.sort(Comparator.comparingDouble(r -> -number(r.get(by))));
            }
            return RetrofitProtocol.ok(page(rows, call));
        });
        // o: 0 newest first, 1 by sales, 2 price up, 3 price down; indus_id, search_key and the region
        // (z province, cs city: the service's own, as released) filter.
        ApiStandIn.route("/epwk/v1/shop/service/list/", call -> {
            String key = call.param("k");
            String indus = call.param("indus_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : LegacyShopRoutes.services) {
                String title = String.valueOf(sv.get("title"));
                if ((!isEmpty(key) && !title.contains(key))
                        || (!isEmpty(indus) && !"0".equals(indus) && !indus.equals(sv.get("indus_id")))
                        || (!isEmpty(call.param("z")) && !call.param("z").equals(sv.get("service_province")))
                        || (!isEmpty(call.param("cs")) && !call.param("cs").equals(sv.get("service_city")))) {
                    continue;
                }
                rows.add(0, serviceRow(sv));
            }
            String o = String.valueOf(call.param("o"));
            Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(r -> number(r.get("price")));
            if ("1".equals(o)) {
                rows.sort(Comparator.comparingDouble(r -> -number(r.get("sale_num"))));
            } else if ("2".equals(o)) {
                rows.sort(byPrice);
            } else if ("3".equals(o)) {
                rows.sort(byPrice.reversed());
            }
            return RetrofitProtocol.ok(page(rows, call));
        });
        ApiStandIn.route("/epwk/v1/shop/appServiceDetail", call -> {
            Map<String, Object> sv = service(call.param("service_id"));
            if (sv == null) {
                return RetrofitProtocol.fail(0, "服务不存在");
            }
            Map<String, Object> owner = RetrofitProtocol.users.get(String.valueOf(sv.get("uid")));
            Map<String, Object> me = RetrofitProtocol.user(call);
            Map<String, Object> service = serviceRow(sv);
            List<String> slides = new ArrayList<>();
            for (Map<String, Object> f : (List<Map<String, Object>>) sv.getOrDefault("pic", new ArrayList<>())) {
                slides.add(String.valueOf(f.get("save_name")));
            }
            service.put("content", sv.get("content"));
            service.put("indus_id", sv.get("indus_id"));
            service.put("indus_pid", sv.get("indus_pid"));
            service.put("unite_price", sv.get("unite_price"));
            service.put("unit", unitName(sv.get("unite_price")));
            service.put("indusName", indusName(String.valueOf(sv.get("indus_id"))));
            service.put("p_indusName", indusName(String.valueOf(sv.get("indus_pid"))));
            service.put("slide_pic_list", slides);
            service.put("file", new ArrayList<>());
            service.put("edit_flag", me != null && me.get("uid").equals(sv.get("uid")) ? 1 : 0);
            Map<String, Object> shop = owner == null ? new LinkedHashMap<>()
                    : talent(owner, (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>()),
                    String.valueOf(((Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>()))
                            .getOrDefault("shop_name", owner.get("username"))));
            shop.put("uid", sv.get("uid"));
            shop.put("is_close", 0);
            shop.put("red_heart", goodMarks(String.valueOf(sv.get("uid"))));
            // the marks its owner received on the tasks that hired it (the first few), and the guarantee its owner holds
            List<Map<String, Object>> received = owner == null ? new ArrayList<>() : markRows(owner, "0", call.param("service_id"));
            Map<String, Object> marks = new LinkedHashMap<>();
            marks.put("total", String.valueOf(received.size()));
            marks.put("list", new ArrayList<>(received.subList(0, Math.min(3, received.size()))));
            Map<String, Object> guarantee = guarantee(owner == null ? new LinkedHashMap<>() : owner);
            Map<String, Object> integrity = new LinkedHashMap<>();
            integrity.put("integrity_info", guarantee);
            integrity.put("is_deposit", ((List<?>) guarantee.get("list")).isEmpty() ? 0 : 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("integrity", integrity);
            data.put("markList", marks);
            data.put("service", service);
            data.put("shop", shop);
            return RetrofitProtocol.ok(data);
        });
        // The favourite state of a shop or service, adding and removing it (logged in only).
        RetrofitProtocol.route("/epwk/v1/shop/userinfo/", (call, user) -> fav(favourites.contains(favKey(call, user))));
        RetrofitProtocol.route("/epwk/v1/shop/favorite/", (call, user) -> {
            favourites.add(favKey(call, user));
            return RetrofitProtocol.envelope(true, 200, "收藏成功", state(1));
        });
        RetrofitProtocol.route("/epwk/v1/shop/unfavor", (call, user) -> {
            boolean had = favourites.remove(favKey(call, user));
            return had ? RetrofitProtocol.envelope(true, 200, "已取消收藏", state(0)) : RetrofitProtocol.fail(0, "尚未收藏");
        });
        // The caller's shop (null before one is opened; is_ok -1: open, since the stand-in approves a
        // shop at once) and real-name state.
        RetrofitProtocol.route("/epwk/v1/shop/open/state", (call, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shop_info", shopState(user));
            data.put("user_type", String.valueOf(user.getOrDefault("user_type", "1")));
            data.put("user_type_format", "");
            data.put("auth_status", authStatus(user));
            data.put("auth_info", authInfo(user));
            return RetrofitProtocol.ok(data);
        });
        // What opening a shop starts from: the real-name state (a shop needs it), the shop if any,
        // the user's region and address.
        RetrofitProtocol.route("/epwk/v1/shop/open/render", (call, user) -> {
            Map<String, Object> shop = (Map<String, Object>) user.getOrDefault("shop", new LinkedHashMap<>());
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg", "1".equals(authStatus(user)) ? "请填写店铺资料" : "开通店铺前请先完成实名认证");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("auth_info", authInfo(user));
            data.put("msg_info", msg);
            data.put("shop_info", shopState(user));
            for (String f : new String[]{"province", "city", "area", "address"}) {
                data.put(f, String.valueOf(user.getOrDefault(f, "")));
            }
            for (String f : new String[]{"province_id", "city_id", "area_id"}) {
                data.put(f, LegacyTaskRoutes.toInt(String.valueOf(user.get(f))));
            }
            data.put("isvip", 0);
            data.put("state", String.valueOf(shop.getOrDefault("auth_status", "0")));
            data.put("user_type", LegacyTaskRoutes.toInt(String.valueOf(user.getOrDefault("user_type", "1"))));
            data.put("user_type_format", "");
            data.put("shop_type_up_list", new ArrayList<>());
            data.put("shop_vip_up_list", new ArrayList<>());
            return RetrofitProtocol.ok(data);
        });
        // Opens the caller's shop (one per user, a unique name), or edits the open one (StoreInfoActivity);
        // prov/city/dist are region ids, kept with their names.
        RetrofitProtocol.route("/epwk/v1/shop/open/do", (call, user) -> {
            boolean open = shopState(user) != null;
            if (isEmpty(call.param("shop_name")) || isEmpty(call.param("shop_desc"))) {
                return RetrofitProtocol.fail(0, "请填写店铺名称和简介");
            }
            for (Map<String, Object> other : RetrofitProtocol.users.values()) {
                if (other != user && call.param("shop_name").equals(other.get("shop_name"))) {
                    return RetrofitProtocol.fail(0, "店铺名称已被使用");
                }
            }
            Map<String, Object> shop = LegacyShopRoutes.shop(user);
            shop.put("shop_name", call.param("shop_name"));
            shop.put("shop_desc", call.param("shop_desc"));
            shop.put("shop_type", call.param("shop_type"));
            user.put("shop_name", call.param("shop_name"));
            user.put("province_id", String.valueOf(call.param("prov")));
            user.put("city_id", String.valueOf(call.param("city")));
            user.put("area_id", String.valueOf(call.param("dist")));
            user.put("province", FinanceRoutes.areaNames(call.param("prov")));
            user.put("city", FinanceRoutes.areaNames(call.param("city")));
            user.put("area", FinanceRoutes.areaNames(call.param("dist")));
            user.put("address", String.valueOf(call.param("address")));
            if (!open) {
                user.put("shop_id", String.valueOf(LegacyShopRoutes.nextShopId.getAndIncrement()));
            }
            return RetrofitProtocol.envelope(true, 200, open ? "修改成功" : "店铺开通成功", null);
        });
        // The caller's profile as the service-provider centre reads it: VIP (user field "vip"), shop and level.
        RetrofitProtocol.route("/epwk/v1/user/info", (call, user) -> {
            boolean vip = "1".equals(String.valueOf(user.get("vip")));
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("default", "");
            pic.put("up", String.valueOf(user.getOrDefault("head_pic", "")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("uid", LegacyTaskRoutes.toInt(String.valueOf(user.get("uid"))));
            d.put("username", user.get("username"));
            d.put("nickname", String.valueOf(user.getOrDefault("nickname", user.get("username"))));
            d.put("mobile", String.valueOf(user.getOrDefault("mobile", "")));
            d.put("auth_mobile", isEmpty((String) user.get("mobile")) ? 0 : 1);
            d.put("auth_realname", LegacyTaskRoutes.toInt(authStatus(user)));
            d.put("isvip", vip ? 1 : 0);
            d.put("decorateShop", vip && shopState(user) != null ? 1 : 0);
            d.put("shop_id", shopState(user) == null ? "0" : String.valueOf(user.get("shop_id")));
            d.put("shop_level", 1);
            d.put("shop_level_imageurl", "");
            d.put("user_type", LegacyTaskRoutes.toInt(String.valueOf(user.getOrDefault("user_type", "1"))));
            d.put("is_close", 0);
            d.put("integrity_ids", "0");
            d.put("userpic", pic);
            return RetrofitProtocol.ok(d);
        });
        // Upgrades the caller's shop to a studio (2, at once) or a company (3: its licence and legal
        // person recorded, reviewed before it counts, up_status 0); never down, not with a lapsed licence.
        RetrofitProtocol.route("/epwk/v1/shop/open/upgrade", (call, user) -> {
            Map<String, Object> state = shopState(user);
            if (state == null) {
                return RetrofitProtocol.fail(0, "您还未开通店铺");
            }
            int to = LegacyTaskRoutes.toInt(call.param("shop_type"));
            if (to != 2 && to != 3 || to <= (int) state.get("shop_type")) {
                return RetrofitProtocol.fail(0, "无法升级为该类型商铺");
            }
            Map<String, Object> shop = LegacyShopRoutes.shop(user);
            if (to == 3) {
                if (isEmpty(call.param("realname")) || isEmpty(call.param("id_card")) || isEmpty(call.param("leader"))) {
                    return RetrofitProtocol.fail(0, "请完善企业认证信息");
                }
                String end = call.param("license_end_time");
                if (!"long".equals(call.param("license_expire_type")) && (isEmpty(end)
                        || end.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) < 0)) {
                    return RetrofitProtocol.fail(0, "营业执照已过期");
                }
                for (String f : new String[]{"realname", "id_card", "leader", "leader_card", "zone", "end_time", "license_end_time"}) {
                    shop.put(f, String.valueOf(call.param(f)));
                }
                shop.put("up_to", "3");
            } else {
                shop.put("shop_type", "2");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("up_status", to == 2 ? "1" : "0");
            return RetrofitProtocol.ok(d);
        });
        // A shop's page: its base info (owner, name, region, how much it sold) and its services.
        ApiStandIn.route("/epwk/v1/shop/mdetail/", call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            Map<String, Object> shop = (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>());
            String name = String.valueOf(shop.getOrDefault("shop_name", owner.getOrDefault("shop_name", owner.get("username"))));
            Map<String, Object> t = talent(owner, shop, name);
            Map<String, Object> base = new LinkedHashMap<>();
            base.put("shop_id", t.get("shop_id"));
            base.put("shop_uid", t.get("shop_uid"));
            base.put("uid", t.get("shop_uid"));
            base.put("shop_name", name);
            base.put("shop_desc", String.valueOf(shop.getOrDefault("shop_desc", "")));
            base.put("avatar", t.get("avatar"));
            base.put("logo", t.get("avatar"));
            base.put("city", t.get("city"));
            base.put("is_close", 0);
            base.put("accepted_num", t.get("task_bid_num"));
            base.put("shop_level", t.get("shop_level"));
            base.put("w_level", t.get("w_level"));
            base.put("w_level_format", t.get("w_level_format"));
            base.put("show_credit_score", t.get("show_credit_score"));
            base.put("shop_activity_ico", new ArrayList<>());
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> sv : LegacyShopRoutes.services) {
                if (sv.get("uid").equals(owner.get("uid"))) {
                    Map<String, Object> row = serviceRow(sv);
                    row.put("indus_id", sv.get("indus_id"));
                    row.put("indus_name", indusName(String.valueOf(sv.get("indus_id"))));
                    services.add(0, row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("baseInfo", base);
            data.put("about", base.get("shop_desc"));
            data.put("is_vip", "0");
            data.put("decorateShop", 0);
            data.put("encode_shop_id", base.get("shop_id"));
            Map<String, Object> recommend = new LinkedHashMap<>();
            recommend.put("list", services);
            recommend.put("page", "1");
            recommend.put("pageTotal", "1");
            recommend.put("total", String.valueOf(services.size()));
            data.put("recommend_service", recommend);
            // What the page header reads besides: the owner's type and region, the deals done,
            // the skills of the services, the cases submitted, and what sharing the shop sends.
            base.put("user_type", t.get("user_type"));
            base.put("user_type_format", t.get("user_type_format"));
            base.put("province", String.valueOf(owner.getOrDefault("province", "")));
            base.put("city", String.valueOf(owner.getOrDefault("city", "")));
            base.put("area", String.valueOf(owner.getOrDefault("area", "")));
            base.put("task_income_cash", "0");
            base.put("red_heart", goodMarks(String.valueOf(owner.get("uid"))));
            base.put("black_heart", "0");
            // the guarantee's deposit and its badge, as the shop's row has them (talent)
            Map<String, Object> integrity = new LinkedHashMap<>();
            integrity.put("integrity", LegacyTaskRoutes.toInt(String.valueOf(t.get("integrity"))));
            integrity.put("task_num", t.get("task_bid_num"));
            integrity.put("feedback_rate", "暂无");
            integrity.put("dispute_num", "0");
            data.put("integrity", integrity);
            data.put("integrity_img_big", t.get("integrity_img_big"));
            data.put("dispute_rate", "0");
            data.put("refund_rate", "0");
            List<Map<String, Object>> skills = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> row : services) {
                if (!seen.contains(row.get("indus_id"))) {
                    seen.add(row.get("indus_id"));
                    Map<String, Object> skill = new LinkedHashMap<>();
                    skill.put("indus_id", String.valueOf(row.get("indus_id")));
                    skill.put("indus_name", indusName(String.valueOf(row.get("indus_id"))));
                    skills.add(skill);
                }
            }
            Map<String, Object> skill = new LinkedHashMap<>();
            skill.put("main_skill", skills);
            skill.put("second_skill", new ArrayList<>());
            data.put("skill", skill);
            data.put("recommend_case", caseList(owner, base, 1, 10));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("picurl", t.get("avatar"));
            share.put("shop_background", String.valueOf(shop.getOrDefault("background", "")));
            share.put("shop_name_index", name);
            share.put("url", ApiStandIn.start() + "/shop/" + base.get("shop_id") + "/");
            data.put("share_info", share);
            return RetrofitProtocol.ok(data);
        });
        // A shop's decoration pictures: its slides and custom pictures (none until some are saved).
        for (String key : new String[]{"/epwk/v1/shop/getApSlide", "/epwk/v1/shop/getApSlideNot"}) {
            ApiStandIn.route(key, call -> {
                Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
                if (owner == null) {
                    return RetrofitProtocol.fail(0, "店铺不存在");
                }
                Map<String, Object> shop = (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>());
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("slide", shop.getOrDefault("slide", new ArrayList<>()));
                d.put("custom", shop.getOrDefault("custom", new ArrayList<>()));
                return RetrofitProtocol.ok(d);
            });
        }
        // A shop's services and cases, a page of each (the shop page's tabs).
        ApiStandIn.route("/epwk/v1/shop/serviceList", call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : LegacyShopRoutes.services) {
                if (sv.get("uid").equals(owner.get("uid"))) {
                    Map<String, Object> row = serviceRow(sv);
                    row.put("indus_id", sv.get("indus_id"));
                    row.put("indus_name", indusName(String.valueOf(sv.get("indus_id"))));
                    rows.add(0, row);
                }
            }
            int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")));
            int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
            d.put("page", String.valueOf(page));
            d.put("pageTotal", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
            d.put("total", String.valueOf(rows.size()));
            return RetrofitProtocol.ok(d);
        });
        ApiStandIn.route("/epwk/v1/shop/caseList", call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            Map<String, Object> base = new LinkedHashMap<>();
            base.put("shop_id", call.param("shop_id"));
            return RetrofitProtocol.ok(caseList(owner, base, Math.max(1, LegacyTaskRoutes.toInt(call.param("page"))),
                    Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")))));
        });
        // The evaluations the shop owner received for finished tasks (with a service_id, those of the tasks
        // that hired that service); type 0 all, 1 good, 2 middle, 3 bad.
        ApiStandIn.route("/epwk/v1/shop/getMarkList", call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            List<Map<String, Object>> rows = markRows(owner, isEmpty(call.param("type")) ? "0" : call.param("type"), call.param("service_id"));
            int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")));
            int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
            return RetrofitProtocol.ok(d);
        });
        // The 评论 header of a shop and of a service (which reads the good rate as goodsMarkRate): the
        // marks the shop's owner received (a service's: on the tasks that hired it), each aspect's average.
        ApiStandIn.Route statistics = call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            int[] counts = new int[4];
            // each aspect rated (aid): the stars it was given
            Map<String, List<Double>> stars = new java.util.TreeMap<>();
            for (Map<String, Object> m : received(owner, call.param("service_id"))) {
                int kind = LegacyTaskRoutes.toInt(String.valueOf(m.get("mark_status")));
                if (kind >= 1 && kind <= 3) {
                    counts[kind]++;
                }
                String[] aids = String.valueOf(m.get("aid")).split(",");
                String[] given = String.valueOf(m.get("aid_star")).split(",");
                for (int i = 0; i < aids.length && i < given.length; i++) {
                    stars.computeIfAbsent(aids[i], a -> new ArrayList<>()).add(LegacyTaskRoutes.toDouble(given[i]));
                }
            }
            List<Map<String, Object>> aspects = new ArrayList<>();
            for (Map.Entry<String, List<Double>> e : stars.entrySet()) {
                if (!ASPECTS.containsKey(e.getKey())) {
                    continue;
                }
                double avg = e.getValue().stream().mapToDouble(Double::doubleValue).average().orElse(0);
                Map<String, Object> aspect = new LinkedHashMap<>();
                aspect.put("aid_name", ASPECTS.get(e.getKey()));
                aspect.put("avg", String.format(java.util.Locale.ROOT, "%.1f", avg));
                aspect.put("count", String.valueOf(e.getValue().size()));
                aspect.put("star", String.format(java.util.Locale.ROOT, "%.1f", avg));
                aspects.add(aspect);
            }
            int total = counts[1] + counts[2] + counts[3];
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("assist_mark", aspects);
            d.put("good_mark_num", String.valueOf(counts[1]));
            d.put("middle_mark_num", String.valueOf(counts[2]));
            d.put("bad_mark_num", String.valueOf(counts[3]));
            d.put("total_mark_num", String.valueOf(total));
            d.put("good_mark_rate", total == 0 ? "暂无" : (counts[1] * 100 / total) + "%");
            d.put("goodsMarkRate", d.get("good_mark_rate"));
            return RetrofitProtocol.ok(d);
        };
        ApiStandIn.route("/epwk/v1/shop/getMarkStatistics", statistics);
        ApiStandIn.route("/epwk/v1/shop/serviceMarkAssist", statistics);
        // A shop's record: name, introduction, region, which verifications its owner passed, skills,
        // the owner's certificates.
        ApiStandIn.route("/epwk/v1/shop/appArchives", call -> {
            Map<String, Object> owner = LegacyShopRoutes.shopOwner(call.param("shop_id"));
            if (owner == null) {
                return RetrofitProtocol.fail(0, "店铺不存在");
            }
            Map<String, Object> shop = (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>());
            Map<String, Object> t = talent(owner, shop, String.valueOf(shop.getOrDefault("shop_name", owner.get("username"))));
            Map<String, Object> integrity = guarantee(owner);
            integrity.put("year", "0");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("shop_name", t.get("shop_name"));
            d.put("shop_intro", String.valueOf(shop.getOrDefault("shop_desc", "")));
            d.put("area", String.valueOf(owner.getOrDefault("province", "")) + owner.getOrDefault("city", ""));
            d.put("business_place", String.valueOf(owner.getOrDefault("address", "")));
            d.put("business_license", String.valueOf(shop.getOrDefault("id_pic", "")));
            d.put("identity", LegacyTaskRoutes.toInt(String.valueOf(t.get("user_type"))));
            d.put("name_status", LegacyTaskRoutes.toInt(authStatus(owner)));
            d.put("mobile_status", isEmpty((String) owner.get("mobile")) ? 0 : 1);
            d.put("email_status", "1".equals(String.valueOf(owner.get("auth_email"))) ? 1 : 0);
            d.put("bank_status", 0);
            d.put("is_deposit", ((List<?>) integrity.get("list")).isEmpty() ? 0 : 1);
            d.put("integrity_info", integrity);
            d.put("skills", t.get("skill"));
            List<Map<String, Object>> certs = new ArrayList<>();
            for (Map<String, Object> honor : (List<Map<String, Object>>) owner.getOrDefault("honor", new ArrayList<>())) {
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("name", honor.get("cert_name"));
                cert.put("pic_format", honor.get("cert_pic"));
                certs.add(cert);
            }
            d.put("cert_list", certs);
            return RetrofitProtocol.ok(d);
        });
        // Saves the caller's decoration pictures: s_pic[]/s_id[]/s_type[] side by side (type 2 a
        // slide, 3 a custom picture; a new picture has no s_id yet and gets one).
        RetrofitProtocol.route("/epwk/v1/shop/saveApSlide", (call, user) -> {
            if (shopState(user) == null || !String.valueOf(user.get("shop_id")).equals(call.param("shop_id"))) {
                return RetrofitProtocol.fail(0, "店铺信息异常");
            }
            String[] pics = split(call.param("s_pic[]"));
            String[] ids = split(call.param("s_id[]"));
            String[] types = split(call.param("s_type[]"));
            List<Map<String, Object>> slide = new ArrayList<>();
            List<Map<String, Object>> custom = new ArrayList<>();
            for (int i = 0; i < pics.length; i++) {
                String type = i < types.length ? types[i] : "";
                if (!"2".equals(type) && !"3".equals(type)) {
                    return RetrofitProtocol.fail(0, "图片类型错误");
                }
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("s_pic_format", pics[i]);
                pic.put("s_id", i < ids.length && !ids[i].isEmpty() ? ids[i] : String.valueOf(MATCH_IDS.getAndIncrement()));
                pic.put("s_type", type);
                pic.put("is_add", 0);
                pic.put("width", 0);
                pic.put("height", 0);
                ("2".equals(type) ? slide : custom).add(pic);
            }
            Map<String, Object> shop = LegacyShopRoutes.shop(user);
            shop.put("slide", slide);
            shop.put("custom", custom);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("slide", slide);
            d.put("custom", custom);
            return RetrofitProtocol.envelope(true, 200, "保存成功", d);
        });
        // Match alerts: the mobiles and e-mails a VIP has new matched tasks sent to (3 of each),
        // and whether each channel is on.
        RetrofitProtocol.route("/epwk/v1/user/index/matchMoneyMsg", (call, user) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("username", user.get("username"));
            d.put("msg_open", "yes");
            d.put("mobile_open", String.valueOf(matchConfig(user).getOrDefault("mobile_open", "yes")));
            d.put("email_open", String.valueOf(matchConfig(user).getOrDefault("email_open", "yes")));
            d.put("mobiles", matchContacts(user, "mobile"));
            d.put("emails", matchContacts(user, "email"));
            d.put("leftemobile", matchQuota(user) - matchContacts(user, "mobile").size());
            d.put("leftemail", matchQuota(user) - matchContacts(user, "email").size());
            return RetrofitProtocol.ok(d);
        });
        RetrofitProtocol.route("/epwk/v1/user/index/addmatchconfig", (call, user) -> {
            String type = call.param("type");
            String value = String.valueOf(call.param("value"));
            if (!"mobile".equals(type) && !"email".equals(type)) {
                return RetrofitProtocol.fail(0, "类型错误");
            }
            if ("mobile".equals(type) ? !value.matches("1\\d{10}") : !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return RetrofitProtocol.fail(0, "mobile".equals(type) ? "手机号格式不正确" : "邮箱格式不正确");
            }
            if (matchContacts(user, type).size() >= matchQuota(user)) {
                return RetrofitProtocol.fail(0, "接收账号已达上限");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ext_id", MATCH_IDS.getAndIncrement());
            c.put("value", value);
            c.put("type", type);
            ((List<Map<String, Object>>) matchConfig(user).computeIfAbsent("contacts", k -> new ArrayList<>())).add(c);
            return RetrofitProtocol.envelope(true, 200, "添加成功", null);
        });
        RetrofitProtocol.route("/epwk/v1/user/index/editmatchconfig", (call, user) -> {
            Map<String, Object> c = matchContact(user, call.param("ext_id"));
            if (c == null || isEmpty(call.param("value"))) {
                return RetrofitProtocol.fail(0, "接收账号不存在");
            }
            c.put("value", call.param("value"));
            return RetrofitProtocol.envelope(true, 200, "修改成功", null);
        });
        RetrofitProtocol.route("/epwk/v1/user/index/deletematchconfig", (call, user) -> {
            Map<String, Object> c = matchContact(user, call.param("ext_id"));
            if (c == null) {
                return RetrofitProtocol.fail(0, "接收账号不存在");
            }
            ((List<Object>) matchConfig(user).get("contacts")).remove(c);
            return RetrofitProtocol.envelope(true, 200, "删除成功", null);
        });
        RetrofitProtocol.route("/epwk/v1/user/index/editstatusconfig", (call, user) -> {
            if (!"mobile".equals(call.param("type")) && !"email".equals(call.param("type"))
                    || !"yes".equals(call.param("ifopen")) && !"no".equals(call.param("ifopen"))) {
                return RetrofitProtocol.fail(0, "参数错误");
            }
            matchConfig(user).put(call.param("type") + "_open", call.param("ifopen"));
            return RetrofitProtocol.envelope(true, 200, "yes".equals(call.param("ifopen")) ? "已开启" : "已关闭", null);
        });
        // The beginner tasks the caller has not done yet (GuidTaskActivity opens the screen of each type).
        RetrofitProtocol.route("/epwk/v1/user/guide", (call, user) -> {
            boolean hasService = false;
            for (Map<String, Object> sv : LegacyShopRoutes.services) {
                hasService |= sv.get("uid").equals(user.get("uid"));
            }
            List<Map<String, Object>> tasks = new ArrayList<>();
            if (!"1".equals(String.valueOf(user.getOrDefault("auth_mobile", isEmpty((String) user.get("mobile")) ? "0" : "1")))) {
                tasks.add(guide(0, "绑定手机", "绑定手机号，账号更安全"));
            }
            if (isEmpty((String) user.get("head_pic"))) {
                tasks.add(guide(1, "完善资料", "上传头像，完善个人资料"));
            }
            if (!"1".equals(String.valueOf(user.get("auth_email")))) {
                tasks.add(guide(2, "绑定邮箱", "绑定并验证邮箱"));
            }
            if (!"1".equals(authStatus(user))) {
                tasks.add(guide(3, "实名认证", "完成实名认证"));
            }
            if (((List<Object>) user.getOrDefault("skills", new ArrayList<>())).isEmpty()) {
                tasks.add(guide(5, "添加技能标签", "选择擅长的技能，更快接到任务"));
            }
            if (shopState(user) == null) {
                tasks.add(guide(6, "开通店铺", "开通店铺，展示服务与案例"));
            } else if (!hasService) {
                tasks.add(guide(8, "发布服务", "在店铺中发布第一个服务"));
            }
            return RetrofitProtocol.ok(tasks);
        });
        // A case with its pictures; last_id/next_id are the author's neighbouring submitted cases.
        ApiStandIn.route("/epwk/v1/shop/appcasedetail", call -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            Map<String, Object> c = null;
            for (Map<String, Object> x : LegacyShopRoutes.cases) {
                if (String.valueOf(x.get("case_id")).equals(call.param("case_id"))) {
                    c = x;
                }
            }
            if (c == null) {
                return RetrofitProtocol.fail(0, "案例不存在");
            }
            for (Map<String, Object> x : LegacyShopRoutes.cases) {
                if (x.get("uid").equals(c.get("uid")) && (x == c || (int) x.get("is_draft") == 0)) {
                    mine.add(x);
                }
            }
            int at = mine.indexOf(c);
            Map<String, Object> me = RetrofitProtocol.user(call);
            Map<String, Object> d = new LinkedHashMap<>();
            for (String f : new String[]{"case_id", "case_name", "case_desc", "case_pic", "cate_id", "uid"}) {
                d.put(f, String.valueOf(c.getOrDefault(f, "")));
            }
            d.put("app_case_pic", c.get("case_pic"));
            d.put("picurl", c.get("case_pic"));
            d.put("case_name_index", c.get("case_name"));
            d.put("is_draft", String.valueOf(c.get("is_draft")));
            d.put("check_status", LegacyTaskRoutes.toInt(String.valueOf(c.get("check_status"))));
            d.put("edit_flag", me != null && me.get("uid").equals(c.get("uid")) ? 1 : 0);
            d.put("last_id", at > 0 ? String.valueOf(mine.get(at - 1).get("case_id")) : "0");
            d.put("next_id", at < mine.size() - 1 ? String.valueOf(mine.get(at + 1).get("case_id")) : "0");
            d.put("shop_id", call.param("shop_id"));
            d.put("url", "");
            d.put("file", c.getOrDefault("file", new ArrayList<>()));
            return RetrofitProtocol.ok(d);
        });
    }

    private static final java.util.concurrent.atomic.AtomicInteger MATCH_IDS = new java.util.concurrent.atomic.AtomicInteger(1);

    /** The values of an array field ("a[]"), which the stand-in keeps comma-joined. */
    private static String[] split(String joined) {
        return joined == null || joined.isEmpty() ? new String[0] : joined.split(",", -1);
    }

    private static Map<String, Object> matchConfig(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("match_config", k -> new ConcurrentHashMap<String, Object>());
    }

    /** VIPs (user field "vip") have three of each; others none. */
    private static int matchQuota(Map<String, Object> user) {
        return "1".equals(String.valueOf(user.get("vip"))) ? 3 : 0;
    }

    private static List<Map<String, Object>> matchContacts(Map<String, Object> user, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) matchConfig(user).getOrDefault("contacts", new ArrayList<>())) {
            if (type.equals(c.get("type"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    private static Map<String, Object> matchContact(Map<String, Object> user, String extId) {
        for (Map<String, Object> c : (List<Map<String, Object>>) matchConfig(user).getOrDefault("contacts", new ArrayList<>())) {
            if (String.valueOf(c.get("ext_id")).equals(extId)) {
                return c;
            }
        }
        return null;
    }

    /** Where the stand-in serves the guarantee badge's picture (a plain placeholder, ApiStandIn). */
    static final String INTEGRITY_BADGE = "static/integrity/badge.jpg";
    private static final String[] MARKS = {"", "好评", "中评", "差评"};
    /** The aspects a mark rates, by aid: those of a work (EvaMoreActivity) and of an employer (EvaluateActivity). */
    private static final Map<String, String> ASPECTS = Map.of("1", "描述相符", "2", "服务态度", "3", "工作速度",
            "4", "付款及时性", "5", "合作愉快度");

    /** The price units by code (1-based), as the release form numbers them. */
    private static final String[] UNITS = {"次", "件", "个", "天", "月", "年"};

    private static String unitName(Object code) {
        int i = LegacyTaskRoutes.toInt(String.valueOf(code));
        return i >= 1 && i <= UNITS.length ? UNITS[i - 1] : "";
    }

    /** The name of an industry or sub-industry id of the task hall's table ("" if unknown). */
    static String indusName(String id) {
        for (String[] i : TaskHallRoutes.INDUSTRIES) {
            if (i[0].equals(id)) {
                return i[1];
            }
            if (i[2].equals(id)) {
                return i[3];
            }
        }
        for (String[] i : TaskHallRoutes.SUB_INDUSTRIES) {
            if (i[1].equals(id)) {
                return i[2];
            }
        }
        return "";
    }

    /** A shop owner's submitted public cases, a page of them as RecommendCase carries it. */
    private static Map<String, Object> caseList(Map<String, Object> owner, Map<String, Object> base, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : LegacyShopRoutes.cases) {
            if (c.get("uid").equals(owner.get("uid")) && (int) c.get("is_draft") == 0
                    && !"0".equals(String.valueOf(c.get("is_public")))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("case_id", String.valueOf(c.get("case_id")));
                row.put("case_name", c.get("case_name"));
                row.put("case_pic", String.valueOf(c.getOrDefault("case_pic", "")));
                row.put("cate_id", String.valueOf(c.get("cate_id")));
                row.put("cate_pid", "0");
                row.put("shop_id", base.get("shop_id"));
                rows.add(0, row);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        d.put("page", String.valueOf(page));
        d.put("pageTotal", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        d.put("total", String.valueOf(rows.size()));
        return d;
    }

    private static Map<String, Object> guide(int type, String title, String desc) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("type", type);
        g.put("title", title);
        g.put("desc", desc);
        g.put("sub_desc", "");
        return g;
    }

    /** The user's shop as the open-state answers carry it, null before one is opened. */
    private static Map<String, Object> shopState(Map<String, Object> user) {
        Object shopId = user.get("shop_id");
        if (shopId == null || "0".equals(String.valueOf(shopId))) {
            return null;
        }
        Map<String, Object> shop = (Map<String, Object>) user.getOrDefault("shop", new LinkedHashMap<>());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("shop_id", String.valueOf(shopId));
        info.put("shop_name", String.valueOf(shop.getOrDefault("shop_name", user.getOrDefault("shop_name", ""))));
        info.put("shop_desc", String.valueOf(shop.getOrDefault("shop_desc", "")));
        info.put("shop_type", LegacyTaskRoutes.toInt(String.valueOf(shop.get("shop_type"))));
        info.put("is_close", 0);
        info.put("is_ok", -1);
        info.put("audit_msg", "");
        info.put("audit_status_msg", "");
        info.put("url", ApiStandIn.start() + "/shop/" + shopId + "/");
        return info;
    }

    /** "1" once the user's real name is verified, as /user/account/authInfo tells it. */
    private static String authStatus(Map<String, Object> user) {
        return String.valueOf(user.getOrDefault("auth_realname", "0"));
    }

    private static Map<String, Object> authInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("auth_status", authStatus(user));
        info.put("identity", String.valueOf(user.getOrDefault("identity", "person")));
        return info;
    }

    /**
     * The guarantee the user holds (ToolRoutes.integrity): a row per type opened, with its level's
     * price and icon (ico_bzt 铜版, ico_bzy 银版, ico_bzj 金版), and their sum as its money.
     */
    private static Map<String, Object> guarantee(Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int money = 0;
        for (Map.Entry<String, String> held : ToolRoutes.integrity(user).entrySet()) {
            String[] l = ToolRoutes.level(held.getKey(), held.getValue());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", l[0]);
            row.put("level", l[1]);
            row.put("cash", l[3]);
            row.put("ico", Map.of("铜版", "ico_bzt", "银版", "ico_bzy", "金版", "ico_bzj").get(l[2]));
            rows.add(row);
            money += Integer.parseInt(l[3]);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", rows);
        info.put("money", String.valueOf(money));
        return info;
    }

    /** The marks the owner received; with a service id, only those on the tasks that hired that service. */
    private static List<Map<String, Object>> received(Map<String, Object> owner, String serviceId) throws JSONException {
        List<Map<String, Object>> marks = LegacyShopRoutes.receivedMarks(String.valueOf(owner.get("uid")));
        marks.removeIf(m -> !isEmpty(serviceId) && !serviceId.equals(Tasks.text(Tasks.byId.get(String.valueOf(m.get("task_id"))), "service_id")));
        return marks;
    }

    /** The marks the owner received (of this service, if one) as evaluation rows, newest first; type 0 all, 1 good, 2 middle, 3 bad. */
    private static List<Map<String, Object>> markRows(Map<String, Object> owner, String type, String serviceId) throws JSONException {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : received(owner, serviceId)) {
            String status = String.valueOf(m.get("mark_status"));
            if (!"0".equals(type) && !type.equals(status)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("by_uid", String.valueOf(m.get("by_uid")));
            row.put("by_username", m.get("shopname"));
            row.put("by_avatar", m.get("pic"));
            row.put("mark_content", m.get("mark_content"));
            row.put("mark_status", status);
            row.put("mark_status_format", MARKS[Math.max(0, Math.min(3, LegacyTaskRoutes.toInt(status)))]);
            row.put("mark_time", String.valueOf(m.get("mark_time")));
            row.put("task_title", m.get("task_title"));
            row.put("task_cash", m.get("money"));
            row.put("task_type", String.valueOf(m.get("task_type")));
            row.put("model_id", String.valueOf(m.get("task_type")));
            row.put("origin_id", String.valueOf(m.get("task_id")));
            // its score: the mean of the stars given to each aspect
            row.put("aid_star", m.get("aid_star"));
            row.put("score", String.valueOf(java.util.Arrays.stream(String.valueOf(m.get("aid_star")).split(","))
                    .mapToDouble(LegacyTaskRoutes::toDouble).average().orElse(0)));
            rows.add(row);
        }
        return rows;
    }

    /** A shop's rating: the good marks its owner received. */
    private static String goodMarks(String uid) throws JSONException {
        int good = 0;
        for (Map<String, Object> m : LegacyShopRoutes.receivedMarks(uid)) {
            good += "1".equals(m.get("mark_status")) ? 1 : 0;
        }
        return String.valueOf(good);
    }

    /**
     * A shop's row: its credit is the points its owner holds, its good rate the share of good marks
     * among those the owner received ("" before any), its deals the services sold and the works chosen.
     */
    static Map<String, Object> talent(Map<String, Object> user, Map<String, Object> shop, String name) {
        int sold = 0;
        for (Map<String, Object> w : LegacyTaskRoutes.works) {
            sold += user.get("uid").equals(w.get("uid")) && (int) w.get("work_status") == 1 ? 1 : 0;
        }
        int good = 0;
        List<Map<String, Object>> marks;
        try {
            marks = LegacyShopRoutes.receivedMarks(String.valueOf(user.get("uid")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Map<String, Object> m : marks) {
            good += "1".equals(m.get("mark_status")) ? 1 : 0;
        }
        List<Map<String, Object>> skills = new ArrayList<>();
        for (Map<String, Object> sv : LegacyShopRoutes.services) {
            if (sv.get("uid").equals(user.get("uid"))) {
                sold += (int) number(sv.get("sale_num"));
                Map<String, Object> skill = new LinkedHashMap<>();
                skill.put("indus_id", sv.get("indus_id"));
                skill.put("indus_name", indusName(String.valueOf(sv.get("indus_id"))));
                skills.add(skill);
            }
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("shop_id", String.valueOf(user.get("shop_id")));
        t.put("shop_uid", String.valueOf(user.get("uid")));
        t.put("shop_name", name);
        t.put("avatar", user.getOrDefault("head_pic", ""));
        t.put("city", String.valueOf(user.getOrDefault("city", "")));
        t.put("show_credit_score", String.valueOf(LegacyPointsRoutes.credit(user)));
        t.put("credit_score", String.valueOf(LegacyPointsRoutes.credit(user)));
        t.put("w_good_rate", marks.isEmpty() ? "" : String.valueOf(good * 100 / marks.size()));
        t.put("task_bid_num", String.valueOf(sold));
        t.put("shop_level", 1);
        t.put("w_level", "1");
        t.put("w_level_format", "1级");
        // the guarantee's deposit, whose badge the rows show while there is one
        String deposit = String.valueOf(guarantee(user).get("money"));
        t.put("integrity", deposit);
        t.put("integrity_img_big", "0".equals(deposit) ? "" : ApiStandIn.start() + INTEGRITY_BADGE);
        String type = String.valueOf(shop.getOrDefault("shop_type", user.getOrDefault("user_type", "1")));
        t.put("user_type", type);
        t.put("user_type_format", "3".equals(type) ? "企业" : "2".equals(type) ? "工作室" : "个人");
        t.put("shop_level_imageurl", "");
        t.put("skill", skills.size() > 3 ? skills.subList(0, 3) : skills);
        t.put("service_num", String.valueOf(skills.size()));
        return t;
    }

    private static Map<String, Object> serviceRow(Map<String, Object> sv) {
        Map<String, Object> owner = RetrofitProtocol.users.get(String.valueOf(sv.get("uid")));
        List<Map<String, Object>> pics = (List<Map<String, Object>>) sv.getOrDefault("pic", new ArrayList<>());
        String pic = pics.isEmpty() ? "" : String.valueOf(pics.get(0).get("save_name"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("service_id", sv.get("service_id"));
        r.put("uid", String.valueOf(sv.get("uid")));
        r.put("shop_id", owner == null ? "" : String.valueOf(owner.getOrDefault("shop_id", "")));
        Map<String, Object> shop = owner == null ? new LinkedHashMap<>()
                : (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>());
        r.put("shop_name", shop.getOrDefault("shop_name", owner == null ? "" : owner.get("username")));
        r.put("avatar", owner == null ? "" : owner.getOrDefault("head_pic", ""));
        r.put("title", sv.get("title"));
        r.put("price", sv.get("price"));
        r.put("price_format", sv.get("price"));
        r.put("unit", unitName(sv.get("unite_price")));
        r.put("sale_num", sv.get("sale_num"));
        r.put("pic", pic);
        r.put("app_pic", pic);
        return r;
    }

    /** The user's favourite shops (type "shop": talent rows) or services (type "service"); none of another type. */
    static List<Map<String, Object>> favouriteRows(Map<String, Object> user, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String key : favourites) {
            String[] k = key.split("/", -1);
            Map<String, Object> sv = service(k[2]);
            if (!k[0].equals(String.valueOf(user.get("uid"))) || !(k[2].isEmpty() ? "shop" : "service").equals(type)) {
                continue;
            }
            for (Map<String, Object> owner : RetrofitProtocol.users.values()) {
                Map<String, Object> shop = (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>());
                if (k[2].isEmpty() && k[1].equals(String.valueOf(owner.get("shop_id")))) {
                    rows.add(talent(owner, shop, String.valueOf(shop.getOrDefault("shop_name", owner.get("username")))));
                } else if (sv != null && owner.get("uid").equals(sv.get("uid"))) {
                    Map<String, Object> s = serviceRow(sv);
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("money", String.valueOf(sv.get("price")));
                    price.put("unit", s.get("unit"));
                    s.put("unite_price_str", price);
                    s.put("indus_name", indusName(String.valueOf(sv.get("indus_id"))));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("obj_id", k[2]);
                    row.put("obj_name", sv.get("title"));
                    row.put("obj_type", "service");
                    row.put("service_id", k[2]);
                    row.put("uid", owner.get("uid"));
                    row.put("username", owner.get("username"));
                    row.put("service", s);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static Map<String, Object> service(String id) {
        for (Map<String, Object> sv : LegacyShopRoutes.services) {
            if (String.valueOf(sv.get("service_id")).equals(id)) {
                return sv;
            }
        }
        return null;
    }

    private static String favKey(ApiStandIn.Call call, Map<String, Object> user) {
        String service = call.param("service_id");
        return user.get("uid") + "/" + call.param("shop_id") + "/" + (service == null ? "" : service);
    }

    private static String fav(boolean on) {
        return RetrofitProtocol.ok(state(on ? 1 : 0));
    }

    private static Map<String, Object> state(int on) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isfav", on);
        return d;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, ApiStandIn.Call call) {
        int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")));
        int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page")));
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pageSum", (rows.size() + size - 1) / size);
        d.put("docs", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return d;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

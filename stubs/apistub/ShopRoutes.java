/*
 * Stand-in API server (see ApiStandIn): the Retrofit routes of the services/shops/cases part (part E):
 * the talent hall (the users who opened a shop), the service hall (the services released through the
 * legacy release_service route), a service's detail with its favourite state, and a case's detail.
 * Everything is computed from what LegacyShopRoutes and RetrofitProtocol.users hold.
 */
package apistub;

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
        // o: 0 as released, 1 credit, 2 good rate, 3 deals (all the same here but 1-3 by sales).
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
                if (!isEmpty(key) && !name.contains(key)) {
                    continue;
                }
                rows.add(talent(user, shop, name));
            }
            return RetrofitProtocol.ok(page(rows, call));
        });
        // o: 0 newest first, 1 by sales, 2 price up, 3 price down; indus_id and search_key filter.
        ApiStandIn.route("/epwk/v1/shop/service/list/", call -> {
            String key = call.param("k");
            String indus = call.param("indus_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : LegacyShopRoutes.services) {
                String title = String.valueOf(sv.get("title"));
                if ((!isEmpty(key) && !title.contains(key))
                        || (!isEmpty(indus) && !"0".equals(indus) && !indus.equals(sv.get("indus_id")))) {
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
            service.put("slide_pic_list", slides);
            service.put("file", new ArrayList<>());
            service.put("edit_flag", me != null && me.get("uid").equals(sv.get("uid")) ? 1 : 0);
            Map<String, Object> shop = owner == null ? new LinkedHashMap<>()
                    : talent(owner, (Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>()),
                    String.valueOf(((Map<String, Object>) owner.getOrDefault("shop", new LinkedHashMap<>()))
                            .getOrDefault("shop_name", owner.get("username"))));
            shop.put("uid", sv.get("uid"));
            shop.put("is_close", 0);
            Map<String, Object> marks = new LinkedHashMap<>();
            marks.put("total", "0");
            marks.put("list", new ArrayList<>());
            Map<String, Object> integrity = new LinkedHashMap<>();
            integrity.put("integrity_info", new LinkedHashMap<>());
            integrity.put("is_deposit", 0);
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

    private static Map<String, Object> talent(Map<String, Object> user, Map<String, Object> shop, String name) {
        int sold = 0;
        List<Map<String, Object>> skills = new ArrayList<>();
        for (Map<String, Object> sv : LegacyShopRoutes.services) {
            if (sv.get("uid").equals(user.get("uid"))) {
                sold += (int) number(sv.get("sale_num"));
                Map<String, Object> skill = new LinkedHashMap<>();
                skill.put("indus_id", sv.get("indus_id"));
                skill.put("indus_name", sv.get("title"));
                skills.add(skill);
            }
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("shop_id", String.valueOf(user.get("shop_id")));
        t.put("shop_uid", String.valueOf(user.get("uid")));
        t.put("shop_name", name);
        t.put("avatar", user.getOrDefault("head_pic", ""));
        t.put("city", shop.getOrDefault("zone", ""));
        t.put("show_credit_score", "0");
        t.put("w_good_rate", "");
        t.put("task_bid_num", String.valueOf(sold));
        t.put("shop_level", 1);
        t.put("w_level", "1");
        t.put("w_level_format", "1级");
        t.put("integrity", "0");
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
        r.put("unit", sv.getOrDefault("unite_price", ""));
        r.put("sale_num", sv.get("sale_num"));
        r.put("pic", pic);
        r.put("app_pic", pic);
        return r;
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

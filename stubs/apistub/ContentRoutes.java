/*
 * Stand-in API server (see ApiStandIn): the routes of the content part: the article centre (employer
 * cases, witkey articles and cover stories, case articles, shop cases), the ad groups of the banners
 * (those opening a web page are also the tools tab's link cards),
 * and the share data of the web pages (legacy m.php). The articles are what the server holds; lists
 * are paged and filtered from them, a detail read counts a view and links its neighbours; the about
 * page is an article of its own category.
 */
package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ContentRoutes {
    /** Employer case articles (Article/Employer). */
    static final List<Map<String, Object>> employer = new CopyOnWriteArrayList<>();
    /** Witkey articles (Article/Witkey); those with an "art_source" (the issue) are the cover stories. */
    static final List<Map<String, Object>> witkey = new CopyOnWriteArrayList<>();
    /** Case articles (Article/anli), with their "area" and "cate_id" for the filters. */
    static final List<Map<String, Object>> anli = new CopyOnWriteArrayList<>();
    /** Shop cases (Shop/Caserecommend), with their "area" and "cate_id" for the filters. */
    static final List<Map<String, Object>> cases = new CopyOnWriteArrayList<>();
    /** The ads by placement type (epad/adgroup "type"). */
    static final Map<String, List<Map<String, Object>>> ads = new LinkedHashMap<>();
    /** The filters of the case lists: area segment -> name, category id -> name. */
    static final Map<String, String> AREAS = new LinkedHashMap<>();
    static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    /** The single articles of a category (article/getCateArticle "art_cat_id"): 825 is the about page. */
    static final Map<String, String> CATEGORY_ARTICLES = new LinkedHashMap<>();
    /** The share data of the web pages by share type ("" the app, "scratch" the scratch-card page). */
    static final Map<String, String[]> SHARES = new LinkedHashMap<>();
    /** The share reports received (legacy report_share): their types. */
    static final List<String> shareReports = new CopyOnWriteArrayList<>();
    /** The points a share report gives. */
    static final int SHARE_POINTS = 5;

    static {
        AREAS.put("beijing", "北京");
        AREAS.put("shanghai", "上海");
        AREAS.put("xiamen", "厦门");
        CATEGORIES.put("101", "标志设计");
        CATEGORIES.put("102", "网站建设");
        CATEGORIES.put("103", "文案策划");
        String[] areas = AREAS.keySet().toArray(new String[0]);
        String[] cates = CATEGORIES.keySet().toArray(new String[0]);
        for (int i = 1; i <= 25; i++) {
            // each area holds two of the categories, each category two of the areas
            String area = areas[i / 2 % areas.length];
            String cate = cates[i % cates.length];
            Map<String, Object> a = article(100 + i, "employer", "雇主案例" + i + "：" + CATEGORIES.get(cate) + "需求如何选到服务商", i);
            a.put("indus_pname", "设计");
            a.put("indus_name", CATEGORIES.get(cate));
            a.put("cate_name", CATEGORIES.get(cate));
            a.put("g_name", AREAS.get(area));
            a.put("task_id", 5000 + i);
            a.put("task_title", CATEGORIES.get(cate) + "任务" + i);
            employer.add(a);

            Map<String, Object> w = article(200 + i, "witkey", "服务商故事" + i, i);
            w.put("province", AREAS.get(area));
            w.put("city", AREAS.get(area));
            w.put("user_type", i % 3 + 1);
            w.put("user_type_format", new String[]{"个人", "工作室", "企业"}[i % 3]);
            w.put("cate_name", w.get("user_type_format"));
            if (i <= 8) {
                w.put("art_source", String.valueOf(i));
            }
            witkey.add(w);

            Map<String, Object> n = article(300 + i, "anli", CATEGORIES.get(cate) + "作品" + i, i);
            n.put("area", area);
            n.put("cate_id", cate);
            n.put("cate_name", CATEGORIES.get(cate));
            n.put("shop_name", i % 5 == 0 ? null : "服务商" + i);
            n.put("work_num", i * 3);
            n.put("focus_num", i);
            anli.add(n);

            Map<String, Object> c = new LinkedHashMap<>();
            c.put("case_id", 400 + i);
            c.put("case_title", CATEGORIES.get(cate) + "案例" + i);
            c.put("case_pic", "");
            c.put("case_desc", "<p>" + CATEGORIES.get(cate) + "案例" + i + "的介绍。</p>");
            c.put("cate_name", CATEGORIES.get(cate));
            c.put("cate_id", cate);
            c.put("area", area);
            c.put("uid", String.valueOf(20000 + i % 4));
            c.put("shop_name", "服务商店铺" + i % 4);
            c.put("shop_level", i % 11);
            c.put("w_level_format", "威客等级" + (i % 4 + 1));
            c.put("avatar", "");
            c.put("views", 0);
            c.put("on_time", "2024-05-" + (10 + i % 18));
            cases.add(c);
        }
        List<Map<String, Object>> anliAds = new ArrayList<>();
        anliAds.add(ad("案例中心活动", 3, "http://m.portal.example/activity/anli", 0));
        anliAds.add(ad("优质服务商", 9, "", 0));
        ads.put("NEW_WAP_ANLI_HOME", anliAds);
        List<Map<String, Object>> homeSlides = new ArrayList<>();
        homeSlides.add(ad("威客大厅", 9, "", 0));
        homeSlides.add(ad("刮刮卡赢好礼", 3, "http://m.portal.example/activity/scratch", 0));
        ads.put("NEW_APP_ZONGHE_HOME_TOP_SLIDE", homeSlides);
        CATEGORY_ARTICLES.put("825", "<h3>关于本平台</h3><p>本平台是连接雇主与服务商的任务交易平台：发布任务、选稿、托管赏金、验收付款都在这里完成。</p>");
        SHARES.put("", new String[]{"任务平台", "找服务商、接任务，就上任务平台", "http://m.portal.example/app"});
        SHARES.put("scratch", new String[]{"刮刮卡赢好礼", "每天来刮一刮，积分好礼等你拿", "http://m.portal.example/activity/scratch"});
    }

    private ContentRoutes() {
    }

    private static Map<String, Object> article(int id, String kind, String title, int i) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("art_id", id);
        a.put("art_cat_id", kind.hashCode() & 0xff);
        a.put("art_title", title);
        a.put("art_pic", "");
        a.put("content", "<p>" + title + "的正文。</p>");
        a.put("pub_time", "2024-06-" + (10 + i % 18));
        a.put("views", 0);
        a.put("view_num", 0);
        return a;
    }

    private static Map<String, Object> ad(String name, int status, String url, int isOther) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("ad_name", name);
        a.put("ad_file", "");
        a.put("ad_url", url);
        a.put("status", status);
        a.put("is_other", isOther);
        a.put("send_id", "");
        return a;
    }

    static void register() {
        ApiStandIn.route("/epwk/v1/Article/Index/center", call -> {
            Map<String, Object> center = new LinkedHashMap<>();
            center.put("anli_choice", wrap(first(anli, 4)));
            center.put("success_employer", wrap(first(employer, 3)));
            center.put("coverstory", wrap(first(coverStories(), 5)));
            center.put("witkey", wrap(first(witkey, 3)));
            center.put("case", wrap(first(cases, 4)));
            return RetrofitProtocol.ok(center);
        });
        ApiStandIn.route("/epwk/v1/Article/Employer/list", call -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", page(employer, call, "/article/employer/"));
            return RetrofitProtocol.ok(bean);
        });
        ApiStandIn.route("/epwk/v1/Article/Employer/detail", call -> detail(employer, call, "art_id", "art_title"));
        ApiStandIn.route("/epwk/v1/Article/Witkey/list", call -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", page(witkey, call, "/article/witkey/"));
            bean.put("coverstory", first(coverStories(), 5));
            return RetrofitProtocol.ok(bean);
        });
        ApiStandIn.route("/epwk/v1/Article/Witkey/detail", call -> detail(witkey, call, "art_id", "art_title"));
        ApiStandIn.route("/epwk/v1/Article/Coverstory/list", call -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", page(coverStories(), call, "/article/coverstory/"));
            return RetrofitProtocol.ok(bean);
        });
        ApiStandIn.route("/epwk/v1/Article/anli/list", call -> filtered(anli, call, "anli"));
        ApiStandIn.route("/epwk/v1/Article/anli/detail", call -> detail(anli, call, "art_id", "art_title"));
        ApiStandIn.route("/epwk/v1/Shop/Caserecommend/list", call -> filtered(cases, call, "case"));
        ApiStandIn.route("/epwk/v1/Shop/Caserecommend/detail", call -> detail(cases, call, "case_id", "case_name"));
        ApiStandIn.route("/epwk/v1/article/getCateArticle", call -> {
            String content = CATEGORY_ARTICLES.get(call.param("art_cat_id"));
            if (content == null) {
                return RetrofitProtocol.fail(404, "文章不存在");
            }
            Map<String, Object> article = new LinkedHashMap<>();
            article.put("content", content);
            return RetrofitProtocol.ok(article);
        });
        ApiStandIn.route("/epwk/v1/epad/adgroup", call -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("adgroup", ads.getOrDefault(call.param("type"), new ArrayList<>()));
            return RetrofitProtocol.ok(bean);
        });
        // The tools tab's link cards (GjscFragment): the ads that open a web page.
        ApiStandIn.route("/epwk/v1/Newapp/Index/moreRecommend", call -> {
            List<Object> cards = new ArrayList<>();
            for (List<Map<String, Object>> group : ads.values()) {
                for (Map<String, Object> ad : group) {
                    if (String.valueOf(ad.get("ad_url")).startsWith("http")) {
                        cards.add(Map.of("logo", ad.get("ad_file"), "title", ad.get("ad_name"), "subtitle", "",
                                "url", ad.get("ad_url"), "app_url", ad.get("ad_url")));
                    }
                }
            }
            return RetrofitProtocol.ok(cards);
        });
        ApiStandIn.route(LegacyProtocol.key("get_share_data"), call -> {
            if (call.param("task_id") != null && !call.param("task_id").isEmpty()) {
                return LegacyTaskRoutes.share(call);
            }
            String type = call.param("type") == null ? "" : call.param("type");
            String[] share = SHARES.get(type);
            if (share == null) {
                return LegacyProtocol.fail(0, "暂无分享内容");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_title", share[0]);
            data.put("task_desc", share[1]);
            data.put("url", share[2]);
            data.put("picurl", "");
            return LegacyProtocol.ok(data);
        });
        ApiStandIn.route(LegacyProtocol.key("report_share"), call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            if (user == null) {
                return LegacyProtocol.fail(0, "登录后分享才能获得积分");
            }
            shareReports.add(call.param("type"));
            LegacyPointsRoutes.addCredit(user, SHARE_POINTS, "分享");
            return LegacyProtocol.ok(null, "分享成功，积分已到账");
        });
    }

    static List<Map<String, Object>> coverStories() {
        List<Map<String, Object>> stories = new ArrayList<>();
        for (Map<String, Object> w : witkey) {
            if (w.get("art_source") != null) {
                stories.add(w);
            }
        }
        return stories;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> items, int n) {
        return listed(items.subList(0, Math.min(n, items.size())));
    }

    /** Articles as the lists show them: their content as plain text. */
    private static List<Map<String, Object>> listed(List<Map<String, Object>> items) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> row = new LinkedHashMap<>(item);
            if (row.get("content") != null) {
                row.put("content", String.valueOf(row.get("content")).replaceAll("<[^>]+>", ""));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> wrap(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The page "page" (from 1) of "page_size" items; a page past the end has docs null, an empty first page none. */
    static Map<String, Object> page(List<Map<String, Object>> items, ApiStandIn.Call call, String uri) {
        int size = Math.max(1, number(call.param("page_size"), 20));
        int page = Math.max(1, number(call.param("page"), 1));
        int from = (page - 1) * size;
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("docs", from >= items.size() && page > 1 ? null : listed(items.subList(from, Math.min(items.size(), from + size))));
        list.put("page", page);
        list.put("pageSize", size);
        list.put("pageSum", (items.size() + size - 1) / size);
        list.put("page_uri", uri);
        return list;
    }

    /**
     * A case list by its path "from_page": "/anli/" (or "/case/") the newest first, then any of
     * "hot/" the most viewed first, "<area>/" one area, "c<category>/" one category, in that order
     * ("/anli/hot/beijing/c101/"). The answer also carries the filter groups, each choice keeping
     * the others of the path, the one matching the path marked "on".
     */
    private static String filtered(List<Map<String, Object>> items, ApiStandIn.Call call, String prefix) {
        String path = call.param("from_page") == null ? "/" + prefix + "/" : call.param("from_page");
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String order = "";
        String area = "";
        String category = "";
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].equals("hot")) {
                order = "hot/";
            } else if (AREAS.containsKey(parts[i])) {
                area = parts[i] + "/";
            } else if (parts[i].startsWith("c") && CATEGORIES.containsKey(parts[i].substring(1))) {
                category = parts[i] + "/";
            } else {
                return RetrofitProtocol.fail(404, "筛选条件不存在");
            }
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if ((area.isEmpty() || area.equals(item.get("area") + "/"))
                    && (category.isEmpty() || category.equals("c" + item.get("cate_id") + "/"))) {
                chosen.add(item);
            }
        }
        Comparator<Map<String, Object>> newest = Comparator.comparing(m -> -((Number) (m.containsKey("art_id") ? m.get("art_id") : m.get("case_id"))).intValue());
        chosen.sort(!order.isEmpty() ? Comparator.<Map<String, Object>>comparingInt(m -> -((Number) m.get("views")).intValue()).thenComparing(newest) : newest);
        String base = "/" + prefix + "/";
        List<Map<String, Object>> orders = new ArrayList<>();
        orders.add(sx("综合", base + "hot/" + area + category, path));
        orders.add(sx("最新", base + area + category, path));
        List<Map<String, Object>> areas = new ArrayList<>();
        areas.add(sx("全部地区", base + order + category, path));
        for (String k : AREAS.keySet()) {
            areas.add(sx(AREAS.get(k), base + order + k + "/" + category, path));
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        categories.add(sx("全部二级分类", base + order + area, path));
        for (String k : CATEGORIES.keySet()) {
            categories.add(sx(CATEGORIES.get(k), base + order + area + "c" + k + "/", path));
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("list", page(chosen, call, path));
        bean.put("orderGroups", orders);
        bean.put("gGroupsUrl", areas);
        bean.put("pgroupUrls", categories);
        return RetrofitProtocol.ok(bean);
    }

    private static Map<String, Object> sx(String name, String uri, String current) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("click", uri.equals(current) ? "on" : "off");
        m.put("name", name);
        m.put("uri", uri);
        return m;
    }

    /**
     * One article or case by its id: counts the view and answers its info, its neighbours in the
     * list (prev/next, null at the ends) and up to four others of its category ("about").
     */
    private static String detail(List<Map<String, Object>> items, ApiStandIn.Call call, String idKey, String titleKey) {
        String id = call.param(idKey.equals("case_id") ? "case_id" : "art_id");
        int at = -1;
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i).get(idKey)).equals(id)) {
                at = i;
            }
        }
        if (at < 0) {
            return RetrofitProtocol.fail(404, "内容不存在或已删除");
        }
        Map<String, Object> item = items.get(at);
        synchronized (item) {
            item.put("views", ((Number) item.get("views")).intValue() + 1);
            item.put("view_num", item.get("views"));
        }
        Map<String, Object> info = new LinkedHashMap<>(item);
        List<Map<String, Object>> about = new ArrayList<>();
        for (Map<String, Object> other : items) {
            if (other != item && about.size() < 4 && String.valueOf(other.get("cate_name")).equals(String.valueOf(item.get("cate_name")))) {
                about.add(other);
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("info", info);
        bean.put("prev", at > 0 ? link(items.get(at - 1), idKey, titleKey) : null);
        bean.put("next", at < items.size() - 1 ? link(items.get(at + 1), idKey, titleKey) : null);
        if (idKey.equals("case_id")) {
            info.put("case_name", item.get("case_title"));
            Map<String, Object> docs = new LinkedHashMap<>();
            docs.put("docs", about);
            bean.put("about", docs);
            bean.put("user", info);
        } else {
            bean.put("about", about);
        }
        return RetrofitProtocol.ok(bean);
    }

    private static Map<String, Object> link(Map<String, Object> item, String idKey, String titleKey) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, idKey.equals("case_id") ? item.get(idKey) : String.valueOf(item.get(idKey)));
        m.put(titleKey, idKey.equals("case_id") ? item.get("case_title") : item.get("art_title"));
        return m;
    }
}

/*
 * Stand-in API server (see ApiStandIn): the routes of the task hall: the home feed, the
 * task lists and their filters, search hints, tasks near a place, hot cities, the speed-dating
 * (matched) tasks of VIP users and their follow-up records, and the witkey hall's categories.
 * Lists are computed from the published tasks (Tasks), the shops (RetrofitProtocol.users) and from
 * the server's own catalogue below: industries, hot cities, witkey categories.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
final class TaskHallRoutes {
    /** The industries: {g_id, g_name, indus_id, indus_name}; a task's indus_pid is one of them. */
    static final List<String[]> INDUSTRIES = new ArrayList<>();
    /** The sub-industries: {indus_pid, indus_id, indus_name}; a task's indus_id is one of them. */
    static final List<String[]> SUB_INDUSTRIES = new ArrayList<>();
    /** The hot cities: {id, name}. */
    static final List<String[]> HOT_CITIES = new ArrayList<>();
    /** The witkey hall's categories: {id, name}. */
    static final List<String[]> WITKEY_CATEGORIES = new ArrayList<>();
    /** The follow-up types of a matched task: {id, name}. */
    static final List<String[]> TRACK_TYPES = new ArrayList<>();
    /** The follow-up records by task_id and uid ("taskId/uid"), oldest first. */
    static final Map<String, List<Map<String, Object>>> TRACKS = new ConcurrentHashMap<>();

    static {
        INDUSTRIES.add(new String[]{"1", "设计", "11", "平面设计"});
        INDUSTRIES.add(new String[]{"1", "设计", "12", "UI设计"});
        INDUSTRIES.add(new String[]{"2", "开发", "21", "网站开发"});
        INDUSTRIES.add(new String[]{"2", "开发", "22", "App开发"});
        INDUSTRIES.add(new String[]{"3", "文案", "31", "文案策划"});
        SUB_INDUSTRIES.add(new String[]{"11", "111", "Logo设计"});
        SUB_INDUSTRIES.add(new String[]{"11", "112", "海报设计"});
        SUB_INDUSTRIES.add(new String[]{"21", "211", "企业官网"});
        SUB_INDUSTRIES.add(new String[]{"22", "221", "安卓App"});
        SUB_INDUSTRIES.add(new String[]{"31", "311", "品牌文案"});
        HOT_CITIES.add(new String[]{"1", "北京"});
        HOT_CITIES.add(new String[]{"2", "上海"});
        HOT_CITIES.add(new String[]{"3", "厦门"});
        WITKEY_CATEGORIES.add(new String[]{"1", "设计"});
        WITKEY_CATEGORIES.add(new String[]{"2", "开发"});
        TRACK_TYPES.add(new String[]{"1", "已联系"});
        TRACK_TYPES.add(new String[]{"2", "已报价"});
        TRACK_TYPES.add(new String[]{"3", "已放弃"});
    }

    private TaskHallRoutes() {
    }

    static void register() {
        // ---- Retrofit (networklib ApiService)
        ApiStandIn.route("/epwk/v1/Home/Index/homePageApp", call -> RetrofitProtocol.ok(homePage(call.param("from_page"))));
        ApiStandIn.route("/epwk/v1/Newapp/Index/hostIndustry", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] i : INDUSTRIES) {
                list.add(map("indus_name", i[3], "image_url", "", "url", "", "g_id", i[0], "indus_id", i[2], "indus_pid", i[2]));
            }
            return RetrofitProtocol.ok(list);
        });
        ApiStandIn.route("/epwk/v1/NewApp/Index/selfRecommend", call -> RetrofitProtocol.ok(new ArrayList<>()));
        ApiStandIn.route("/epwk/v1/classify/search/", call -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (String[] i : INDUSTRIES) {
                List<Object> threes = new ArrayList<>();
                for (String[] sub : SUB_INDUSTRIES) {
                    if (sub[0].equals(i[2])) {
                        threes.add(map("id", sub[1], "pid", i[2], "g_id", i[0], "indus_id", sub[1], "indus_pid", i[2],
                                "name", sub[2], "indus_name", sub[2]));
                    }
                }
                Map<String, Object> group = groups.computeIfAbsent(i[0], g -> map("id", i[0], "pid", "0", "g_id", i[0],
                        "name", i[1], "g_name", i[1], "indus_pic", "", "children", new ArrayList<>()));
                ((List<Object>) group.get("children")).add(map("id", i[2], "pid", i[0], "g_id", i[0], "indus_id", i[2],
                        "name", i[3], "indus_name", i[3], "threeList", threes));
            }
            return RetrofitProtocol.ok(new ArrayList<>(groups.values()));
        });
        ApiStandIn.route("/epwk/v1/task/Index/list", call -> RetrofitProtocol.ok(taskPage(call, call.param("k"))));
        ApiStandIn.route("/epwk/v1/recommend/task", call -> RetrofitProtocol.ok(taskPage(call, call.param("keyword"))));

        // ---- legacy protocol (TaskApi, m.php?do=...)
        ApiStandIn.route(LegacyProtocol.key("get_task_list"), call -> {
            List<Map<String, Object>> tasks = filter(call.param("indus_id"), call.param("keyword"));
            int offset = Integer.parseInt(orDefault(call.param("offset"), "0"));
            List<Object> rows = new ArrayList<>();
            for (int i = offset; i < Math.min(tasks.size(), offset + 10); i++) {
                rows.add(legacyRow(tasks.get(i)));
            }
            return LegacyProtocol.ok(rows, String.valueOf(tasks.size()));
        });
        // Tasks around the map's centre: "coordinates" is the centre and "distance" a point at the
        // map's edge (both "longitude,latitude"); the radius is the way between them.
        ApiStandIn.route(LegacyProtocol.key("get_near_task"), call -> {
            double[] centre = lngLat(call.param("coordinates"));
            double[] edge = lngLat(call.param("distance"));
            if (centre == null || edge == null) {
                return LegacyProtocol.fail(0, "定位失败");
            }
            double radius = distanceKm(centre[1], centre[0], edge[1], edge[0]);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : Tasks.published()) {
                double km = distanceKm(centre[1], centre[0], Tasks.number(t, "lat"), Tasks.number(t, "lng"));
                if (t.get("lat") != null && km <= radius) {
                    Map<String, Object> row = legacyRow(t);
                    row.put("lat", t.get("lat"));
                    row.put("lng", t.get("lng"));
                    row.put("distance", String.format("%.1fkm", km));
                    row.put("skill_name", Tasks.text(t, "indus_name"));
                    rows.add(row);
                }
            }
            return LegacyProtocol.ok(rows, String.valueOf(rows.size()));
        });
        // Search hints: the industries and sub-industries whose name holds the text typed, as
        // {search_key, word_arr [{indus_name}]} (SearchActivity drops a reply for an older text).
        ApiStandIn.route(LegacyProtocol.key("get_search_hints"), call -> {
            String key = orDefault(call.param("keyword"), "");
            List<Object> words = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String[] i : INDUSTRIES) {
                names.add(i[3]);
            }
            for (String[] sub : SUB_INDUSTRIES) {
                names.add(sub[2]);
            }
            for (String name : names) {
                if (!key.isEmpty() && name.contains(key)) {
                    words.add(map("indus_name", name));
                }
            }
            return LegacyProtocol.ok(map("search_key", key, "word_arr", words));
        });
        // The hot industries of the search screen, {default_task, service [{indus_id, indus_name}]}:
        // the industries by the number of published tasks in them, the first one the default keyword.
        ApiStandIn.route(LegacyProtocol.key("get_search_hot"), call -> {
            List<String[]> hot = new ArrayList<>(INDUSTRIES);
            hot.sort((a, b) -> filter(b[2], null).size() - filter(a[2], null).size());
            List<Object> service = new ArrayList<>();
            for (String[] i : hot) {
                service.add(map("indus_id", i[2], "indus_name", i[3]));
            }
            return LegacyProtocol.ok(map("default_task", hot.get(0)[3], "service", service));
        });
        ApiStandIn.route(LegacyProtocol.key("get_hot_cities"), call -> {
            int count = Integer.parseInt(orDefault(call.param("count"), "9"));
            List<Object> list = new ArrayList<>();
            for (String[] c : HOT_CITIES.subList(0, Math.min(count, HOT_CITIES.size()))) {
                list.add(map("id", Integer.parseInt(c[0]), "name", c[1]));
            }
            return LegacyProtocol.ok(map("list", list));
        });
        ApiStandIn.route(LegacyProtocol.key("get_witkey_categories"), call -> {
            List<Object> list = new ArrayList<>();
            for (String[] c : WITKEY_CATEGORIES) {
                list.add(map("id", c[0], "name", c[1]));
            }
            return LegacyProtocol.ok(list);
        });
        // The matched tasks are for VIP users only (user field "vip" = 1; status -1 otherwise): the
        // published tasks of others (matched on the day they were published), of one model
        // (task_type, 0 all), follow-up state (track_status, -1 or 0 all) and match (match_type 2:
        // only the industries of the user's skills), 10 a page.
        ApiStandIn.route(LegacyProtocol.key("get_speed_dating_tasks"), call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            if (user == null) {
                return LegacyProtocol.sessionInvalid();
            }
            if (!"1".equals(String.valueOf(user.get("vip")))) {
                return LegacyProtocol.fail(-1, "只有V客优享才能享受商机速配功能哦~");
            }
            int status = Integer.parseInt(orDefault(call.param("track_status"), "-1"));
            int taskType = Integer.parseInt(orDefault(call.param("task_type"), "0"));
            List<String> skills = new ArrayList<>();
            for (Map<String, Object> skill : (List<Map<String, Object>>) user.getOrDefault("skills", new ArrayList<>())) {
                skills.add(String.valueOf(skill.get("indus_id")));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : Tasks.published()) {
                if (String.valueOf(user.get("uid")).equals(Tasks.text(t, "uid"))) {
                    continue;
                }
                List<Map<String, Object>> track = TRACKS.getOrDefault(t.get("task_id") + "/" + user.get("uid"), new ArrayList<>());
                Map<String, Object> last = track.isEmpty() ? null : track.get(track.size() - 1);
                int trackType = last == null ? 0 : (Integer) last.get("track_type");
                String matched = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                        new java.util.Date((long) Tasks.number(t, "pub_time") * 1000L));
                if ((status > 0 && status != trackType) || (taskType > 0 && taskType != (int) Tasks.number(t, "model_id"))
                        || ("2".equals(call.param("match_type")) && !skills.contains(Tasks.text(t, "indus_id")))) {
                    continue;
                }
                Map<String, Object> row = legacyRow(t);
                row.putAll(map("task_cash_desc", "￥" + cash(t),
                        "time_desc", "", "match_time", matched,
                        "push_type", "1", "track_type", trackType,
                        "track_type_name", last == null ? "" : last.get("t_type_name")));
                rows.add(row);
            }
            int page = Integer.parseInt(orDefault(call.param("page"), "0"));
            List<Object> pageRows = new ArrayList<>(rows.subList(Math.min(rows.size(), page * 10),
                    Math.min(rows.size(), page * 10 + 10)));
            return LegacyProtocol.ok(pageRows, String.valueOf(rows.size()));
        });
        ApiStandIn.route(LegacyProtocol.key("get_task_track"), call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            if (user == null) {
                return LegacyProtocol.sessionInvalid();
            }
            List<Object> types = new ArrayList<>();
            for (String[] t : TRACK_TYPES) {
                types.add(map("id", Integer.parseInt(t[0]), "name", t[1], "select", 0));
            }
            List<Map<String, Object>> records = TRACKS.getOrDefault(call.param("task_id") + "/" + user.get("uid"), new ArrayList<>());
            return LegacyProtocol.ok(map("all_track_type", types, "track_record", records));
        });
        ApiStandIn.route(LegacyProtocol.key("submit_task_track"), call -> {
            Map<String, Object> user = RetrofitProtocol.user(call);
            if (user == null) {
                return LegacyProtocol.sessionInvalid();
            }
            String taskId = call.param("task_id");
            String typeName = null;
            for (String[] t : TRACK_TYPES) {
                if (t[0].equals(call.param("track_type"))) {
                    typeName = t[1];
                }
            }
            if (taskId == null || !Tasks.byId.containsKey(taskId) || typeName == null) {
                return LegacyProtocol.fail(0, "请选择跟进状态");
            }
            Map<String, Object> record = map("track_type", Integer.parseInt(call.param("track_type")), "t_type_name", typeName,
                    "content", orDefault(call.param("remark"), ""), "reply", "",
                    "update_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            TRACKS.computeIfAbsent(taskId + "/" + user.get("uid"), k -> new ArrayList<>()).add(record);
            return LegacyProtocol.ok(null, "提交成功");
        });
    }

    /**
     * The home feed: the published tasks by industry, the shops and their owners (as idle labour) by
     * the industries of their skills, the entries of the feed, news made from the tasks.
     */
    static Map<String, Object> homePage(String fromPage) {
        String city = fromPage == null ? "" : fromPage.replace("/index-city-", "").replace("市.html", "");
        List<Object> taskTemp = new ArrayList<>();
        List<Object> dynamic = new ArrayList<>();
        List<Object> recommendTalent = new ArrayList<>();
        List<Object> labor = new ArrayList<>();
        for (String[] i : INDUSTRIES) {
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> t : Tasks.published()) {
                if (i[2].equals(Tasks.text(t, "indus_pid")) && (city.isEmpty() || city.equals(Tasks.text(t, "city")))) {
                    tasks.add(map("task_id", t.get("task_id"), "task_title", t.get("task_title"),
                            "indus_id", Integer.parseInt(i[2]), "indus_name", i[3], "model_id", (int) Tasks.number(t, "model_id"),
                            "modelName", PublishRoutes.modelName(t), "task_cash", Tasks.number(t, "task_cash"),
                            "price", map("cash", cash(t), "prefix", "￥"), "city", Tasks.text(t, "city"),
                            "payItemIco", new ArrayList<>(), "processDesc", "", "statusName", "进行中",
                            "work_num", Tasks.text(t, "work_num"), "view_num", (int) Tasks.number(t, "view_num")));
                    dynamic.add(map("tag", "task", "title", "新任务：" + t.get("task_title"), "url", "",
                            "username", "", "shopName", "", "taskCash", Tasks.text(t, "task_cash")));
                }
            }
            taskTemp.add(map("indus", map("indus_id", Integer.parseInt(i[2]), "indus_name", i[3], "isSelect", false),
                    "task", tasks.isEmpty() ? null : tasks));
            List<Object> shops = new ArrayList<>();
            List<Object> people = new ArrayList<>();
            for (Map<String, Object> user : RetrofitProtocol.users.values()) {
                List<Map<String, Object>> skills = (List<Map<String, Object>>) user.getOrDefault("skills", new ArrayList<>());
                if (user.get("shop_id") == null || "0".equals(String.valueOf(user.get("shop_id")))
                        || skills.stream().noneMatch(skill -> i[2].equals(String.valueOf(skill.get("indus_pid"))))) {
                    continue;
                }
                Map<String, Object> shop = (Map<String, Object>) user.getOrDefault("shop", new LinkedHashMap<>());
                Map<String, Object> talent = ShopRoutes.talent(user, shop,
                        String.valueOf(shop.getOrDefault("shop_name", user.get("username"))));
                shops.add(talent);
                List<Object> skillNames = new ArrayList<>();
                for (Map<String, Object> skill : skills) {
                    skillNames.add(map("skill_name", skill.get("indus_name")));
                }
                people.add(map("tid", user.get("uid"), "talentname", talent.get("shop_name"), "talentavatar", talent.get("avatar"),
                        "city", talent.get("city"), "star_name", talent.get("w_level_format"), "skill", skillNames));
            }
            recommendTalent.add(map("title", i[3], "child", shops.isEmpty() ? null : shops));
            labor.add(map("title", i[3], "url", "", "child", people));
        }
        List<Object> entries = new ArrayList<>();
        entries.add(map("img", "", "name", "任务大厅", "url", "rwdt", "key", 0, "product_id", ""));
        entries.add(map("img", "", "name", "发布需求", "url", "fbxq", "key", 0, "product_id", ""));
        entries.add(map("img", "", "name", "任务推广", "url", "bdrwtg", "key", 0, "product_id", ""));
        entries.add(map("img", "", "name", "服务推广", "url", "bdfwtg", "key", 0, "product_id", ""));
        entries.add(map("img", "", "name", "诚信无忧", "url", "cxws", "key", 0, "product_id", ""));
        entries.add(map("img", "", "name", "积分商城", "url", "https://m.portal.example/newmember/integral/mall", "key", 0, "product_id", ""));
        List<Object> children = new ArrayList<>();
        children.add(map("modul", "任务大厅", "logo", "", "title", "任务大厅", "app_url", "rwdt"));
        children.add(map("modul", "发布需求", "logo", "", "title", "发布需求", "app_url", "fbxq"));
        children.add(map("modul", "人才服务", "logo", "", "title", "人才服务", "app_url", "rcfw"));
        Map<String, Object> find = map("title", "", "subtitle", "", "child", children);
        List<Object> jobChildren = new ArrayList<>();
        jobChildren.add(map("modul", "任务大厅", "logo", "", "title", "任务大厅", "app_url", "rwdt"));
        jobChildren.add(map("modul", "服务推广", "logo", "", "title", "服务推广", "app_url", "bdfwtg"));
        jobChildren.add(map("modul", "诚信无忧", "logo", "", "title", "诚信无忧", "app_url", "cxws"));
        return map("hostTaskRecom", map("projectInfo", new ArrayList<>(), "taskTemp", taskTemp),
                "recommendTalent", recommendTalent, "labor", labor, "dynamic", dynamic,
                "findTalent", find, "findJob", map("title", "", "subtitle", "", "child", jobChildren),
                "payitemServices", entries, "payitemServicesWeikey", entries,
                "activityAd", null, "stock_code", null);
    }

    /**
     * One page of the Retrofit task list (fields g_id, indus_pid, indus_id, o, page, page_size) with
     * the filter popup's fields: m model, ts state (2: ended, else published), t hosting (1: the
     * reward held in escrow through the task's order), f1/f2 the reward range, z province, i/d/h the
     * guarantees the task offers ("guarantee": ids), w the least level it asks for ("level"; the
     * popup's 0 and its reset value 9 both show as 不限).
     */
    private static Map<String, Object> taskPage(ApiStandIn.Call call, String keyword) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        String level = orDefault(call.param("w"), "0").equals("9") ? "0" : orDefault(call.param("w"), "0");
        for (Map<String, Object> t : Tasks.withStatus("2".equals(call.param("ts")) ? PublishRoutes.ENDED : Tasks.PUBLISHED)) {
            double cash = Tasks.number(t, "task_cash");
            boolean hosted = !Tasks.text(t, "order_id").isEmpty();
            if (matches(call.param("g_id"), t, "g_id") && matches(call.param("indus_pid"), t, "indus_pid")
                    && matches(call.param("indus_id"), t, "indus_id") && matches(call.param("m"), t, "model_id")
                    && (keyword == null || Tasks.text(t, "task_title").contains(keyword))
                    && (orDefault(call.param("t"), "").isEmpty() || call.param("t").equals(hosted ? "1" : "0"))
                    && (orDefault(call.param("f1"), "").isEmpty() || cash >= Double.parseDouble(call.param("f1")))
                    && (orDefault(call.param("f2"), "").isEmpty() || cash <= Double.parseDouble(call.param("f2")))
                    && matches(call.param("z"), t, "province") && offers(t, call.param("i"), call.param("d"), call.param("h"))
                    && Tasks.number(t, "level") >= Double.parseDouble(level)) {
                tasks.add(t);
            }
        }
        String order = orDefault(call.param("o"), "0");
        if (order.equals("3") || order.equals("4")) {
            tasks.sort((a, b) -> Double.compare(Tasks.number(a, "task_cash"), Tasks.number(b, "task_cash")) * (order.equals("3") ? -1 : 1));
        } else if (order.equals("5") || order.equals("6")) {
            tasks.sort((a, b) -> Double.compare(Tasks.number(a, "work_num"), Tasks.number(b, "work_num")) * (order.equals("5") ? -1 : 1));
        }
        int page = Math.max(1, Integer.parseInt(orDefault(call.param("page"), "1")));
        int size = Math.max(1, Integer.parseInt(orDefault(call.param("page_size"), "10")));
        List<Object> docs = new ArrayList<>();
        for (Map<String, Object> t : tasks.subList(Math.min(tasks.size(), (page - 1) * size), Math.min(tasks.size(), page * size))) {
            docs.add(map("task_id", t.get("task_id"), "task_title", t.get("task_title"), "task_cash", Tasks.text(t, "task_cash"),
                    "task_cash_format", "￥" + cash(t), "cashStr", "￥" + cash(t), "modelName", PublishRoutes.modelName(t),
                    "statusName", "进行中", "view_num", (int) Tasks.number(t, "view_num"), "work_num", (int) Tasks.number(t, "work_num")));
        }
        return map("docs", docs, "pageSum", tasks.size(), "pageTotal", (tasks.size() + size - 1) / size);
    }

    private static List<Map<String, Object>> filter(String indusId, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : Tasks.published()) {
            boolean inIndustry = matches(indusId, t, "g_id") || matches(indusId, t, "indus_pid") || matches(indusId, t, "indus_id");
            if (inIndustry && (keyword == null || Tasks.text(t, "task_title").contains(keyword))) {
                list.add(t);
            }
        }
        return list;
    }

    /** Whether the task offers each guarantee asked for (an id; empty asks for none). */
    private static boolean offers(Map<String, Object> task, String... guarantees) {
        for (String g : guarantees) {
            if (!orDefault(g, "").isEmpty() && !java.util.Arrays.asList(Tasks.text(task, "guarantee").split(",")).contains(g)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(String wanted, Map<String, Object> task, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(Tasks.text(task, field));
    }

    /** The reward a task shows (its rows, its page): for a tender published with a budget range and no bid chosen yet, that range. */
    static String cash(Map<String, Object> t) {
        int range = (int) Tasks.number(t, "task_cash_coverage");
        return Tasks.number(t, "task_cash") > 0 || range <= 0 ? Tasks.text(t, "task_cash")
                : PublishRoutes.range(range);
    }

    /** A task as the legacy lists give it (NearTaskParser, ListDataParser). */
    private static Map<String, Object> legacyRow(Map<String, Object> t) {
        return map("task_id", t.get("task_id"), "task_title", t.get("task_title"), "task_cash", cash(t),
                "time_desc", "", "join_desc", Tasks.text(t, "work_num") + "人参与", "model_name", PublishRoutes.modelName(t),
                "model_id", (int) Tasks.number(t, "model_id"), "task_model_id", (int) Tasks.number(t, "model_id"),
                "task_type", (int) Tasks.number(t, "model_id"), "task_status", 1, "servicetag", new ArrayList<>());
    }

    private static double[] lngLat(String value) {
        try {
            String[] parts = value.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

/*
 * Stand-in API server (see ApiStandIn): the routes of the VIP, paid tools and integrity guarantee
 * part. The tool market (a fixed catalogue of paid tools, each sold by count in the types of its
 * "type_info"), the tool purchase (ToolManagerBuyActivity: an unpaid order of the user's in
 * LegacyFinanceRoutes.orders, for a known type and at least the type's item_limit; the bid and hand-in
 * chances sold by card the same way: get_tender_opp_info, ToolManagerBuyWithListActivity, and as the product
 * TENDER_PRODUCT, ToolManagerBuyActivity), the tools left
 * to the user (the user's "tools": item_code -> count, given once a tool order is paid), the
 * integrity guarantee levels and their purchase (an unpaid order once the agreement is accepted
 * and a level is chosen, a level held only raised; once paid, the user's "integrity_levels":
 * integ_type -> level_id; what the user holds: user/profile, userIntegrityRender, upgradeRender), and
 * the legacy m.php?do= form of the same (get_honesty_info, create_honesty_order:
 * OpenHonestyActivity), and the kinds of tool records and the user's records (get_tool_types,
 * get_tool_records: ToolRecordFragment, ToolManagerUsedRecordFragment), a record for each bought
 * count a bid or hand-in uses (use) and for each paid purchase (bought).
 */
package apistub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ToolRoutes {
    /** The catalogue: product_id, item_code, title, desc, unit, then type rows {typeName, item_standard (the count it gives, or times_N), price, item_limit}. */
    private static final Object[][] PRODUCTS = {
            {"1", "bid_times", "投标次数", "增加可投标的次数", "次",
                    new Object[][]{{"10次卡", "10", "20.00", 1}, {"30次卡", "30", "50.00", 1}}},
            {"2", "delivery_times", "交稿次数", "增加可交稿的次数", "次",
                    new Object[][]{{"10次卡", "10", "15.00", 1}, {"50次卡", "50", "60.00", 1}}},
            {"3", "work_cunnar", "赚赏", "交稿时展示赏金", "次", new Object[][]{{"次卡", "times_1", "20.00", 1}}},
    };
    /**
     * The bid and hand-in chances sold by card (payitem "tenderopp": ToolManagerBuyWithListActivity):
     * card_value, card name, chances per card, price (yuan), least cards per order, description.
     */
    private static final Object[][] TENDER_CARDS = {
            {"times_1", "次卡", 1, "2.50", 5, "每次增加1次投标/交稿机会"},
            {"month_1", "月卡", 30, "50.00", 1, "每月增加30次投标/交稿机会"},
    };
    /** The product the chance cards are sold as (ToolManagerBuyActivity from the task page's quota dialog, tool type 5). */
    private static final String TENDER_PRODUCT = "w17lngjrnmr0";
    /** The app's tool kind (ToolManagerData.type) of a catalogue tool: 5 bid/hand-in chances, 2 the reward show. */
    private static final Map<String, Integer> TOOL_TYPES = Map.of("bid_times", 5, "delivery_times", 5, "work_cunnar", 2);
    /** The integrity guarantee levels: integ_type, level_id, level_name, price (yuan). */
    private static final String[][] LEVELS = {
            {"carry_out", "1", "铜版", "500"}, {"carry_out", "2", "银版", "1000"}, {"carry_out", "3", "金版", "2000"},
            {"original", "4", "铜版", "500"}, {"original", "5", "银版", "1000"}, {"original", "6", "金版", "2000"},
            {"aftermarket", "7", "铜版", "500"}, {"aftermarket", "8", "银版", "1000"}, {"aftermarket", "9", "金版", "2000"},
    };

    private ToolRoutes() {
    }

    static void register() {
        ApiStandIn.route("/epwk/v1/product/market/home/", call -> {
            Map<String, Object> home = new LinkedHashMap<>();
            List<Object> tools = new ArrayList<>();
            for (Object[] p : PRODUCTS) {
                tools.add(toolItem(p));
            }
            // no enterprise services in this catalogue: none sent, so the market hides their tab bar
            home.put("home_recommend", new ArrayList<>());
            home.put("seo_desc", "");
            home.put("seo_keywords", "");
            home.put("seo_title", "");
            home.put("task_tool_recommend", tools);
            home.put("witkey_tool_recommend", tools);
            return RetrofitProtocol.ok(home);
        });
        ApiStandIn.route("/epwk/v1//product/market/detailv2/", ToolRoutes::toolInfo);
        ApiStandIn.route("/epwk/v1/product/market/infov2/", ToolRoutes::toolInfo);
        RetrofitProtocol.route("/epwk/v1/product/market/buy/", (call, user) -> {
            Object[] p = product(call.param("product_id"));
            if (p == null && "tenderopp".equals(call.param("payitem"))) {
                return tenderOrder(call, user);
            }
            if (p == null) {
                return RetrofitProtocol.fail(400, "产品不存在");
            }
            Object[] type = null;
            for (Object[] t : (Object[][]) p[5]) {
                if (t[1].equals(call.param("standard"))) {
                    type = t;
                }
            }
            int count;
            try {
                count = Integer.parseInt(String.valueOf(call.param("buyNum")));
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (type == null) {
                return RetrofitProtocol.fail(400, "请选择规格");
            }
            if (count < (Integer) type[3]) {
                return RetrofitProtocol.fail(400, "购买数量不能少于" + type[3]);
            }
            String money = new BigDecimal((String) type[2]).multiply(BigDecimal.valueOf(count)).setScale(2).toPlainString();
            String title = p[2] + " " + type[0] + "×" + count;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_id", LegacyFinanceRoutes.addOrder(user, title, money, "tool"));
            int times = Integer.parseInt(((String) type[1]).replace("times_", "")) * count;
            LegacyFinanceRoutes.onPaid.put((String) order.get("order_id"), u -> {
                tools(u).merge((String) p[1], times, Integer::sum);
                bought(u, title);
            });
            return RetrofitProtocol.ok(order);
        });
        // The catalogue's tools are the witkey's (bids, hand-ins): none among the employer's tools
        // or the combos (tooltype "employer", "tool_group").
        RetrofitProtocol.route("/epwk/v1/user/account/gettoolleft", (call, user) -> {
            List<Object> left = new ArrayList<>();
            if (call.param("tooltype") != null && !call.param("tooltype").isEmpty() && !"witkey".equals(call.param("tooltype"))) {
                return RetrofitProtocol.ok(left);
            }
            for (Map.Entry<String, Integer> e : tools(user).entrySet()) {
                Object[] p = productByCode(e.getKey());
                if (p == null || e.getValue() <= 0) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("num", e.getValue());
                item.put("unit", p[4]);
                item.put("item_code", p[1]);
                item.put("notice_str", "剩余" + e.getValue() + p[4]);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("cover", "");
                bean.put("is_hidden", "0");
                bean.put("item_code", p[1]);
                bean.put("item_name", p[2]);
                bean.put("item_desc", p[3]);
                bean.put("product_id", p[0]);
                bean.put("items", java.util.Collections.singletonList(item));
                left.add(bean);
            }
            return RetrofitProtocol.ok(left);
        });
        ApiStandIn.route("/epwk/v1/user/Integrity/integrityConfig", call -> {
            Map<String, Object> level = new LinkedHashMap<>();
            for (String type : new String[]{"carry_out", "original", "aftermarket"}) {
                List<Object> items = new ArrayList<>();
                for (String[] l : LEVELS) {
                    if (l[0].equals(type)) {
                        items.add(levelItem(l));
                    }
                }
                level.put(type, items);
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("integrityLevel", level);
            config.put("integrityBrief", "开通诚信卫士，以保证金向雇主承诺完成、原创与售后。");
            return RetrofitProtocol.ok(config);
        });
        // The agreement must be accepted and at least one level chosen; each chosen level must exist.
        RetrofitProtocol.route("/epwk/v1/task/witkey/buyIntegrity/", (call, user) -> {
            if (!"1".equals(call.param("xieyi"))) {
                return RetrofitProtocol.fail(400, "请阅读并同意服务协议");
            }
            BigDecimal total = BigDecimal.ZERO;
            Map<String, String> levels = new LinkedHashMap<>();
            String[][] chosen = {{"carry_out", call.param("carry_out_level")}, {"original", call.param("original_level")},
                    {"aftermarket", call.param("aftermarket_level")}};
            for (String[] c : chosen) {
                if (c[1] == null || c[1].isEmpty() || "0".equals(c[1])) {
                    continue;
                }
                String[] l = level(c[0], c[1]);
                if (l == null) {
                    return RetrofitProtocol.fail(400, "诚信等级不存在");
                }
                // a level held already is upgraded: only to a dearer one, for the difference
                String[] held = level(c[0], integrity(user).get(c[0]));
                if (held != null && new BigDecimal(held[3]).compareTo(new BigDecimal(l[3])) >= 0) {
                    return RetrofitProtocol.fail(400, "只能升级到更高的等级");
                }
                total = total.add(new BigDecimal(l[3])).subtract(held == null ? BigDecimal.ZERO : new BigDecimal(held[3]));
                levels.put(l[0], l[1]);
            }
            if (total.signum() == 0) {
                return RetrofitProtocol.fail(400, "请选择诚信等级");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_id", LegacyFinanceRoutes.addOrder(user, "诚信卫士", total.setScale(2).toPlainString(), "integrity"));
            LegacyFinanceRoutes.onPaid.put((String) order.get("order_id"), u -> integrity(u).putAll(levels));
            return RetrofitProtocol.ok(order);
        });
        // What the user holds (UserInfo.integrity, read into SharedManager's integrity_ids): the level ids opened, or "0".
        RetrofitProtocol.route("/epwk/v1/user/profile", (call, user) -> {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("integrity", integrity(user).isEmpty() ? "0" : String.join(",", new java.util.TreeSet<>(integrity(user).values())));
            return RetrofitProtocol.ok(profile);
        });
        // The user's guarantee (CxwsInfoActivity): per type the level held, none for a type never opened.
        RetrofitProtocol.route("/epwk/v1/user/Integrity/userIntegrityRender", (call, user) -> {
            Map<String, Object> types = new LinkedHashMap<>();
            Map<String, Object> mine = new LinkedHashMap<>();
            int cash = 0;
            for (String type : new String[]{"carry_out", "original", "aftermarket"}) {
                String[] held = level(type, integrity(user).get(type));
                if (held == null) {
                    mine.put(type, null);
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("integ_type", type);
                r.put("is_selected", true);
                r.put("level_id", Integer.parseInt(held[1]));
                r.put("level_name", held[2]);
                r.put("avail_cash", Integer.parseInt(held[3]));
                r.put("integ_status", 1);
                r.put("integ_status_name", "正常");
                // a level rises while a dearer one of its type is sold; a refund only once the closing days have passed
                r.put("can_upgrade", java.util.Arrays.stream(LEVELS)
                        .anyMatch(l -> l[0].equals(type) && Integer.parseInt(l[3]) > Integer.parseInt(held[3])));
                r.put("is_refund", false);
                r.put("is_refunding", false);
                r.put("is_frozen", false);
                r.put("is_repair", false);
                r.put("is_admin", false);
                mine.put(type, r);
                cash += Integer.parseInt(held[3]);
            }
            types.put("carry_out", "保证完成");
            types.put("original", "保证原创");
            types.put("aftermarket", "保证售后");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("integrityCash", cash);
            info.put("closeDays", 90);
            info.put("integrityType", types);
            info.put("integrityUser", mine);
            info.put("orderUrl", "");
            return RetrofitProtocol.ok(info);
        });
        // The levels one type can be raised to (CxwsUpdateActivity): those dearer than the one held, at the difference.
        RetrofitProtocol.route("/epwk/v1/user/Integrity/upgradeRender", (call, user) -> {
            String[] held = level(call.param("integ_type"), integrity(user).get(call.param("integ_type")));
            int current = held == null ? 0 : Integer.parseInt(held[3]);
            List<Object> items = new ArrayList<>();
            for (String[] l : LEVELS) {
                if (l[0].equals(call.param("integ_type")) && Integer.parseInt(l[3]) > current) {
                    Map<String, Object> item = levelItem(l);
                    item.put("diff_price", Integer.parseInt(l[3]) - current);
                    item.put("current_level_id", held == null ? 0 : Integer.parseInt(held[1]));
                    item.put("allow_buy", 1);
                    items.add(item);
                }
            }
            return RetrofitProtocol.ok(items);
        });
        LegacyAccountRoutes.userRoute("get_honesty_info", (call, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String type : new String[]{"carry_out", "original", "aftermarket"}) {
                List<Object> items = new ArrayList<>();
                for (String[] l : LEVELS) {
                    if (l[0].equals(type)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("level_id", l[1]);
                        item.put("integ_type", l[0]);
                        item.put("level_name", l[2]);
                        item.put("price", Double.parseDouble(l[3]));
                        item.put("is_open", l[1].equals(integrity(user).get(type)) ? "1" : "0");
                        item.put("is_upgrade", 0);
                        item.put("origin_price", Double.parseDouble(l[3]));
                        items.add(item);
                    }
                }
                data.put(type, items);
            }
            return LegacyProtocol.ok(data);
        });
        // The amount must be the level's price, less the price of the level of its type held (a
        // level held is only raised).
        LegacyAccountRoutes.userRoute("create_honesty_order", (call, user) -> {
            String[] l = level(call.param("integ_type"), call.param("level_id"));
            if (l == null) {
                return LegacyProtocol.fail(0, "请选择保障类型和等级");
            }
            String[] held = level(l[0], integrity(user).get(l[0]));
            if (held != null && new BigDecimal(held[3]).compareTo(new BigDecimal(l[3])) >= 0) {
                return LegacyProtocol.fail(0, "只能升级到更高的等级");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(String.valueOf(call.param("amount")));
            } catch (NumberFormatException e) {
                amount = null;
            }
            if (amount == null || amount.compareTo(new BigDecimal(l[3]).subtract(held == null ? BigDecimal.ZERO : new BigDecimal(held[3]))) != 0) {
                return LegacyProtocol.fail(0, "金额有误");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("order_id", LegacyFinanceRoutes.addOrder(user, "诚信保障 " + l[2], amount.setScale(2).toPlainString(), "integrity"));
            LegacyFinanceRoutes.onPaid.put((String) order.get("order_id"), u -> integrity(u).put(l[0], l[1]));
            return LegacyProtocol.ok(order);
        });
        // The user's tools left (ToolManagerActivity), one row per tool of the catalogue the user has, of the app's
        // tool kind (else its product_id); "msg" is their count.
        LegacyAccountRoutes.userRoute("get_tool_list", (call, user) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : tools(user).entrySet()) {
                Object[] p = productByCode(e.getKey());
                if (p != null && e.getValue() > 0) {
                    Map<String, Object> tool = new LinkedHashMap<>();
                    tool.put("type", TOOL_TYPES.getOrDefault((String) p[1], Integer.parseInt((String) p[0])));
                    tool.put("product_id", p[0]);
                    tool.put("title", p[2]);
                    tool.put("content", "剩余" + e.getValue() + p[4]);
                    list.add(tool);
                }
            }
            return LegacyProtocol.ok(list, String.valueOf(list.size()));
        });
        // The bid and hand-in chance cards (ToolManagerBuyWithListActivity, type 5): price and least count of each.
        LegacyAccountRoutes.userRoute("get_tender_opp_info", (call, user) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            for (Object[] c : TENDER_CARDS) {
                String card = ((String) c[0]).startsWith("times") ? "times" : "month";
                info.put(card + "_price", Double.parseDouble((String) c[3]));
                info.put(card + "_limit", c[4]);
                info.put(card + "_description", c[5]);
            }
            info.put("content", TENDER_CARDS[0][5]);
            return LegacyProtocol.ok(info);
        });
        // The kinds of tool records, those of the usage screen's tabs (tool_used_record_group): 1 the task
        // tools (the catalogue's), 2 the rake tools.
        LegacyAccountRoutes.userRoute("get_tool_types", (call, user) -> LegacyProtocol.ok(List.of(
                Map.of("type", 1, "body", "任务工具"), Map.of("type", 2, "body", "抽成工具"))));
        // The user's tool records of one kind, used (used=1) or bought (used=0), ten a page.
        LegacyAccountRoutes.userRoute("get_tool_records", (call, user) -> {
            List<Object> page = new ArrayList<>();
            int from;
            try {
                from = Integer.parseInt(String.valueOf(call.param("page"))) * 10;
            } catch (NumberFormatException e) {
                from = 0;
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : records(user)) {
                if (String.valueOf(r.get("type")).equals(call.param("type")) && String.valueOf(r.get("used")).equals(call.param("used"))) {
                    mine.add(r);
                }
            }
            for (int i = from; i < mine.size() && i < from + 10; i++) {
                page.add(mine.get(i));
            }
            return LegacyProtocol.ok(page);
        });
    }

    /** An unpaid order of chance cards: a known card, at least its least count; once paid, the chances are the user's bids and hand-ins. */
    private static String tenderOrder(ApiStandIn.Call call, Map<String, Object> user) {
        Object[] card = null;
        for (Object[] c : TENDER_CARDS) {
            if (c[0].equals(call.param("standard"))) {
                card = c;
            }
        }
        if (card == null) {
            return RetrofitProtocol.fail(400, "请选择规格");
        }
        int count;
        try {
            count = Integer.parseInt(String.valueOf(call.param("buyNum")));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < (Integer) card[4]) {
            return RetrofitProtocol.fail(400, "购买数量不能少于" + card[4]);
        }
        String money = new BigDecimal((String) card[3]).multiply(BigDecimal.valueOf(count)).setScale(2).toPlainString();
        String title = "投标/交稿机会 " + card[1] + "×" + count;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", LegacyFinanceRoutes.addOrder(user, title, money, "tool"));
        int chances = (Integer) card[2] * count;
        LegacyFinanceRoutes.onPaid.put((String) order.get("order_id"), u -> {
            tools(u).merge("bid_times", chances, Integer::sum);
            tools(u).merge("delivery_times", chances, Integer::sum);
            bought(u, title);
        });
        return RetrofitProtocol.ok(order);
    }

    private static String toolInfo(ApiStandIn.Call call) {
        Object[] p = TENDER_PRODUCT.equals(call.param("product_id")) ? tenderProduct() : product(call.param("product_id"));
        if (p == null) {
            return RetrofitProtocol.fail(400, "产品不存在");
        }
        List<Object> types = new ArrayList<>();
        for (Object[] t : (Object[][]) p[5]) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeName", t[0]);
            type.put("item_standard", t[1]);
            type.put("price", Double.parseDouble((String) t[2]));
            type.put("active_price", 0.0);
            type.put("vip_price", Double.parseDouble((String) t[2]));
            type.put("min_price", Double.parseDouble((String) t[2]));
            type.put("origin_prices", 0.0);
            type.put("item_limit", t[3]);
            type.put("limit_desc", "至少购买" + t[3] + p[4]);
            type.put("unit", p[4]);
            types.add(type);
        }
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("product_id", p[0]);
        product.put("item_code", p[1]);
        product.put("title", p[2]);
        product.put("name", p[2]);
        product.put("desc", p[3]);
        product.put("content", p[3]);
        product.put("cover", "");
        product.put("min_price", ((Object[][]) p[5])[0][2]);
        product.put("site_url", "");
        product.put("obj_type", "tool");
        product.put("vipfree", 0);
        product.put("user_buy_left", new ArrayList<>());
        product.put("imgs", java.util.Collections.singletonList(java.util.Collections.singletonMap("url", "")));
        product.put("type_info", types);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("products", java.util.Collections.singletonList(product));
        info.put("recommends", new ArrayList<>());
        return RetrofitProtocol.ok(info);
    }

    private static Map<String, Object> toolItem(Object[] p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", p[2]);
        item.put("desc", p[3]);
        item.put("cover", "");
        item.put("price", ((Object[][]) p[5])[0][2]);
        item.put("site_url", "");
        item.put("product_id", p[0]);
        item.put("min_price", ((Object[][]) p[5])[0][2]);
        return item;
    }

    /** A product by its product_id, or by its item code (what the buy screen sends for a tool type without a product id). */
    private static Object[] product(String id) {
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(id) || p[1].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The chance cards in the catalogue's form; its item code is the payitem its purchase sends ("tenderopp": tenderOrder). */
    private static Object[] tenderProduct() {
        Object[][] types = new Object[TENDER_CARDS.length][];
        for (int i = 0; i < types.length; i++) {
            types[i] = new Object[]{TENDER_CARDS[i][1], TENDER_CARDS[i][0], TENDER_CARDS[i][3], TENDER_CARDS[i][4]};
        }
        return new Object[]{TENDER_PRODUCT, "tenderopp", "投标/交稿机会", TENDER_CARDS[0][5], "次", types};
    }

    private static Object[] productByCode(String code) {
        for (Object[] p : PRODUCTS) {
            if (p[1].equals(code)) {
                return p;
            }
        }
        return null;
    }

    static String[] level(String type, String id) {
        for (String[] l : LEVELS) {
            if (l[0].equals(type) && l[1].equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** One bought count used on a task by a new work: taken from the user's tools and recorded, with the work's id, as a used task tool (type 1). */
    static void use(Map<String, Object> user, String code, Map<String, Object> task, Object workId) {
        tools(user).merge(code, -1, Integer::sum);
        records(user).add(Map.of("task_title", Tasks.text(task, "task_title"), "obj_id", String.valueOf(workId),
                "on_time", System.currentTimeMillis() / 1000, "type", 1, "used", 1,
                "month_time", java.time.YearMonth.now().atDay(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()));
    }

    /** A paid purchase of task tools, recorded under its order's title as a bought task tool (type 1, used 0). */
    private static void bought(Map<String, Object> user, String title) {
        records(user).add(Map.of("task_title", title, "on_time", System.currentTimeMillis() / 1000, "type", 1, "used", 0,
                "month_time", java.time.YearMonth.now().atDay(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()));
    }

    /** The user's tool records (task_title, obj_id, on_time, month_time, type, used); none until a paid tool is bought. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("tool_records", k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    /** The user's integrity guarantee: integ_type -> the level_id opened (none until a payment goes through). */
    @SuppressWarnings("unchecked")
    static Map<String, String> integrity(Map<String, Object> user) {
        return (Map<String, String>) user.computeIfAbsent("integrity_levels", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    /** A level as the integrity screens read it: its id (integ_id and level_id), type, name and price. */
    private static Map<String, Object> levelItem(String[] l) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("integ_id", Integer.parseInt(l[1]));
        item.put("integ_type", l[0]);
        item.put("level_id", Integer.parseInt(l[1]));
        item.put("level_name", l[2]);
        item.put("price", Integer.parseInt(l[3]));
        return item;
    }

    /** The user's tools left: item_code -> count (none until a payment goes through). */
    @SuppressWarnings("unchecked")
    static Map<String, Integer> tools(Map<String, Object> user) {
        return (Map<String, Integer>) user.computeIfAbsent("tools", k -> new java.util.concurrent.ConcurrentHashMap<String, Integer>());
    }
}

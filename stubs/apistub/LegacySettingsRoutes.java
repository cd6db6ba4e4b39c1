/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the settings/feedback part,
 * called through TaskApi: the feedback categories the server holds (two levels: a category and its
 * kinds), feedback sent (with pictures) and the user's feedback read back, also per task.
 * Rows carry the names the models are read with: cate_id, cate_pid, cate_name, cate_desc, type,
 * task_id, content, deal_status, deal_content, on_time. Also a shop taken out of the collections.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LegacySettingsRoutes {
    /** The categories: {cate_id, name, description, kinds as {cate_id, name, description}}. */
    private static final List<Object[]> CATEGORIES = new ArrayList<>();
    public static final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

    static {
        CATEGORIES.add(new Object[]{"1", "建议投诉", "对功能、体验和服务的建议与投诉", new String[][]{
                {"11", "功能建议", "希望增加或改进的功能"}, {"12", "界面体验", "页面、操作不方便的地方"},
                {"13", "投诉", "对雇主、服务商或平台服务的投诉"}}});
        CATEGORIES.add(new Object[]{"2", "使用问题", "使用中遇到的错误", new String[][]{
                {"21", "闪退卡顿", "应用崩溃或反应慢"}, {"22", "登录账号", "登录、注册、绑定的问题"}}});
        CATEGORIES.add(new Object[]{"3", "任务纠纷", "与任务的雇主或服务商的纠纷", new String[][]{
                {"31", "雇主失联", "交稿后联系不上雇主"}, {"32", "稿件问题", "稿件质量或抄袭"}}});
    }

    private LegacySettingsRoutes() {
    }

    static void register() {
        // type 0: the categories to filter the user's feedback by; 2: the kinds to pick from
        // (data {type: [...]}); 1: the task's categories, each with its kinds and whether the user
        // already sent feedback on the task under it, and a tip {title, content} on it.
        LegacyAccountRoutes.userRoute("get_feedback_cates", (call, user) -> {
            String type = String.valueOf(call.param("type"));
            if ("2".equals(type)) {
                List<Map<String, Object>> kinds = new ArrayList<>();
                for (Object[] c : CATEGORIES) {
                    kinds.addAll(kinds(c));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", kinds);
                return LegacyProtocol.ok(data);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                Map<String, Object> row = category(c);
                if ("1".equals(type)) {
                    row.put("task_id", call.param("task_id"));
                    Map<String, Object> tip = new LinkedHashMap<>();
                    tip.put("title", c[1]);
                    tip.put("content", c[2]);
                    row.put("tip", tip);
                    row.put("is_feedback", sent(user, call.param("task_id"), (String) c[0]) ? 1 : 0);
                    List<Map<String, Object>> kinds = kinds(c);
                    kinds.add(other(c));
                    row.put("type", kinds);
                }
                rows.add(row);
            }
            return LegacyProtocol.ok(rows);
        });
        // A kind's cate_id and its category's cate_pid; content is needed unless it is about a task.
        LegacyAccountRoutes.userRoute("submit_feedback", (call, user) -> {
            Object[] category = null;
            Map<String, Object> kind = null;
            for (Object[] c : CATEGORIES) {
                List<Map<String, Object>> kinds = kinds(c);
                kinds.add(other(c));
                for (Map<String, Object> k : kinds) {
                    if (k.get("cate_id").equals(call.param("cate_id")) && k.get("cate_pid").equals(
                            "0".equals(call.param("cate_id")) ? call.param("cate_pid") : k.get("cate_pid"))) {
                        category = c;
                        kind = k;
                    }
                }
            }
            if (kind != null && "0".equals(kind.get("cate_id")) && isEmpty(call.param("content"))) {
                return LegacyProtocol.fail(0, "请填写反馈内容");
            }
            boolean aboutTask = !isEmpty(call.param("task_id"));
            if (kind == null && (call.param("cate_id") != null || aboutTask)) {
                return LegacyProtocol.fail(0, "请选择反馈类型");
            }
            if (!aboutTask && isEmpty(call.param("content"))) {
                return LegacyProtocol.fail(0, "请填写反馈内容");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", feedback.size() + 1);
            f.put("uid", user.get("uid"));
            f.put("cate_id", category == null ? "" : category[0]);
            f.put("cate_pid", category == null ? "" : category[0]);
            f.put("cate_name", kind == null ? "意见反馈" : kind.get("cate_name"));
            f.put("type_id", kind == null ? "" : kind.get("cate_id"));
            f.put("task_id", aboutTask ? call.param("task_id") : "");
            f.put("content", call.param("content") == null ? "" : call.param("content"));
            f.put("contact", call.param("contact") != null ? call.param("contact") : String.valueOf(call.params.getOrDefault("phone", "")));
            f.put("deal_status", 0);
            f.put("deal_content", "");
            // the time as the feedback rows read it (FeedbackListAdapter: "yyyy.MM.dd HH:mm")
            f.put("on_time", new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
            List<String> pics = LegacyAccountRoutes.fileUrls(call, user);
            f.put("pics", pics);
            feedback.add(f);
            return LegacyProtocol.ok(f, "反馈成功，感谢您的支持");
        });
        // The user's feedback, newest first, 10 a page, as the screens ask for it (TaskApi's
        // getFeedbackList(page, category, keyword, taskId)): "cate_id" carries the tab, the state
        // of handling (-1 all, 0 pending, 1 handled), "keyword" the category picked ("-1" all), also
        // matched against the content; task_id narrows it to one task. A row's task_id is 0 when it
        // is about no task.
        LegacyAccountRoutes.userRoute("get_feedback_list", (call, user) -> {
            String state = call.param("cate_id");
            String keyword = call.param("keyword");
            String task = call.param("task_id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : feedback) {
                if (f.get("uid").equals(user.get("uid"))
                        && (isEmpty(state) || "-1".equals(state) || state.equals(String.valueOf(f.get("deal_status"))))
                        && (isEmpty(task) || task.equals(f.get("task_id")))
                        && (isEmpty(keyword) || "-1".equals(keyword) || keyword.equals(f.get("cate_id"))
                        || String.valueOf(f.get("content")).contains(keyword))) {
                    Map<String, Object> row = new LinkedHashMap<>(f);
                    Map<String, Object> t = Tasks.byId.get(String.valueOf(f.get("task_id")));
                    row.put("task_id", isEmpty((String) f.get("task_id")) ? 0 : LegacyTaskRoutes.toInt((String) f.get("task_id")));
                    row.put("task_title", t == null ? "" : Tasks.text(t, "task_title"));
                    rows.add(0, row);
                }
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
        // A shop taken out of the user's collections (the talent row's 取消收藏: shop_id).
        LegacyAccountRoutes.userRoute("shop_request", (call, user) ->
                ShopRoutes.favourites.remove(user.get("uid") + "/" + call.param("shop_id") + "/")
                        ? LegacyProtocol.ok(null, "已取消收藏") : LegacyProtocol.fail(0, "尚未收藏"));
        // The task the feedback is about (WantFeedbackActivity's header).
        LegacyAccountRoutes.userRoute("get_feedback_task", (call, user) -> {
            Map<String, Object> t = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (t == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_id", t.get("task_id"));
            for (String field : new String[]{"task_title", "task_cash", "model_id", "work_num"}) {
                data.put(field, Tasks.text(t, field));
            }
            data.put("time_desc", "");
            data.put("is_safe", 0);
            return LegacyProtocol.ok(data);
        });
    }

    private static Map<String, Object> category(Object[] c) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cate_id", c[0]);
        row.put("cate_pid", "0");
        row.put("cate_name", c[1]);
        row.put("cate_desc", c[2]);
        return row;
    }

    private static List<Map<String, Object>> kinds(Object[] c) {
        List<Map<String, Object>> kinds = new ArrayList<>();
        for (String[] k : (String[][]) c[3]) {
            Map<String, Object> kind = new LinkedHashMap<>();
            kind.put("cate_id", k[0]);
            kind.put("cate_pid", c[0]);
            kind.put("cate_name", k[1]);
            kind.put("cate_desc", k[2]);
            kinds.add(kind);
        }
        return kinds;
    }

    /** The kind "other" of a category (cate_id "0"), whose feedback is the user's own text. */
    private static Map<String, Object> other(Object[] c) {
        Map<String, Object> kind = new LinkedHashMap<>();
        kind.put("cate_id", "0");
        kind.put("cate_pid", c[0]);
        kind.put("cate_name", "其他");
        kind.put("cate_desc", "");
        return kind;
    }

    private static boolean sent(Map<String, Object> user, String taskId, String cateId) {
        for (Map<String, Object> f : feedback) {
            if (f.get("uid").equals(user.get("uid")) && String.valueOf(taskId).equals(f.get("task_id"))
                    && cateId.equals(f.get("cate_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

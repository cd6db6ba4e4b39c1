/*
 * Stand-in API server (see ApiStandIn): the settings part's browsing history. A task counts as
 * visited when a logged-in user reads its details (legacy get_task_detail or /task/detail/render);
 * the visits are taken from the calls the server received, kept per user and listed newest first,
 * one row per task (its latest visit), with the day of the visit as visit_time.
 * Also the user's collections (/user/getFavorite): the tasks the user keeps as favourites
 * (LegacyTaskRoutes' add_favorite), by the state of the task, and the shops and services
 * (ShopRoutes' favourites).
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class SettingsRoutes {
    private static final String[] DETAIL_KEYS = {LegacyProtocol.key("get_task_detail"), "/epwk/v1/task/detail/render"};
    private static final int PAGE = 10;
    /** Each user's visits by uid: {task_id, time (ms)}, oldest first. */
    private static final Map<String, List<Object[]>> visits = new ConcurrentHashMap<>();
    /** How many of ApiStandIn.received have been looked through for visits. */
    private static int seen;

    private SettingsRoutes() {
    }

    static void register() {
        // type task, shop or service (the list of the other types is null); task_state ALL,
        // GOING (still listed), PUBLICITY, FINISH (the others); page_index from 1. A list is null
        // past its last row, which the screens take as the end.
        RetrofitProtocol.route("/epwk/v1/user/getFavorite", (call, user) -> {
            String state = String.valueOf(call.param("task_state"));
            String type = String.valueOf(call.param("type"));
            List<Map<String, Object>> rows = ShopRoutes.favouriteRows(user, type);
            for (Map<String, Object> f : LegacyTaskRoutes.favorites) {
                Map<String, Object> task = Tasks.byId.get(String.valueOf(f.get("obj_id")));
                if (task == null || !f.get("uid").equals(user.get("uid")) || !"task".equals(f.get("obj_type"))
                        || !"task".equals(call.param("type"))) {
                    continue;
                }
                String status = Tasks.text(task, "status");
                boolean open = Tasks.PUBLISHED.equals(status);
                if ("GOING".equals(state) && !open || "PUBLICITY".equals(state) && !"publicity".equals(status)
                        || "FINISH".equals(state) && (open || "publicity".equals(status))) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("task_id", task.get("task_id"));
                row.put("task_title", Tasks.text(task, "task_title"));
                row.put("task_cash", TaskHallRoutes.cash(task));
                row.put("task_cash_format", "￥" + TaskHallRoutes.cash(task));
                row.put("model_type_format", PublishRoutes.modelName(task));
                row.put("processDesc", open ? "投标中" : "圆满完成");
                row.put("work_num", (int) Tasks.number(task, "work_num"));
                row.put("view_num", (int) Tasks.number(task, "view_num"));
                row.put("isFav", 1);
                rows.add(0, row);
            }
            int size = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_size")));
            int page = Math.max(1, LegacyTaskRoutes.toInt(call.param("page_index")));
            int from = (page - 1) * size;
            List<Map<String, Object>> shown = from < rows.size() ? new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))) : null;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task", "task".equals(type) ? shown : null);
            data.put("shop", "shop".equals(type) ? shown : null);
            data.put("service", "service".equals(type) ? shown : null);
            data.put("page", page);
            data.put("pageTotal", (rows.size() + size - 1) / size);
            return RetrofitProtocol.ok(data);
        });
        // offset is the page (from 0); msg is the number of rows on the page.
        LegacyAccountRoutes.userRoute("get_history", (call, user) -> {
            List<Object[]> mine = visitsOf(user);
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> listed = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--) {
                String taskId = (String) mine.get(i)[0];
                Map<String, Object> task = Tasks.byId.get(taskId);
                if (task == null || listed.contains(taskId)) {
                    continue;
                }
                listed.add(taskId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("task_id", taskId);
                row.put("task_title", Tasks.text(task, "task_title"));
                row.put("task_cash", Tasks.text(task, "task_cash"));
                row.put("task_model_id", (int) Tasks.number(task, "model_id"));
                row.put("join_desc", (int) Tasks.number(task, "work_num") + "人参与");
                row.put("time_desc", new SimpleDateFormat("HH:mm").format(new Date((long) mine.get(i)[1])));
                row.put("visit_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) mine.get(i)[1])));
                row.put("servicetag", new ArrayList<>());
                rows.add(row);
            }
            int from = Math.max(0, LegacyTaskRoutes.toInt(call.param("offset"))) * PAGE;
            List<Map<String, Object>> page = new ArrayList<>(
                    rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
            return LegacyProtocol.envelope(1, String.valueOf(page.size()), page);
        });
        // One task's visits (task_id), or all of them without a task_id.
        LegacyAccountRoutes.userRoute("delete_history", (call, user) -> {
            List<Object[]> mine = visitsOf(user);
            String taskId = call.param("task_id");
            boolean all = taskId == null || taskId.isEmpty();
            if (!mine.removeIf(v -> all || v[0].equals(taskId))) {
                return LegacyProtocol.fail(0, all ? "暂无浏览记录" : "记录不存在");
            }
            return LegacyProtocol.ok(null, all ? "已清空浏览记录" : "删除成功");
        });
    }

    /** Takes the detail reads received since the last look into the users' visits; returns the user's. */
    private static synchronized List<Object[]> visitsOf(Map<String, Object> user) {
        List<ApiStandIn.Call> received = ApiStandIn.received;
        for (; seen < received.size(); seen++) {
            ApiStandIn.Call call = received.get(seen);
            Map<String, Object> reader = RetrofitProtocol.user(call);
            String taskId = call.param("task_id");
            if (reader != null && taskId != null && isDetail(call.key)) {
                visits.computeIfAbsent(String.valueOf(reader.get("uid")), k -> new CopyOnWriteArrayList<>())
                        .add(new Object[]{taskId, System.currentTimeMillis()});
            }
        }
        return visits.computeIfAbsent(String.valueOf(user.get("uid")), k -> new CopyOnWriteArrayList<>());
    }

    private static boolean isDetail(String key) {
        for (String k : DETAIL_KEYS) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }
}

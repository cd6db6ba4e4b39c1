/*
 * Stand-in API server (see ApiStandIn): the tasks the server holds, in memory, shared by the routes
 * that publish tasks (the employer's side) and those that list them (the task hall, TaskHallRoutes).
 * A task is a map of its fields: task_id, task_title, uid, g_id, indus_pid, indus_id, indus_name,
 * model_id, model_name, task_cash, city, province, guarantee, level, lat, lng,
 * status ("published" once it is listed),
 * pub_time (seconds), work_num, view_num.
 */
package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    public static final String PUBLISHED = "published";

    /** The tasks by task_id. */
    public static final Map<String, Map<String, Object>> byId = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(20001);

    private Tasks() {
    }

    /** Keeps a new task with the given fields and returns it with its new task_id. */
    public static Map<String, Object> add(Map<String, Object> fields) {
        Map<String, Object> task = new ConcurrentHashMap<>(fields);
        String id = String.valueOf(nextId.getAndIncrement());
        task.put("task_id", id);
        task.putIfAbsent("pub_time", System.currentTimeMillis() / 1000L);
        task.putIfAbsent("work_num", 0);
        task.putIfAbsent("view_num", 0);
        byId.put(id, task);
        return task;
    }

    /** The published tasks, newest first. */
    public static List<Map<String, Object>> published() {
        return withStatus(PUBLISHED);
    }

    /** The tasks of this status, newest first. */
    static List<Map<String, Object>> withStatus(String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> task : byId.values()) {
            if (status.equals(task.get("status"))) {
                list.add(task);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> t) -> Integer.parseInt((String) t.get("task_id"))).reversed());
        return list;
    }

    public static String text(Map<String, Object> task, String field) {
        Object v = task.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    public static double number(Map<String, Object> task, String field) {
        try {
            return Double.parseDouble(text(task, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

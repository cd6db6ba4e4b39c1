/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the task parts (task work,
 * task publish), called through TaskApi: works (bids and deliveries) handed in, listed for the task
 * (ManuscriptDataParser), read one by one (ManuscriptDetailParser) and chosen by the employer; the
 * comments on a work (CommentParser) and the task favourites (JsonUtil.getIsfavorite,
 * ListDataParser.parseFavoriteList); a publisher's task checked and supplemented, evaluations and
 * complaints; calls to a task's publisher; kept in memory.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class LegacyTaskRoutes {
    /** The works handed in, in order; work_status 1 once chosen. */
    static final List<Map<String, Object>> works = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextWorkId = new AtomicLong(1);
    /** Evaluations given: uid, task_id, the posted marks. */
    static final List<Map<String, Object>> evaluations = new CopyOnWriteArrayList<>();
    /** Complaints about a task or work: uid, task_id, work_id, type, desc, pictures. */
    static final List<Map<String, Object>> complaints = new CopyOnWriteArrayList<>();
    /** Calls to a task's publisher: bind_id, caller uid, task_id, phone, and the times reported. */
    static final List<Map<String, Object>> calls = new CopyOnWriteArrayList<>();
    /** The stand-in's only way of calling: the publisher's own number, no number-masking service. */
    static final String CHANNEL = "direct";
    /** Top-level comments in the order posted; each holds its replies under "comments". */
    static final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Favourites: uid, obj_id, obj_type, sub_time (seconds). */
    static final List<Map<String, Object>> favorites = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextCommentId = new AtomicLong(1);
    private static final int PAGE = 10;

    private LegacyTaskRoutes() {
    }

    static void register() {
        // A bid or delivery on a held task (Tasks), not one's own: task_id and work_desc; work_id
        // edits one's own work; files become work_file.
        LegacyAccountRoutes.userRoute("submit_work", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            if (String.valueOf(task.get("uid")).equals(user.get("uid"))) {
                return LegacyProtocol.fail(0, "不能参与自己发布的任务");
            }
            if (isEmpty(call.param("work_desc"))) {
                return LegacyProtocol.fail(0, "请填写稿件说明");
            }
            Map<String, Object> work;
            if (isEmpty(call.param("work_id"))) {
                work = new LinkedHashMap<>();
                work.put("work_id", String.valueOf(nextWorkId.getAndIncrement()));
                work.put("task_id", call.param("task_id"));
                work.put("uid", user.get("uid"));
                work.put("work_status", 0);
                work.put("work_file", new CopyOnWriteArrayList<Map<String, Object>>());
                works.add(work);
                task.put("work_num", (int) Tasks.number(task, "work_num") + 1);
            } else {
                work = work(call.param("task_id"), call.param("work_id"));
                if (work == null || !own(work, user)) {
                    return LegacyProtocol.fail(0, "只能修改自己的稿件");
                }
            }
            work.put("username", user.get("username"));
            work.put("pic", user.getOrDefault("head_pic", ""));
            for (String field : new String[]{"work_desc", "quote", "cycle", "area", "item_cash", "hide_work"}) {
                if (call.param(field) != null) {
                    work.put(field, call.param(field));
                }
            }
            work.put("work_time", LegacyProtocol.now());
            for (RetrofitProtocol.Part file : RetrofitProtocol.parts(call).values()) {
                if (file.filename != null) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    String name = file.filename.toLowerCase();
                    f.put("file_ext", name.endsWith(".gif") ? 2 : name.matches(".*\\.(jpg|jpeg|png|bmp|webp)") ? 1 : 3);
                    f.put("file_id", String.valueOf(LegacyAccountRoutes.files.size() + 1));
                    f.put("file_name", file.filename);
                    f.put("save_name", LegacyAccountRoutes.fileUrl(user, file));
                    files(work).add(f);
                }
            }
            return LegacyProtocol.ok(row(work), "提交成功");
        });
        // The works of a task, newest first, 10 a page; price_id "1" lists the chosen ones only.
        LegacyAccountRoutes.route("get_manuscripts", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            int chosen = 0;
            for (Map<String, Object> w : works) {
                if (w.get("task_id").equals(call.param("task_id"))) {
                    chosen += (int) w.get("work_status");
                    if (!"1".equals(call.param("price_id")) || (int) w.get("work_status") == 1) {
                        rows.add(0, row(w));
                    }
                }
            }
            int from = Math.max(0, toInt(call.param("page"))) * PAGE;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
            data.put("work_type", choices("value", "全部稿件", "中标稿件"));
            data.put("term", choices("name", "全部稿件", "中标稿件"));
            data.put("count_hg", chosen);
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()), data);
        });
        LegacyAccountRoutes.route("get_work_detail", call -> {
            Map<String, Object> work = work(call.param("task_id"), call.param("work_id"));
            return work == null ? LegacyProtocol.fail(0, "稿件不存在") : LegacyProtocol.ok(detail(work, call));
        });
        // The task's publisher chooses a work, once; the author is told.
        LegacyAccountRoutes.userRoute("select_work", (call, user) -> {
            Map<String, Object> work = work(call.param("task_id"), call.param("work_id"));
            if (work == null) {
                return LegacyProtocol.fail(0, "稿件不存在");
            }
            Map<String, Object> task = Tasks.byId.get(String.valueOf(work.get("task_id")));
            if (task == null || !String.valueOf(task.get("uid")).equals(user.get("uid"))) {
                return LegacyProtocol.fail(0, "只有任务发布者可以选稿");
            }
            if ((int) work.get("work_status") == 1) {
                return LegacyProtocol.fail(0, "该稿件已中标");
            }
            work.put("work_status", 1);
            Map<String, Object> author = RetrofitProtocol.users.get(String.valueOf(work.get("uid")));
            if (author != null) {
                LegacyMessageRoutes.add(null, author, 1, "中标通知",
                        "您在任务" + work.get("task_id") + "中提交的稿件" + work.get("work_id") + "已中标");
            }
            return LegacyProtocol.ok(row(work), "选稿成功");
        });
        // The tasks the user handed works in to, last joined first (NearTaskParser rows); the
        // filters are the screen's labels and narrow nothing here.
        LegacyAccountRoutes.userRoute("get_join_task_list", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (int i = works.size() - 1; i >= 0; i--) {
                Map<String, Object> w = works.get(i);
                if (own(w, user) && !seen.contains(w.get("task_id"))) {
                    seen.add(w.get("task_id"));
                    rows.add(joined(w));
                }
            }
            int from = Math.max(0, toInt(call.param("page"))) * PAGE;
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()),
                    new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
        });
        LegacyAccountRoutes.userRoute("get_join_task_item", (call, user) -> {
            for (int i = works.size() - 1; i >= 0; i--) {
                Map<String, Object> w = works.get(i);
                if (own(w, user) && w.get("task_id").equals(call.param("task_id"))) {
                    return LegacyProtocol.ok(joined(w));
                }
            }
            return LegacyProtocol.fail(0, "未参与该任务");
        });
        // One's own published task, before acting on it (MyTaskActivity, PublishedTaskFragment).
        LegacyAccountRoutes.userRoute("get_task_info", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            return task == null || !String.valueOf(task.get("uid")).equals(user.get("uid"))
                    ? LegacyProtocol.fail(0, "任务不存在") : LegacyProtocol.ok(task);
        });
        // The publisher adds to the task's description; pictures go with it.
        LegacyAccountRoutes.userRoute("supply_task", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || !String.valueOf(task.get("uid")).equals(user.get("uid"))) {
                return LegacyProtocol.fail(0, "只能补充自己发布的任务");
            }
            if (isEmpty(call.param("desc"))) {
                return LegacyProtocol.fail(0, "请填写补充内容");
            }
            Map<String, Object> supply = new LinkedHashMap<>();
            supply.put("desc", call.param("desc"));
            supply.put("time", LegacyProtocol.now());
            List<String> pics = new ArrayList<>();
            for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
                if (part.filename != null) {
                    pics.add(LegacyAccountRoutes.fileUrl(user, part));
                }
            }
            supply.put("pics", pics);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> supplies = (List<Map<String, Object>>) task.computeIfAbsent("supply",
                    k -> new CopyOnWriteArrayList<Map<String, Object>>());
            supplies.add(supply);
            return LegacyProtocol.ok(supply, "补充成功");
        });
        // Marks on a task: aid/aid_star (EvaluateActivity) or marks (EvaMoreActivity); once per user and task.
        LegacyAccountRoutes.userRoute("submit_evaluation", (call, user) -> {
            if (Tasks.byId.get(String.valueOf(call.param("task_id"))) == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            for (Map<String, Object> e : evaluations) {
                if (e.get("uid").equals(user.get("uid")) && e.get("task_id").equals(call.param("task_id"))) {
                    return LegacyProtocol.fail(0, "您已评价过该任务");
                }
            }
            Map<String, Object> e = new LinkedHashMap<>(call.params);
            e.put("uid", user.get("uid"));
            evaluations.add(e);
            return LegacyProtocol.ok(null, "评价成功");
        });
        LegacyAccountRoutes.userRoute("submit_complaint", (call, user) -> {
            if (isEmpty(call.param("desc")) || isEmpty(call.param("type"))) {
                return LegacyProtocol.fail(0, "请选择举报类型并填写说明");
            }
            Map<String, Object> c = new LinkedHashMap<>(call.params);
            c.put("uid", user.get("uid"));
            List<String> pics = new ArrayList<>();
            for (RetrofitProtocol.Part part : RetrofitProtocol.parts(call).values()) {
                if (part.filename != null) {
                    pics.add(LegacyAccountRoutes.fileUrl(user, part));
                }
            }
            c.put("pics", pics);
            complaints.add(c);
            return LegacyProtocol.ok(null, "举报成功，我们会尽快处理");
        });
        LegacyAccountRoutes.route("get_privacy_channel", call -> LegacyProtocol.ok(CHANNEL));
        // The publisher's number, for a witkey who handed in a work on the task.
        LegacyAccountRoutes.userRoute("call_auth", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || !CHANNEL.equals(call.param("channel"))) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            boolean joined = false;
            for (Map<String, Object> w : works) {
                joined |= own(w, user) && w.get("task_id").equals(call.param("task_id"));
            }
            Map<String, Object> employer = RetrofitProtocol.users.get(String.valueOf(task.get("uid")));
            if (!joined || employer == null || isEmpty(employer.get("mobile"))) {
                return LegacyProtocol.fail(0, joined ? "雇主未留电话" : "参与任务后才能联系雇主");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("bind_id", String.valueOf(calls.size() + 1));
            record.put("uid", user.get("uid"));
            record.put("task_id", call.param("task_id"));
            record.put("phone", employer.get("mobile"));
            calls.add(record);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("phone", employer.get("mobile"));
            data.put("bind_id", record.get("bind_id"));
            data.put("is_inner_task", 0);
            return LegacyProtocol.ok(data);
        });
        LegacyAccountRoutes.userRoute("call_record", (call, user) -> {
            for (Map<String, Object> record : calls) {
                if (record.get("bind_id").equals(call.param("bind_id")) && record.get("uid").equals(user.get("uid"))) {
                    record.put("start_time", call.param("start_time"));
                    record.put("end_time", call.param("end_time"));
                    return LegacyProtocol.ok(null);
                }
            }
            return LegacyProtocol.fail(0, "通话不存在");
        });
        // The thread of one work: type, task_id, work_id; from offset, 10 at a time, newest first;
        // msg is the number of top-level comments.
        LegacyAccountRoutes.route("get_comment_list", call -> {
            List<Map<String, Object>> thread = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if (sameThread(c, call)) {
                    thread.add(0, c);
                }
            }
            int offset = Math.max(0, toInt(call.param("offset")));
            List<Map<String, Object>> page = thread.subList(Math.min(offset, thread.size()),
                    Math.min(offset + PAGE, thread.size()));
            return LegacyProtocol.envelope(1, String.valueOf(thread.size()), new ArrayList<>(page));
        });
        // Commenting needs a bound phone (status -1, CommentsActivity sends the user to bind one).
        LegacyAccountRoutes.userRoute("send_comment", (call, user) -> {
            if (isEmpty(user.get("mobile"))) {
                return LegacyProtocol.fail(-1, "请先绑定手机号");
            }
            String content = call.param("content");
            if (isEmpty(content)) {
                return LegacyProtocol.fail(0, "评论内容不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("comment_id", String.valueOf(nextCommentId.getAndIncrement()));
            comment.put("uid", user.get("uid"));
            comment.put("username", user.get("username"));
            comment.put("content", content);
            comment.put("pic", user.getOrDefault("head_pic", ""));
            comment.put("time_desc", "刚刚");
            comment.put("pusername", call.param("reply_name") == null ? "" : call.param("reply_name"));
            comment.put("employer", "0");
            comment.put("type", call.param("type"));
            comment.put("task_id", call.param("task_id"));
            comment.put("work_id", call.param("work_id"));
            Map<String, Object> parent = topLevel(call.param("reply_id"));
            if (parent == null) {
                comment.put("comments", new CopyOnWriteArrayList<>());
                comments.add(comment);
            } else {
                replies(parent).add(0, comment);
            }
            return LegacyProtocol.ok(comment, "评论成功");
        });
        // Only the author deletes a comment; a top-level comment goes with its replies.
        LegacyAccountRoutes.userRoute("delete_comment", (call, user) -> {
            String id = call.param("comment_id");
            for (Map<String, Object> c : comments) {
                if (sameId(c, id)) {
                    return own(c, user) && comments.remove(c)
                            ? LegacyProtocol.ok(null, "删除成功") : LegacyProtocol.fail(0, "只能删除自己的评论");
                }
                for (Map<String, Object> reply : replies(c)) {
                    if (sameId(reply, id)) {
                        return own(reply, user) && replies(c).remove(reply)
                                ? LegacyProtocol.ok(null, "删除成功") : LegacyProtocol.fail(0, "只能删除自己的评论");
                    }
                }
            }
            return LegacyProtocol.fail(0, "评论不存在");
        });

        LegacyAccountRoutes.userRoute("get_favorite_state", (call, user) -> {
            Map<String, Object> f = favorite(user, call.param("obj_id"), call.param("obj_type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_favorite", f == null ? 0 : 1);
            data.put("sub_time", f == null ? 0 : f.get("sub_time"));
            return LegacyProtocol.ok(data);
        });
        LegacyAccountRoutes.userRoute("add_favorite", (call, user) -> {
            if (favorite(user, call.param("obj_id"), call.param("obj_type")) != null) {
                return LegacyProtocol.fail(0, "已收藏");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("uid", user.get("uid"));
            f.put("obj_id", call.param("obj_id"));
            f.put("obj_type", call.param("obj_type"));
            f.put("sub_time", LegacyProtocol.now());
            favorites.add(f);
            return LegacyProtocol.ok(f, "收藏成功");
        });
        LegacyAccountRoutes.userRoute("cancel_favorite", (call, user) -> {
            Map<String, Object> f = favorite(user, call.param("obj_id"), call.param("obj_type"));
            return f != null && favorites.remove(f)
                    ? LegacyProtocol.ok(null, "已取消收藏") : LegacyProtocol.fail(0, "未收藏");
        });
        // The user's favourites of a type, newest first, 10 a page (page from 0).
        LegacyAccountRoutes.userRoute("get_favorite_list", (call, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : favorites) {
                if (f.get("uid").equals(user.get("uid")) && String.valueOf(f.get("obj_type")).equals(call.param("obj_type"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("task_id", f.get("obj_id"));
                    Map<String, Object> task = Tasks.byId.get(String.valueOf(f.get("obj_id")));
                    row.put("task_title", task == null ? "" : Tasks.text(task, "task_title"));
                    row.put("sub_time", f.get("sub_time"));
                    row.put("is_open_remain", 0);
                    row.put("have_open_remain", 0);
                    rows.add(0, row);
                }
            }
            int from = Math.max(0, toInt(call.param("page"))) * PAGE;
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()),
                    new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
        });
    }

    private static Map<String, Object> work(String taskId, String workId) {
        for (Map<String, Object> w : works) {
            if (w.get("task_id").equals(taskId) && w.get("work_id").equals(workId)) {
                return w;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> files(Map<String, Object> work) {
        return (List<Map<String, Object>>) work.get("work_file");
    }

    /** A joined task as NearTaskParser reads it: the task's fields and the user's last work on it. */
    private static Map<String, Object> joined(Map<String, Object> w) {
        Map<String, Object> task = Tasks.byId.get(String.valueOf(w.get("task_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("task_id", w.get("task_id"));
        for (String field : new String[]{"task_title", "task_cash", "model_name"}) {
            row.put(field, task == null ? "" : Tasks.text(task, field));
        }
        row.put("model_id", task == null ? 0 : (int) Tasks.number(task, "model_id"));
        row.put("task_status", (int) w.get("work_status") == 1 ? 2 : 1);
        row.put("work_id", w.get("work_id"));
        row.put("join_desc", (int) w.get("work_status") == 1 ? "已中标" : "已交稿");
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("uid", task == null ? "" : Tasks.text(task, "uid"));
        join.put("model_id", row.get("model_id"));
        join.put("task_status", row.get("task_status"));
        join.put("work_status", w.get("work_status"));
        row.put("join_data", join);
        return row;
    }

    /** A work as a row of the manuscript list. */
    private static Map<String, Object> row(Map<String, Object> w) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("work_id", w.get("work_id"));
        row.put("task_id", w.get("task_id"));
        row.put("uid", w.get("uid"));
        row.put("new_username", w.get("username"));
        row.put("work_desc", w.get("work_desc"));
        row.put("work_time", String.valueOf(w.get("work_time")));
        row.put("work_price", toDouble(w.get("quote")));
        row.put("work_status", w.get("work_status"));
        row.put("work_file", w.get("work_file"));
        return row;
    }

    /** A work as ManuscriptDetailParser reads it; its neighbours in the task give back_work/next_work. */
    private static Map<String, Object> detail(Map<String, Object> w, ApiStandIn.Call call) {
        Map<String, Object> me = RetrofitProtocol.user(call);
        List<Map<String, Object>> same = new ArrayList<>();
        for (Map<String, Object> other : works) {
            if (other.get("task_id").equals(w.get("task_id"))) {
                same.add(other);
            }
        }
        int at = same.indexOf(w);
        int comments = 0;
        for (Map<String, Object> c : LegacyTaskRoutes.comments) {
            if (w.get("work_id").equals(c.get("work_id")) && w.get("task_id").equals(c.get("task_id"))) {
                comments++;
            }
        }
        Map<String, Object> d = new LinkedHashMap<>(row(w));
        d.put("flag", "0");
        d.put("uid", String.valueOf(w.get("uid")));
        d.put("username", w.get("username"));
        d.put("pic", w.get("pic"));
        d.put("back_work", at > 0 ? same.get(at - 1).get("work_id") : "");
        d.put("next_work", at + 1 < same.size() ? same.get(at + 1).get("work_id") : "");
        d.put("quote", String.valueOf(w.getOrDefault("quote", "")));
        d.put("quote_str", String.valueOf(w.getOrDefault("quote", "")));
        d.put("quote_error", "");
        d.put("cycle", String.valueOf(w.getOrDefault("cycle", "")));
        d.put("work_address", String.valueOf(w.getOrDefault("area", "")));
        d.put("work_cash", String.valueOf(w.getOrDefault("item_cash", "0")));
        d.put("hide_work", toInt(String.valueOf(w.getOrDefault("hide_work", "0"))));
        d.put("comment_count", String.valueOf(comments));
        Map<String, Object> task = Tasks.byId.get(String.valueOf(w.get("task_id")));
        d.put("work_title", task == null ? "" : Tasks.text(task, "task_title"));
        d.put("work_compositor", at + 1);
        d.put("view_status", 1);
        d.put("is_report", 0);
        d.put("is_close", "0");
        boolean mine = me != null && own(w, me);
        d.put("buttonvalue", mine ? 1 : 0);
        d.put("buttonname", mine ? "修改稿件" : "");
        d.put("button_edit_value", mine ? 1 : 0);
        d.put("button_edit", mine ? "编辑" : "");
        d.put("buttonvalue_two", 0);
        d.put("buttonname_two", "");
        for (String field : new String[]{"shop_level", "integrity", "chief_designer", "work_cunnar", "zuanshi",
                "huangguan", "wanguan", "control_freerake_control", "control_hide_work", "control_work_cunnar"}) {
            d.put(field, 0);
        }
        for (String field : new String[]{"shop_level_imageurl", "shop_level_txt", "w_level_txt", "credit_score",
                "w_good_rate", "work_hand_bg_limit_msg", "shop_id", "url", "picurl", "work_cunnar_status"}) {
            d.put(field, "");
        }
        d.put("work_desc2", new ArrayList<>());
        return d;
    }

    private static List<Map<String, Object>> choices(String nameField, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("type", i == 0 ? "" : String.valueOf(i));
            c.put(nameField, names[i]);
            list.add(c);
        }
        return list;
    }

    private static double toDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean sameThread(Map<String, Object> c, ApiStandIn.Call call) {
        return String.valueOf(c.get("task_id")).equals(call.param("task_id"))
                && String.valueOf(c.get("work_id")).equals(call.param("work_id"))
                && String.valueOf(c.get("type")).equals(call.param("type"));
    }

    /** The top-level comment that is, or holds, the comment with this id; null for none. */
    private static Map<String, Object> topLevel(String id) {
        if (isEmpty(id)) {
            return null;
        }
        for (Map<String, Object> c : comments) {
            if (sameId(c, id)) {
                return c;
            }
            for (Map<String, Object> reply : replies(c)) {
                if (sameId(reply, id)) {
                    return c;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> comment) {
        return (List<Map<String, Object>>) comment.get("comments");
    }

    private static boolean sameId(Map<String, Object> c, String id) {
        return c.get("comment_id").equals(id);
    }

    private static boolean own(Map<String, Object> c, Map<String, Object> user) {
        return c.get("uid").equals(user.get("uid"));
    }

    private static Map<String, Object> favorite(Map<String, Object> user, String id, String type) {
        for (Map<String, Object> f : favorites) {
            if (f.get("uid").equals(user.get("uid")) && String.valueOf(f.get("obj_id")).equals(id)
                    && String.valueOf(f.get("obj_type")).equals(type)) {
                return f;
            }
        }
        return null;
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }
}

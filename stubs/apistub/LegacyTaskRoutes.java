/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the task parts (task work,
 * task publish), called through TaskApi: works (bids and deliveries) handed in, listed for the task
 * (ManuscriptDataParser), read one by one (ManuscriptDetailParser) and chosen by the employer (a
 * piecework one passed and paid, PublishRoutes); the actions its publisher's page offers; the
 * comments on a work (CommentParser) and the task favourites (JsonUtil.getIsfavorite,
 * ListDataParser.parseFavoriteList); a publisher's task checked and supplemented, evaluations and
 * complaints; calls to a task's publisher; the task work actions of a witkey (registerTaskWork);
 * kept in memory.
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
    static final AtomicLong nextWorkId = new AtomicLong(1);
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
    /** How many times a task may be extended or raised. */
    private static final int DELAYS = 3;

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
                if (TaskWorkRoutes.myWork(task, user) == null && !(boolean) TaskWorkRoutes.tenderInfo(task, user).get("status")) {
                    return LegacyProtocol.fail(0, String.valueOf(TaskWorkRoutes.tenderInfo(task, user).get("msg")));
                }
                work = new LinkedHashMap<>();
                work.put("work_id", String.valueOf(nextWorkId.getAndIncrement()));
                work.put("task_id", call.param("task_id"));
                work.put("uid", user.get("uid"));
                work.put("work_status", 0);
                work.put("work_file", new CopyOnWriteArrayList<Map<String, Object>>());
                TaskWorkRoutes.join(task, user, work);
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
                    String id = String.valueOf(LegacyAccountRoutes.files.size() + 1);
                    files(work).add(workFile(id, file.filename, LegacyAccountRoutes.fileUrl(user, file)));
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
            String refused = choose(call.param("task_id"), call.param("work_id"), user);
            return refused != null ? LegacyProtocol.fail(0, refused)
                    : LegacyProtocol.ok(row(work(call.param("task_id"), call.param("work_id"))), "选稿成功");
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
            return LegacyProtocol.page(rows, call.param("page"));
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
            List<String> pics = LegacyAccountRoutes.fileUrls(call, user);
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
            e.put("mark_time", LegacyProtocol.now());
            evaluations.add(e);
            return LegacyProtocol.ok(null, "评价成功");
        });
        LegacyAccountRoutes.userRoute("submit_complaint", (call, user) -> {
            if (isEmpty(call.param("desc")) || isEmpty(call.param("type"))) {
                return LegacyProtocol.fail(0, "请选择举报类型并填写说明");
            }
            Map<String, Object> c = new LinkedHashMap<>(call.params);
            c.put("uid", user.get("uid"));
            List<String> pics = LegacyAccountRoutes.fileUrls(call, user);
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
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            comment.put("employer", task != null && Tasks.text(task, "uid").equals(user.get("uid")) ? "(雇主)" : "");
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

        registerTaskWork();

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
        // The user's favourites of a type, newest first, 10 a page (page from 0). The favourites
        // screen sends its tab instead (MyFavoriteFragment's filter): the favourite tasks, "0" all,
        // "1" those still open (listed in the hall), "2" the others.
        LegacyAccountRoutes.userRoute("get_favorite_list", (call, user) -> {
            String type = String.valueOf(call.param("obj_type"));
            boolean tab = type.matches("[012]");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : favorites) {
                Map<String, Object> task = Tasks.byId.get(String.valueOf(f.get("obj_id")));
                boolean open = task != null && Tasks.PUBLISHED.equals(task.get("status"));
                if (f.get("uid").equals(user.get("uid")) && (tab ? "task".equals(f.get("obj_type"))
                        && (type.equals("0") || open == type.equals("1")) : String.valueOf(f.get("obj_type")).equals(type))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("task_id", f.get("obj_id"));
                    row.put("task_title", task == null ? "" : Tasks.text(task, "task_title"));
                    row.put("sub_time", f.get("sub_time"));
                    row.put("is_open_remain", 0);
                    row.put("have_open_remain", 0);
                    rows.add(0, row);
                }
            }
            return LegacyProtocol.page(rows, call.param("page"));
        });
    }

    /**
     * The task work actions (TaskWorkRoutes holds the rules): the task's detail page
     * (TaskDetailJson), its works list (TaskDetailItemJson), the submit data of a first hand-in or
     * bid (TaskDataParser) and of a bid handed in (TaskBidParser), the steps after the employer
     * chose the work, and an appeal.
     */
    private static void registerTaskWork() {
        LegacyAccountRoutes.route("get_task_detail", call -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> user = RetrofitProtocol.user(call);
            boolean own = user != null && Tasks.text(task, "uid").equals(user.get("uid"));
            if (!Tasks.PUBLISHED.equals(task.get("status")) && !own) {
                return LegacyProtocol.ok(TaskWorkRoutes.map("task_detail_status", 1), "任务审核中，暂不能查看");
            }
            if (!own) {
                task.put("view_num", (int) Tasks.number(task, "view_num") + 1);
            }
            return LegacyProtocol.ok(detail(task, user));
        });
        // The works of a task for its detail page: offset, type ("1" the chosen ones), sort ("1"
        // oldest first); msg is the number of works the filter keeps.
        LegacyAccountRoutes.route("get_work_list", call -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : works) {
                if (w.get("task_id").equals(call.param("task_id"))
                        && (!"1".equals(call.param("type")) || (int) w.get("work_status") == 1)) {
                    Map<String, Object> row = row(w);
                    row.put("model_id", (int) Tasks.number(task, "model_id"));
                    row.put("task_status", 1);
                    row.put("shop_name", w.get("username"));
                    row.put("user_pic", w.get("pic"));
                    row.put("quote", String.valueOf(w.getOrDefault("quote", "")));
                    row.put("cycle", String.valueOf(w.getOrDefault("cycle", "")));
                    row.put("hide_work", toInt(String.valueOf(w.getOrDefault("hide_work", "0"))));
                    if ("1".equals(call.param("sort"))) {
                        rows.add(row);
                    } else {
                        rows.add(0, row);
                    }
                }
            }
            int offset = Math.max(0, toInt(call.param("offset")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("choice", choices("name", "全部稿件", "中标稿件"));
            data.put("sort", choices("name", "最新提交", "最早提交"));
            data.put("work_list", new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + PAGE, rows.size()))));
            return LegacyProtocol.envelope(1, String.valueOf(rows.size()), data);
        });
        // Before a first hand-in or bid: the same checks as the detail page's tender_info.
        LegacyAccountRoutes.userRoute("get_submit_data", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> tender = TaskWorkRoutes.tenderInfo(task, user);
            if (!(boolean) tender.get("status") && TaskWorkRoutes.myWork(task, user) == null) {
                return LegacyProtocol.fail(0, String.valueOf(tender.get("msg")));
            }
            return LegacyProtocol.ok(submitData(null));
        });
        LegacyAccountRoutes.userRoute("get_delivery_info", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null) {
                return LegacyProtocol.fail(0, "任务不存在");
            }
            Map<String, Object> work = isEmpty(call.param("work_id")) ? null : work(call.param("task_id"), call.param("work_id"));
            return LegacyProtocol.ok(submitData(work != null && own(work, user) ? work : null));
        });
        // One's own bid on the task, to edit it.
        for (String action : new String[]{"get_tender_data", "check_bid", "get_task_bid_info"}) {
            LegacyAccountRoutes.userRoute(action, (call, user) -> {
                Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
                Map<String, Object> work = task == null ? null : TaskWorkRoutes.myWork(task, user);
                if (work == null) {
                    return LegacyProtocol.fail(0, "您还没有投标");
                }
                if ((int) work.get("work_status") != 0) {
                    return LegacyProtocol.fail(0, "稿件已处理，不能修改");
                }
                return LegacyProtocol.ok(submitData(work));
            });
        }
        // The steps after the employer chose the work: accept it, then finish the work.
        LegacyAccountRoutes.userRoute("accept_task", (call, user) -> step(call, user, "accepted"));
        LegacyAccountRoutes.userRoute("finish_work", (call, user) -> step(call, user, "finished"));
        for (String action : new String[]{"task_operation", "confirm_task"}) {
            LegacyAccountRoutes.userRoute(action, (call, user) -> {
                Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
                Map<String, Object> work = task == null ? null : TaskWorkRoutes.myWork(task, user);
                return step(call, user, work != null && work.containsKey("accepted") ? "finished" : "accepted");
            });
        }
        // An appeal about a task one took part in, once.
        LegacyAccountRoutes.userRoute("submit_appeal", (call, user) -> {
            Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
            if (task == null || TaskWorkRoutes.myWork(task, user) == null) {
                return LegacyProtocol.fail(0, "只能对参与过的任务申诉");
            }
            for (Map<String, Object> c : complaints) {
                if ("appeal".equals(c.get("type")) && c.get("uid").equals(user.get("uid")) && c.get("task_id").equals(call.param("task_id"))) {
                    return LegacyProtocol.fail(0, "您已提交过申诉，请等待处理");
                }
            }
            complaints.add(TaskWorkRoutes.map("uid", user.get("uid"), "task_id", call.param("task_id"), "type", "appeal"));
            return LegacyProtocol.ok(null, "申诉已提交");
        });
    }

    private static String step(ApiStandIn.Call call, Map<String, Object> user, String step) {
        Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
        Map<String, Object> work = task == null ? null : TaskWorkRoutes.myWork(task, user);
        if (work == null || (int) work.get("work_status") != 1) {
            return LegacyProtocol.fail(0, "稿件未中标");
        }
        if ("finished".equals(step) && !work.containsKey("accepted")) {
            return LegacyProtocol.fail(0, "请先接受任务");
        }
        if (work.containsKey(step)) {
            return LegacyProtocol.fail(0, "accepted".equals(step) ? "任务已接受" : "工作已完成");
        }
        work.put(step, LegacyProtocol.now());
        return LegacyProtocol.ok(null, "accepted".equals(step) ? "已接受任务" : "已完成工作");
    }

    /** What TaskDataParser and TaskBidParser read: the services on offer and, for a work, its fields. */
    private static Map<String, Object> submitData(Map<String, Object> work) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("g_hide", "false");
        d.put("allow_work_hide", "1");
        d.put("show_desc", "");
        d.put("hideservice", TaskWorkRoutes.map("times_price", "0", "month_price", "0", "year_price", "0"));
        d.put("control_freerake_control", 0);
        d.put("control_hide_work", work == null ? 0 : toInt(String.valueOf(work.getOrDefault("hide_work", "0"))));
        d.put("freerake", TaskWorkRoutes.map("allow_freerake", 1, "freerake_price", TaskWorkRoutes.map("month_price", 0)));
        d.put("cunnar", TaskWorkRoutes.map("allow_work_cunnar", 1, "work_cunnar_desc", "", "g_cunnar", false,
                "cunar_status", 0, "cunnar_price", TaskWorkRoutes.map("time_price", "0")));
        if (work != null) {
            d.put("work_id", work.get("work_id"));
            for (String field : new String[]{"quote", "cycle", "work_desc", "hide_work"}) {
                d.put(field, String.valueOf(work.getOrDefault(field, "")));
            }
            d.put("work_area", String.valueOf(work.getOrDefault("area", "")));
            d.put("work_file", work.get("work_file"));
        }
        return d;
    }

    /** The task as TaskDetailJson reads it, for the viewer (null when logged out). */
    private static Map<String, Object> detail(Map<String, Object> task, Map<String, Object> user) {
        Map<String, Object> employer = RetrofitProtocol.users.get(Tasks.text(task, "uid"));
        String taskId = Tasks.text(task, "task_id");
        int model = TaskWorkRoutes.model(task);
        int count = 0;
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> w : works) {
            if (w.get("task_id").equals(taskId)) {
                count++;
                if ((int) w.get("work_status") == 1) {
                    chosen.add(TaskWorkRoutes.map("work_status", "1", "shop_name", w.get("username"),
                            "work_id", w.get("work_id"), "w_level_txt", ""));
                }
            }
        }
        int comments = 0;
        for (Map<String, Object> c : LegacyTaskRoutes.comments) {
            comments += taskId.equals(c.get("task_id")) ? 1 : 0;
        }
        String[] button = TaskWorkRoutes.button(task, user);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("task_detail_status", 0);
        d.put("task_id", taskId);
        d.put("model_id", String.valueOf(model));
        d.put("task_type", model < 4 ? 1 : model == 4 ? 2 : 3);
        d.put("task_type_name", PublishRoutes.modelName(task));
        d.put("task_status", chosen.isEmpty() ? 2 : 3);
        d.put("task_title", Tasks.text(task, "task_title"));
        d.put("task_desc", Tasks.text(task, "task_desc"));
        d.put("ext_desc", button[2]);
        d.put("task_cash", "￥" + TaskHallRoutes.cash(task));
        d.put("show_pay_price", TaskHallRoutes.cash(task));
        d.put("task_cash_coverage", String.valueOf((int) Tasks.number(task, "task_cash_coverage")));
        d.put("comment_count", String.valueOf(comments));
        d.put("task_work_count", String.valueOf(count));
        // a piecework task's number of works wanted and their price (AddPriceLateActivity's type 3);
        // extending it costs nothing
        d.put("work_count", String.valueOf((int) Tasks.number(task, "work_count")));
        d.put("single_cash", String.valueOf(PublishRoutes.price(task)));
        d.put("cost_fee", "0");
        d.put("delay_day_count_fee", "0");
        d.put("uid", Tasks.text(task, "uid"));
        String name = employer == null ? "" : String.valueOf(employer.get("username"));
        d.put("username", name);
        d.put("shop_name", name);
        d.put("user_pic", employer == null ? "" : String.valueOf(employer.getOrDefault("head_pic", "")));
        d.put("w_level", "");
        d.put("pay_item", "");
        d.put("start_time", String.valueOf(task.getOrDefault("pub_time", "")));
        d.put("cash_explain", "");
        d.put("cash_desc", "赏金");
        d.put("time_desc", Tasks.text(task, "end_time").isEmpty() ? "" : Tasks.text(task, "end_time") + " 截止");
        d.put("is_need_upload_file", 0);
        d.put("task_condition_msg", "");
        d.put("reg_time_tip", "");
        d.put("skill_status", "");
        d.put("part_cash", String.valueOf(Tasks.number(task, "paid_cash")));
        d.put("total_cash", Tasks.text(task, "task_cash"));
        // the publisher extends or raises it up to DELAYS times (AddPriceLateActivity)
        d.put("is_delay", String.valueOf((int) Tasks.number(task, "delay_times")));
        d.put("delay_count", String.valueOf(DELAYS));
        d.put("delay_max_day", "15");
        d.put("delay_min_cash", "50");
        d.put("delay_min_count", "1");
        d.put("is_hege", chosen.isEmpty() ? "0" : "1");
        d.put("satisfaction", Tasks.text(task, "satisfaction"));
        d.put("work_hand_bg_limit_msg", "");
        // The employer's contacts come with the contact route, to those who joined.
        for (String field : new String[]{"user_weixin", "user_qq", "user_email", "user_mobile"}) {
            d.put(field, "");
        }
        // online chat is a VIP's: a signed-in user who is none is told how to get it
        d.put("no_online_chat_msg", user == null || "1".equals(String.valueOf(user.get("vip"))) ? "" : "开通V客优享后可发起微聊");
        d.put("buttonvalue", 0);
        d.put("buttonname", button[1]);
        d.put("buttonvalue_two", 0);
        d.put("buttonname_two", "");
        d.put("is_participation", user != null && TaskWorkRoutes.myWork(task, user) != null ? 1 : 0);
        d.put("my_task_status_name", button[2]);
        d.put("g_id", Tasks.text(task, "g_id"));
        d.put("indus_gid_name", "");
        d.put("indus_pid", Tasks.text(task, "indus_pid"));
        d.put("indus_pid_name", "");
        d.put("indus_id", Tasks.text(task, "indus_id"));
        d.put("indus_id_name", Tasks.text(task, "indus_name"));
        d.put("task_view", 0);
        d.put("tender_num_remain_desc", user == null ? ""
                : "剩余" + (TaskWorkRoutes.tender(task) ? "投标" : "交稿") + "次数：" + TaskWorkRoutes.remaining(user, TaskWorkRoutes.tender(task)));
        d.put("restrict", new ArrayList<>());
        d.put("task_file", task.getOrDefault("task_file", new ArrayList<>()));
        d.put("works_list", chosen);
        d.put("task_progress_button", 0);
        d.put("main_skill", "");
        d.put("im_code", "0");
        d.put("is_read_sj", "0");
        d.put("button_arr", user != null && Tasks.text(task, "uid").equals(user.get("uid")) ? employerActions(task, chosen, user) : new ArrayList<>());
        d.put("task_desc_new", new ArrayList<>());
        d.put("delay_rule_tip", new ArrayList<>());
        return d;
    }

    /**
     * The publisher's actions on his task as its state allows (TaskDetailActivity's keys): pay a
     * chosen work's reward (0 a reward task, 1 a tender whole, 2 a tender in stages), extend or
     * raise it while open (3), rate the witkeys paid (4 several, 5 one).
     */
    private static List<Map<String, Object>> employerActions(Map<String, Object> task, List<Map<String, Object>> chosen,
                                                             Map<String, Object> user) {
        List<Map<String, Object>> actions = new ArrayList<>();
        int model = TaskWorkRoutes.model(task);
        boolean open = Tasks.PUBLISHED.equals(task.get("status"));
        if (open && !chosen.isEmpty() && model == 4) {
            // once a stage is paid, only stages (the last one the rest) are left
            if (Tasks.number(task, "paid_cash") == 0) {
                actions.add(TaskWorkRoutes.map("button_key", "1", "button_value", "验收付款"));
            }
            actions.add(TaskWorkRoutes.map("button_key", "2", "button_value", "分期付款"));
        } else if (open && !chosen.isEmpty() && model < 3) {
            actions.add(TaskWorkRoutes.map("button_key", "0", "button_value", "验收付款"));
        }
        if (open && Tasks.number(task, "delay_times") < DELAYS) {
            actions.add(TaskWorkRoutes.map("button_key", "3", "button_value", "加价延期"));
        }
        boolean paid = PublishRoutes.ENDED.equals(task.get("status"));
        for (Map<String, Object> w : works) {
            paid |= w.get("task_id").equals(task.get("task_id")) && w.containsKey("paid");
        }
        for (Map<String, Object> e : evaluations) {
            paid &= !(e.get("uid").equals(user.get("uid")) && e.get("task_id").equals(task.get("task_id")));
        }
        if (paid && !chosen.isEmpty()) {
            actions.add(TaskWorkRoutes.map("button_key", chosen.size() > 1 ? "4" : "5", "button_value", "评价威客"));
        }
        return actions;
    }

    /** The task's publisher chooses a work, once, and its author is told; why not, else null. */
    static String choose(String taskId, String workId, Map<String, Object> user) {
        Map<String, Object> work = work(taskId, workId);
        if (work == null) {
            return "稿件不存在";
        }
        Map<String, Object> task = Tasks.byId.get(String.valueOf(work.get("task_id")));
        if (task == null || !String.valueOf(task.get("uid")).equals(user.get("uid"))) {
            return "只有任务发布者可以选稿";
        }
        if ((int) work.get("work_status") == 1) {
            return "该稿件已中标";
        }
        work.put("work_status", 1);
        if (Tasks.number(task, "task_cash") <= 0) {
            // a tender published with a budget range is paid the chosen bid's price
            task.put("task_cash", toDouble(work.get("quote")));
        }
        Map<String, Object> author = RetrofitProtocol.users.get(String.valueOf(work.get("uid")));
        if (author != null) {
            LegacyMessageRoutes.add(null, author, 1, "中标通知",
                    "您在任务" + work.get("task_id") + "中提交的稿件" + work.get("work_id") + "已中标");
        }
        return null;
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
    static List<Map<String, Object>> files(Map<String, Object> work) {
        return (List<Map<String, Object>>) work.get("work_file");
    }

    /** A file of a work as the manuscript parsers read it: 1 a picture, 2 a gif, 3 any other file. */
    static Map<String, Object> workFile(String id, String filename, String url) {
        Map<String, Object> f = new LinkedHashMap<>();
        String name = filename.toLowerCase();
        f.put("file_ext", name.endsWith(".gif") ? 2 : name.matches(".*\\.(jpg|jpeg|png|bmp|webp)") ? 1 : 3);
        f.put("file_id", id);
        f.put("file_name", filename);
        f.put("save_name", url);
        return f;
    }

    /** A joined task as NearTaskParser reads it: the task's fields and the user's last work on it. */
    private static Map<String, Object> joined(Map<String, Object> w) {
        Map<String, Object> task = Tasks.byId.get(String.valueOf(w.get("task_id")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("task_id", w.get("task_id"));
        for (String field : new String[]{"task_title", "indus_id", "indus_pid", "g_id"}) {
            row.put(field, task == null ? "" : Tasks.text(task, field));
        }
        row.put("task_cash", task == null ? "" : TaskHallRoutes.cash(task));
        row.put("model_name", task == null ? "" : PublishRoutes.modelName(task));
        row.put("model_id", task == null ? 0 : (int) Tasks.number(task, "model_id"));
        row.put("task_model_id", row.get("model_id"));
        row.put("task_status", (int) w.get("work_status") == 1 ? 2 : 1);
        row.put("work_id", w.get("work_id"));
        row.put("join_desc", (int) w.get("work_status") == 1 ? "已中标" : (int) w.get("work_status") == 2 ? "已拒绝" : "已交稿");
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("uid", task == null ? "" : Tasks.text(task, "uid"));
        join.put("model_id", row.get("model_id"));
        join.put("task_status", row.get("task_status"));
        join.put("work_status", w.get("work_status"));
        // The row's buttons follow the witkey's stage on the task (values: MyJoinTaskActivity's actions).
        Map<String, Object> me = RetrofitProtocol.users.get(String.valueOf(w.get("uid")));
        String state = task == null || me == null ? "" : TaskWorkRoutes.button(task, me)[0];
        boolean choose = "ACCEPT_TASK".equals(state);
        join.put("btn_one_text", choose ? "拒绝任务" : "查看任务");
        join.put("btn_one_value", choose ? 10 : 12);
        String[][] two = {{"ACCEPT_TASK", "接受任务", "9"}, {"EDIT_TENDER_BID", "修改投标", "5"}, {"EDIT_TENDER_HIRE", "修改报价", "6"},
                {"SUBMIT_WORK", "继续交稿", "2"}, {"FINISH_WORK", "完成工作", "11"}, {"COMMENT_EMPLOYER", "评价雇主", "8"}};
        join.put("btn_two_text", "");
        for (String[] b : two) {
            if (b[0].equals(state)) {
                join.put("btn_two_text", b[1]);
                join.put("btn_two_value", Integer.parseInt(b[2]));
            }
        }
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
        Map<String, Object> task = Tasks.byId.get(String.valueOf(w.get("task_id")));
        // a piecework work is paid its share of the task's reward (the reward over its count)
        d.put("work_cash", task != null && TaskWorkRoutes.model(task) == 3 && Tasks.number(task, "work_count") > 0
                ? String.format("%.2f", PublishRoutes.price(task))
                : String.valueOf(w.getOrDefault("item_cash", "0")));
        d.put("hide_work", toInt(String.valueOf(w.getOrDefault("hide_work", "0"))));
        d.put("comment_count", String.valueOf(comments));
        d.put("work_title", task == null ? "" : Tasks.text(task, "task_title"));
        d.put("work_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1000L * Long.parseLong(String.valueOf(w.get("work_time"))))));
        d.put("work_compositor", at + 1);
        d.put("view_status", 1);
        d.put("is_report", 0);
        d.put("is_close", "0");
        boolean mine = me != null && own(w, me);
        // the task's publisher may choose a work not chosen yet (ManuscriptGzActivity's price list)
        boolean publisher = me != null && task != null && Tasks.text(task, "uid").equals(me.get("uid"));
        List<Map<String, Object>> prices = new ArrayList<>();
        // piecework: each work passes and is paid on its own (CheckPayActivity), while the task runs
        boolean piecework = task != null && TaskWorkRoutes.model(task) == 3;
        if (publisher && (piecework ? !w.containsKey("paid") && Tasks.PUBLISHED.equals(task.get("status")) : (int) w.get("work_status") == 0)) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("type", piecework ? "12" : "1");
            price.put("value", piecework ? "验收付款" : "设为中标");
            prices.add(price);
        }
        d.put("work_type", prices);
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

    static double toDouble(Object value) {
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

    /** The share of a task (get_share_data with a task_id; ContentRoutes answers the other types). */
    static String share(ApiStandIn.Call call) {
        Map<String, Object> task = Tasks.byId.get(String.valueOf(call.param("task_id")));
        if (task == null) {
            return LegacyProtocol.fail(0, "任务不存在");
        }
        return LegacyProtocol.ok(TaskWorkRoutes.map("task_title", Tasks.text(task, "task_title"),
                "task_title_index", "【" + PublishRoutes.modelName(task) + "】" + Tasks.text(task, "task_title"),
                "task_desc", Tasks.text(task, "task_desc"), "picurl", "",
                "url", "m.php?do=task_share&task_id=" + Tasks.text(task, "task_id")));
    }
}

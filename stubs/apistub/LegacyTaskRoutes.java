/*
 * Stand-in API server (see ApiStandIn): the legacy (m.php?do=) routes of the task parts (task work,
 * task publish), called through TaskApi: the comments on a work (CommentParser) and the task
 * favourites (JsonUtil.getIsfavorite, ListDataParser.parseFavoriteList), kept in memory.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class LegacyTaskRoutes {
    /** Top-level comments in the order posted; each holds its replies under "comments". */
    static final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    /** Favourites: uid, obj_id, obj_type, sub_time (seconds). */
    static final List<Map<String, Object>> favorites = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextCommentId = new AtomicLong(1);
    private static final int PAGE = 10;

    private LegacyTaskRoutes() {
    }

    static void register() {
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
                    row.put("task_title", "");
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

package com.milanix.app.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The entry the lists, push, search and publish screens open for a task: it shows the task through
 * TaskDetailActivity's screen, reading the same extras ("taskid", "flag", "g_id", "indus_id",
 * "keyword", ...).
 */
public class TaskDetailsActivity extends TaskDetailActivity {

    public static void startWithTaskId(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra("taskid", taskId);
        context.startActivity(intent);
    }

    /** The search list opens a task this way and reads back result 150's "number". */
    public static void startForResult(Activity activity, String taskId, String gId, String indusId,
                                      String keyword, int flag, int requestCode) {
        Intent intent = new Intent(activity, TaskDetailsActivity.class);
        intent.putExtra("taskid", taskId);
        intent.putExtra("g_id", gId);
        intent.putExtra("indus_id", indusId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }
}

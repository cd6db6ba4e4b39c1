package com.milanix.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Tasks the user has opened (table "taskdetail"), so lists can show them as read.
 */
public class TaskDetailTable extends WKDBService {
    private static Context owner;
    private static TaskDetailTable instance;
    private WKDB db;

    public TaskDetailTable(Context context) {
        super(context);
    }

    public static synchronized TaskDetailTable getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || owner != app) {
            owner = app;
            instance = new TaskDetailTable(app);
        }
        return instance;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    /** Records the task as opened with its view line; a task is kept once. */
    public void insertData(String taskId, int viewLine) {
        SQLiteDatabase sql = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("view_line", viewLine);
        if (sql.update("taskdetail", values, "task_id = ?", new String[]{taskId}) == 0) {
            values.put("task_id", taskId);
            sql.insert("taskdetail", null, values);
        }
    }

    /** The stored view line of the task, or -1 when it was never opened. */
    public int selectTaskLine(String taskId) {
        try (Cursor c = db.getReadableDatabase().query("taskdetail", new String[]{"view_line"}, "task_id = ?",
                new String[]{String.valueOf(taskId)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}

package com.milanix.epwk_lib.database;

import android.content.Context;

/**
 * Drafts of follow-up posts on a task (table "post_gj").
 */
public class PostGJTable extends WKDBService {
    private static Context owner;
    private static PostGJTable instance;
    private WKDB db;

    private PostGJTable(Context context) {
        super(context);
    }

    public static synchronized PostGJTable getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || owner != app) {
            owner = app;
            instance = new PostGJTable(app);
        }
        return instance;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    /** Drops the task's drafts. */
    public void delByTaskId(String taskId) {
        db.getWritableDatabase().delete("post_gj", "taskId = ?", new String[]{String.valueOf(taskId)});
    }
}

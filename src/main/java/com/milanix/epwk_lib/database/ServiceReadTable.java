/*
 * Records which services the user has viewed in the "serviceread" table, through one instance per
 * application context. insertData first queries for the id and returns early when a row exists, so
 * repeated views add no duplicate rows; otherwise it inserts one row. The db handle comes through
 * the DB override and is needed before insertData runs.
 */
package com.milanix.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Services the user has viewed (table "serviceread"), each once.
 */
public class ServiceReadTable extends WKDBService {
    private static Context owner;
    private static ServiceReadTable instance;
    private WKDB db;

    private ServiceReadTable(Context context) {
        super(context);
    }

    public static synchronized ServiceReadTable getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || owner != app) {
            owner = app;
            instance = new ServiceReadTable(app);
        }
        return instance;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    public void insertData(String id) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Try-with-resources closes the cursor on the early return as well.
        try (Cursor c = sql.query("serviceread", new String[]{"service_id"}, "service_id = ?", new String[]{id}, null, null, null)) {
            if (c.moveToFirst()) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("service_id", id);
        sql.insert("serviceread", null, values);
    }
}

/*
 * Keeps the search history in the "history" table through one instance per application context.
 * getInstance builds or reuses that instance, and the DB override hands in the WKDB handle that
 * insertData, selectAllData, delSearch and clearAll use for every query. insertData deletes any
 * row with the same text before inserting, so each text is stored once. selectAllData lists the
 * texts by history_id, highest first.
 */
package com.milanix.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Search history (table "history"): newest first, each text once.
 */
public class HistoryTable extends WKDBService {
    private static Context owner;
    private static HistoryTable instance;
    private WKDB db;

    private HistoryTable(Context context) {
        super(context);
    }

    public static synchronized HistoryTable getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The context is compared by reference, so a different application context replaces both
        // the owner and the instance.
        if (instance == null || owner != app) {
            owner = app;
            instance = new HistoryTable(app);
        }
        return instance;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    /** Stores a search; an earlier identical one is replaced, so it moves to the front. */
    public void insertData(String tag) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Deleting first keeps the text unique, and the row inserted next gets a fresh history_id,
        // which sets its place in the list.
        sql.delete("history", "tag = ?", new String[]{tag});
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        sql.insert("history", null, values);
    }

    public ArrayList<String> selectAllData() {
        ArrayList<String> list = new ArrayList<>();
        // The cursor is closed by try-with-resources once the list is filled.
        try (Cursor c = db.getReadableDatabase().query("history", new String[]{"tag"}, null, null, null, null,
                "history_id DESC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    public void delSearch(String tag) {
        db.getWritableDatabase().delete("history", "tag = ?", new String[]{tag});
    }

    public void clearAll() {
        db.getWritableDatabase().delete("history", null, null);
    }
}

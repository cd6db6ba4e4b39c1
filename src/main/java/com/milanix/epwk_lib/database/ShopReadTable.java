/*
 * Records which shops the user has visited in the "shopread" table, through one instance per
 * application context. insertData queries for the id and returns when a row already exists, so a
 * repeated visit adds nothing; otherwise it inserts one row. The db handle arrives through the DB
 * override and is needed before insertData runs.
 */
package com.milanix.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shops the user has visited (table "shopread"), each once.
 */
public class ShopReadTable extends WKDBService {
    private static Context owner;
    private static ShopReadTable instance;
    private WKDB db;

    private ShopReadTable(Context context) {
        super(context);
    }

    public static synchronized ShopReadTable getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || owner != app) {
            owner = app;
            instance = new ShopReadTable(app);
        }
        return instance;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    public void insertData(String id) {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Try-with-resources closes the cursor even on the early return.
        try (Cursor c = sql.query("shopread", new String[]{"shop_id"}, "shop_id = ?", new String[]{id}, null, null, null)) {
            if (c.moveToFirst()) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("shop_id", id);
        sql.insert("shopread", null, values);
    }
}

/*
 * Defines the local SQLite schema as seven table-creation statements and applies them through
 * SQLiteOpenHelper's lifecycle callbacks. onCreate runs all seven on a new database file.
 * onUpgrade from a version below 5 runs only the myserviceread and post_gj statements, so an
 * existing database keeps its other tables and data. The caller passes in the file name and
 * version, as WKDBService does.
 */
package com.milanix.epwk_lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WKDB extends SQLiteOpenHelper {

    /**
     * Each table has an autoincrementing integer key. The other columns hold ids, tags or data as
     * NOT NULL text, except view_line, which is an integer.
     */
    private String historyTbale = "create table history("
            + "history_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "tag TEXT NOT NULL)";

    private String indusTable = "create table indus("
            + "indus_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "indus_data TEXT NOT NULL,"
            + "indus_ver TEXT NOT NULL)";

    private String taskdetailTable = "create table taskdetail("
            + "taskdetail_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "task_id TEXT NOT NULL,"
            + "view_line INTEGER NOT NULL)";

    private String shopReadTable = "create table shopread("
            + "shopread_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "shop_id TEXT NOT NULL)";

    private String serviceReadTable = "create table serviceread("
            + "serviceRead_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "service_id TEXT NOT NULL)";

    private String myserviceReadTable = "create table myserviceread("
            + "myserviceRead_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "myservice_id TEXT NOT NULL)";

    /**
     * Unlike the other tables, post_gj names its key "_id". Only taskId and type are required; the
     * remaining columns may be null.
     */
    private String postGJTable = "create table post_gj("
            + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "taskId TEXT NOT NULL,"
            + "type INTEGER NOT NULL,"
            + "money TEXT,"
            + "date TEXT,"
            + "address TEXT,"
            + "context TEXT,"
            + "checkType INTEGER,"
            + "checkNum INTEGER)";


    public WKDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement references another table, so the order here does not matter. A failing
        // statement throws and leaves onCreate unfinished.
        db.execSQL(historyTbale);
        db.execSQL(indusTable);
        db.execSQL(taskdetailTable);
        db.execSQL(shopReadTable);
        db.execSQL(serviceReadTable);
        db.execSQL(myserviceReadTable);
        db.execSQL(postGJTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Only upgrades that start below version 5 do anything. For example, going from 3 to 5
            // creates both tables, while going from 5 to 6 runs nothing.
            if (oldVersion < 5) {
                db.execSQL(myserviceReadTable);
                db.execSQL(postGJTable);
            }
        }
    }
}

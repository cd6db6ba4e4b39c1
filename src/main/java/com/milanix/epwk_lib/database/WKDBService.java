/*
 * Opens the database file at schema version 5 and passes the helper to the subclass through DB
 * while the object is being constructed.
 */
package com.milanix.epwk_lib.database;

import android.content.Context;

public abstract class WKDBService {

    private static final String DB_NAME = "norreza.db";
    private static final int VERSION = 5;
    private WKDB db;

    public WKDBService(Context context) {
        db = new WKDB(context, DB_NAME, null, VERSION);
        // DB runs inside the superclass constructor, before the subclass's own field initializers
        // have run.
        DB(db);
    }

    protected abstract void DB(WKDB db);
}

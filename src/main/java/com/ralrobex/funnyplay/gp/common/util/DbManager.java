/*
 * Keeps one process-wide manager that opens a named SQLite database through WhitelistDbHelper at
 * construction and caches the open handle by name. getInstance creates it lazily under the class
 * lock. getDatabase then returns the cached handle, or null if the open failed.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DbManager {
    private static DbManager instance;

    public static String dbDirectory = "";

    /**
     * A raw map from database name to SQLiteDatabase; only successful opens are stored.
     */
    private Map databases;
    private Context context = null;

    public DbManager(Context cxt) {
        databases = new HashMap();
        context = cxt;

        openDatabase(context, "cougarigoredb", 1);
    }

    public synchronized static DbManager getInstance(Context cxt) {
        if (instance == null)
            instance = new DbManager(cxt);

        return instance;
    }

    public final SQLiteDatabase getDatabase(String name) {
        if (databases.get(name) != null)
            return (SQLiteDatabase) databases.get(name);
        else
            return null;
    }

    //------------------------------------------------------
    private static String TAG = "InternalDbManager";


    //-----------------------------------------------------
    //					Internal Method
    //-----------------------------------------------------
    public final void openDatabase(Context context, String name, int ver) {
        WhitelistDbHelper helper = new WhitelistDbHelper(this, context, name, ver);

        SQLiteDatabase db = null;

        try {
            // dbDirectory is filled in by the WhitelistDbHelper constructor just above, so the
            // helper must be built before this path is formed.
            File f = new File(dbDirectory + name);

            // An existing file is opened directly read-write. Otherwise getWritableDatabase
            // creates it and runs onCreate. Exceptions are swallowed, leaving db null and nothing
            // cached.
            if (f.exists()) {
                db = helper.openDatabase(name);

            } else {
                db = helper.getWritableDatabase();
            }
        } catch (Exception e) {
        }

        if (db != null) {
            databases.put(name, db);
        }
    }

}

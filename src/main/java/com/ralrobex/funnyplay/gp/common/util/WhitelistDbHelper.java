/*
 * Acts as the SQLiteOpenHelper behind DbManager's database. It creates the userigorelist and
 * junkwhitelist tables, and on upgrade re-creates whichever is absent and drops Pwhitelist. Its
 * constructor sets DbManager.dbDirectory to the app's databases directory, which DbManager needs
 * before testing whether the file exists. openDatabase opens an existing file directly, so
 * onCreate and onUpgrade run only on the getWritableDatabase path.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WhitelistDbHelper extends SQLiteOpenHelper {
    public int version;
    public DbManager manager;

    public WhitelistDbHelper(DbManager m, Context context, String name, int ver) {
        super(context, name, null, ver);
        manager = m;
        // This field is set to -1. The schema version SQLiteOpenHelper compares against is ver,
        // passed to super.
        version = -1;
        DbManager.dbDirectory = context.getApplicationInfo().dataDir + "/databases/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String ddl;

        // UNIQUE ON CONFLICT REPLACE makes an insert with an existing pkgname replace the old row,
        // so each package has at most one row.
        ddl =
                "CREATE TABLE IF NOT EXISTS userigorelist (" +
                        "id INTEGER PRIMARY KEY autoincrement, " +
                        "pkgname varchar NOT NULL, " +
                        "state INTEGER NOT NULL, " +
                        "UNIQUE (pkgname) ON CONFLICT REPLACE" +
                        ");";

        db.execSQL(ddl);

        ddl = "CREATE TABLE IF NOT EXISTS junkwhitelist ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name VARCHAR( 255 )," +
                "  package  VARCHAR( 255 ), " +
                " descript VARCHAR( 255 ), " +
                "  patch  VARCHAR( 255 ), " +
                "type  INTEGER );";

        db.execSQL(ddl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String ddl;

        // Because of IF NOT EXISTS, upgrading leaves existing tables and their rows untouched and
        // only adds a missing table.
        ddl =
                "CREATE TABLE IF NOT EXISTS userigorelist (" +
                        "id INTEGER PRIMARY KEY autoincrement, " +
                        "pkgname varchar NOT NULL, " +
                        "state INTEGER NOT NULL, " +
                        "UNIQUE (pkgname) ON CONFLICT REPLACE" +
                        ");";

        db.execSQL(ddl);

        ddl = "CREATE TABLE IF NOT EXISTS junkwhitelist ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, name VARCHAR( 255 )," +
                "  package  VARCHAR( 255 ), " +
                " descript VARCHAR( 255 ), " +
                "  patch  VARCHAR( 255 ), " +
                "type  INTEGER );";

        db.execSQL(ddl);

        ddl = "DROP TABLE IF EXISTS Pwhitelist;";
        db.execSQL(ddl);
    }

    public final synchronized SQLiteDatabase openDatabase(String name) {
        // dbDirectory is static and read through the instance. Opening this way skips the helper's
        // version check entirely.
        String fullName = manager.dbDirectory + name;
        return SQLiteDatabase.openDatabase(fullName, null, SQLiteDatabase.OPEN_READWRITE);
    }
}

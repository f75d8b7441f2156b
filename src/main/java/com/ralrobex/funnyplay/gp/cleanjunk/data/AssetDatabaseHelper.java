/*
 * Installs a database shipped in the app's assets into a database folder under the app's files
 * directory and opens it with SQLiteDatabase, keeping each opened handle in a map keyed by asset
 * name. The constructor sets the shared static folder path that migrateLegacyDb and openDatabase
 * both read, so an instance must be built before either is called. Each openDatabase call first
 * runs migrateLegacyDb, which may move a leftover processwhite.db from that folder into a fixed
 * file in the app's databases directory. It then copies the asset over any earlier copy and opens
 * the fresh file.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetDatabaseHelper {

    private static String assetsDirName;

    /**
     * Static, so all instances share it and the most recently constructed one sets it; it stays
     * empty until a constructor runs.
     */
    private static String databaseDirPath;

    private Map openDatabases;

    private Context context;

    private static AssetDatabaseHelper instance;


    static {
        assetsDirName = "AssetsDatabase";
        databaseDirPath = "";
    }

    public AssetDatabaseHelper(final Context context) {
        this.openDatabases = new HashMap();
        this.context = context;
        final File filesDir = this.context.getFilesDir();
        // Example: a files directory of <files> gives <files>/database, the folder that asset
        // copies and processwhite.db live in.
        AssetDatabaseHelper.databaseDirPath = filesDir.getAbsolutePath() + "/" + "database";
    }

    private String buildDatabaseDir() {
        // The folder path is used as a format pattern with the package name as argument; while it
        // holds no format specifiers, the result is the path unchanged.
        return String.format(AssetDatabaseHelper.databaseDirPath, this.context.getApplicationInfo().packageName);
    }

    /**
     * Copies asset assetName to file targetPath in 1 KB chunks, overwriting the file. Returns true
     * only when the whole stream was written and the output closed. Any Throwable closes whatever is
     * open and returns false, which may leave a partial file.
     */
    private boolean copyAsset(final String assetName, final String targetPath) {
        InputStream input = null;
        OutputStream outputStream = null;
        try {
            input = this.context.getAssets().open(assetName);
            outputStream = new FileOutputStream(targetPath);
            final byte[] array = new byte[1024];
            while (true) {
                final int read = input.read(array);
                // A read of 0 or -1 ends the copy; -1 marks end of stream.
                if (read > 0) {
                    outputStream.write(array, 0, read);
                } else {
                    break;
                }
            }
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            input = null;
            // If closing the output throws, the catch below runs and the method returns false even
            // though every byte was written.
            outputStream.close();
            outputStream = null;
            return true;
        } catch (Throwable t) {
            // Any failure while copying means the asset could not be installed
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    public final void migrateLegacyDb() {
        // 获取程序内部数据库的存储地址
        String targetDbPath = "/data/data/" + this.context.getPackageName() + "/databases/cougarigoredb";
        // A relative File resolves against the process working directory, not against the app's
        // own folders.
        File oldFolder = new File("indbstrpatch");
        // Reads the static folder path, so before any constructor has run this names
        // /processwhite.db at the filesystem root.
        File oldDbFile = new File(AssetDatabaseHelper.databaseDirPath + "/processwhite.db");

        // 开始指定数据库的迁移工作
        if (false == oldFolder.exists()) {
            if (oldDbFile.exists()) { // patch已经不存在了， 老db存在
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    fileInputStream = new FileInputStream(oldDbFile.getAbsolutePath());
                    fileOutputStream = new FileOutputStream(targetDbPath);

                    int byteread = 0;
                    byte[] buffer = new byte[1444];
                    while ((byteread = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteread);
                    }
                    fileInputStream.close();
                    fileOutputStream.close();
                    // Reached only when the copy and both closes succeeded; on an IOException the
                    // old file stays where it is.
                    oldDbFile.delete();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the legacy move first, then copies asset assetName over any existing copy and opens it.
     * Returns null if context is null, the directory can't be made, or the copy fails. A repeat call
     * replaces the map entry for assetName.
     */
    public final SQLiteDatabase openDatabase(final String assetName) {
        SQLiteDatabase sqLiteDatabase = null;
        if (this.context != null) {
            // Runs on every call, so the legacy file is checked again each time a database is
            // opened.
            this.migrateLegacyDb();
            final String databaseDir = this.buildDatabaseDir();
            // Example: asset name white.db gives <files>/database/white.db.
            final String databasePath = databaseDir + "/" + assetName;
            final File databaseDirFile = new File(databaseDir);
            if (databaseDirFile.exists() || databaseDirFile.mkdirs()) {
                if (this.copyAsset(assetName, databasePath)) {
                    // The flag leaves read-only unset, so the file opens read-write, with
                    // localized collators turned off.
                    sqLiteDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    if (sqLiteDatabase != null) {
                        this.openDatabases.put(assetName, sqLiteDatabase);
                    }
                }
            }
        }
        return sqLiteDatabase;
    }
}

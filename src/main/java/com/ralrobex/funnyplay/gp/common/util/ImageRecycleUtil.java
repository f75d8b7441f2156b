/*
 * Keeps a per-day numbered record of files sent to a recycle area. recordRecycled uses today's
 * date as a SharedPreferences name, takes the next index from incrementCounter, creates that
 * date's directory under CleanConfig.cougarBackupDir, and stores index → source path in the same
 * preferences file. No file content is copied or moved by this code.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public final class ImageRecycleUtil {
    /**
     * 每天的计数器
     */
    public static int incrementCounter(Context context, String zone) {
        int value = 0;
        // Returns the value before incrementing, so the first call for a zone returns 0, the next
        // 1, and so on. commit writes synchronously.
        SharedPreferences sp = context.getSharedPreferences(zone, Context.MODE_MULTI_PROCESS);
        value = sp.getInt("index", 0);
        sp.edit().putInt("index", value + 1).commit();

        return value;
    }

    /**
     * 文件是否图片
     */
    public static boolean isImageFile(String filePath) {
        // Lower-casing makes the check case-insensitive, so "A.JPG" matches. A null path throws.
        return filePath.toLowerCase().endsWith(".jpg")
                || filePath.toLowerCase().endsWith(".jpeg")
                || filePath.toLowerCase().endsWith(".png")
                || filePath.toLowerCase().endsWith(".bmp");
    }

    /**
     * 创建转储目录并记录源文件路径
     */
    public static boolean recordRecycled(Context context, String sourcePath) {
        new File(sourcePath);

        String todayZone = AppFileUtil.getTodayDate();
        int index = incrementCounter(context, todayZone);
        // This yields <backup dir>Recycle/<yyyy-MM-dd>, and the index is appended as dat_<index>.
        String backupPath = CleanConfig.cougarBackupDir + "Recycle" + File.separator + todayZone;
        String recycledPath = backupPath + File.separator + "dat_" + index;

        File backupDirectory = new File(backupPath);
        if (!backupDirectory.exists())
            backupDirectory.mkdirs();

        //sharedpreference记录转储索引和源文件路径
        SharedPreferences sp = context.getSharedPreferences(todayZone, Context.MODE_MULTI_PROCESS);
        // The key is the index as text (for example "0"), sitting beside the "index" counter key
        // in the same date-named file.
        sp.edit().putString(String.valueOf(index), sourcePath).commit();
        return true;
    }
}

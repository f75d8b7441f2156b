/*
 * Reads RAM and data-partition figures: used-RAM percent and available RAM from
 * ActivityManager.MemoryInfo, total RAM from the first line of /proc/meminfo, and the data
 * directory's total and free space from StatFs. All methods are static and return bytes, except
 * the percentage.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class MemoryStorageInfo {
    private static final String TAG = "dfvbsgrrwegrefgwr";
    public static float getMemoryUsagePercent(Context mContext) {// 获取手机内存信息
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long availMem=mi.availMem;//获取剩余内存
        long totalMem=0;
        // totalMem is read only from JELLY_BEAN on. Below that, the fixed value 65 is returned
        // instead of a computed percent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//低于16的版本取不了这个值
            totalMem=mi.totalMem;//获取总内存
        }else{
            return 65;
        }
        // For example, total 4,000,000,000 and available 1,000,000,000 give 3e9 / 4e9 × 100 =
        // 75.0.
        float percent = (float) (totalMem - availMem)/totalMem*100;

        return percent;
    }

    public static long getAvailableMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {// 获取android总运行内存大小
        String memInfoPath = "/proc/meminfo";

        long initial_memory = 0;   //单位为KB
        try {
            FileReader fr = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fr, 8192);
            // The first line has the form "MemTotal: <n> kB", so fields[1] is the KB count, which
            // is multiplied by 1024 to get bytes. Any read or parse failure leaves 0.
            String memLine = reader.readLine();
            String[] fields = memLine.split("\\s+");
            initial_memory=Integer.valueOf(fields[1]).intValue();
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return initial_memory*1024;
    }
    /**
     * 获取手机Data区域的存储总大小
     */
    public static long getDataTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Storing the int results in long variables makes the product a long multiplication, so
        // large partitions do not overflow int.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }
    /**
     * 获取手机Data区域的存储剩余大小
     */
    public static long getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }
}

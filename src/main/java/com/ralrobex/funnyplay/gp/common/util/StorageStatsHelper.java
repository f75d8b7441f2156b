/*
 * Reads per-process memory and per-app storage figures from Android system services and returns
 * them in bytes.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Debug;

import java.io.IOException;
import java.util.UUID;

public class StorageStatsHelper {
    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo [] mi = am.getProcessMemoryInfo(new int[]{pid});
        if(mi != null && mi.length > 0){
            // getTotalPss reports kilobytes, so multiplying by 1024L gives bytes in long
            // arithmetic.
            return 1024L*mi[0].getTotalPss();
        }else{
            return 0;
        }

    }
    //返回的是b
    public static long getStorageUsage(Context context, PackageInfo packageInfo) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        int uid = packageInfo.applicationInfo.uid;
        UUID sUuid = packageInfo.applicationInfo.storageUuid;
        try {
            // StorageStatsManager exists from API 26; the app is identified by its uid on the
            // volume named by storageUuid.
            StorageStats storageStats = storageStatsManager.queryStatsForUid(sUuid, uid);
            long codeBytes = storageStats.getAppBytes();
            long dataBytes = storageStats.getDataBytes();
            long cacheBytes = storageStats.getCacheBytes();
            // Sums code, data and cache bytes for the uid; an IOException from the query yields 0
            // instead.
            return codeBytes + dataBytes + cacheBytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

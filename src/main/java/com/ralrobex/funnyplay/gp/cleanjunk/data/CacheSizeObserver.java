package com.ralrobex.funnyplay.gp.cleanjunk.data;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.common.util.AppFileUtil;

import java.util.List;

/**
 * Package observer for cached data size calculation.
 */
final class CacheSizeObserver extends IPackageStatsObserver.Stub {
    private List<SettingItem> results;
    String packageName;
    long bytesCounted;
    final JunkScanTask owner;

    public CacheSizeObserver(JunkScanTask context, String pkgName, List<SettingItem> items) {
        this.owner = context;
        bytesCounted = 0;
        packageName = pkgName;
        results = items;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // The callback writes straight into the owning task's fields, so each call replaces
        // owner.LOCK before adding to it.
        owner.fileLock = 0;
        owner.LOCK = stats.cacheSize;

        try {
            // The total is internal plus external cache size.
            owner.LOCK += stats.externalCacheSize;

            if (owner.LOCK > 0) {
                SettingItem item = new SettingItem();
                item.url = AppFileUtil.getAppLabel(owner.loaded, this.packageName);
                item.summary = this.packageName;
                item.score = owner.LOCK;
                // Once owner.instance is true, no more items are listed, but the byte totals still
                // accumulate.
                if (!owner.instance) {
                    this.results.add(item);
                    JunkScanTask.addCachePath(owner, item.url);
                }
                owner.pathRules += owner.LOCK;
            } else if (stats.cacheSize > 0) {
                SettingItem item = new SettingItem();
                item.url = AppFileUtil.getAppLabel(owner.loaded, this.packageName);
                item.summary = this.packageName;
                item.score = stats.cacheSize;
                if (!owner.instance) {
                    this.results.add(item);
                    String label = owner.loaded.getString(R.string.system_cache) + item.url;
                    JunkScanTask.addCachePath(owner, label);
                }
                owner.pathRules += stats.cacheSize;
            } else {
                owner.pathRules += stats.cacheSize;
            }
        } catch (Exception e) {
            // A failure stops item collection for this and all later callbacks of the task.
            owner.instance = true;
        }

        // Counted even after a failure, so it tracks completed callbacks rather than successful
        // ones.
        owner.objectRules++;
    }
}

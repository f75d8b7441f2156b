/*
 * Receives one package's size statistics from the package manager's stats callback and adds its
 * cache bytes to the owning JunkCore scan. Internal plus external cache gives the package total. A
 * positive total becomes a SettingItem (app label, package name, byte count), which is appended to
 * the shared result list and reported as the current scan path. The finished-query count is raised
 * after the try block, so a query whose body throws inside it still counts as finished.
 */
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
    final JunkCore owner;

    public CacheSizeObserver(JunkCore context, String pkgName, List<SettingItem> items) {
        this.owner = context;
        bytesCounted = 0;
        packageName = pkgName;
        results = items;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // The callback writes straight into the owning task's fields, so each call replaces
        // owner.sizeQueryBytes before adding to it.
        owner.pendingSizeBytes = 0;
        owner.sizeQueryBytes = stats.cacheSize;

        try {
            owner.sizeQueryBytes += stats.externalCacheSize;

            // Example: cacheSize 4096 and externalCacheSize 1024 give 5120, so one item scored
            // 5120 is listed and 5120 is added to packageCacheSizeCount.
            if (owner.sizeQueryBytes > 0) {
                SettingItem item = new SettingItem();
                item.url = AppFileUtil.getAppLabel(owner.context, this.packageName);
                item.summary = this.packageName;
                item.score = owner.sizeQueryBytes;
                // Once owner.sizeQueryFinished is true, no more items are listed, but the byte totals still
                // accumulate.
                if (!owner.sizeQueryFinished) {
                    this.results.add(item);
                    JunkCore.notifyScanPath(owner, item.url);
                }
                owner.packageCacheSizeCount += owner.sizeQueryBytes;
            } else if (stats.cacheSize > 0) {
                // Reached only when the combined total is zero or negative while the internal
                // cache is positive; the item is then scored with the internal size alone, and the
                // scan path gets the system-cache label prefix.
                SettingItem item = new SettingItem();
                item.url = AppFileUtil.getAppLabel(owner.context, this.packageName);
                item.summary = this.packageName;
                item.score = stats.cacheSize;
                if (!owner.sizeQueryFinished) {
                    this.results.add(item);
                    String label = owner.context.getString(R.string.system_cache) + item.url;
                    JunkCore.notifyScanPath(owner, label);
                }
                owner.packageCacheSizeCount += stats.cacheSize;
            } else {
                // Here the internal size is zero or negative, so no item is made.
                owner.packageCacheSizeCount += stats.cacheSize;
            }
        } catch (Exception e) {
            // Any failure inside the block marks the size query as finished, which stops item
            // listing for every later package.
            owner.sizeQueryFinished = true;
        }

        owner.finishedSizeQueries++;
    }
}

/*
 * Reacts to EventBus events on background threads. A ThumbnailJunk event is answered with a
 * CacheJunk event, an ApkJunk event starts the running-app scan, a Descriptor kills an app found
 * by that scan, and a ProcessScanner event ends the scan early. The scan records pid to package in
 * scannedPackages and the kill handler reads that map, so a kill only works for pids listed by an
 * earlier scan of this instance. register must be called before any handler can run.
 */
package com.ralrobex.funnyplay.gp.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralrobex.funnyplay.gp.cleanjunk.data.WhitelistManager;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ApkJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.CacheJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ThumbnailJunk;
import com.ralrobex.funnyplay.gp.common.AppInfoLookup;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.ProcessInfoHolder;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.Descriptor;
import com.ralrobex.funnyplay.gp.common.model.ProcessScanner;
import com.ralrobex.funnyplay.gp.common.util.RunningProcesses;
import com.ralrobex.funnyplay.gp.common.util.StorageStatsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The memory side of the junk scan: lists the running apps as ProcessInfoHolder events and kills those
 * the user cleans. A ProcessInfo's order is its pid, which the clean's Descriptor carries back.
 */
public class ProcessCleaner {
    /**
     * Created lazily by the synchronized getInstance and cleared by unregister, so the next
     * getInstance builds a new object.
     */
    private static ProcessCleaner instance;
    /**
     * Serves both as the Context for the scan and as the source of the ActivityManager for kills.
     */
    private final SecurityService service;
    /**
     * Concurrent because ASYNC handlers run on EventBus pool threads, so a scan may write while a
     * kill reads. Entries are only ever added, so pids from earlier scans stay until the instance
     * is dropped.
     */
    private final Map<Integer, String> scannedPackages = new ConcurrentHashMap<>();
    /**
     * volatile, so the stop set by the ProcessScanner handler on one thread is seen by the scan
     * loop on another.
     */
    private volatile boolean stopped;

    private ProcessCleaner(SecurityService service) {
        this.service = service;
    }

    /**
     * The argument is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static synchronized ProcessCleaner getInstance(SecurityService service) {
        if (instance == null) {
            instance = new ProcessCleaner(service);
        }
        return instance;
    }

    public void register() {
        // The isRegistered check makes repeated register calls harmless, since EventBus throws
        // when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        // The instance is dropped before unregistering, so a later getInstance creates a fresh
        // object with an empty pid map.
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    /** The package of the default launcher, or null when none resolves. */
    public static String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // resolveActivity returns null when nothing matches, and that case yields a null package
        // here.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /**
     * The running apps that may be stopped, with label, pid and memory in bytes: system apps, this
     * app and the home app are left out.
     */
    public static List<ProcessInfo> getRunningApps(Context context) {
        List<ProcessInfo> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = RunningProcesses.getRunningAppProcesses(context);
        // A null process list gives an empty result rather than null.
        if (processes == null) {
            return apps;
        }
        AppInfoLookup lookup = new AppInfoLookup(context);
        String home = getHomePackage(context);
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            ApplicationInfo appInfo = lookup.findByProcessName(process.processName);
            // A process the lookup cannot map to an ApplicationInfo is skipped as well, so it is
            // never listed.
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || appInfo.packageName.equals(context.getPackageName()) || appInfo.packageName.equals(home)) {
                continue;
            }
            ProcessInfo info = new ProcessInfo();
            info.setPackageName(appInfo.packageName);
            info.setName(appInfo.loadLabel(pm).toString());
            info.setPid(process.pid);
            info.setRunning(true);
            info.setMemory(StorageStatsHelper.getProcessPss(context, process.pid));
            apps.add(info);
        }
        return apps;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ThumbnailJunk event) {
        // This event is not scanned here. It only produces a CacheJunk event for whichever
        // subscriber handles that type.
        EventBus.getDefault().post(new CacheJunk());
    }

    /** Posts one ProcessInfoHolder per running app the user has not unticked, then CountHolder(1). */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ApkJunk event) {
        // Reset at the start so a stop from an earlier scan does not end this one. A
        // ProcessScanner event that arrives before this line is therefore lost.
        stopped = false;
        List<String> ignored = WhitelistManager.getInstance(service).getAllIgnoredPackages();
        for (ProcessInfo info : getRunningApps(service)) {
            if (stopped) {
                // An aborted scan returns without posting CountHolder(1), so listeners waiting for
                // it get no end signal from this scan.
                return;
            }
            // Ignored packages are neither posted nor recorded, so a Descriptor can never stop
            // them through this class.
            if (!ignored.contains(info.getPackageName())) {
                scannedPackages.put(info.getPid(), info.getPackageName());
                EventBus.getDefault().post(new ProcessInfoHolder(info));
            }
        }
        EventBus.getDefault().post(new CountHolder(1));
    }

    /** JunkCleaner's clean of a memory item: the level is the pid of an app this scan listed. */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Descriptor descriptor) {
        // A level that no scan recorded gives null, and nothing is killed.
        String packageName = scannedPackages.get(descriptor.getLevel());
        if (packageName != null) {
            ((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanner event) {
        // Only sets the flag. The scan loop checks it before each app, so apps already posted stay
        // posted.
        stopped = true;
    }
}

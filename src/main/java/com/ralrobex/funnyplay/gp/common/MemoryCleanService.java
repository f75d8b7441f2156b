/*
 * Unbound service that, on each start command, asks the system to kill background processes of
 * non-system apps other than this one. Above Lollipop, it delegates to cleanBackgroundApps, which
 * lists processes through AndroidProcesses and resolves each one to an ApplicationInfo via
 * AppInfoLookup. On Lollipop and below, it walks ActivityManager.getRunningAppProcesses instead.
 * For each process less important than foreground, it calls killBackgroundProcesses and, by
 * reflection, forceStopPackage on every package in that process. All of this runs synchronously in
 * onStartCommand, which is on the main thread.
 */
package com.ralrobex.funnyplay.gp.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MemoryCleanService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: a bind gets a null binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The test is strictly greater than LOLLIPOP, so API 21 itself takes the ActivityManager
        // branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cleanBackgroundApps();
        } else {
            ActivityManager mActivityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                    .getRunningAppProcesses();
            PackageManager pm = CleanApp.getContext().getPackageManager();
            if (appProcessList != null) {
                for (int i = 0; i < appProcessList.size(); i++) {
                    ActivityManager.RunningAppProcessInfo appProcess = appProcessList
                            .get(i);

                    // If the process name is not a package name, the exception is logged and the
                    // process is skipped, as cleanBackgroundApps skips one with no app info.
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(
                                appProcess.processName, 0);
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            // skip system process
                            continue;
                        }
                        // The app's own process is never targeted.
                        if (CleanApp.getContext().getPackageName().equals(appInfo.packageName)){
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Importance is greater than 100 represent the background
                    // program
                    if (appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String pkg : appProcess.pkgList) {
                            mActivityManager.killBackgroundProcesses(pkg);
                            // forceStopPackage is not public ActivityManager API, so it is reached
                            // by reflection. Any failure, including an exception thrown inside it,
                            // is logged, and the loop goes on to the next package.
                            Method forceStopPackage;
                            try {
                                forceStopPackage = mActivityManager.getClass()
                                        .getDeclaredMethod("forceStopPackage",
                                                String.class);
                                forceStopPackage.setAccessible(true);
                                forceStopPackage.invoke(mActivityManager, pkg);
                            } catch (NoSuchMethodException | IllegalAccessException
                                    | IllegalArgumentException
                                    | InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so it can run without a service instance. It uses the app-wide CleanApp context for
     * both the ActivityManager and the lookup.
     */
    public static void cleanBackgroundApps() {
        final ActivityManager am = (ActivityManager) CleanApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        AppInfoLookup lookup = new AppInfoLookup(CleanApp.getContext());
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        if(processes.isEmpty() || processes.size() == 0){
            return;
        }
        for (AndroidAppProcess process : processes) {
            // Processes whose name does not resolve to an app are skipped.
            ApplicationInfo appInfo = lookup.findByProcessName(process.name);
            if (appInfo == null) {
                continue;
            }
            if (CleanApp.getContext().getPackageName().equals(appInfo.packageName)){
                continue;
            }
            // FLAG_SYSTEM is a single positive bit, so a masked value of 0 means a non-system app.
            // Only those apps have their background processes killed.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                am.killBackgroundProcesses(appInfo.packageName);
            }
        }
    }
}

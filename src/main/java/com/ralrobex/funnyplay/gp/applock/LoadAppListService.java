/*
 * A started service that does all its work synchronously in onStartCommand on the main thread. It
 * queries launcher activities, collects their package names, hands the set to AppLockManager and
 * stops.
 */
package com.ralrobex.funnyplay.gp.applock;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the launchable apps the lock can guard, keeps their package names through AppLockManager
 * under lock_app_list, then stops.
 */
public class LoadAppListService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A set, so a package with several launcher activities is stored once.
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        AppLockManager.getInstance().putStringSet("lock_app_list", packages);
        // stopSelf(startId) stops the service only if no newer start request has arrived.
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

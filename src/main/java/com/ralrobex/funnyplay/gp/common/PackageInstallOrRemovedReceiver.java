/*
 * Keeps securityService.cache, a map from package name to app label, in step with package installs
 * and removals. It does nothing until securityService is assigned and ready.
 */
package com.ralrobex.funnyplay.gp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageInstallOrRemovedReceiver extends BroadcastReceiver {

    public SecurityService securityService;

    @Override
    public void onReceive(Context context, Intent intent) {
        // securityService is not set in this class. Broadcasts that arrive before it is ready are
        // dropped, not queued.
        if (securityService == null || !securityService.ready) {
            return;
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            //移除用户卸载的APP
            securityService.cache.remove(intent.getDataString().split(":")[1]);
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            //将新安装APP 名称加入 'securityService'
            String packageName = intent.getDataString().split(":")[1];
            PackageManager pm = context.getPackageManager();
            // If the package cannot be found, the label stays empty and the package is still
            // cached.
            String appName = "";
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            securityService.cache.put(packageName, appName);
        }
    }

}

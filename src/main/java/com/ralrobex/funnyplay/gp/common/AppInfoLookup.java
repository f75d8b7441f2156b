package com.ralrobex.funnyplay.gp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The installed-app list is captured once at construction, so apps installed or removed later are
 * not seen.
 */
public class AppInfoLookup
{
    private List<ApplicationInfo> installedApps;
    
    public AppInfoLookup(final Context context) {
        this.installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }
    
    /**
     * Returns the first app whose processName equals the given name. Returns null for a null name
     * or when nothing matches.
     */
    public ApplicationInfo findByProcessName(final String processName) {
        ApplicationInfo applicationInfo = null;
        if (processName == null) {
            return applicationInfo;
        }
        for (final ApplicationInfo candidate : this.installedApps) {
            applicationInfo = candidate;
            if (processName.equals(applicationInfo.processName)) {
                return applicationInfo;
            }
        }
        return null;
    }
}

/*
 * A plain data holder, one instance per installed app in the app manager's list, filled through
 * setters and read through getters. Fields keep Java defaults (null, 0, false) until set.
 */
package com.ralrobex.funnyplay.gp.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the app manager: an installed app.
 */
public class InstalledApp {
    /**
     * The icon is held directly, so each row keeps its drawable in memory as long as the object
     * lives.
     */
    private Drawable icon;
    private long installTime;
    private int uid;
    /**
     * userApp and onInternalStorage both start false, so an app whose flags were never set reads
     * as a system app that is not on internal storage.
     */
    private boolean userApp;
    private boolean onInternalStorage;
    private String versionName;
    private String packageName;
    private String label;
    /**
     * A long, so values past Integer.MAX_VALUE fit without overflow.
     */
    private long storageSize;

    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public long getInstallTime() { return installTime; }
    public void setInstallTime(long installTime) { this.installTime = installTime; }
    public void setUid(int uid) { this.uid = uid; }
    public boolean isUserApp() { return userApp; }
    public void setUserApp(boolean userApp) { this.userApp = userApp; }
    public boolean isOnInternalStorage() { return onInternalStorage; }
    public void setOnInternalStorage(boolean onInternalStorage) { this.onInternalStorage = onInternalStorage; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getStorageSize() { return storageSize; }
    public void setStorageSize(long storageSize) { this.storageSize = storageSize; }
}

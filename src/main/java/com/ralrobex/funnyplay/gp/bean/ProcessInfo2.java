package com.ralrobex.funnyplay.gp.bean;

import android.graphics.drawable.Drawable;

/**
 * One row of the app manager. memorySize holds the install time and persistent marks a user app.
 */
public class ProcessInfo2 {
    private Drawable icon;
    private long memorySize;
    private int pid;
    private boolean persistent;
    private boolean selected;
    private String packageName;
    private String processName;
    private String label;
    private long cacheSize;

    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public long getMemorySize() { return memorySize; }
    public void setMemorySize(long memorySize) { this.memorySize = memorySize; }
    public void setPid(int pid) { this.pid = pid; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getProcessName() { return processName; }
    public void setProcessName(String processName) { this.processName = processName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getCacheSize() { return cacheSize; }
    public void setCacheSize(long cacheSize) { this.cacheSize = cacheSize; }
}

package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;

public final class SelectableItem implements Serializable {
    public boolean selected = true;
    public boolean ignored = false;
    public String packageName;
    public String label;

    /**
     * New items start selected and not ignored, the same as the field defaults.
     */
    public SelectableItem(String pkg,String ttl) {
        this.packageName = pkg;
        this.label = ttl;
        selected = true;
        ignored = false;
    }
}

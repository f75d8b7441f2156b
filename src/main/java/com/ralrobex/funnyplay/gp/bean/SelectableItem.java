/*
 * Serializable entry naming an app by package name and label, created selected and not ignored.
 * The constructor sets those two defaults again.
 */
package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;

public final class SelectableItem implements Serializable {
    public boolean selected = true;
    public boolean ignored = false;
    public String packageName;
    public String label;

    public SelectableItem(String packageName,String label) {
        this.packageName = packageName;
        this.label = label;
        selected = true;
        ignored = false;
    }
}

package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field, including each element of items, must be serializable for writing
 * to succeed.
 */
public final class JunkGroup implements Serializable {
    public boolean selectable;
    public boolean removable;
    public boolean checked;
    public String packageName;
    public boolean visible = true;
    public boolean hidden = false;
    public boolean enabled = true;
    public boolean expanded = false;
    public String label;
    public boolean movable = true;
    public ArrayList items;
}

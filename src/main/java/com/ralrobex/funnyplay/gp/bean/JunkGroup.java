/*
 * Serializable group description with public mutable fields for a path, label, extension list and
 * display flags. visible, includeAllFiles and topLevelOnly start true, and the other flags start
 * false.
 */
package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkGroup implements Serializable {
    public boolean selectable;
    public boolean includeSelf;
    public boolean checked;
    public String path;
    public boolean visible = true;
    public boolean hidden = false;
    public boolean includeAllFiles = true;
    public boolean expanded = false;
    public String label;
    public boolean topLevelOnly = true;
    public ArrayList extensions;
}

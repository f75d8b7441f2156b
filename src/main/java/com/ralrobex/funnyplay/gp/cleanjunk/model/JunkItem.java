/*
 * Serializable record for one found junk item: names, paths, size, type codes and selection flags,
 * with a transient thumbnail and icon that serialization drops. The constructor fills the core
 * fields, sets defaults for the rest, and seeds contents with one ExpandableContent built from the
 * path, absolute path and a second bitmap. MergingJunkGroup reads dataType, kind, name,
 * secondaryName, absolutePath, matchedPaths and size to decide merges.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ralrobex.funnyplay.gp.bean.SettingItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {
    public int displayMode;
    public boolean isSystem;
    public int kind;
    public List<SettingItem> subItems;
    public transient Bitmap thumbnail;
    public String extraInfo;
    public long size;
    public boolean isDirectory;
    public String name;
    public String secondaryName;
    public String summary;
    public Set tags;
    public Set flags;
    public String path;
    public Set aliases;
    public Set matchedPaths;
    public Set caseKeys;
    public transient Drawable icon;
    public int dataType;
    public int order;
    public boolean isNew;
    public int group;
    public List contents;
    public String absolutePath;
    public boolean checked;
    public boolean selected;
    public boolean removable;
    public String content;

    /**
     * The sets, subItems, icon and content are left null; thumbnail stays on the item while bmp
     * goes only to the contents entry.
     */
    public JunkItem(final int dataType, final Bitmap thumbnail, final long size, final String name, final int group, final boolean isDirectory, final String path, final String secondaryName, String absPath, Bitmap bmp) {
        ExpandableContent expandableContent;
        this.displayMode = 1;
        this.extraInfo = "";
        this.kind = 0;
        this.isSystem = false;
        this.summary = "";
        this.selected = false;
        this.checked = false;
        this.dataType = dataType;
        this.thumbnail = thumbnail;
        this.size = size;
        this.name = name;
        this.group = group;
        this.isDirectory = isDirectory;
        this.path = path;
        this.secondaryName = secondaryName;
        this.removable = false;
        this.order = 0;
        this.absolutePath = absPath;
        this.contents = new ArrayList();
        expandableContent = new ExpandableContent();
        expandableContent.icon = bmp;
        expandableContent.checkable = true;
        expandableContent.path = path;
        // The entry's name takes absPath and its path the item's path; the entry is checkable.
        expandableContent.name = this.absolutePath;
        this.contents.add(expandableContent);
    }



    /**
     * Labels differ from field names: mName2 is secondaryName and mAbsPath is absolutePath.
     */
    public String toString() {
        return "JunkItem [mName=" + this.name + ", mName2=" + this.secondaryName + ", mPath=" + this.path + ", mAbsPath=" + this.absolutePath + ", dataType=" + this.dataType + ", mSize=" + this.size + "]";
    }

    /**
     * Whether both items share the same name.
     * @param item
     * @return
     */
    public final boolean matchesName(final JunkItem item) {
        // Throws NullPointerException when this item's name or item is null; a null name on item
        // alone gives false.
        return this.name.equals(item.name);
    }
}

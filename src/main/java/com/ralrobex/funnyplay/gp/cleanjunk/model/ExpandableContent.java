/*
 * Serializable record for one entry inside a ClearModel: names, paths, size, flags and an optional
 * subPaths list; the transient icon is lost on serialization.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpandableContent implements Serializable
{
    public boolean checkable;
    public boolean forced;
    public transient Bitmap icon;
    public boolean isDirectory;
    public String name;
    public String parentPath;
    public String path;
    public long size;
    public List subPaths;
    public String absolutePath;
    public long score;
    public String url;
    public String summary;
    public ExpandableContent() {
        this.isDirectory = false;
        this.parentPath = "";
        // subPaths starts null; MergingJunkGroup only joins a directory into an entry whose
        // subPaths is non-null.
        this.subPaths = null;
    }

    public final void createSubPathList() {
        this.subPaths = new ArrayList();
    }
}

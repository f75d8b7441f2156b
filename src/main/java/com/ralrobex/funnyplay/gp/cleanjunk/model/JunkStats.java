/*
 * Plain mutable counters; MergingJunkGroup keeps its running sizes here.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

public final class JunkStats {

    public long selectedSize;
    public long totalSize;
    public int itemCount;
}

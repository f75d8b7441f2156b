/*
 * Bundles include and exclude lists, a tag set and an int kind for a scan, with static mode values
 * 1 and 2; nothing here reads the fields back.
 */
package com.ralrobex.funnyplay.gp.common.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanFilter
{
    private List includes;
    private List excludes;
    private Set tags;
    private int kind;
    public static int modeOne;
    public static int modeTwo;
    
    static {
        ScanFilter.modeOne = 1;
        ScanFilter.modeTwo = 2;
    }
    
    /**
     * The arguments replace the default empty collections, so passing null leaves a field null and
     * the caller's lists and set are shared, not copied.
     */
    public ScanFilter(final List excludes, final Set tags, final List includes, final int kind) {
        this.kind = 0;
        this.includes = new ArrayList();
        this.excludes = new ArrayList();
        this.tags = new HashSet();
        this.excludes = excludes;
        this.tags = tags;
        this.includes = includes;
        this.kind = kind;
    }
}

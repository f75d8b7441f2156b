/*
 * Holds child junk entries plus a mirror list, trackedChildren, that gets the same adds and clears
 * while trackingEnabled is true, which it is from construction. disableTracking empties the
 * mirror. enableTracking appends every current child to it, so the mirror equals children again
 * when disableTracking ran first.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {
    public List<BaseJunk> children;
    protected List trackedChildren;
    public boolean trackingEnabled;

    public JunkGroup() {
        this.trackingEnabled = true;
        this.children = new ArrayList();
        this.trackedChildren = new ArrayList();
    }

    public void addChild(final BaseJunk baseJunk) {
        this.children.add(baseJunk);
        if (this.trackingEnabled) {
            this.trackedChildren.add(baseJunk);
        }
    }

    public void addChildAt(final BaseJunk baseJunk, final int n) {
        this.children.add(n, baseJunk);
        if (this.trackingEnabled) {
            // The same index is used on both lists, so the mirror must hold at least n entries or
            // add throws IndexOutOfBoundsException.
            this.trackedChildren.add(n, baseJunk);
        }
    }

    public void clearChildren() {
        this.children.clear();
        if (this.trackingEnabled) {
            this.trackedChildren.clear();
        }
    }

    public void disableTracking() {
        this.trackingEnabled = false;
        this.trackedChildren.clear();
    }

    public List getTrackedChildren() {
        return this.trackedChildren;
    }

    public List<BaseJunk> getChildren() {
        return this.children;
    }

    public void enableTracking() {
        this.trackingEnabled = true;
        this.trackedChildren.addAll(this.children);
    }
}

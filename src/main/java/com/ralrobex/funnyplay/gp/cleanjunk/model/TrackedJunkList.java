/*
 * Serializable BaseJunk holding an item list plus a mirror list that addItem also fills while
 * tracking is true; tracking starts false.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackedJunkList extends BaseJunk implements Serializable {
    List items;
    boolean tracking;
    List trackedItems;

    public TrackedJunkList() {
        this.tracking = false;
        this.items = new ArrayList();
        this.trackedItems = new ArrayList();
    }

    public void addItem(final Object o) {
        this.items.add(o);
        if (this.tracking) {
            this.trackedItems.add(o);
        }
    }

    /**
     * Returns the list itself, so callers' changes show up in this object.
     */
    public List getItems() {
        return this.items;
    }
}

/*
 * Serializable base holding a selection flag, an untyped data payload and a sort order, all
 * starting false, null and 0.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.io.Serializable;

/**
 * Base Data Struct for all junk Data
 *
 */
public class BaseJunk implements Serializable {
    public boolean selected;
    /**
     * Package-private, so subclasses and package code may set it directly; callers cast what
     * getData returns.
     */
    Object data;
    public int sortOrder = 0;

    public BaseJunk() {
        this.selected = false;
    }

    public Object getData() {
        return this.data;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setData(final Object data) {
        this.data = data;
    }
}

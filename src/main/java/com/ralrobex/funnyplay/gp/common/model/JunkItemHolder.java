/*
 * Wraps a single JunkItem given at construction; the reference is stored as passed, so a null is
 * kept and the item is shared, not copied.
 */
package com.ralrobex.funnyplay.gp.common.model;

import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;

public final class JunkItemHolder
{
    private JunkItem item;
    
    public JunkItemHolder(final JunkItem item) {
        this.item = null;
        this.item = item;
    }
    
    public final JunkItem getItem() {
        return this.item;
    }
}

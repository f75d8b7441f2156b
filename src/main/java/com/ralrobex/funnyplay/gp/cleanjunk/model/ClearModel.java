/*
 * A tracked item list whose addContent appends an ExpandableContent through the base class's
 * addItem.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import java.io.Serializable;

public final class ClearModel extends TrackedJunkList implements Serializable {
    public final void addContent(final ExpandableContent expandableContent) {
        super.addItem(expandableContent);
    }
}

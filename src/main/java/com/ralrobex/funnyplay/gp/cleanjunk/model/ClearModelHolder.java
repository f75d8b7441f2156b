/*
 * Holds one private ClearModel reference, exposed read-only through getModel.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

/**
 * ListItem Model holder
 *
 *
 */
public final class ClearModelHolder {
    private ClearModel model;

    public ClearModelHolder() {
    }

    public final ClearModel getModel() {
        return this.model;
    }
}

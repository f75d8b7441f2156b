/*
 * Wraps a label string fixed at construction; a null argument is stored and returned as null.
 */
package com.ralrobex.funnyplay.gp.common.model;

public final class LabelHolder
{
    private String label;
    
    public LabelHolder(final String label) {
        this.label = label;
    }
    
    public final String getLabel() {
        return this.label;
    }
}

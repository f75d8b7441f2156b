/*
 * Pairs a label set at construction with a public priority that starts at 0 and any caller may
 * change; the empty default label is overwritten, so null passes through.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class Labeled
{
    private String label;
    public int priority;
    
    public Labeled(final String label) {
        this.label = "";
        this.priority = 0;
        this.label = label;
    }
    
    public String getLabel() {
        return this.label;
    }
}

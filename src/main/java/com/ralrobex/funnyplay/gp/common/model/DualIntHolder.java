/*
 * Holds an initial int from the constructor and a separate value that is 0 until setValue is
 * called.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class DualIntHolder
{
    int initial;
    int value;
    
    public DualIntHolder(final int initial) {
        this.initial = initial;
    }
    
    public final void setValue(final int value) {
        this.value = value;
    }
}

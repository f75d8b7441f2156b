/*
 * Holds a count that starts at 0 and is changed only through setCount.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class MutableCounter
{
    int count;
    
    public MutableCounter() {
        this.count = 0;
    }
    
    public final void setCount(final int count) {
        this.count = count;
    }
}

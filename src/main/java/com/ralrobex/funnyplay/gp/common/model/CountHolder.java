/*
 * Wraps one int count set in the constructor; only code in the same package can change it.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class CountHolder
{
    int count;
    
    public CountHolder(final int count) {
        this.count = count;
    }
    
    public final int getCount() {
        return this.count;
    }
}

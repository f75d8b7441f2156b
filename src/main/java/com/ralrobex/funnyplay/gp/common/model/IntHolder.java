/*
 * Wraps one int value fixed at construction and read through getValue.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class IntHolder
{
    int value;
    
    public IntHolder(final int value) {
        this.value = value;
    }
    
    public int getValue() {
        return this.value;
    }
}

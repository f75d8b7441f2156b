/*
 * Mutable wrapper around one long value, set at construction and publicly writable.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

public class SizeValue {
    public long value;

    public SizeValue(final long value) {
        this.value = value;
    }

}

/*
 * Holds a width and height as public, mutable ints; the constructor takes width first.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class Size
{
    public int height;
    public int width;
    
    public Size(final int width, final int height) {
        this.width = 0;
        this.height = 0;
        this.height = height;
        this.width = width;
    }
}

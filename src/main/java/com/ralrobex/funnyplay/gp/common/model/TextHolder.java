/*
 * Wraps a text string fixed at construction; the empty-string default is overwritten, so null
 * passes through.
 */
package com.ralrobex.funnyplay.gp.common.model;

public class TextHolder
{
    private String text;
    
    public TextHolder(final String text) {
        this.text = "";
        this.text = text;
    }
    
    public final String getText() {
        return this.text;
    }
}

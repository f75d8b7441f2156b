/*
 * Declares an empty, non-final public class with no fields or methods.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

public class ThumbnailJunk {
}

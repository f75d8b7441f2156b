/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

final public class TrashJunk {
}

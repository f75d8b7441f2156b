package com.ralrobex.funnyplay.gp.cleanjunk.model;

/**
 * PathHolder class for ListItem path
 *
 */
public final class PathHolder {
    /**
     * Stores one path string, which stays null until setPath is called.
     */
    private String path;

    public final void setPath(final String path) {
        this.path = path;
    }
}

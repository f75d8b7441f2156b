/*
 * Mutable pair of a BaseJunk and an int position, starting as null and 0; setters overwrite each
 * field without checks.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

public final class JunkPosition {
    private BaseJunk junk;
    private int position;

    public JunkPosition() {
        position = 0;
    }


    public final BaseJunk getJunk() {
        return junk;
    }

    public final int getPosition() {
        return position;
    }

    public final void setJunk(final BaseJunk baseJunk) {
        this.junk = baseJunk;
    }

    public final void setPosition(final int position) {
        this.position = position;
    }
}

package com.ralrobex.funnyplay.gp.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter that also supplies a header view and a header id for each position.
 */
public interface HeaderAdapter extends ListAdapter, StickyListHeadersAdapter {
    /**
     * Get a View that displays the header data at the specified position in the
     * data set.
     *
     * @param position    The position of the header within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * get the header ID for the given position.<br>
     * All items with the same header ID belong to the same group.
     *
     * @param position The position of the item within the adapter's data set whose header ID we
     *                 want.
     * @return the header id.
     */
    long getHeaderId(int position);
}

package com.ralrobex.funnyplay.gp.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import java.util.LinkedList;
import java.util.List;

/**
 * Wrapper for {@link HeaderAdapter} that recycles header views and wraps each
 * item view together with its header.
 */
class HeaderWrapperAdapter extends BaseAdapter implements HeaderAdapter {
    final private Context context;
    HeaderAdapter wrappedAdapter;
    private final List<View> recycledHeaders = new LinkedList<View>();
    /**
     * Calls super, not this class's notify methods. Those forward to the wrapped adapter, which
     * would call this observer again without end.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onInvalidated() {
            // Pooled headers are discarded when the data is invalidated, so none is reused
            // afterwards.
            recycledHeaders.clear();

            // re-notify that the data is sticky-header-ed too
            HeaderWrapperAdapter.super.notifyDataSetInvalidated();
        }

        @Override
        public void onChanged() {
            // re-notify that the data is sticky-header-ed too
            HeaderWrapperAdapter.super.notifyDataSetChanged();
        }
    };

    /**
     * Default list divider.
     */
    private Drawable dividerDrawable;

    /**
     * Height for the divider.
     */
    private int dividerHeight;

    /**
     * Listener for clicking header view.
     */
    private OnHeaderClickListener headerClickListener;

    /**
     * Construct a wrapper for a {@link HeaderAdapter}.
     *
     * @param context The context used to create the header views.
     * @param adapter Adapter to wrap.
     */
    HeaderWrapperAdapter(Context context, HeaderAdapter adapter) {
        this.context = context;

        // Registering here means every change in the wrapped adapter reaches this adapter's own
        // observers through dataSetObserver.
        wrappedAdapter = adapter;
        // to forward notifyDatSetChanged called by the wrappedAdapter
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    void setDivider(Drawable drawable, int height) {
        this.dividerDrawable = drawable;
        this.dividerHeight = height;
        // This goes through the wrapped adapter and comes back via dataSetObserver, so the list
        // redraws with the new divider.
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public int getCount() {
        // With no wrapped adapter the list is reported as empty instead of failing.
        return wrappedAdapter != null ? wrappedAdapter.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    /**
     * Recycle the given header of {@link ListItemView}.
     */
    private void recycleHeader(ListItemView listItem) {
        View header = listItem.headerView;
        if (header != null) {
            // Made visible before pooling, so a header taken from the pool starts visible.
            header.setVisibility(View.VISIBLE);
            recycledHeaders.add(header);
        }
    }

    /**
     * bind the header to {@link ListItemView}, reusing the item's own header
     * or a recycled one when available.
     *
     * @return the header View for the {@code listItem}.
     */
    private View bindHeader(ListItemView listItem, final int position) {
        // Prefers the item's own header, then the oldest pooled one. Null lets the wrapped adapter
        // create a new view.
        View recycleHeader = listItem.headerView != null ? listItem.headerView : obtainRecycledHeader();
        View header = wrappedAdapter.getHeaderView(position, recycleHeader, listItem);
        if (header == null) {
            throw new NullPointerException("Header view must not be null.");
        }
        header.setClickable(true);
        // position is fixed at bind time; the header id is looked up only when the click happens.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    long headerId = wrappedAdapter.getHeaderId(position);
                    headerClickListener.onHeaderClick(v, position, headerId);
                }
            }
        });
        return header;
    }

    private View obtainRecycledHeader() {
        // First in, first out: the oldest pooled header is reused first.
        if (recycledHeaders.size() > 0) {
            return recycledHeaders.remove(0);
        }
        return null;
    }

    private boolean isRepeatedHeader(int position) {
        // Position 0 always gets a header. For header ids [1, 1, 2], positions 0 and 2 get one,
        // and position 1 shares the header above it.
        return position != 0 && wrappedAdapter.getHeaderId(position) == wrappedAdapter.getHeaderId(position - 1);
    }

    public ListItemView buildItemView(int position, View convertView, ViewGroup parent) {
        ListItemView listItem;
        // A non-null convertView must be a ListItemView returned by this method, or the cast
        // throws.
        if (convertView == null) {
            listItem = new ListItemView(context);
        } else {
            listItem = (ListItemView) convertView;
        }

        // Recycle everything and get them ready to re-fill.
        View itemView = wrappedAdapter.getView(position, listItem.contentView, parent);

        // stays null if the item needs no header.
        View headerView = null;

        // test if need bind a header.
        if (isRepeatedHeader(position)) {
            // same header as the previous item: recycle this item's header.
            recycleHeader(listItem);
        } else {
            // The header is bound before the item may be replaced below, and setContent then hands
            // it to whichever item is returned.
            headerView = bindHeader(listItem, position);
        }

        // check if need create a new listItem.
        boolean needCheckable = itemView instanceof Checkable;
        // switch between CheckableListItemView and non-CheckableListItemView.
        if (needCheckable && !(listItem instanceof CheckableListItemView)) {
            // The list's choice mode checks items through Checkable, so the wrapper must be
            // Checkable exactly when the wrapped item view is.
            listItem = new CheckableListItemView(context);
        } else if (!needCheckable && listItem instanceof CheckableListItemView) {
            listItem = new ListItemView(context);
        }

        // A null headerView means this item shows no header of its own.
        listItem.setContent(itemView, headerView, dividerDrawable, dividerHeight);
        return listItem;
    }


    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash come from the wrapped adapter, so this wrapper compares equal to it.
        return wrappedAdapter.equals(o);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter must be a BaseAdapter for this and for both notify methods, or the
        // cast throws.
        return ((BaseAdapter) wrappedAdapter).getDropDownView(position, convertView, parent);
    }

    @Override
    public int hashCode() {
        return wrappedAdapter.hashCode();
    }

    @Override
    public void notifyDataSetChanged() {
        ((BaseAdapter) wrappedAdapter).notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        ((BaseAdapter) wrappedAdapter).notifyDataSetInvalidated();
    }

    @Override
    public String toString() {
        return wrappedAdapter.toString();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return wrappedAdapter.getHeaderId(position);
    }

    interface OnHeaderClickListener {
        /**
         * Listener for the header view clicked
         *
         * @param view       the header view.
         * @param position   The position of the header in the data set
         * @param headerId   The id of the header
         */
        void onHeaderClick(View view, int position, long headerId);
    }
}

/*
 * Lays out one list row as a vertical stack. setContent swaps the item and header children in,
 * detaching each from any former parent first, and stores the divider. onMeasure and onLayout put
 * either the header or a divider gap on top and the item below it, both at full width, and onDraw
 * paints the divider into that gap. setContent must run before the first measure, because measure
 * and layout always use contentView.
 */
package com.ralrobex.funnyplay.gp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row: an optional header above the item, and a divider between them when there is no
 * header.
 */
class ListItemView extends ViewGroup {
    View headerView;
    View contentView;
    Drawable divider;
    int dividerHeight;

    public ListItemView(Context context) {
        super(context);
    }

    void setContent(View item, View header, Drawable divider, int dividerHeight) {
        // A child is re-added only when it changes, so binding the same views again only updates
        // the divider and requests a layout.
        if (contentView != item) {
            removeView(contentView);
            contentView = item;
            ViewGroup parent = (ViewGroup) item.getParent();
            if (parent != null && parent != this) {
                parent.removeView(item);
            }
            addView(item);
        }
        if (headerView != header) {
            if (headerView != null) {
                removeView(headerView);
            }
            headerView = header;
            if (header != null) {
                ViewGroup parent = (ViewGroup) header.getParent();
                if (parent != null && parent != this) {
                    parent.removeView(header);
                }
                addView(header);
            }
        }
        this.divider = divider;
        // A null divider forces the gap to 0, so measure and layout never reserve room for it.
        this.dividerHeight = divider == null ? 0 : dividerHeight;
        // The ViewGroup skips onDraw unless there is a divider to paint.
        setWillNotDraw(this.divider == null);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        if (headerView != null) {
            // Header and item are measured at the row's width with unbounded height, so each takes
            // the height it wants; a 40 px header plus a 60 px item gives a 100 px row.
            headerView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += headerView.getMeasuredHeight();
        } else {
            height += dividerHeight;
        }
        contentView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height += contentView.getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int top = dividerHeight;
        if (headerView != null) {
            top = headerView.getMeasuredHeight();
            headerView.layout(0, 0, width, top);
        }
        // Without a header, the item starts below the divider gap, which onDraw fills.
        contentView.layout(0, top, width, top + contentView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (headerView == null && divider != null) {
            divider.setBounds(0, 0, getWidth(), dividerHeight);
            divider.draw(canvas);
        }
    }
}

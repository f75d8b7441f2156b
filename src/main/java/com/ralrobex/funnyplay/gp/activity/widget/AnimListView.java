/*
 * A ListView subclass that only passes the XML inflation constructor through, so it can be
 * declared in layouts and adds no behaviour of its own.
 */
package com.ralrobex.funnyplay.gp.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app manager's list; it animates its rows through the ListView layout animation.
 */
public class AnimListView extends ListView {
    public AnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

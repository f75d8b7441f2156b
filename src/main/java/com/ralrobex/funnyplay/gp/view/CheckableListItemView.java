/*
 * Forwards the Checkable calls of a list row to its content view; HeaderWrapperAdapter uses this
 * row type only when the wrapped item's view implements Checkable.
 */
package com.ralrobex.funnyplay.gp.view;

import android.content.Context;
import android.widget.Checkable;

class CheckableListItemView extends ListItemView implements Checkable {
    
    public CheckableListItemView(Context context) {
        super(context);
    }
    
    @Override
    public boolean isChecked() {
        // The content view must implement Checkable or this cast throws.
        return ((Checkable) contentView).isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        ((Checkable) contentView).setChecked(checked);
    }
    
    @Override 
    public void toggle() {
        setChecked(!isChecked());
    }
    
}

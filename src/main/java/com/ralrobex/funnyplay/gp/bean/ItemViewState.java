/*
 * Mutable holder for what one list or card item shows: an icon resource, title, subtitle,
 * description, button text, selection state and the click listener to attach. Setters only store
 * values and check nothing. Every field starts as null, zero or false because none has an
 * initializer.
 */
package com.ralrobex.funnyplay.gp.bean;

import android.view.View;

public class ItemViewState {

    private int iconResId;
    private String title;
    private boolean selected;
    private String description;
    private String subtitle;
    private String buttonText;
    private View.OnClickListener clickListener;
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only stores the flag; nothing here tells a view that it changed, so the caller must refresh
     * whatever displays this item.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * iconResId is stored as given; nothing here checks its range.
     */
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

}

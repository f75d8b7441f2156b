/*
 * Describes an entry by type. The entry holds either a level or a list copied into items or names,
 * depending on the type. Title stays empty and enabled stays false, since nothing here changes
 * them.
 */
package com.ralrobex.funnyplay.gp.common.model;

import com.ralrobex.funnyplay.gp.bean.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class Descriptor
{
    private boolean enabled;
    int type;
    List<String> names;
    private int level;
    List<SettingItem> items;
    private String title;
    
    /**
     * Both lists stay null with this constructor, so getItems and getNames return null.
     */
    public Descriptor(final int level, final int type) {
        this.level = 0;
        this.enabled = false;
        this.title = "";
        this.type = 0;
        this.level = level;
        this.type = type;
    }
    
    /**
     * The list is copied, so later changes to the caller's list do not show here. For types other
     * than 1 and 3 both lists stay null. Example: type 3 with [a, b] gives names [a, b], items
     * null and level 0.
     */
    public Descriptor(final List list, final int type) {
        this.level = 0;
        this.enabled = false;
        this.title = "";
        this.type = 0;
        // Type 1 carries setting items, type 3 carries names
        if (type != 1) {
            if (type == 3) {
                this.names = new ArrayList(list);
            }
        }
        else {
            this.items = new ArrayList(list);
        }
        this.type = type;
    }
    
    public final List<SettingItem> getItems() {
        return this.items;
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final List<String> getNames() {
        return this.names;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final int getType() {
        return this.type;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
}

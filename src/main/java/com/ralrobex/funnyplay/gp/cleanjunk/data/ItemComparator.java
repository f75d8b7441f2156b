/*
 * Sorts SettingItem objects from highest to lowest score; compare casts both arguments, so
 * elements of any other type throw ClassCastException.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.data;

import com.ralrobex.funnyplay.gp.bean.SettingItem;

import java.util.Comparator;

// Orders items by descending score
final class ItemComparator implements Comparator {
    ItemComparator() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((SettingItem) obj, (SettingItem) obj2);
    }

    public final int compareItems(SettingItem settingItem, SettingItem settingItem2) {
        // Example: scores 8 and 3 give -1, putting 8 first; equal scores give 0.
        if (settingItem.score > settingItem2.score) {
            return -1;
        }
        return settingItem.score < settingItem2.score ? 1 : 0;
    }
}

/*
 * A raw Comparator for sorting SettingItem lists by timestamp, newest first. compare only casts
 * and delegates to compareByTimestamp.
 */
package com.ralrobex.funnyplay.gp.common.util;

import com.ralrobex.funnyplay.gp.bean.SettingItem;

import java.util.Comparator;

public class TimestampDescComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Any element that is not a SettingItem makes this cast throw ClassCastException during
        // the sort.
        SettingItem left = (SettingItem) o1;
        SettingItem right = (SettingItem) o2;
        return compareByTimestamp(left, right);
    }

    /**
     * Orders by timestamp, newest first. Equal timestamps return 0, so a stable sort keeps their
     * order.
     */
    public int compareByTimestamp(SettingItem lc, SettingItem rc) {
        // Compares rather than subtracting, so timestamps far apart, such as 0 and Long.MIN_VALUE,
        // cannot overflow into the wrong sign.
        if (lc.getTimestamp() > rc.getTimestamp())
            return -1;
        else if (lc.getTimestamp() < rc.getTimestamp())
            return 1;
        else
            return 0;
    }

}

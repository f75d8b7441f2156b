/*
 * Builds the size label for a junk group by adding up the sizes of its children's JunkItem data
 * and formatting the total with SizeFormatUtil.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.content.Context;

import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkStats;
import com.ralrobex.funnyplay.gp.cleanjunk.model.MergingJunkGroup;

import java.util.Iterator;

public class JunkSizeFormatter {
    public static String getJunkSizeText(MergingJunkGroup junkGroup, String defaultSize, Context context){
        JunkStats stats = (JunkStats) junkGroup.getData();
        // The group's own JunkStats only decides whether to fall back to defaultSize; none of its
        // contents go into the total.
        if(stats == null){
            return defaultSize;
        }
        long totalSize = 0;
        Iterator<BaseJunk> it = junkGroup.children.iterator();
        while(it.hasNext()){
            BaseJunk subJunk = it.next();
            JunkItem item = (JunkItem) subJunk.getData();
            // Every child's data must be a JunkItem, or the cast throws ClassCastException.
            totalSize += item.size;
        }
        return SizeFormatUtil.formatSize(context, totalSize);
    }

}

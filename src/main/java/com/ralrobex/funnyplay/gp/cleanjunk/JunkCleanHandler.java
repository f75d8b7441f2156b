/*
 * Folds junk-scan results posted to this handler into the activity's list of junk groups and keeps
 * a running byte total for the header. Each message code sends one JunkItem to a fixed group
 * index: code 2 to group 0, 3 to group 1, 8 to group 2, 16 to group 3 and 7 to group 4. Code 1
 * refreshes the size text and code 6 shows the final result. A new entry's default selection comes
 * from the activity's static check tables. After each message that finds the activity alive, the
 * list is told to refresh, and messages arriving after the activity is collected are dropped.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ClearModel;
import com.ralrobex.funnyplay.gp.cleanjunk.model.EmptyJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkStats;
import com.ralrobex.funnyplay.gp.cleanjunk.model.MergingJunkGroup;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ValueJunk;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class JunkCleanHandler extends Handler {
    private static final String TAG = "vcbwetwegdfb";
    /**
     * Held weakly so queued messages do not keep a finished activity in memory; every use must
     * allow get() to return null.
     */
    private WeakReference<JunkCleanActivity> activityRef;

    JunkCleanHandler(JunkCleanActivity junkCleanActivity) {
        activityRef = new WeakReference<>(junkCleanActivity);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Resolved once per message; a null result ends handling before any group is touched or
        // notifyDataChanged runs.
        JunkCleanActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (message.what) {
            case 1:
                // Only a non-null payload triggers the refresh; the payload itself is not read
                // here.
                if (message.obj != null) {
                    activity.updateTotalSizeText();
                }
                break;
            case 2:
                if (message.obj != null) {
                    JunkItem junkItem = (JunkItem) message.obj;
                    // Items that are not directories are ignored in this case, so they neither
                    // appear in a group nor add to totalSize.
                    if (junkItem.isDirectory) {
                        // Display mode 2 gives a standalone EmptyJunk row; any other mode becomes
                        // a ClearModel that is merged into group 0.
                        if (junkItem.displayMode == 2) {
                            EmptyJunk emptyJunk = new EmptyJunk();
                            // Selected by default; the item starts unchecked when its
                            // secondaryName equals any entry in the type-0 check table.
                            boolean selected = true;
                            for (String checkName : JunkCleanActivity.sJunkCleanCheckTableType0) {
                                if (checkName.equals(junkItem.secondaryName)) {
                                    selected = false;
                                }
                            }
                            emptyJunk.setData(junkItem);
                            emptyJunk.setSelected(selected);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                // Kinds 1 and 7 are retitled as system cache and inserted at index
                                // 0 of group 0, so each one lands ahead of the rows already there.
                                if (junkItem.kind == 1 || junkItem.kind == 7) {
                                    String title = activity.getString(R.string.system_cache);
                                    junkItem.name = title;
                                    junkItem.secondaryName = title;
                                    ((MergingJunkGroup) activity.junkGroups.get(0)).addChildAt(emptyJunk, 0);
                                } else {
                                    // Kind 41 is retitled with the custom-scan string and placed
                                    // according to group 0's first child: index 1 behind a kind 1
                                    // or 7 row, index 0 ahead of anything else, and no positioned
                                    // insert when group 0 is empty. Every kind other than 1 and 7,
                                    // this one included, then reaches the addChild call on group
                                    // 0.
                                    if (junkItem.kind == 41) {
                                        if (((MergingJunkGroup) activityRef.get().junkGroups.get(0)).getChildren().size() == 0) {
                                            String title = activity.getString(R.string.customscan_title);
                                            junkItem.name = title;
                                            junkItem.secondaryName = title;
                                        } else if (((JunkItem) ((BaseJunk) ((MergingJunkGroup) activityRef.get().junkGroups.get(0)).getChildren().get(0)).getData()).kind == 1 || ((JunkItem) ((BaseJunk) ((MergingJunkGroup) activityRef.get().junkGroups.get(0)).getChildren().get(0)).getData()).kind == 7) {
                                            String title = activity.getString(R.string.customscan_title);
                                            junkItem.name = title;
                                            junkItem.secondaryName = title;
                                            ((MergingJunkGroup) activity.junkGroups.get(0)).addChildAt(emptyJunk, 1);
                                        } else {
                                            String title = activity.getString(R.string.customscan_title);
                                            junkItem.name = title;
                                            junkItem.secondaryName = title;
                                            ((MergingJunkGroup) activity.junkGroups.get(0)).addChildAt(emptyJunk, 0);
                                        }
                                    }
                                    ((MergingJunkGroup) activity.junkGroups.get(0)).addChild(emptyJunk);
                                }
                            }
                        } else {
                            ClearModel clearModel = new ClearModel();
                            // Only kind 1 gets the system-cache title and has its subItems
                            // converted one by one into expandable content; other kinds keep their
                            // own names and receive no added content.
                            if (junkItem.kind == 1) {
                                String title = activity.getString(R.string.system_cache);
                                junkItem.secondaryName = title;
                                junkItem.name = title;
                                Iterator<SettingItem> it = junkItem.subItems.iterator();
                                while (it.hasNext()) {
                                    clearModel.addContent(JunkCleanActivity.toExpandableContent(it.next()));
                                }
                            }
                            for (String checkName : JunkCleanActivity.sJunkCleanCheckTableType0) {
                                checkName.equals(junkItem.secondaryName);
                            }
                            clearModel.setData(junkItem);
                            // ClearModel rows start unchecked here, unlike the EmptyJunk rows
                            // built in this case.
                            clearModel.setSelected(false);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                ((MergingJunkGroup) activity.junkGroups.get(0)).mergeClearModel(clearModel);
                            }
                        }
                        // Counted for every directory item in this case, even when junkGroups is
                        // null or empty and the item went into no group.
                        activity.totalSize += junkItem.size;
                        activity.setHeadSize(activity.totalSize);
                    }
                }
                break;
            case 3:
                if (message.obj != null) {
                    JunkItem junkItem = (JunkItem) message.obj;
                    if (junkItem.isDirectory) {
                        EmptyJunk emptyJunk = new EmptyJunk();
                        emptyJunk.setData(junkItem);
                        emptyJunk.setSelected(true);
                        // The size is added only when group 1 exists, so the header total matches
                        // what group 1 actually received.
                        if (activity.junkGroups != null && activity.junkGroups.size() > 1) {
                            ((MergingJunkGroup) activity.junkGroups.get(1)).addChild(emptyJunk);
                            activity.totalSize += junkItem.size;
                            activity.setHeadSize(activity.totalSize);
                        }
                    }
                }
                break;
            // Code 5 changes nothing but still reaches the list refresh at the end.
            case 5:
                break;
            case 6:
                // Rendering the final result is left to the activity; this handler only forwards
                // the signal.
                activity.showScanResult();
                break;
            case 7:
                if (message.obj != null) {
                    JunkItem junkItem = (JunkItem) message.obj;
                    // Items without a name are skipped because the merge below matches entries by
                    // name.
                    if (junkItem.name != null && junkItem.isDirectory) {
                        EmptyJunk emptyJunk = new EmptyJunk();
                        emptyJunk.setData(junkItem);
                        emptyJunk.setSelected(true);
                        if (activity.junkGroups != null && activity.junkGroups.size() > 4) {
                            // Items with a name already in the group are merged into the existing entry
                            boolean found = false;
                            // The loop does not stop at the first match, so every child of group 4
                            // with the same name gets the size added. Example: an existing entry
                            // "X" of 100 bytes and an incoming "X" of 40 bytes leave a row of 140
                            // bytes, with group selectedSize and totalSize each up by 40.
                            for (BaseJunk baseJunk : ((MergingJunkGroup) activity.junkGroups.get(4)).children) {
                                if (((JunkItem) baseJunk.getData()).name != null && ((JunkItem) baseJunk.getData()).name.equals(junkItem.name)) {
                                    ((JunkItem) baseJunk.getData()).size += junkItem.size;
                                    found = true;
                                }
                            }
                            // Only the merge path raises the group's JunkStats selectedSize here.
                            // A new row is inserted at index 0 when its item is a system item, and
                            // through addChild otherwise.
                            if (found) {
                                ((JunkStats) ((MergingJunkGroup) activity.junkGroups.get(4)).getData()).selectedSize += junkItem.size;
                            } else if (((JunkItem) emptyJunk.getData()).isSystem) {
                                ((MergingJunkGroup) activity.junkGroups.get(4)).addChildAt(emptyJunk, 0);
                            } else {
                                ((MergingJunkGroup) activity.junkGroups.get(4)).addChild(emptyJunk);
                            }
                            // Added whether the item was merged or inserted, so totalSize grows by
                            // the item's size once per message.
                            activity.totalSize += junkItem.size;
                            activity.setHeadSize(activity.totalSize);
                        }
                    }
                }
                break;
            case 8:
                if (message.obj != null) {
                    JunkItem junkItem = (JunkItem) message.obj;
                    // Case 8 does not check isDirectory. Every non-null item becomes a ValueJunk
                    // with its absolutePath appended to its values and goes to group 2, with
                    // default selection taken from the type-1 check table.
                    ValueJunk valueJunk = new ValueJunk();
                    boolean selected = true;
                    for (String checkName : JunkCleanActivity.sJunkCleanCheckTableType1) {
                        if (checkName.equals(junkItem.secondaryName)) {
                            selected = false;
                        }
                    }
                    valueJunk.setData(junkItem);
                    valueJunk.setSelected(selected);
                    valueJunk.getValues().add(junkItem.absolutePath);
                    // Group 2 needs at least three groups; otherwise the item is dropped and not
                    // counted.
                    if (activity.junkGroups != null && activity.junkGroups.size() > 2) {
                        ((MergingJunkGroup) activity.junkGroups.get(2)).addChild(valueJunk);
                        activity.totalSize += junkItem.size;
                        activity.setHeadSize(activity.totalSize);
                    }
                }
                break;
            case 16:
                if (message.obj != null) {
                    JunkItem junkItem = (JunkItem) message.obj;
                    Log.i(TAG, "EVENT CJ10 CASE 16] add 3 " + message.obj.toString());
                    if (junkItem.isDirectory) {
                        boolean selected = true;
                        // Default selection here uses the type-2 check table, matched on
                        // secondaryName as in the other cases.
                        for (String checkName : JunkCleanActivity.sJunkCleanCheckTableType2) {
                            if (checkName.equals(junkItem.secondaryName)) {
                                selected = false;
                            }
                        }
                        // Only display mode 2 adds a row to group 3, but the size below is counted
                        // for every directory item, so totalSize can exceed what the groups show.
                        if (junkItem.displayMode == 2) {
                            EmptyJunk emptyJunk = new EmptyJunk();
                            emptyJunk.setData(junkItem);
                            emptyJunk.setSelected(selected);
                            if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
                                ((MergingJunkGroup) activity.junkGroups.get(3)).addChild(emptyJunk);
                                Log.i(TAG, "EVENT CJ10 CASE 16] add SUCCESS ");
                            }
                        }
                        activity.totalSize += junkItem.size;
                        activity.setHeadSize(activity.totalSize);
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every code, including 5 and unknown codes, so the list redraws once per
        // message; a collected activity is skipped.
        JunkCleanActivity activity2 = activityRef.get();
        if (activity2 != null) {
            activity2.notifyDataChanged();
        }
        super.handleMessage(message);
    }
}

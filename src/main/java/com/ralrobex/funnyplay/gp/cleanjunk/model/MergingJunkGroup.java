/*
 * Group of junk children that merges duplicates as they arrive instead of listing them twice,
 * adding each new or folded-in size to the JunkStats held as this group's data. addChild spots a
 * duplicate by the incoming JunkItem's dataType, name or secondaryName and either drops it or
 * folds its size and paths into the matching child. mergeClearModel does the same for ClearModel
 * children, folding directory entries into subPaths or adding content entries, and keeps a kind-1
 * model at the head. The group's data must be a JunkStats, and every child's data a JunkItem,
 * before any add.
 */
package com.ralrobex.funnyplay.gp.cleanjunk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

final public class MergingJunkGroup extends JunkGroup {
    public boolean dataReady;

    @Override
    public final void addChild(final BaseJunk baseJunk) {
        // Scans the current children in order; the first match decides, and any match means the
        // incoming item is not appended.
        Iterator<BaseJunk> iterator = this.children.iterator();
        boolean matched = false;

        while (true) {
            if (!iterator.hasNext()) {
                matched = false;
                break;
            }

            BaseJunk next = iterator.next();
            // dataType 1 counts as a duplicate when both absolutePaths are non-empty and equal;
            // the newcomer is dropped with no size change.
            if (((JunkItem) baseJunk.getData()).dataType == 1) {
                if (!TextUtils.isEmpty(((JunkItem) next.getData()).absolutePath) && !TextUtils.isEmpty(((JunkItem) baseJunk.getData()).absolutePath) && ((JunkItem) next.getData()).absolutePath.equals(((JunkItem) baseJunk.getData()).absolutePath)) {
                    matched = true;
                    break;
                }
            } else if (((JunkItem) baseJunk.getData()).dataType == 5) {
                // A child with the same secondaryName must be a ValueJunk or the cast throws.
                // Example: a child of size 100 with values [/a] and an incoming /b of size 40
                // gives size 140, values [/a, /b] and selectedSize up 40; sending /b again changes
                // nothing.
                if (!TextUtils.isEmpty(((JunkItem) baseJunk.getData()).absolutePath) && ((JunkItem) baseJunk.getData()).secondaryName != null && ((JunkItem) next.getData()).secondaryName != null && ((JunkItem) next.getData()).secondaryName.equals(((JunkItem) baseJunk.getData()).secondaryName)) {
                    final ValueJunk valueJunk = (ValueJunk) next;
                    final List values = valueJunk.getValues();
                    // addChild never puts the first child's own absolutePath into values, so
                    // values lists only paths merged in later.
                    if (!values.contains(((JunkItem) baseJunk.getData()).absolutePath)) {
                        ((JunkItem) valueJunk.getData()).size += ((JunkItem) baseJunk.getData()).size;
                        ((JunkStats) this.getData()).selectedSize += ((JunkItem) baseJunk.getData()).size;
                        values.add(((JunkItem) baseJunk.getData()).absolutePath);
                    }
                    matched = true;
                    break;
                }
            } else if (((JunkItem) baseJunk.getData()).name != null) {
                // Any other dataType with a name: equal names mean a duplicate, dropped without
                // any size change.
                if (((JunkItem) baseJunk.getData()).name.equals(((JunkItem) next.getData()).name)) {
                    matched = true;
                    break;
                }
            } else {
                // Without a name, secondaryName decides. A kind-4 child needs a non-null
                // matchedPaths; it takes the newcomer's paths and size unless it already holds
                // them all, and the newcomer is dropped either way.
                if (((JunkItem) baseJunk.getData()).secondaryName != null && ((JunkItem) baseJunk.getData()).secondaryName.equals(((JunkItem) next.getData()).secondaryName)) {
                    if (((JunkItem) next.getData()).kind == 4 && ((JunkItem) baseJunk.getData()).matchedPaths != null && !((JunkItem) next.getData()).matchedPaths.containsAll(((JunkItem) baseJunk.getData()).matchedPaths)) {
                        ((JunkItem) next.getData()).matchedPaths.addAll(((JunkItem) baseJunk.getData()).matchedPaths);
                        ((JunkStats) this.getData()).selectedSize += ((JunkItem) baseJunk.getData()).size;
                        ((JunkItem) next.getData()).size += ((JunkItem) baseJunk.getData()).size;
                    }
                    matched = true;
                    break;
                }
                continue;
            }
        }

        // 未添加过，添加
        if (!matched) {
            ((JunkStats) this.getData()).selectedSize += ((JunkItem) baseJunk.getData()).size;
            // Only a new child raises selectedSize by its full size; no add in this class touches
            // totalSize.
            super.addChild(baseJunk);
        }
    }

    @Override
    public final void addChildAt(final BaseJunk baseJunk, final int n) {
        ((JunkStats) this.getData()).selectedSize += ((JunkItem) baseJunk.getData()).size;
        // No duplicate check here: the size is counted and the child inserted even if an equal one
        // exists.
        super.addChildAt(baseJunk, n);
    }

    public final void mergeClearModel(final ClearModel clearModel) {
        // The model's data must be a JunkItem; kind 1 takes the head-slot branch below, and every
        // other kind builds one content entry.
        final JunkItem junkItem = (JunkItem) clearModel.getData();
        boolean hasKind1Head = false;

        if (junkItem.kind != 1) {
            final ExpandableContent expandableContent = new ExpandableContent();
            expandableContent.icon = junkItem.thumbnail;
            expandableContent.forced = true;
            expandableContent.size = junkItem.size;
            // checkable comes from the item's isDirectory and isDirectory from its checked flag,
            // so the directory handling below follows checked.
            expandableContent.checkable = junkItem.isDirectory;
            expandableContent.isDirectory = junkItem.checked;
            if (expandableContent.isDirectory) {
                expandableContent.createSubPathList();
                // extraInfo becomes the parent folder that decides which directory entries can
                // merge.
                expandableContent.parentPath = junkItem.extraInfo;
            }
            // Falls back to secondaryName when path is null or empty.
            if (!TextUtils.isEmpty(junkItem.path)) {
                expandableContent.path = junkItem.path;
            } else {
                expandableContent.path = junkItem.secondaryName;
            }
            expandableContent.name = junkItem.absolutePath;

            // Only ClearModel children are compared, and their items must be ExpandableContent;
            // the first one whose item has the same name ends the method.
            for (int i = 0; i < this.children.size(); ++i) {
                if (this.children.get(i) instanceof ClearModel) {
                    ClearModel childClearModel = (ClearModel) this.children.get(i);
                    final JunkItem childItem = (JunkItem) childClearModel.getData();
                    if (childItem.matchesName(junkItem)) {
                        final Iterator<ExpandableContent> contentIterator = childClearModel.getItems().iterator();
                        while (contentIterator.hasNext()) {
                            final ExpandableContent existingContent = contentIterator.next();
                            // A directory entry joins an existing entry with the same non-empty
                            // parentPath whose subPaths exists and lacks this name. Its size then
                            // goes to the stats, that entry and the child's item. One that entry
                            // already lists is dropped.
                            if (expandableContent.isDirectory) {
                                // 如果旧垃圾项目所在的根路径和新垃圾项目适配
                                if (TextUtils.isEmpty(existingContent.name) || TextUtils.isEmpty(expandableContent.name) || TextUtils.isEmpty(expandableContent.parentPath) || TextUtils.isEmpty(existingContent.parentPath) || !expandableContent.parentPath.equals(existingContent.parentPath) || existingContent.subPaths == null) {
                                    continue;
                                }
                                if (existingContent.subPaths.contains(expandableContent.name)) {
                                    return;
                                }

                                // 将新垃圾项目的路径加入到旧元素的子路径里
                                existingContent.subPaths.add(expandableContent.name);
                                ((JunkStats) this.getData()).selectedSize += junkItem.size;
                                // Example: an entry with parentPath /sd/app, size 300 and subPaths
                                // [/sd/app/cache], joined by /sd/app/tmp of size 50, ends at size
                                // 350, and the child item and selectedSize each rise by 50.
                                existingContent.size  += junkItem.size;
                                childItem.size = junkItem.size + childItem.size;
                                return;
                            } else if (!TextUtils.isEmpty(existingContent.name) && expandableContent.name != null && !existingContent.name.equals(expandableContent.name)) {
                                ((JunkStats) this.getData()).selectedSize += junkItem.size;
                                // A non-directory entry joins this child at the first existing
                                // entry with a different non-empty name; if every entry has the
                                // same or an empty name, the loop ends and the entry is dropped.
                                childItem.size = junkItem.size + childItem.size;
                                childClearModel.addContent(expandableContent);
                                return;
                            }
                        }
                        // No existing entry took the directory, so it joins the child as a new
                        // entry whose fresh subPaths lists only itself, with its size counted
                        // once.
                        if (expandableContent.isDirectory) {
                            expandableContent.createSubPathList();
                            ((JunkStats) this.getData()).selectedSize += junkItem.size;
                            childItem.size += junkItem.size;
                            expandableContent.subPaths.add(expandableContent.name);
                            childClearModel.addContent(expandableContent);
                        }
                        return;
                    }
                }
            }

            // No ClearModel child shares the name, so the model joins as a new child via
            // JunkGroup.addChild, bypassing this class's duplicate checks; only a directory entry
            // raises selectedSize here.
            if (expandableContent.isDirectory) {
                expandableContent.createSubPathList();
                ((JunkStats) this.getData()).selectedSize += junkItem.size;
                expandableContent.subPaths.add(expandableContent.name);
            }
            clearModel.addContent(expandableContent);
            super.addChild(clearModel);
        } else {
            // A kind-1 model goes to index 0 only when the first child is not already kind 1, so a
            // second one is dropped; it gets no content entry.
            if (this.children.size() <= 0 || ((JunkItem) this.children.get(0).getData()).kind != 1) {
                hasKind1Head = false;
            } else {
                hasKind1Head = true;
            }

            if (!hasKind1Head) {
                ((JunkStats) this.getData()).selectedSize += junkItem.size;
                super.addChildAt(clearModel, 0);
            }
        }
    }

    /**
     * Resets both size counters before emptying the lists; itemCount keeps its value.
     */
    public final void clearChildren() {
        ((JunkStats)this.getData()).selectedSize = 0L;
        ((JunkStats)this.getData()).totalSize = 0L;
        super.clearChildren();
    }

    /**
     * Computed live from the children and may differ from JunkStats.selectedSize; example:
     * selected children of 100 and 20 plus an unselected one of 40 give 120.
     */
    public final long getSelectedSize() {
        long n = 0L;
        for (BaseJunk baseJunk : this.children) {
            if (baseJunk.selected) {
                n += ((JunkItem)baseJunk.getData()).size;
            }
        }
        return n;
    }

    /**
     * Sums every child's item size regardless of selection; the same children as above give 160.
     */
    public final long getTotalSize() {
        long n = 0L;
        for (BaseJunk baseJunk : this.children) {
            n += ((JunkItem)baseJunk.getData()).size;
        }
        return n;
    }
}

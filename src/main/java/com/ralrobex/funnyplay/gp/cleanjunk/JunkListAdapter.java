/*
 * Backs a list with sticky group headers by flattening the children of every MergingJunkGroup into
 * one run of positions. getItem and getHeaderId walk the groups, subtracting each group's child
 * count, to turn a flat position into a child or a group index. Item check state lives in
 * checkedItems, keyed by JunkItem, and group state lives in groupChecked. Selection changes post
 * the total checked size to JunkCleanActivity through notifySelectChanged. Each icon starts as a
 * fixed drawable for its group, and some item kinds and data types replace it with an APK's icon,
 * an installed app's icon or a thumbnail.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.MergingJunkGroup;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.common.util.JunkSizeFormatter;
import com.ralrobex.funnyplay.gp.common.util.SizeFormatUtil;
import com.ralrobex.funnyplay.gp.view.HeaderAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class JunkListAdapter extends BaseAdapter implements HeaderAdapter {
    /**
     * One flag per group index 0 to 4, all true to match items that start checked. A group index
     * of 5 or more would fall outside this array.
     */
    boolean[] groupChecked = new boolean[]{true, true, true, true, true};

    /**
     * Holds a child row's views in the row's tag, so a recycled row skips the lookups.
     */
    private class ItemViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;

        View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_junk_second_level, parent, false);
            iconView = (ImageView) view.findViewById(R.id.icon);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            checkBox = (CheckBox) view.findViewById(R.id.check);
            return view;
        }
    }

    private class HeaderViewHolder {
        TextView nameView;
        TextView sizeView;


        CheckBox checkBox;

        View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_junk_header, parent, false);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            checkBox = (CheckBox) view.findViewById(R.id.check);
            return view;
        }
    }

    private List<MergingJunkGroup> groups;
    /**
     * Lookups use JunkItem's equals and hashCode. An item with no entry counts as unchecked in
     * isItemChecked.
     */
    private HashMap<JunkItem, Boolean> checkedItems = new HashMap();
    private boolean dirty = false;

    /**
     * Marks every existing child checked and gives each empty group a placeholder child. It then
     * posts the starting selected size.
     */
    JunkListAdapter(Context context, List groups) {
        this.groups = (List<MergingJunkGroup>) groups;
        this.context = context;
        if (this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                MergingJunkGroup group = this.groups.get(i);
                Iterator iterator = group.children.iterator();


                while (iterator.hasNext()) {
                    JunkItem junkItem = (JunkItem) ((BaseJunk) iterator.next()).getData();
                    // The check keeps any state already stored under an equal key, such as one
                    // item appearing in two groups.
                    if (!checkedItems.containsKey(junkItem)) {
                        checkedItems.put(junkItem, true);
                    }
                }
                // The placeholder is a JunkItem of size 0 named "Empty", so the group still has a
                // row under its header. It is added after the marking loop, so getView or
                // notifyDataSetChanged later adds it as checked, and its size of 0 leaves the
                // selected total unchanged.
                if (group.children.size() == 0) {
                    JunkItem junkItem = new JunkItem(0, null, 0L, null, 0,
                            false, null, null, null, null);
                    junkItem.secondaryName = "Empty";
                    BaseJunk child = new BaseJunk();
                    child.setData(junkItem);
                    this.groups.get(i).children.add(child);
                }
            }
        }


        // For example, two children of 10 MB and 5 MB, both checked, post 15 MB.
        notifySelectChanged();

    }

    /**
     * Reads package info from an archive file. Pointing sourceDir and publicSourceDir at the path
     * lets loadIcon read the icon from the file itself. It falls back to ic_not_installation on a
     * null result or an exception, and returns null only for an empty path.
     */
    private Drawable loadApkIcon(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        Drawable drawable = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                drawable = appInfo.loadIcon(context.getPackageManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.ic_not_installation);
        }
        return drawable;
    }

    private Context context;

    private int groupItemCount(int group) {
        return groups.get(group).getChildren().size();
    }

    /**
     * Returns null for an empty name or any exception, including a package that isn't found.
     * GET_UNINSTALLED_PACKAGES lets the lookup also match packages uninstalled with their data
     * kept.
     */
    private Drawable loadInstalledIcon(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (appInfo != null) {
                    return appInfo.loadIcon(pm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private int groupCount() {
        return groups.size();
    }

    @Override
    public final boolean isEmpty() {
        int count = 0;
        for (int i = 0; i < groupCount(); i++) {
            count += groupItemCount(i);
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        if (groups != null) {
            int count = 0;
            for (int j = 0; j < groups.size(); j++) {
                MergingJunkGroup group = groups.get(j);
                if (group != null && group.children != null) {
                    count += group.children.size();
                }
            }
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // For group sizes [3, 2, 4], position 4 is not below 3, so it becomes 1, which is below 2;
        // the result is the second group's child at index 1. Positions past the end return null.
        int groupIndex = 0;
        while (groupIndex < this.groups.size()) {
            MergingJunkGroup group = this.groups.get(groupIndex);
            if (position < group.children.size()) {
                return group.children.get(position);
            }
            position -= group.children.size();
            groupIndex++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View itemView;
        BaseJunk item = (BaseJunk) getItem(position);
        final JunkItem itemData = (JunkItem) item.getData();
        if (convertView == null) {
            holder = new ItemViewHolder();
            itemView = holder.createView(parent);
            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            itemView = convertView;
        }
        holder.sizeView.setText(SizeFormatUtil.formatSize(this.context, itemData.size));
        holder.nameView.setText(itemData.secondaryName);
        // The group index selects the default icon drawn before any per-item override.
        int headerId = (int) getHeaderId(position);
        bindIcon(holder.iconView, itemData, headerId);
        // Rows for items first seen here start checked.
        if (!this.checkedItems.containsKey(itemData)) {
            this.checkedItems.put(itemData, true);
        }
        // CompoundButton toggles its state, firing onCheckedChanged, before it calls onClick. The
        // map therefore already holds the new value when this posts the size.
        holder.checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifySelectChanged();
            }
        });
        // The setChecked call below fires this listener only when the recycled box's state
        // differs, and it writes back the value it just read from the map.
        holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkedItems.put(itemData, Boolean.valueOf(isChecked));
                int groupID = (int) getHeaderId(position);
                MergingJunkGroup group = groups.get(groupID);
                // The group is recomputed only when the new state differs from its flag. The group
                // counts as checked only if every child with an entry is checked. For example,
                // with A checked and B unchecked, checking B gives true and redraws the header.
                if (group.children.size() > 0 && groupChecked[groupID] != isChecked) {
                    boolean result = true;
                    for (int j = 0; j < group.children.size(); j++) {
                        Boolean bool = checkedItems.get(group.children.get(j).getData());
                        if (bool != null) {
                            result &= bool.booleanValue();
                        }
                    }
                    groupChecked[groupID] = result;
                    notifyDataSetChanged();
                }
            }
        });
        holder.checkBox.setChecked(this.checkedItems.get(itemData).booleanValue());
        return itemView;
    }

    /**
     * Starts from the group's drawable; group 4 and higher indices set none, so the view keeps
     * whatever it last held. Listed kinds keep that icon. Otherwise, data type 1 uses the
     * archive's icon, and type 4 uses the installed app's icon, or the clipboard drawable for
     * system items. Types 2, 5, 22 and 23 keep the group icon, and any other type uses its
     * thumbnail when there is one.
     */
    private void bindIcon(ImageView imageView, final JunkItem junkItem, int groupId) {
        switch (groupId) {
            case 0:
                imageView.setImageResource(R.drawable.ic_cache_garbage);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_installation);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_residual_files);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_ad_caches);
                break;
        }
        switch (junkItem.kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 41:
                return;
            default:
                Drawable drawable;
                switch (junkItem.dataType) {
                    case 1:
                        // The icon is cached on the item, so later binds skip reading the archive.
                        // Because loadApkIcon falls back to a default drawable, it stays null only
                        // when the path is empty.
                        if (junkItem.icon == null) {
                            junkItem.icon = loadApkIcon(junkItem.path);
                        }
                        if (junkItem.icon != null) {
                            imageView.setImageDrawable(junkItem.icon);
                            return;
                        } else {
                            imageView.setImageResource(R.drawable.ic_not_installation);
                            return;
                        }
                    case 2:
                    case 5:
                    case 22:
                    case 23:
                        return;
                    case 4:
                        if (junkItem.isSystem) {
                            imageView.setImageResource(R.drawable.clipboard);
                            return;
                        }
                        drawable = loadInstalledIcon(junkItem.name);
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                            return;
                        } else {
                            imageView.setImageResource(R.drawable.ic_not_installation);
                            return;
                        }
                    default:
                        if (junkItem.thumbnail != null) {
                            imageView.setImageBitmap(junkItem.thumbnail);
                            return;
                        }
                        return;
                }
        }
    }

    /**
     * Items the scan adds after the constructor start checked too, drawn or not, so the clean and
     * the selected size take in rows below the fold.
     */
    @Override
    public void notifyDataSetChanged() {
        for (MergingJunkGroup group : groups) {
            for (Object child : group.children) {
                JunkItem junkItem = (JunkItem) ((BaseJunk) child).getData();
                if (!checkedItems.containsKey(junkItem)) {
                    checkedItems.put(junkItem, true);
                }
            }
        }
        // The size is not posted here; the header click calls notifySelectChanged right after
        // this.
        super.notifyDataSetChanged();
    }

    /**
     * An item with no entry counts as unchecked.
     */
    boolean isItemChecked(JunkItem junkItem) {
        Boolean bool = this.checkedItems.get(junkItem);
        return bool == null ? false : bool.booleanValue();
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        final int groupID = (int) getHeaderId(position);
        // getHeaderId returns groups.size() for a position past the end; in that case the header
        // is returned unbound.
        if (groupID < this.groups.size()) {
            final MergingJunkGroup junkGroup = this.groups.get(groupID);
            holder.sizeView.setText(JunkSizeFormatter.getJunkSizeText(junkGroup, holder.sizeView.getText().toString(), this.context));
            holder.nameView.setText(groupTitle(groupID));
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box has already toggled by the time onClick runs, so isChecked is the
                    // new state, and it is applied to every child of the group.
                    boolean isChecked = holder.checkBox.isChecked();
                    Iterator it = junkGroup.children.iterator();
                    while (it.hasNext()) {
                        JunkItem junkItem = (JunkItem) ((BaseJunk) it.next()).getData();
                        checkedItems.put(junkItem, Boolean.valueOf(isChecked));
                        if (junkItem.secondaryName.equals("NVIDIA Tegra Services")) {
                            System.out.println("");
                        }
                    }
                    // The redraw updates the child checkboxes first, then the new total is posted.
                    notifyDataSetChanged();
                    notifySelectChanged();
                }
            });
            // Keeps groupChecked in step with the header box. The setChecked call below fires this
            // only on a change, writing back the same stored value.
            holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    groupChecked[groupID] = isChecked;
                }
            });
            holder.checkBox.setChecked(this.groupChecked[groupID]);
        }
        return convertView;
    }

    /**
     * Sums the size of every checked entry in the map, including rows never drawn; placeholders
     * add 0. For example, entries of 10, 20 and 5 with the 20 unchecked give 15.
     */
    private long getSelectedSize() {
        long size = 0;
        for (Map.Entry<JunkItem, Boolean> entry : this.checkedItems.entrySet()) {
            if (entry.getValue().booleanValue()) {
                size += entry.getKey().size;
            }
        }
        return size;
    }

    private void notifySelectChanged() {
        JunkCleanActivity.postSelectChangeEvent(getSelectedSize());
    }

    /**
     * Group indices 0 to 4 map to titles; any other index gives null.
     */
    private String groupTitle(int groupId) {
        switch (groupId) {
            case 0:
                return this.context.getString(R.string.cache_garbage);
            case 1:
                return this.context.getString(R.string.not_installation);
            case 2:
                return this.context.getString(R.string.residual_files);
            case 3:
                return this.context.getString(R.string.ad_caches);
            case 4:
                return this.context.getString(R.string.the_cache);
            default:
                return null;
        }
    }

    @Override
    public long getHeaderId(int position) {
        int groupIndex = 0;
        while (groupIndex < this.groups.size()) {
            MergingJunkGroup group = this.groups.get(groupIndex);
            if (position < group.children.size()) {
                return groupIndex;
            }
            position -= group.children.size();
            groupIndex++;
        }
        return this.groups.size();
    }
}

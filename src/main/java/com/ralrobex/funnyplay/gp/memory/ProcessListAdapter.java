/*
 * Binds a list of SettingItem objects to checkable rows. Compressed items show a clipboard label,
 * icon and a size taken from keyName's length. Other items show getUrl and getTitle, with an icon
 * that BoostActivity looks up by summary. Tapping a row's check area flips enabled, posts a
 * Labeled or TextHolder event carrying the summary on the default EventBus, redraws the list and
 * asks the activity to update its summary. viewCache remembers the last view bound to each item
 * for findViewByPosition.
 */
package com.ralrobex.funnyplay.gp.memory;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.common.model.Labeled;
import com.ralrobex.funnyplay.gp.common.model.TextHolder;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ProcessListAdapter extends BaseAdapter {

    private final Context context;
    private final BoostActivity activity;
    /**
     * Raw list whose elements are cast to SettingItem on access; any other element type throws
     * ClassCastException there.
     */
    private List items;
    /**
     * Keyed by item; since rows are recycled, a stored view shows whichever item was bound to it
     * most recently.
     */
    private ArrayMap<SettingItem, View> viewCache = new ArrayMap<>();

    ProcessListAdapter(final BoostActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getProcessItem(position);
    }

    public SettingItem getProcessItem(int position) {
        // A null list yields null; an out-of-range position throws from List.get.
        return (SettingItem) (items == null ? null : items.get(position));
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder holder;

        if (convertView == null) {
            convertView = ((LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.task_list_item_layout, parent, false);
            holder = new ProcessViewHolder(this);
            holder.iconView = convertView.findViewById(R.id.process_icon);
            holder.checkBox = convertView.findViewById(R.id.item_cb);
            holder.nameView = convertView.findViewById(R.id.tv_processname);
            holder.memView = convertView.findViewById(R.id.tv_mem);
            holder.frontView = convertView.findViewById(R.id.front);
            holder.checkLayout = convertView.findViewById(R.id.check_layout);
            convertView.setTag(holder);
        } else {
            holder = (ProcessViewHolder) convertView.getTag();
        }

        SettingItem item = getProcessItem(position);
        // The click listener recovers the row's item from this tag.
        holder.checkLayout.setTag(item);
        holder.checkLayout.setOnClickListener(new ProcessCheckListener(this));


            holder.checkBox.setBackgroundResource(item.enabled ? R.drawable.checked : R.drawable.unchecked);


        if (!item.enabled) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.memView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.memView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The size shown is the character count of keyName, formatted as a byte size.
        if(item.compressed){
            holder.nameView.setText(R.string.clipboard);
            holder.memView.setText(FileSizeFormatter.formatSize(item.keyName.length()));
        } else {
            holder.nameView.setText(item.getUrl());
            holder.memView.setText(item.getTitle());
        }

        if(item.compressed){
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            holder.iconView.setImageDrawable(activity.getAppIcon(item.summary));
        }
        viewCache.put(item, convertView);

        // The keyed tag stores the item without overwriting the holder kept in the plain tag;
        // setTag(int, Object) requires a resource id as the key.
        convertView.setTag(R.string.abc_action_bar_home_description, item);

        return convertView;
    }

    /**
     * Returns null until the item at that position has been bound at least once.
     */
    View findViewByPosition(int position) {
        return viewCache.get(getProcessItem(position));
    }

    private final class ProcessCheckListener implements View.OnClickListener {
        final ProcessListAdapter adapter;

        ProcessCheckListener(ProcessListAdapter adapter) {
            this.adapter = adapter;
        }

        public final void onClick(View view) {
            SettingItem item = (SettingItem) view.getTag();
            // The shared SettingItem is mutated in place; notifyDataSetChanged then rebinds the
            // rows so the checkbox background follows.
            item.enabled = !item.enabled;
            if(item.enabled){
                EventBus.getDefault().post(new Labeled(item.getSummary()));
            } else {
                EventBus.getDefault().post(new TextHolder(item.getSummary()));
            }
            adapter.notifyDataSetChanged();
            adapter.activity.updateSummary();

        }
    }
}

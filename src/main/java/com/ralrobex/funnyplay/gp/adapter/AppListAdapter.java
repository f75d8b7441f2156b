/*
 * Feeds a list with one row per installed app, showing its icon, label, install date and storage
 * size. Rows are recycled through a view holder kept in each row's tag. For user apps, the
 * uninstall button passes the package name to the UninstallListener, and tapping the row starts
 * the app's launch intent. The static formatDate helper turns epoch milliseconds into a yyyy-MM-dd
 * string.
 */
package com.ralrobex.funnyplay.gp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.AppManagerActivity;
import com.ralrobex.funnyplay.gp.bean.InstalledApp;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	
	/**
	 * The constructor's list is stored by reference, so changes the caller makes to it show up
	 * after notifyDataSetChanged.
	 */
	private AppManagerActivity activity;
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with a
     * new empty list.
     */
    public static List<Integer> cachedIds;
    public List<InstalledApp> apps;
    private final UninstallListener listener;
	
	/**
	 * Called with the package name of a user app whose uninstall button was tapped, and only when
	 * both the name and the listener are non-null.
	 */
	public interface UninstallListener{
		public void onUninstall(String pkgname);
	}
	
	public AppListAdapter(AppManagerActivity activity, List<InstalledApp> apps, UninstallListener listener){
		super();
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		cachedIds = new ArrayList<Integer>();
		this.apps = apps;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The discarded getItem call still bounds-checks position, because List.get throws for an
		// index outside the list.
		getItem(position);
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(type == 0){
			return null;
		}
		AppViewHolder holder;
		// Each row is inflated and its children are looked up only once; recycled rows get the
		// cached holder back from their tag.
		if (convertView == null) {		
			// With a null parent, the root layout attributes from the XML are not applied.
			convertView = inflater.inflate(R.layout.listview_software, null);
			holder = new AppViewHolder();
			holder.iconView = convertView.findViewById(R.id.app_icon);
			holder.nameView = convertView.findViewById(R.id.app_name);
			holder.sizeView = convertView.findViewById(R.id.app_size);
			holder.installTimeView = convertView.findViewById(R.id.app_install_time);
			holder.itemLayout = convertView.findViewById(R.id.ll_item);
			holder.uninstallButton = convertView.findViewById(R.id.app_uninstall);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		final InstalledApp item = (InstalledApp) getItem(position);
		if (item != null) {			
			holder.iconView.setImageDrawable(item.getIcon());		
			holder.nameView.setText(item.getLabel());
			// The value of getInstallTime() is shown as a date, read as epoch milliseconds.
			holder.installTimeView.setText(formatDate(item.getInstallTime()));
			if (item.isOnInternalStorage()) {
				holder.sizeView.setText(FileSizeFormatter.formatSize(item
						.getStorageSize()));
			} else {
				holder.sizeView.setText(FileSizeFormatter.formatSize(item
						.getStorageSize()));
			}
		}		
		// Both branches set visibility and clickability because a recycled row may still carry the
		// state of the app it showed before.
		if (item.isUserApp()) {
			holder.uninstallButton.setVisibility(View.VISIBLE);
			holder.itemLayout.setClickable(true);
			final String packageName = item.getPackageName();
			// New listeners are set on every bind so that the captured packageName matches the app
			// now in this row.
			holder.uninstallButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					if (packageName != null && listener != null){
						listener.onUninstall(packageName);
					}
				}
			});
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					if (packageName != null){
						Intent i = activity.getPackageManager().getLaunchIntentForPackage(packageName);
						// apps without a launcher activity have no launch intent
						if (i != null) {
							activity.startActivity(i);
						}
					}
				}
			});
        } else {
        	holder.uninstallButton.setVisibility(View.GONE);
        	holder.itemLayout.setClickable(false);
        }
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class AppViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		TextView installTimeView;
		LinearLayout itemLayout;
		ImageView uninstallButton;
	}

	/**
	 * Builds a new SimpleDateFormat on each call and formats in the default time zone. For
	 * example, 0 gives 1970-01-01 under UTC. If formatting throws, the stack trace is printed and
	 * the empty string is returned.
	 */
	public static String formatDate(final long time) {
		Timestamp ts = new Timestamp(time);
		String tsStr = "";
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			tsStr = dateFormat.format(ts);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tsStr;
	}

}

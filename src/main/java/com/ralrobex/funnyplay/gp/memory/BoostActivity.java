/*
 * onCreate builds two parallel lists in the same order, items for the adapter and apps for memory
 * sizes, so index i in one matches index i in the other. A row's tick comes from the whitelist's
 * ignored packages and lives in the item's enabled flag. updateSummary sums the ticked rows'
 * memory. boost stops the ticked apps, passes their total to BoostFinishActivity and closes this
 * screen.
 */
package com.ralrobex.funnyplay.gp.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.ProcessCleaner;
import com.ralrobex.funnyplay.gp.bean.ProcessInfo;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.cleanjunk.data.WhitelistManager;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running apps with their memory, ticked unless the user unticked them before, and
 * stops the ticked ones. Ticks are stored by WhitelistManager through the adapter's events.
 */
public class BoostActivity extends BaseActivity {
    /**
     * enabled is a row's tick, and summary holds the package name that tickedMemory kills.
     */
    private final List<SettingItem> items = new ArrayList<>();
    /**
     * Kept index-aligned with items and read only for getMemory.
     */
    private final List<ProcessInfo> apps = new ArrayList<>();
    private TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        totalView = findViewById(R.id.boost_total);
        WhitelistManager whitelist = WhitelistManager.getInstance(getApplicationContext());
        // Registered before the adapter exists, so whitelist events posted from the list find a
        // subscriber.
        whitelist.registerEventBus();
        List<String> unticked = whitelist.getAllIgnoredPackages();
        for (ProcessInfo app : ProcessCleaner.getRunningApps(this)) {
            SettingItem item = new SettingItem();
            item.url = app.getName();
            // The fields are reused: url carries the app label and title the formatted memory.
            item.setTitle(FileSizeFormatter.formatSize(app.getMemory()));
            item.summary = app.getPackageName();
            // An app is ticked unless its package is in the ignored list, so an app not seen
            // before starts ticked.
            item.enabled = !unticked.contains(app.getPackageName());
            items.add(item);
            apps.add(app);
        }
        ((ListView) findViewById(R.id.boost_list)).setAdapter(new ProcessListAdapter(this, this, items));
        findViewById(R.id.boost_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boost();
            }
        });
        updateSummary();
    }

    /**
     * A package that is no longer installed falls back to the default activity icon instead of
     * throwing.
     */
    public Drawable getAppIcon(String pkg) {
        try {
            return getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return getPackageManager().getDefaultActivityIcon();
        }
    }

    /** Shows the memory of the ticked rows. */
    public void updateSummary() {
        // Passing false only sums, so refreshing the total never stops an app.
        totalView.setText(getString(R.string.boost_selected, FileSizeFormatter.formatSize(tickedMemory(false))));
    }

    /** Sums the ticked rows' memory, stopping those apps first when kill is set. */
    private long tickedMemory(boolean kill) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long total = 0;
        // Relies on items and apps having equal length; both are appended only together, in
        // onCreate.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).enabled) {
                if (kill) {
                    // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and
                    // does not stop apps in the foreground.
                    am.killBackgroundProcesses(items.get(i).getSummary());
                }
                // The memory is the value measured in onCreate, not after the kill.
                total += apps.get(i).getMemory();
            }
        }
        return total;
    }

    private void boost() {
        Intent intent = new Intent(this, BoostFinishActivity.class);
        intent.putExtra("from", BoostActivity.class.getSimpleName());
        // tickedMemory(true) runs before the intent is sent, so the apps are stopped by the time
        // the finish screen opens. The size travels as formatted text.
        intent.putExtra("size", FileSizeFormatter.formatSize(tickedMemory(true)));
        startActivity(intent);
        // finish closes this screen, so going back from the finish screen does not return to a
        // list of stopped apps.
        finish();
    }
}

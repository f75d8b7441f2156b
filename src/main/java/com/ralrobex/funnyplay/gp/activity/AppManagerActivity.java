/*
 * Lists the installed packages, split into user and system apps with a tab for each. onCreate
 * starts a background thread that reads every package except this app, builds entries with icon,
 * label, version, flags and storage size, and hands two lists to the UI thread, which creates the
 * adapter and shows the user tab. The tab buttons refill displayedApps, the list the adapter
 * holds, from one of the two lists. Uninstalling from a row opens the system delete screen for
 * result, and its return reloads both lists.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.widget.AnimListView;
import com.ralrobex.funnyplay.gp.adapter.AppListAdapter;
import com.ralrobex.funnyplay.gp.bean.InstalledApp;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.util.StorageStatsHelper;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends BaseActivity implements View.OnClickListener {


    private AnimListView listView;
    private AppListAdapter adapter;
    private String fromSource;
    private List<InstalledApp> displayedApps;
    private List<InstalledApp> userApps;
    private List<InstalledApp> systemApps;
    private TextView appCountView;
    private TextView occupiedView;
    private Button userAppButton;
    private Button systemAppButton;
    private RelativeLayout progressLayout;
    private Method packageSizeMethod;
    /**
     * Request code for the delete screen; onActivityResult reloads on it whatever the result code.
     */
    public static final int CODE_INSTALL = 2039;
    private ProgressBar emptyProgressBar;
    private RelativeLayout contentLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Read once here and checked in onBackPressed to choose where back leads.
        fromSource = getIntent().getStringExtra("from");
        displayedApps = new ArrayList<>();
        userApps = new ArrayList<>();
        systemApps = new ArrayList<>();
        contentLayout = findViewById(R.id.ll_content);
        listView = findViewById(R.id.user_listview);
        userAppButton = findViewById(R.id.user_app_btn);
        systemAppButton = findViewById(R.id.system_app_btn);
        appCountView = findViewById(R.id.app_count);
        occupiedView = findViewById(R.id.app_occupied);
        progressLayout = findViewById(R.id.rl_progress);
        userAppButton.setSelected(true);
        systemAppButton.setSelected(false);
        // Styles the tabs for the user list before any data arrives.
        updateTabStyle(true);
        userAppButton.setOnClickListener(this);
        systemAppButton.setOnClickListener(this);
        emptyProgressBar = findViewById(R.id.empty_progress_bar);
        listView.setLayoutAnimation(createLayoutAnimation());
        findViewById(R.id.user_back).setOnClickListener(this);
        // Icons, labels and sizes are read off the main thread; the progress overlay stays up
        // until the UI-thread step hides it.
        new Thread(new Runnable() {
            public void run() {
                loadInstalledApps();
            }
        }).start();
        adShowUtil.loadInterstitialAd(this, contentLayout,0);
    }

    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        long duration = 300;
        alpha.setDuration(duration);
        set.addAnimation(alpha);
        // Rows rise one row height to their place while fading in.
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(duration);
        set.addAnimation(translate);
        // Each row starts 0.2 of the 300 ms animation after the one before, so 60 ms apart.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Appends to userApps and systemApps on the UI thread, so callers reloading must clear both
     * first.
     */
    private void loadInstalledApps() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> installedApps = pm.getInstalledPackages(0);
        // Filled here and handed to the UI thread, which alone touches the lists the screen shows.
        final List<InstalledApp> users = new ArrayList<>();
        final List<InstalledApp> systems = new ArrayList<>();
        try {
            // Looked up on every load; if the lookup fails the field keeps its earlier value, and
            // while that is null each invoke below lands in the catch and the entry keeps its
            // default size.
            packageSizeMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        for (final PackageInfo app : installedApps) {
            final InstalledApp processInfo = new InstalledApp();
            processInfo.setIcon(app.applicationInfo.loadIcon(pm));
            processInfo.setInstallTime(app.firstInstallTime);
            int flags = app.applicationInfo.flags;
            processInfo.setUid(app.applicationInfo.uid);
            // FLAG_SYSTEM decides the tab; the same test is repeated at the end to pick the list.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                processInfo.setUserApp(false);
            } else {
                processInfo.setUserApp(true);
            }
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                processInfo.setOnInternalStorage(false);
            } else {
                processInfo.setOnInternalStorage(true);
            }
            processInfo.setLabel(app.applicationInfo.loadLabel(pm).toString());
            String pkgName = app.packageName;
            // Skipped only after icon and label have been loaded for it, so this app never appears
            // in either list.
            if (pkgName.equalsIgnoreCase(this.getPackageName())) {
                continue;
            }
            processInfo.setPackageName(pkgName);
            processInfo.setVersionName(app.versionName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later the size comes from StorageStatsHelper and is set before the
                // entry is listed.
                long storageUsage = StorageStatsHelper.getStorageUsage(this, app);
                processInfo.setStorageSize(storageUsage);
            } else {
                // Before O the size is only available through the hidden getPackageSizeInfo API
                try {
                    // The observer is called back asynchronously, so the size lands in the entry
                    // later; locking on the entry guards that write, and a size arriving after the
                    // lists are handed over shows only on a later redraw or summary.
                    packageSizeMethod.invoke(getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {
                        public void onGetStatsCompleted(PackageStats pss, boolean succeeded) throws RemoteException {
                            synchronized (processInfo) {
                                processInfo.setStorageSize(pss.cacheSize + pss.codeSize + pss.dataSize);
                            }
                        }
                    });
                    Thread.sleep(5);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                processInfo.setUserApp(false);
                systems.add(processInfo);
            } else {
                processInfo.setUserApp(true);
                users.add(processInfo);
            }
        }
        // Only the UI thread touches the lists the screen shows; it merges the new lists and
        // starts on the user tab.
        AppManagerActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                userApps.addAll(users);
                systemApps.addAll(systems);
                displayedApps.clear();
                displayedApps.addAll(userApps);
                // A new adapter per load, bound to displayedApps, which the tab switches then
                // change in place.
                adapter = new AppListAdapter(AppManagerActivity.this, displayedApps, new UninstallCallback());
                listView.setAdapter(adapter);
                updateSummary(displayedApps);
                updateTabStyle(true);
                progressLayout.setVisibility(View.GONE);

            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_INSTALL) {
            progressLayout.setVisibility(View.VISIBLE);
            // Both lists are emptied on the UI thread before the reload starts.
            userApps.clear();
            systemApps.clear();
            new Thread(new Runnable() {
                public void run() {
                    loadInstalledApps();
                }
            }).start();
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back:
                finish();
                break;
            case R.id.user_app_btn:
                // Until the first load finishes the adapter is null, so tab taps are ignored.
                if (adapter == null) {
                    return;
                }
                displayedApps.clear();
                displayedApps.addAll(userApps);
                // Replays the row animation each time the tab changes.
                listView.startLayoutAnimation();
                adapter.notifyDataSetChanged();
                updateSummary(displayedApps);
                updateTabStyle(true);
                break;
            case R.id.system_app_btn:
                if (adapter == null) {
                    return;
                }
                displayedApps.clear();
                displayedApps.addAll(systemApps);
                listView.startLayoutAnimation();
                adapter.notifyDataSetChanged();
                updateSummary(displayedApps);
                updateTabStyle(false);
                break;
        }
    }

    /**
     * The chosen tab is marked selected with white text, and the other gets black_3.
     */
    private void updateTabStyle(boolean isUserApp) {
        userAppButton.setSelected(isUserApp);
        if (isUserApp) {
            systemAppButton.setSelected(false);
            userAppButton.setTextColor(getResources().getColor(R.color.white));
            systemAppButton.setTextColor(getResources().getColor(R.color.black_3));
        } else {
            userAppButton.setTextColor(getResources().getColor(R.color.black_3));
            systemAppButton.setTextColor(getResources().getColor(R.color.white));
            systemAppButton.setSelected(true);
        }
    }

    /**
     * Sums storage sizes; apps whose size never arrived add nothing.
     */
    private void updateSummary(List<InstalledApp> processInfos) {
        // count ends equal to the list size, and memSize adds each entry's storage size.
        int count = 0;
        long memSize = 0;

        for (InstalledApp processInfo : processInfos) {
            count++;
            memSize += processInfo.getStorageSize();
        }
        appCountView.setText(String.valueOf(count));
        occupiedView.setText(FileSizeFormatter.formatSize(memSize));
    }

    public void onBackPressed() {
        // Opened from "toolbar" or "lock", back returns to MainPageActivity with CLEAR_TOP and
        // from set to "onBack"; from anywhere else it just finishes.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource)) {
            Intent intent = new Intent(AppManagerActivity.this, MainPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onBack");
            startActivity(intent);
        }
        finish();
    }


    private class UninstallCallback implements AppListAdapter.UninstallListener {
        public void onUninstall(String packageName) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // This second setAction replaces the first, so the intent sent is ACTION_DELETE on a
            // package: URI.
            intent.setAction(Intent.ACTION_DELETE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, CODE_INSTALL);
        }
    }
}

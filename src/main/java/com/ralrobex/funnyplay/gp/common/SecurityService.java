/*
 * Runs as an Android service that keeps cleaning data loaded in the background. onCreate registers
 * a receiver for package add and remove broadcasts and marks the service as running in the
 * application object. It then starts three threads that fill the app-label cache, the whitelist
 * database loader and the cleaner helpers. Those threads write fields that the getters read, so
 * isReady and isWhitelistLoaded tell callers when cache and whitelist are set. collectPackages and
 * getJunkPackages need the initializer thread to have finished. onDestroy undoes the registrations
 * and clears the running flag.
 */
package com.ralrobex.funnyplay.gp.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.bean.ProcessCleaner;
import com.ralrobex.funnyplay.gp.cleanjunk.data.BatteryTempMonitor;
import com.ralrobex.funnyplay.gp.cleanjunk.data.DatabaseLoader;
import com.ralrobex.funnyplay.gp.cleanjunk.data.JunkCleaner;
import com.ralrobex.funnyplay.gp.cleanjunk.data.WhitelistManager;
import com.ralrobex.funnyplay.gp.common.model.PackageEvent;
import com.ralrobex.funnyplay.gp.common.util.CleanRuleManager;
import com.ralrobex.funnyplay.gp.common.util.DeviceInfoHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityService extends Service
{
    /**
     * Set true by CacheLoader only after cache has been assigned, and reported by isReady.
     */
    public boolean ready;
    private CleanApp app;
    /**
     * Null until CacheLoader runs; the synchronizedMap wrapper makes single calls on it
     * synchronized across threads.
     */
    public Map cache;
    /**
     * Null until WhitelistLoader runs; getCleanRuleManager dereferences it without a check.
     */
    public DatabaseLoader whitelist;
    private ProcessCleaner processCleaner;
    public JunkCleaner junkCleaner;
    /**
     * A copy-on-write set, so code iterating the set returned by collectPackages does not fail
     * while another call adds to it.
     */
    public Set<String> packageNames;
    /**
     * Static, so it outlives this instance and is reassigned each time ServiceInitializer runs.
     */
    public static BatteryTempMonitor batteryTempMonitor;
    private WhitelistManager whitelistManager;
    /**
     * Kept so onDestroy unregisters the same instance that was registered.
     */
    private PackageInstallOrRemovedReceiver receiver;
    
    @Override
    public void onCreate() {
        super.onCreate();
        PackageInstallOrRemovedReceiver packageReceiver = new PackageInstallOrRemovedReceiver();
        // The receiver gets its back-reference before registration, so it is set before any
        // broadcast can arrive.
        packageReceiver.securityService = this;
        this.receiver = packageReceiver;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match intents that have data.
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);
        this.app = (CleanApp)this.getApplication();
        // Cleared again in onDestroy.
        this.app.setServiceRunning(true);
        this.packageNames = new CopyOnWriteArraySet();
        this.ready = false;
        // The three threads run in no fixed order, and onCreate returns before any of them
        // finishes.
        new Thread(new CacheLoader()).start();
        new Thread(new ServiceInitializer()).start();
        new Thread(new WhitelistLoader()).start();
        // onStart also registers, and EventBus.register throws if this subscriber is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each creation of the service resets the stored torch flag to off.
        this.app.getGlobalSettingPreference().edit().putBoolean("is_torch_on", false).apply();
    }
    
    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.courgar_shield_icon_trans).setTicker("Foreground Service Started.").setWhen(System.currentTimeMillis()).setContentTitle("Foreground Service").setContentText("Foreground Service Started.").setAutoCancel(true);
        Notification notification;
        // Builder.build() only exists from API 16, so older devices use getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        }
        else {
            notification = builder.build();
        }
        this.startForeground(0, notification);
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        this.app = (CleanApp)this.getApplication();
        // The base implementation calls onStart, where the foreground notification is posted, and
        // returns a sticky start mode; the flags argument is replaced with 1.
        return super.onStartCommand(intent, 1, startId);
    }
    
    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
    
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final PackageEvent packageEvent) {
    }
    
    @Override
    public void onDestroy() {
        // processCleaner and whitelistManager are set by ServiceInitializer, so these checks cover
        // a destroy that happens before that thread has run.
        if (this.processCleaner != null) {
            this.processCleaner.unregister();
        }
        if (this.whitelistManager != null) {
            this.whitelistManager.unregisterEventBus();
        }
        // Undoes the EventBus and receiver registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(this.receiver);
        this.app.setServiceRunning(false);
    }
    
    /**
     * Throws NullPointerException if called before ServiceInitializer has set whitelistManager.
     */
    public Set<String> getJunkPackages() {
        return this.whitelistManager.queryRestoredPackageSet();
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    public boolean isWhitelistLoaded() {
        // whitelist stays null until WhitelistLoader assigns it; after that, the loader's own flag
        // decides.
        return this.whitelist != null && this.whitelist.getLoaded();
    }
    
    public Set getPackageNames() {
        // Returns the shared live set, not a copy.
        return this.collectPackages();
    }
    
    public Set collectPackages() {
        // Throws NullPointerException if ServiceInitializer has not yet set whitelistManager.
        final List listMonitoredPackages = this.whitelistManager.queryWhitelistEntries();
        // Start over when no scan has been done yet
        if (((CleanApp)this.getApplication()).getLastScanTime() == 0L && this.packageNames != null) {
            this.packageNames.clear();
        }
        // Names are only added, never removed, so after a scan the set keeps every name seen until
        // the last scan time is 0 again; duplicates collapse.
        final Iterator iterator = listMonitoredPackages.iterator();
        while (iterator.hasNext()) {
            this.packageNames.add((String)iterator.next());
        }
        return this.packageNames;
    }
    
    public CleanRuleManager getCleanRuleManager() {
        // Throws NullPointerException while whitelist is still null.
        return this.whitelist.getDataHelper();
    }
    
    public Map getCache() {
        return this.cache;
    }
    
    private class WhitelistLoader implements Runnable
    {
        @Override
        public final void run() {
            SecurityService.this.whitelist = DatabaseLoader.getInstance(SecurityService.this);
        }
    }
    
    private class ServiceInitializer implements Runnable
    {
        @Override
        public final void run() {
            // registerEventBus runs after the manager is assigned, and processCleaner is stored
            // before register, so onDestroy's null checks match what was registered.
            SecurityService.this.whitelistManager = WhitelistManager.getInstance(SecurityService.this);
            SecurityService.this.whitelistManager.registerEventBus();
            SecurityService.this.junkCleaner = JunkCleaner.getInstance(SecurityService.this);
            SecurityService.batteryTempMonitor = BatteryTempMonitor.getInstance(SecurityService.this);
            SecurityService.this.processCleaner = ProcessCleaner.getInstance(SecurityService.this);
            SecurityService.this.processCleaner.register();
        }
    }
    
    private class CacheLoader implements Runnable
    {
        @Override
        public final void run() {
            // Marks the cache as not ready while it is being rebuilt.
            SecurityService.this.ready = false;
            final DeviceInfoHelper deviceInfoHelper = new DeviceInfoHelper(SecurityService.this);
            SecurityService.this.cache = Collections.synchronizedMap(deviceInfoHelper.getInstalledAppLabels());
            // Set only after cache is assigned, so a true ready value implies cache is non-null.
            SecurityService.this.ready = true;
        }
    }
}

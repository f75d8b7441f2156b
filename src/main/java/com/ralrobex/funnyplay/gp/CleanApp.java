/*
 * Application subclass that installs multidex before anything else runs, then in onCreate
 * publishes itself through static fields and starts the database, the app lock, the installed-app
 * cache and the ad SDK. It also holds process-wide state that other classes read and write
 * directly: static flags and lists, plus instance fields for scan results, counters and the
 * installed-app cache map. startFloatWindow passes a request to whatever is subscribed on the
 * default EventBus. getInstance and getContext return null until onCreate has run.
 */
package com.ralrobex.funnyplay.gp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.ralrobex.funnyplay.gp.applock.AppLockManager;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.common.model.MutableCounter;
import com.ralrobex.funnyplay.gp.common.util.CacheRecord;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CleanApp extends MultiDexApplication {
    public static boolean boostRunning;
    public static int serviceFlag;
    public static Application context;
    /**
     * boostRunning and boostApkList are reset to false and null on every process start in
     * onCreate; the other statics keep Java defaults until someone assigns them.
     */
    public static int boostCount;
    public static int shownTemp;
    public static String tempFilePath;
    public static ArrayList<SettingItem> boostApkList;
    public static final String UNINSTALL_RESIDUAL_CACHE = "uninstall_residual_Cache";
    public static CleanApp instance;
    private boolean serviceRunning;
    private boolean dbLoadingFinished;
    private HashSet observerApkList;
    private long lastScanTime;
    private Set lastScanPathList;
    private Map<String, List<CacheRecord>> installAppMap;
    private long fake_data_jc_clean = 0;
    private long fake_data_pb_clean = 0;
    /**
     * 3 * 1000 = 3000, with no setter, so getJunkClearInterval always returns 3000.
     */
    private long junkClearInterval = 3 * 1000;

    public long getFake_data_jc_clean() {
        return fake_data_jc_clean;
    }

    public void setFake_data_jc_clean(long jc_clean) {
        fake_data_jc_clean = jc_clean;
    }

    public long getFake_data_pb_clean() {
        return fake_data_pb_clean;
    }

    public void setFake_data_pb_clean(long pb_clean) {
        fake_data_pb_clean = pb_clean;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setJunks(List junks) {
    }

    public void setInstallAppMap(Map<String, List<CacheRecord>> map) {
        installAppMap = map;
    }

    /**
     * Asks the package manager for this app's own entry; if the lookup throws, the trace is
     * printed and 0 is returned instead of a time.
     */
    public long getAppInstallTime() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below so that any code they run can already reach this
        // object through getInstance or getContext.
        instance = this;
        context = this;
        boostRunning=false;
        boostApkList=null;
        LitePal.initialize(this);
        AppLockManager.getInstance().init(getApplicationContext());
        PackageUtils.cacheInstalledApps(context);
        AudienceNetworkAds.initialize(this);
        AdSettings.setTestMode(true);
    }

    public long getJunkClearInterval() {
        return junkClearInterval;
    }

    /**
     * Every call opens the same private preferences file, so all callers share one settings store.
     */
    public SharedPreferences getGlobalSettingPreference() {
        return getSharedPreferences("com.hi.memory.speed.boost.clean.preferences", Context.MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded from
        // then on.
        MultiDex.install(this);
    }

    public static CleanApp getInstance() {
        return instance;
    }

    public void setLastScanTime(long time) {
        lastScanTime = time;
    }

    public Map<String, List<CacheRecord>> getInstallAppMap() {
        return installAppMap;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Created lazily and never returned as null; callers get the live set and change it in place.
     */
    public HashSet getObserverApkList() {
        if (observerApkList == null) {
            observerApkList = new HashSet();
        }
        return observerApkList;

    }

    public void setLastScanPathList(Set pathList) {
        lastScanPathList = pathList;
    }

    public Set getLastScanPathList() {
        return lastScanPathList;
    }


    /**
     * The type travels as the count of a MutableCounter, and only subscribers to that event on the
     * default bus act on it.
     */
    public static void startFloatWindow(int type) {
        MutableCounter mutableCounter = new MutableCounter();
        mutableCounter.setCount(type);
        EventBus.getDefault().post(mutableCounter);
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    public void setDBLoadingFinished(boolean dbLoadingFinished) {
        this.dbLoadingFinished = dbLoadingFinished;
    }
}

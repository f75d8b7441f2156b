/*
 * Runs the junk scan screen: it builds five result groups, asks for results by posting EventBus
 * events, and turns each result event it receives into a numbered Message for JunkCleanHandler.
 * Five static flags record which scan stages have reported, and the stage that completes the set,
 * or a 15-second timer, sends completion code 6. A background thread re-posts TempJunk and
 * ThumbnailJunk until both ScanRequest and CacheJunk arrive, then posts BigFileJunk and, unless
 * the memory stage is already marked finished, ApkJunk. showScanResult reorders the first group's
 * children and caches the groups in CleanApp. Tapping the bottom button posts one JunkPosition per
 * checked item, records the clean time and opens CleaningJunkActivity, while a clean within five
 * minutes opens JunkCleanFinishActivity instead.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.MainPageActivity;
import com.ralrobex.funnyplay.gp.bean.SettingItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.MergingJunkGroup;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ExpandableContent;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.CacheJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ApkJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BigFileJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ScanRequest;
import com.ralrobex.funnyplay.gp.cleanjunk.model.TempJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ThumbnailJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.AdJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ResidualJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.SizeValue;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkStats;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkPosition;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.ProcessInfoHolder;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.JunkItemHolder;
import com.ralrobex.funnyplay.gp.common.model.LabelHolder;
import com.ralrobex.funnyplay.gp.common.model.ProcessScanner;
import com.ralrobex.funnyplay.gp.common.util.CleanConfig;
import com.ralrobex.funnyplay.gp.common.util.DeviceInfoHelper;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks on the bottom clean button and the title bar; all EventBus subscribers below
 * except the SizeValue one run on the main thread.
 */
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Supplies the storage roots that isInstalledAppDataPath checks a path against.
     */
    private DeviceInfoHelper storageHelper;
    /**
     * Receives every Message code built from scan events; onDestroy removes its pending messages
     * and callbacks.
     */
    private JunkCleanHandler           handler;
    private JunkListAdapter            adapter;
    private TextView                   junkSizeText, unitText, scanSizeText, scanUnitText;
    /**
     * Read only by showScanResult: while false, a finished scan is stored in or cleared from
     * CleanApp.
     */
    private boolean                    isCancelled;
    /**
     * The five stage flags are static, so they outlive this Activity; startScan sets all five
     * before each scan, and CountHolder counts 2, 5, 3, 4 and 1 set isStopCacheScan,
     * isStopCacheScan5, isStopResidualScan, isStopApkScan and isFinishMemScan.
     */
    public static boolean isStopCacheScan        = false;
    public static boolean isStopCacheScan5        = false;
    public static boolean isStopResidualScan     = false;
    public static boolean isStopApkScan          = false;
    public static boolean isFinishMemScan        = false;
    public static List<String> sJunkCleanCheckTableType0 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType1 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType2 = new ArrayList<>();
    /**
     * One entry per group; onCreate sets it to null before a fresh scan, and startCleaning
     * replaces it with the adapter's groupChecked array.
     */
    public static boolean[] lastGroupChecked = {false, false, false, false, false};

    /**
     * Holds the subItems of the latest item whose dataType is 2.
     */
    private List                       pathList;
    private ImageView                  waveView;
    /**
     * Infinite rotation of waveView, so onDestroy must cancel it.
     */
    private ObjectAnimator             rotateAnimator;
    private ExpandableStickyListHeadersListView junkListView;
    private RelativeLayout junkScanningLayout;
    private RelativeLayout contentLayout;
    /**
     * Set by the CacheJunk subscriber and polled, together with isSecurityReady, by the thread
     * started in startScan.
     */
    private boolean                    isServiceReady;
    /**
     * Set by the ScanRequest subscriber.
     */
    private boolean                    isSecurityReady;
    /**
     * Byte count that updateTotalSizeText formats for both the header and the scanning view.
     */
    public long totalSize;
    /**
     * When true, showScanResult clears CleanApp's cached groups instead of storing this scan.
     */
    private boolean                    hasCachedJunks;
    private String fromSource;
    /**
     * Fixed order after buildJunkGroups: cache junk, obsolete apks, residual files, ad cache,
     * memory boost. The adapter is built over this same list, so changes show once
     * notifyDataChanged runs.
     */
    ArrayList<BaseJunk> junkGroups = new ArrayList<BaseJunk>();
    /**
     * Set by stopScan; once true, ProcessInfoHolder events are dropped.
     */
    private Boolean isStopped = false;
    private CleanApp cleanApp;

    /**
     * Either jumps to the finish screen when the last clean was recent, or resets state and starts
     * a new scan; the handler and groups exist before any event can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_junk_clear);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_content);

        // The "from" extra decides where back and title clicks go and is passed on to
        // JunkCleanFinishActivity.
        fromSource = getIntent().getStringExtra("from");

        cleanApp = (CleanApp) getApplication();

        handler = new JunkCleanHandler(this);

        buildJunkGroups();

        storageHelper = new DeviceInfoHelper(this);

        // onResume registers too, so the check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Arriving from the toolbar stores the current time under notify_optimize_tip_time in the
        // "config" preferences.
        if ("toolbar".equals(fromSource)) {
            long currentTime = System.currentTimeMillis();
            PackageUtils.putPreference(this, "config", "notify_optimize_tip_time", currentTime);
        }

        initViews();
        startRotateAnimation();

        // A clean within the last five minutes skips straight to the result screen
        long lastCleaned = PackageUtils.getJunkCleanTime(this);
        long cur = System.currentTimeMillis();
        long diff = cur - lastCleaned;
        // Example: a clean 120000 ms ago gives diff 120000, below 300000, so goFinish runs; a
        // stored time later than now gives a negative diff and also lands here.
        if (diff < 300000) {
            goFinish();
        } else {
            // A fresh scan starts with no remembered group selection.
            lastGroupChecked = null;
            startService(new Intent(this, SecurityService.class));
            // Passing null sets all five stage flags to false, so every stage must report again.
            startScan(null);
        }
    }

    /**
     * Binds the views, attaches the adapter over junkGroups and makes each sticky header toggle
     * its group.
     */
    private void initViews() {
        junkScanningLayout = (RelativeLayout) findViewById(R.id.rl_junk_scaning);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        waveView = (ImageView) findViewById(R.id.wave_4);
        junkListView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
        junkListView.setDivider(null);
        adapter = new JunkListAdapter(this, junkGroups);
        if (junkListView != null) {
            junkListView.setAdapter(adapter);
            // Layout of children is blocked while scanning; showScanResult lifts the block.
            junkListView.setBlockLayoutChildren(true);
            junkListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                                          boolean currentlySticky) {
                    // The header's arrow icon turns to 90 degrees when its group is expanded and
                    // back to 0 when collapsed.
                    boolean collapsed = junkListView.isHeaderCollapsed(headerId);
                    int rotation = 90;
                    if (collapsed) {
                        junkListView.expand(headerId);
                    } else {
                        junkListView.collapse(headerId);
                        rotation = 0;
                    }
                    header.findViewById(R.id.icon).setRotation(rotation);
                }
            });
        }

        junkSizeText = (TextView) this.findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        scanSizeText = (TextView) findViewById(R.id.junk_scan_size);
        scanUnitText = (TextView) findViewById(R.id.junk_scan_unit);
    }

    /**
     * Sources toolbar, lock and desktop open MainPageActivity instead of returning to the previous
     * screen; the overridden finish also posts the stop events.
     */
    @Override
    public void onBackPressed() {
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "desktop".equals(fromSource)) {
            goHome();
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Creates the five groups in list order; each JunkStats.itemCount holds the string resource
     * for the group title, and every group starts selected with a zero selected size.
     */
    private void buildJunkGroups() {
        junkGroups.clear();
        // Cleared before any group is created.
        JunkFlags.defaultChecked = false;
        MergingJunkGroup junkgroup1 = new MergingJunkGroup();
        JunkStats stats11 = new JunkStats();
        stats11.itemCount = R.string.cache_junk;
        stats11.selectedSize = 0;
        junkgroup1.setData(stats11);
        junkgroup1.setSelected(true);
        junkgroup1.enableTracking();
        junkGroups.add(junkgroup1);

        MergingJunkGroup junkgroup2 = new MergingJunkGroup();
        JunkStats stats22 = new JunkStats();
        stats22.itemCount = R.string.obsolete_apks;
        stats22.selectedSize = 0;
        junkgroup2.setData(stats22);
        junkgroup2.setSelected(true);
        junkgroup2.enableTracking();
        junkGroups.add(junkgroup2);

        MergingJunkGroup junkgroup3;
        JunkStats stats33;
        junkgroup3 = new MergingJunkGroup();
        stats33 = new JunkStats();
        stats33.itemCount = R.string.redisual_junk_files;
        stats33.selectedSize = 0;
        junkgroup3.setData(stats33);
        junkgroup3.setSelected(true);
        junkgroup3.enableTracking();
        junkGroups.add(junkgroup3);

        // The junkgroup1 and stats33 variables are reused for the fourth group; the first group
        // already in the list keeps its own objects.
        junkgroup1 = new MergingJunkGroup();
        stats33 = new JunkStats();
        stats33.itemCount = R.string.ad_cache;
        stats33.selectedSize = 0;
        junkgroup1.setData(stats33);
        junkgroup1.setSelected(true);
        junkgroup1.enableTracking();
        junkGroups.add(junkgroup1);

        MergingJunkGroup junkgroup4;
        JunkStats stats44;
        junkgroup4 = new MergingJunkGroup();
        stats44 = new JunkStats();
        stats44.itemCount = R.string.memory_boost;
        stats44.selectedSize = 0;
        junkgroup4.setData(stats44);
        junkgroup4.setSelected(true);
        // The memory boost group is the only one created with tracking disabled.
        junkgroup4.disableTracking();
        junkGroups.add(junkgroup4);


    }

    /**
     * Releases ads, removes pending handler work, unregisters from EventBus and stops the endless
     * rotation.
     */
    @Override
    protected void onDestroy() {
        adShowUtil.releaseAds();
        super.onDestroy();
        // Drops queued handler messages, and the 15-second fallback in startScan, so none reach
        // this Activity's views after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Registers again if the Activity was unregistered, so main-thread events keep arriving after
     * a return to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Array order is cache, apk, residual, cache5, memory; null resets all five flags to false.
     */
    private void startScan(boolean[] booleans) {
        if (booleans != null) {
            isStopCacheScan = booleans[0];
            isStopApkScan = booleans[1];
            isStopResidualScan = booleans[2];
            isStopCacheScan5 = booleans[3];
            isFinishMemScan = booleans[4];
        } else {
            isFinishMemScan = false;
            isStopCacheScan = false;
            isStopResidualScan = false;
            isStopApkScan = false;
            isStopCacheScan5 = false;
        }

        // Drops any cached result so a new scan never shows stale groups.
        cleanApp.setJunks(null);
        cleanApp.setLastScanTime(0L);
        // The ProcessInfoHolder subscriber drops events while this is true; showScanResult sets it
        // true again after storing a result.
        CleanConfig.enabled = false;

        // Polls every 200 ms and re-requests the temp and thumbnail scans until both
        // ScanRequest and CacheJunk have arrived. Only then is the memory scan requested.
        // If either event never arrives, this thread keeps looping.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isSecurityReady || !isServiceReady) {
                    SystemClock.sleep(200L);
                    requestCacheScans();
                }

                requestMemScan();
            }
        }).start();

        // After 15 seconds, AdJunk is posted and code 6 is sent whatever the stage flags say, so
        // code 6 can arrive both from here and from the CountHolder check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AdJunk());
                onScanComplete();
            }
        }, 15000);
    }

    /**
     * BigFileJunk is always posted. ApkJunk is skipped when the memory scan was already marked
     * finished by the array passed to startScan.
     */
    private void requestMemScan() {
        EventBus.getDefault().post(new BigFileJunk());
		if (isFinishMemScan) {
			return;
		}
        EventBus.getDefault().post(new ApkJunk());
    }

    /**
     * Runs on the polling thread every 200 ms; startService on a running service does not create a
     * second instance, it only delivers another start request.
     */
    private void requestCacheScans() {
        startService(new Intent(this, SecurityService.class));
        EventBus.getDefault().post(new TempJunk());
        EventBus.getDefault().post(new ThumbnailJunk());
    }

    /**
     * ScanRequest and CacheJunk each release half of the polling loop in startScan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanRequest event) {
        isSecurityReady = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheJunk event) {
        isServiceReady = true;
    }

    /**
     * Sends the label as code 5, the same code the ProcessInfoHolder subscriber uses for a process
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelHolder labelHolder) {
        String label = labelHolder.getLabel();

        Message message = Message.obtain(null, 5);
        message.obj = label;
        this.handler.sendMessage(message);
    }

    /**
     * Turns one reported process into a memory item, unless the info is null, stopScan has run, or
     * a result is already cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessInfoHolder processInfoHolder) {
        if (processInfoHolder.getProcessInfo() == null) {
            return;
        }

        if (isStopped || CleanConfig.enabled) {
            return;
        }

        float size = processInfoHolder.getProcessInfo().getMemory();
        String packageName = processInfoHolder.getProcessInfo().getPackageName();
        String name = processInfoHolder.getProcessInfo().getName();
        boolean running = processInfoHolder.getProcessInfo().isRunning();

        Message message = Message.obtain(null, 5);
        message.obj = name;
        this.handler.sendMessage(message);

        // The process's memory passes through a float before it becomes the item size. The name
        // is sent first as a what-5 label, then the item as what 7.
        JunkItem junkItem = new JunkItem(4, null, (long) size, packageName, 2, true, "", name, null, null);
        // For process items, removable carries the running flag, order carries the pid and isNew
        // carries the system flag.
        junkItem.removable = running;
        junkItem.order = processInfoHolder.getProcessInfo().getPid();
        junkItem.isNew = processInfoHolder.getProcessInfo().isSystem();
        Message message1 = Message.obtain(null, 7);
        message1.obj = junkItem;
        this.handler.sendMessage(message1);
    }

    /**
     * True when the path lies below <storage root>/Android/data/<name> and <name> is a key in
     * CleanApp's installed app map; every storage root is checked.
     */
    private boolean isInstalledAppDataPath(String path) {
        boolean isFilter = false;
        try {
            for (String storagePath : storageHelper.getStoragePaths()) {
                String dataPath = storagePath + "/Android/data/";
                // The length test rejects a path equal to the data folder itself, where there
                // would be no name to look up.
                if (path.startsWith(dataPath) && path.length() > dataPath.length()) {
                    String relativePath = path.substring(dataPath.length());

                    boolean hasKey;
                    // Example: with root /storage/emulated/0, the path
                    // /storage/emulated/0/Android/data/com.x.y/cache gives the relative path
                    // com.x.y/cache and the key com.x.y.
                    if (relativePath.contains("/")) {
                        hasKey = cleanApp.getInstallAppMap().containsKey(relativePath.substring(0, relativePath.indexOf("/")));
                    } else {
                        hasKey = cleanApp.getInstallAppMap().containsKey(relativePath);
                    }

                    if (hasKey) isFilter = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isFilter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        switch (countHolder.getCount()) {
            case 1: {
                String text = getClipboardText();
                if (!TextUtils.isEmpty(text)) {
                    JunkItem junkItem;
                    // The item size is the trimmed text's character count: "  hello " becomes
                    // "hello" and size 5.
                    junkItem = new JunkItem(4, null, text.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
                    junkItem.isSystem = true;
                    junkItem.content = text;
                    Message message = Message.obtain(null, 7);
                    message.obj = junkItem;
                    this.handler.sendMessage(message);
                }
                // The memory stage is marked finished even when the clipboard is empty and no item
                // is sent.
                isFinishMemScan = true;
                if (isStopCacheScan && isStopResidualScan && isStopApkScan && isStopCacheScan5) {
                    onScanComplete();
                }
                break;
            }
            case 2: {
                isStopCacheScan = true;
                if (isFinishMemScan && isStopResidualScan && isStopApkScan && isStopCacheScan5) {
                    onScanComplete();
                }
                break;
            }
            case 3: {
                isStopResidualScan = true;
                if (isStopCacheScan && isFinishMemScan && isStopApkScan && isStopCacheScan5) {
                    onScanComplete();
                }
                break;
            }
            case 4: {
                isStopApkScan = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopCacheScan5) {
                    onScanComplete();
                }
                break;
            }
            case 5: {
                isStopCacheScan5 = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopApkScan) {
                    onScanComplete();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Code 6 marks scan completion; both the five-flag check and the 15-second timer in startScan
     * send it.
     */
    private void onScanComplete() {
        this.handler.sendEmptyMessage(6);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches from the scanning view to the result list, reorders the first group and caches the
     * groups for later reuse.
     */
    void showScanResult() {
        junkScanningLayout.setVisibility(View.GONE);

        final TextView bottomButton = (TextView) findViewById(R.id.junk_clear_bottom_button);
        // The button becomes visible on a later pass of the message loop, while its enabled state
        // and text change at once.
        bottomButton.post(new Runnable() {
            @Override
            public void run() {
                bottomButton.setVisibility(View.VISIBLE);
            }
        });
        bottomButton.setEnabled(true);
        bottomButton.setText(R.string.lock_clean);

        junkListView.setBlockLayoutChildren(false);

        try {
            EventBus.getDefault().post(new ResidualJunk());

            try {
                // Regroup the first group's children by kind: 1 and 7 first, then 41, then 0, then the rest
                Map<Integer, List<BaseJunk>> junkMap = new HashMap<Integer, List<BaseJunk>>();
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> childList = ((MergingJunkGroup) junkGroups.get(0)).getChildren();
                    if (childList != null) {
                        for (BaseJunk box : childList) {
                            if (junkMap.keySet().contains(((JunkItem) box.getData()).kind)) {
                                junkMap.get(((JunkItem) box.getData()).kind).add(box);
                            } else {
                                junkMap.put(((JunkItem) box.getData()).kind, new JunkBucket(box));
                            }
                        }
                    }
                }
                // Selected and total sizes are read before clearChildren and written back into the
                // JunkStats afterwards, so the rebuild leaves the group totals unchanged.
                long size = 0;
                Long groupTotalSize = null;

                if (junkGroups != null) {
                    size = ((MergingJunkGroup) junkGroups.get(0)).getSelectedSize();
                }
                if (junkGroups != null) {
                    groupTotalSize = ((MergingJunkGroup) junkGroups.get(0)).getTotalSize();
                }
                if (junkGroups != null) {
                    ((MergingJunkGroup) junkGroups.get(0)).clearChildren();
                }
                for (Integer key : junkMap.keySet()) {
                    if (key == 1 || key == 7) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(junkMap.get(key));
                    }
                }
                for (Integer key : junkMap.keySet()) {
                    if (key == 41) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(junkMap.get(key));
                    }
                }
                for (Integer key : junkMap.keySet()) {
                    if (key == 0) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(junkMap.get(key));
                    }
                }
                for (Integer key : junkMap.keySet()) {
                    if (key != 0 && key != 1 && key != 41 && key != 7) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(junkMap.get(key));
                    }
                }

                ((JunkStats) junkGroups.get(0).getData()).selectedSize = size;
                ((JunkStats) junkGroups.get(0).getData()).totalSize = groupTotalSize;
                ((MergingJunkGroup) junkGroups.get(0)).enableTracking();
                ((MergingJunkGroup) junkGroups.get(0)).dataReady = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cached object is the junkGroups list itself, stamped with the current time;
            // setting CleanConfig.enabled makes later process events be dropped.
            if (!isCancelled) {
                if (hasCachedJunks) {
                    cleanApp.setJunks(null);
                    cleanApp.setLastScanTime(0L);
                } else {
                    cleanApp.setJunks(junkGroups);
                    cleanApp.setLastScanTime(System.currentTimeMillis());
                    CleanConfig.enabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the overridden finish, so every path that closes this screen posts AdJunk and
     * ProcessScanner and stops accepting process items.
     */
    public void stopScan() {
        EventBus.getDefault().post(new AdJunk());
        EventBus.getDefault().post(new ProcessScanner());
        isStopped = true;
    }

    /**
     * Returns the trimmed clipboard text, or an empty string when there is no text or reading the
     * clipboard throws.
     */
    private String getClipboardText() {
        String copyText = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.hasText()) {
                copyText = String.valueOf(clipboardManager.getText());
                if (copyText == null) {
                    copyText = "";
                }
            }
        } catch (Exception ignored) {
        }
        return copyText.trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder junkItemHolder) {
        int what;
        int type = junkItemHolder.getItem().dataType;

        switch (type) {
            case 5:
                // A dataType 5 item whose path lies in an installed app's data folder is dropped
                // without any message.
                if (junkItemHolder.getItem().absolutePath != null
                        && isInstalledAppDataPath(junkItemHolder.getItem().absolutePath)) {
                    return;
                }
                what = 8;
                break;
            case 1:
                what = 3;
                break;
            case 2:
                pathList = junkItemHolder.getItem().subItems;
                what = 2;
                break;
            case 3:
                what = 4;
                break;
            case 8:
                what = 12;
                break;
            case 10:
                what = 16;
                break;
            default:
                what = 0;
                break;
        }
        Message message = Message.obtain(null, what);
        message.obj = junkItemHolder.getItem();
        handler.sendMessage(message);
    }

    /**
     * Walks groups in list order, treating adapter positions as the flat run of every group's
     * children, and selects the first checked one. Example: with three unchecked children in group
     * 0 and the second child of group 1 checked, position 3 + 1 = 4 is selected.
     */
    public void scrollToFirstSelection() {
        int pos = 0;
        for (int i = 0; i < junkGroups.size(); i++) {
            MergingJunkGroup junkGroup = (MergingJunkGroup) junkGroups.get(i);
            for (int j = 0; j < junkGroup.children.size(); j++) {
                BaseJunk box = (BaseJunk) adapter.getItem(pos + j);
                JunkItem item = null;
                if (box != null) {
                    item = (JunkItem) box.getData();
                }
                if (adapter.isItemChecked(item)) {
                    junkListView.setSelection(pos + j);
                    return;
                }
            }
            pos += junkGroup.children.size();
        }
    }

    /**
     * Disables the list and defers the cleaning work with post, so it runs after the scroll and
     * disable are handled.
     */
    protected void startCleaning() {
        scrollToFirstSelection();

        junkListView.setEnabled(false);

        junkListView.post(new Runnable() {
            private void launchCleaning() {
                goCleaning();
            }

            private void collectSelectedJunk() {
                for (int i = 0; i < junkGroups.size(); i++) {
                    MergingJunkGroup junkGroup = (MergingJunkGroup) junkGroups.get(i);
                    for (int j = 0; j < junkGroup.children.size(); j++) {
                        BaseJunk box = junkGroup.children.get(j);
                        JunkItem item = null;
                        if (box != null) {
                            item = (JunkItem) box.getData();
                        }
                        if (adapter.isItemChecked(item)) {
                            cleanJunkItem(box);
                        }
                    }
                }

                launchCleaning();
            }


            @Override
            public void run() {
                // Keeps the adapter's per-group selection in the static field so it outlives this
                // Activity.
                lastGroupChecked = adapter.groupChecked;
                // Stored time drives the five-minute check in onCreate on the next visit.
                PackageUtils.setJunkCleanTime(CleanApp.context, System.currentTimeMillis());
                collectSelectedJunk();
            }
        });
    }

    /**
     * Wraps one checked entry in a JunkPosition with position 1 and posts it on EventBus.
     */
    private void cleanJunkItem(BaseJunk box) {
        JunkPosition position = new JunkPosition();
        position.setPosition(1);
        position.setJunk(box);
        EventBus.getDefault().post(position);
    }

    /**
     * Needs no Activity state; forced is always set true on the result.
     */
    public static ExpandableContent toExpandableContent(SettingItem configItem) {
        ExpandableContent content = new ExpandableContent();
        content.forced = true;
        content.score = configItem.score;
        content.url = configItem.url;
        content.summary = configItem.summary;
        return content;
    }

    /**
     * Sends the size as code 1, boxed into a Long in obj.
     */
    public void setHeadSize(long size) {
        Message message = Message.obtain(null, 1);
        message.obj = size;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button hides itself so cleaning cannot be started twice.
            case R.id.junk_clear_bottom_button: {
                startCleaning();
                v.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_title: {
                // Same routing as back, except that other sources only finish without calling
                // super.onBackPressed.
                if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "desktop".equals(fromSource)) {
                    goHome();
                    finish();
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainPageActivity in the
     * task; the "from" extra tells it the user came back.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "onBack");
        startActivity(intent);
    }

    /**
     * A list created holding its first entry, so showScanResult can put a new kind into the map in
     * one step.
     */
    private final class JunkBucket extends ArrayList<BaseJunk> {

        private JunkBucket(BaseJunk box) {
            add(box);
        }
    }

    /**
     * Thresholds are 2^30, 2^20 and 2^10 bytes and the shift truncates; example: 1610612736 bytes
     * shifted by 30 shows "1" with the GB resource, and 1536 bytes shows "1" KB.
     */
    public void updateTotalSizeText() {
        if (totalSize >= 1073741824) {
            junkSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 30));
            unitText.setText(R.string.gb);
            scanSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 30));
            scanUnitText.setText(R.string.gb);
        } else if (totalSize >= 1048576) {
            junkSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 20));
            unitText.setText(R.string.mb);
            scanSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 20));
            scanUnitText.setText(R.string.mb);
        } else if (totalSize >= 1024) {
            junkSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 10));
            unitText.setText(R.string.kb);
            scanSizeText.setText(String.format(Locale.getDefault(), "%d", totalSize >> 10));
            scanUnitText.setText(R.string.kb);
        } else {
            junkSizeText.setText(String.format(Locale.getDefault(), "%d", (totalSize)));
            unitText.setText(R.string.b);
            scanSizeText.setText(String.format(Locale.getDefault(), "%d", (totalSize)));
            scanUnitText.setText(R.string.b);
        }
    }

    @Subscribe
    public void onEventMainThread(SizeValue value) {
        String unit;
        long sizeValueFormat;
        if (value.value >= 1073741824) {
            sizeValueFormat = value.value >> 30;
            unit = "GB";
        } else if (value.value >= 1048576) {
            sizeValueFormat = value.value >> 20;
            unit = "MB";
        } else if (value.value >= 1024) {
            sizeValueFormat = value.value >> 10;
            unit = "KB";
        } else {
            sizeValueFormat = value.value;
            unit = "B";
        }
        junkSizeText.setText(String.format(Locale.getDefault(), "%d", sizeValueFormat));
        unitText.setText(unit);
        scanSizeText.setText(String.format(Locale.getDefault(), "%d", sizeValueFormat));
        scanUnitText.setText(unit);
    }

    /**
     * Static entry point so any code can update the header through a SizeValue event.
     */
    public static void postSelectChangeEvent(long total) {
        EventBus.getDefault().post(new SizeValue(total));
    }

    public void goCleaning() {
        Intent intent = new Intent(this, CleaningJunkActivity.class);
        // The size sent is the truncated whole number currently shown, parsed back from the header
        // text.
        intent.putExtra("size", Integer.valueOf(junkSizeText.getText().toString()));
        intent.putExtra("unit", unitText.getText().toString());
        intent.putExtra("from", JunkCleanActivity.class.getSimpleName());
        // The inner-button flag is forwarded only when it is true.
        if (getIntent().getBooleanExtra("flag_from_inner_button", false)) {
            intent.putExtra("flag_from_inner_button", true);
        }
        startActivity(intent);
        adShowUtil.loadInterstitialAd(JunkCleanActivity.this, contentLayout, 0);
        finish();
    }


    /**
     * Passes the shown number and unit joined without a space, so called from onCreate it sends
     * whatever text the layout started with.
     */
    public void goFinish() {
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.putExtra("size", this.junkSizeText.getText().toString() + this.unitText.getText().toString());
        intent.putExtra("from", JunkCleanActivity.class.getSimpleName());
        intent.putExtra("fromTag", this.fromSource);
        intent.putExtra("isJustCleaned", true);
        intent.putExtra("flag_from_inner_button", false);
        startActivity(intent);
        finish();
    }

    private void startRotateAnimation() {
        // Repeats without end, restarting each cycle, giving one full linear turn per second.
        rotateAnimator = ObjectAnimator.ofFloat(waveView, View.ROTATION, new float[]{0.0f, 360.0f});
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Overridden so that every finish, including those in goCleaning and goFinish, also runs
     * stopScan after the superclass call.
     */
    @Override
    public void finish() {
        super.finish();
        stopScan();
    }
}

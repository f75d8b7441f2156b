/*
 * Checks the junk scan and clean engine without its screen: fake files are written to shadow
 * external storage, packages are installed in the shadow package manager, SecurityService is
 * started and events are exchanged on the default EventBus. Results are gathered by a Collector
 * subscriber, and deletions are requested by posting JunkPosition events. Because the bus, the
 * cleaner and the battery monitor are static singletons while each test gets a new application,
 * setUp and tearDown clear them by reflection and destroy the service, so that no thread reaches a
 * later test.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.cleanjunk.data.BatteryTempMonitor;
import com.ralrobex.funnyplay.gp.cleanjunk.data.JunkCleaner;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BaseJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.BigFileJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.EmptyJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkItem;
import com.ralrobex.funnyplay.gp.cleanjunk.model.JunkPosition;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ScanRequest;
import com.ralrobex.funnyplay.gp.cleanjunk.model.TempJunk;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ValueJunk;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.JunkItemHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/** The scan and clean engine behind the junk screen, driven through SecurityService and EventBus. */
@RunWith(RobolectricTestRunner.class)
public class JunkEngineTest {
    /**
     * External storage root of the current test's application; most fake junk files are written
     * below it.
     */
    private File root;
    private File apk;
    /**
     * Kept so tearDown can destroy a service that a test started and did not destroy itself.
     */
    private ServiceController<SecurityService> controller;
    private SecurityService service;

    /**
     * Subscribes on the default bus; handlers run on whatever thread posts, often a service
     * worker, so it uses copy-on-write collections and a volatile flag that the test thread can
     * read while scanning goes on.
     */
    public static class Collector {
        final List<JunkItem> items = new CopyOnWriteArrayList<>();
        /**
         * A set, so each count is recorded once no matter how often it is posted; four distinct
         * counts mark that all four scan parts have ended.
         */
        final Set<Integer> counts = new CopyOnWriteArraySet<>();
        volatile boolean ready;

        @Subscribe
        public void on(JunkItemHolder holder) {
            items.add(holder.getItem());
        }

        @Subscribe
        public void on(CountHolder holder) {
            counts.add(holder.getCount());
        }

        /**
         * A ScanRequest is taken as the sign that the service has picked up the scan request
         * posted by scan.
         */
        @Subscribe
        public void on(ScanRequest event) {
            ready = true;
        }

        JunkItem at(String relative) {
            for (JunkItem item : items) {
                // The leading slash keeps, for example, "xTelegram" from matching "Telegram"; the
                // first match wins, and null means the scan never reported that path.
                if (item.absolutePath != null && item.absolutePath.endsWith("/" + relative)) {
                    return item;
                }
            }
            return null;
        }

        JunkItem kind(int dataType, int kind) {
            for (JunkItem item : items) {
                if (item.dataType == dataType && item.kind == kind) {
                    return item;
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The service's helpers are process-wide singletons; Robolectric gives each test a new
        // application and storage, so start each test with a new bus and cleaner.
        set(EventBus.class, "defaultInstance", null);
        set(JunkCleaner.class, "instance", null);
        // as the junk screen does when it starts a scan
        JunkCleanActivity.isStopCacheScan = JunkCleanActivity.isStopCacheScan5 = false;
        JunkCleanActivity.isStopResidualScan = JunkCleanActivity.isStopApkScan = false;
        root = Environment.getExternalStorageDirectory();
        // JunkCore reads the primary storage root for its APK search once, when it is loaded.
        Field top = Class.forName("com.ralrobex.funnyplay.gp.cleanjunk.data.JunkCore").getDeclaredField("externalStorageRoot");
        top.setAccessible(true);
        // The APK goes under JunkCore's root, not root, since that is where its APK search looks;
        // its 4000 bytes are checked after the scan.
        apk = write(new File((String) top.get(null), "Download/game.apk"), 4000);
        write(new File(root, "Telegram/cache/a.bin"), 3000);
        write(new File(root, "tencent/MobileQQ/q.dat"), 1200);
        write(new File(root, "WhatsApp/.Shared/s.jpg"), 2000);
        write(new File(root, "WhatsApp/Media/WhatsApp Images/Sent/x.jpg"), 1500);
        write(new File(root, "LOST.DIR/frag"), 700);
        write(new File(root, "logs/a.log"), 300);
        write(new File(root, "tmp/b.tmp"), 500);
        // A folder with no files, for the empty-folder kind.
        new File(root, "emptydir").mkdirs();
        // Storage read and write permissions are granted so the scan and the deletes can reach
        // these files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // onDestroy lets go of the whitelist and memory singletons; leave a new bus and cleaner.
        if (controller != null) {
            controller.destroy();
        }
        set(EventBus.class, "defaultInstance", null);
        set(JunkCleaner.class, "instance", null);
    }

    @Test
    public void scanReportsEachKindOfJunk() throws Exception {
        install("com.whatsapp", "WhatsApp");
        Collector scan = scan();

        // Each scan part's count arrives once; the set holds exactly four values.
        assertEquals(new CopyOnWriteArraySet<>(Arrays.asList(2, 3, 4, 5)), scan.counts);
        JunkItem apkItem = scan.at("Download/game.apk");
        assertEquals(1, apkItem.dataType);
        assertEquals(4000, apkItem.size);
        // residual rules for apps that are not installed: a plain folder and a "<<<" pattern
        assertEquals("org.telegram.messenger", scan.at("Telegram").name);
        assertEquals(5, scan.at("Telegram").dataType);
        assertTrue(scan.at("Telegram").size > 0);
        assertEquals(5, scan.at("tencent/MobileQQ").dataType);
        // cache rules of the installed app: a fixed path and a "<<<" wildcard path
        assertEquals("com.whatsapp", scan.at("WhatsApp/.Shared").name);
        assertEquals("Sent media copies", scan.at("WhatsApp/Media/WhatsApp Images/Sent").path);
        assertTrue(scan.at("LOST.DIR").matchedPaths.contains(new File(root, "LOST.DIR/frag").getPath()));
        // dataType 10 groups the loose kinds: kind 2 lists empty folders, and kinds 5 and 6 take
        // the 300-byte log and the 500-byte temp file, the only files of those sizes.
        assertTrue(scan.kind(10, 2).caseKeys.contains(new File(root, "emptydir").getPath()));
        assertEquals(300, scan.kind(10, 5).size);
        assertEquals(500, scan.kind(10, 6).size);
    }

    @Test
    public void cleanDeletesOnlyTheChosenItems() throws Exception {
        install("com.whatsapp", "WhatsApp");
        Collector scan = scan();
        ValueJunk residual = new ValueJunk();
        // A residual is cleaned through a ValueJunk whose value is its absolute path; the other
        // items are wrapped as EmptyJunk by box.
        residual.setData(scan.at("Telegram"));
        residual.getValues().add(scan.at("Telegram").absolutePath);
        clean(residual);
        clean(box(scan.kind(10, 5)));
        clean(box(scan.at("WhatsApp/.Shared")));

        File[] gone = {new File(root, "Telegram"), new File(root, "logs/a.log"), new File(root, "WhatsApp/.Shared")};
        // Deleting runs off the test thread, so it is polled for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while ((gone[0].exists() || gone[1].exists() || gone[2].exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        for (File f : gone) {
            assertFalse(f.getPath(), f.exists());
        }
        for (String kept : new String[]{"tmp/b.tmp", "emptydir", "LOST.DIR/frag", "tencent/MobileQQ/q.dat",
                "WhatsApp/Media/WhatsApp Images/Sent/x.jpg"}) {
            assertTrue(kept, new File(root, kept).exists());
        }
        // Neither the APK nor any other item left unchosen may be deleted.
        assertTrue(apk.exists());
    }

    @Test
    public void foldersOfInstalledAppsAreNotResidualAndRulesOfMissingAppsGiveNoCache() throws Exception {
        install("org.telegram.messenger", "Telegram");
        Collector scan = scan();
        // With the owning package installed, its folder is no longer residual, and the cache rules
        // of the uninstalled package yield nothing; an unrelated folder is still residual.
        assertNull(scan.at("Telegram"));
        assertNull(scan.at("WhatsApp/.Shared"));
        assertNull(scan.at("WhatsApp/Media/WhatsApp Images/Sent"));
        assertEquals(5, scan.at("tencent/MobileQQ").dataType);
    }

    @Test
    public void installsAndRemovalsReachTheLabelCache() throws Exception {
        startService();
        install("com.example.notes", "Notes");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        // Running the main looper delivers the broadcast to the service's receiver, which adds the
        // new label or drops the removed package.
        AppDriver.idle();
        assertEquals("Notes", service.getCache().get("com.example.notes"));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        AppDriver.idle();
        assertFalse(service.getCache().containsKey("com.example.notes"));
    }

    @Test
    public void destroyedServiceLeavesEventBus() throws Exception {
        startService();
        controller.destroy();
        controller = null;
        // destroy must unregister the service from the bus, or later posts would still reach it.
        assertFalse(EventBus.getDefault().isRegistered(service));
    }

    private void startService() throws InterruptedException {
        controller = Robolectric.buildService(SecurityService.class).create();
        service = controller.get();
        // The 10-second limit keeps a service that never gets ready from hanging the test; in that
        // case the later assertions fail instead.
        long end = System.currentTimeMillis() + 10000;
        // the initializer thread registers processCleaner on the bus last; once it has, none of the
        // service's start threads can reach a later test's bus or cleaner
        while (!(service.isReady() && service.isWhitelistLoaded() && ReflectionHelpers.getField(service, "processCleaner") != null
                && EventBus.getDefault().isRegistered(ReflectionHelpers.getField(service, "processCleaner")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Starts the service, asks for the scan as the junk screen does and waits for all four ends. */
    private Collector scan() throws InterruptedException {
        Collector collector = new Collector();
        // Registering before the service starts means no early result is missed.
        EventBus.getDefault().register(collector);
        startService();
        long end = System.currentTimeMillis() + 20000;
        while (!collector.ready && System.currentTimeMillis() < end) {
            // A post made before the service has subscribed reaches nobody, so the request is
            // repeated every 50 ms until the service answers with ScanRequest.
            EventBus.getDefault().post(new TempJunk());
            Thread.sleep(50);
        }
        // Posted once, after the service is known to be listening.
        EventBus.getDefault().post(new BigFileJunk());
        // Both waits share one 20-second deadline; on timeout the collector is returned as it
        // stands and the assertions report what is missing.
        while (collector.counts.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return collector;
    }

    private static BaseJunk box(JunkItem item) {
        EmptyJunk junk = new EmptyJunk();
        junk.setData(item);
        return junk;
    }

    private static void clean(BaseJunk junk) {
        JunkPosition position = new JunkPosition();
        // Every request uses position 1, so the tests only decide which item is deleted, not where
        // it sits in a list.
        position.setPosition(1);
        position.setJunk(junk);
        EventBus.getDefault().post(position);
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Files are filled with zeros; only their size matters to the scan.
            out.write(new byte[size]);
        }
        return f;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works because every field set this way is static.
        field.set(null, value);
    }

    @Test
    public void cacheOfRecordedUninstalledAppsIsResidual() throws Exception {
        // commit writes the recorded uninstall list synchronously, so it is stored before the scan
        // starts.
        CleanApp.getInstance().getGlobalSettingPreference().edit().putString(CleanApp.UNINSTALL_RESIDUAL_CACHE,
                "[{\"packageName\":\"com.whatsapp\",\"appName\":\"WhatsApp\"}]").commit();
        Collector scan = scan();
        // a fixed cache path and a "<<<" wildcard one of com.whatsapp, which is not installed
        assertEquals(5, scan.at("WhatsApp/.Shared").dataType);
        // With the package only recorded as uninstalled, path takes the recorded appName instead
        // of the rule's label that the installed case shows.
        assertEquals("WhatsApp", scan.at("WhatsApp/Media/WhatsApp Images/Sent").path);
    }

    @Test
    public void eachBatteryBroadcastSetsTheShownTemperature() throws Exception {
        // the monitor and its last reading are process-wide
        set(SecurityService.class, "batteryTempMonitor", null);
        set(BatteryTempMonitor.class, "instance", null);
        set(BatteryTempMonitor.class, "lastTemp", 0);
        startService();
        // The monitor is created by a service start thread, so the test waits for it before
        // sending broadcasts.
        AppDriver.waitUntil(() -> SecurityService.batteryTempMonitor != null);
        // Temperatures are sent in tenths of a degree; 250 and then 420 should leave 42 shown,
        // proving that each broadcast overwrites the last rather than only the first being kept.
        for (int tenths : new int[]{250, 420}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
            AppDriver.idle();
        }
        assertEquals(42, CleanApp.shownTemp);
    }
}

/*
 * Robolectric tests of memory boost, the quick clean shortcut, and the memory part of junk clean,
 * all run against a faked host. Before each test a system app, three user apps and a home launcher
 * are installed, and six running processes, this app's among them, are listed with PSS sizes kept
 * in HostActivityManager. HostActivityManager also records killed packages in order, which the
 * tests compare against. SecurityService is also driven directly through EventBus messages. After
 * each test the WhitelistManager instance leaves the bus and the DbManager instance is cleared, so
 * ignored packages set by one test do not carry into the next.
 */
package com.ralrobex.funnyplay.gp.memory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.HostActivityManager;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.RealSleep;
import com.ralrobex.funnyplay.gp.cleanjunk.data.WhitelistManager;
import com.ralrobex.funnyplay.gp.cleanjunk.model.ApkJunk;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.ProcessInfoHolder;
import com.ralrobex.funnyplay.gp.common.model.CountHolder;
import com.ralrobex.funnyplay.gp.common.model.Descriptor;
import com.ralrobex.funnyplay.gp.common.model.TextHolder;
import com.ralrobex.funnyplay.gp.common.CleanQuickActivity;
import com.ralrobex.funnyplay.gp.common.FinishQuickActivity;
import com.ralrobex.funnyplay.gp.common.MemoryCleanService;
import com.ralrobex.funnyplay.gp.common.util.DbManager;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostActivityManager.class, RealSleep.class})
public class BoostTest {

    // SYS is flagged as a system app and HOME resolves as the home screen; the tests expect both
    // to be handled apart from the three user apps.
    private static final String SYS = "com.host.phone", ALPHA = "com.host.alpha", BETA = "com.host.beta",
            GAMMA = "com.host.gamma", HOME = "com.host.launcher";
    // 1 << 20 = 1048576 bytes per megabyte, the unit size() multiplies by.
    private static final long MB = 1 << 20;
    private final Application app = RuntimeEnvironment.getApplication();
    // A distinct instance, so a row's icon can be checked by identity.
    private final ColorDrawable alphaIcon = new ColorDrawable(0xFF00FF00);

    @Before
    public void host() {
        // The kill log is static, so it is cleared before each test.
        HostActivityManager.killed.clear();
        install(SYS, "Phone service", ApplicationInfo.FLAG_SYSTEM);
        install(ALPHA, "Alpha", 0);
        install(BETA, "Beta", 0);
        install(GAMMA, "Gamma", 0);
        install(HOME, "Launcher", 0);
        shadowOf(app.getPackageManager()).setApplicationIcon(ALPHA, alphaIcon);
        // Resolving the home intent to HOME makes it the launcher the app can look up.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME;
        home.activityInfo.name = HOME + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        List<RunningAppProcessInfo> running = new ArrayList<>();
        String[] names = {SYS, app.getPackageName(), ALPHA, BETA, GAMMA, HOME};
        // Sizes in MB by index: phone 40, this app 50, Alpha 30, Beta 20, Gamma 10, launcher 60;
        // pids run from 100 to 105.
        int[] mb = {40, 50, 30, 20, 10, 60};
        for (int i = 0; i < names.length; i++) {
            RunningAppProcessInfo p = new RunningAppProcessInfo(names[i], 100 + i, new String[]{names[i]});
            // Alpha is in the foreground; the others run in the background.
            p.importance = names[i].equals(ALPHA) ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    : RunningAppProcessInfo.IMPORTANCE_CACHED;
            running.add(p);
            // PSS is stored in KB, so Alpha's 30 MB becomes 30 × 1024 = 30720 KB.
            HostActivityManager.pssKb.put(100 + i, mb[i] * 1024);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        // Usage stats access is allowed for this app's uid.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void forgetSingletons() {
        // The instance is null when no test touched the whitelist, hence the check.
        WhitelistManager whitelist = ReflectionHelpers.getStaticField(WhitelistManager.class, "instance");
        if (whitelist != null) {
            whitelist.unregisterEventBus();
        }
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
    }

    @Test
    public void boostListsTheThreeRunningAppsWithNamesIconsAndMemory() {
        Activity boost = openBoost();
        // Only Alpha, Beta and Gamma are listed: the phone service, this app and the launcher are
        // left out, so the total is 30 + 20 + 10 = 60 MB.
        assertEquals(3, ((ListView) boost.findViewById(R.id.boost_list)).getAdapter().getCount());
        List<String> texts = AppDriver.texts(boost);
        assertTrue(texts.containsAll(asList("Alpha", size(30), "Beta", size(20), "Gamma", size(10))));
        assertFalse(texts.contains("Phone service") || texts.contains("Launcher"));
        assertSame(alphaIcon, ((ImageView) row(boost, "Alpha").findViewById(R.id.process_icon)).getDrawable());
        assertEquals(boost.getString(R.string.boost_selected, size(60)), total(boost));
    }

    @Test
    public void untickLowersTheTotalAndStaysUntickedWhenBoostOpensAgain() throws Exception {
        Activity boost = openBoost();
        // Unticking Beta drops its 20 MB, leaving 40.
        tick(row(boost, "Beta"));
        assertEquals(boost.getString(R.string.boost_selected, size(40)), total(boost));
        // The whitelist is written in the background, so the test waits before opening a fresh
        // screen that reads it.
        AppDriver.waitUntil(() -> WhitelistManager.getInstance(app).getAllIgnoredPackages().contains(BETA));

        Activity again = Robolectric.buildActivity(BoostActivity.class).setup().get();
        AppDriver.idle();
        assertEquals(again.getString(R.string.boost_selected, size(40)), total(again));
        // The restored row shows the unchecked drawable, so the untick came back from storage, not
        // from the old screen.
        assertEquals(R.drawable.unchecked, shadowOf(row(again, "Beta").findViewById(R.id.item_cb).getBackground())
                .getCreatedFromResId());
    }

    @Test
    public void boostKillsExactlyTheTickedAppsAndShowsTheFreedSize() {
        Activity boost = openBoost();
        // With Gamma unticked, Alpha and Beta are killed in list order, freeing 30 + 20 = 50 MB.
        tick(row(boost, "Gamma"));
        AppDriver.tap(boost, R.id.boost_button);
        // Alpha is killed although it runs in the foreground.
        assertEquals(asList(ALPHA, BETA), HostActivityManager.killed);
        Activity done = AppDriver.follow(boost);
        assertTrue(done instanceof BoostFinishActivity);
        assertTrue(AppDriver.texts(done).contains(size(50)));
    }

    @Test
    public void boostCardOnAResultScreenOpensBoost() {
        // The extra marks the result as coming from quick clean; the loop taps only the boost
        // card.
        Intent result = new Intent(app, FinishQuickActivity.class).putExtra("from", "CleanQuickActivity");
        Activity finish = Robolectric.buildActivity(FinishQuickActivity.class, result).setup().get();
        AppDriver.idle();
        ListView cards = finish.findViewById(R.id.result_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (hasText(cards.getChildAt(i), finish.getString(R.string.scan_finish_item_name_boost))) {
                cards.getChildAt(i).performClick();
            }
        }
        assertTrue(AppDriver.follow(finish) instanceof BoostActivity);
    }

    @Test
    public void quickCleanOpenedAsAShortcutKillsBackgroundAppsAndEndsOnItsResult() throws Exception {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClassName(app, CleanQuickActivity.class.getName());
        Activity quick = Robolectric.buildActivity(CleanQuickActivity.class, shortcut).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        // Opening the shortcut starts MemoryCleanService with the intent the service is then built
        // from.
        assertEquals(MemoryCleanService.class.getName(), service.getComponent().getClassName());
        // A second process of this app: its name is no package name.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> running = new ArrayList<>(am.getRunningAppProcesses());
        // Pid 106 is a second process of this app, which must not be killed.
        running.add(new RunningAppProcessInfo(app.getPackageName() + ":clean", 106, new String[]{app.getPackageName()}));
        running.get(running.size() - 1).importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(running);
        // From API 22 the service reads the device's /proc, which is the build machine's here; the
        // ActivityManager branch it takes up to API 21 reads the host set up above.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered for the start command only and restored in finally, so no later test
        // sees the forced value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            Robolectric.buildService(MemoryCleanService.class, service).create().startCommand(0, 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Quick clean kills every background process but its own, launcher included; Alpha,
        // foreground, and the system app are spared, in process list order.
        assertEquals(asList(BETA, GAMMA, HOME), HostActivityManager.killed);

        // The screen waits in real time, so each sleep is followed by idle to run what came due.
        Thread.sleep(2100);
        AppDriver.idle();
        Thread.sleep(2100);
        AppDriver.idle();
        Activity splash = AppDriver.follow(quick);
        // Two seconds of scheduler time move the splash screen on to the result.
        AppDriver.advance(2000);
        Activity result = AppDriver.follow(splash);
        assertTrue(result instanceof FinishQuickActivity);
        assertTrue(AppDriver.texts(result).contains(result.getString(R.string.result_label)));
    }

    @Test
    public void quickCleanCancelledDuringTheWaitOpensNothing() throws Exception {
        Activity quick = Robolectric.buildActivity(CleanQuickActivity.class).setup().get();
        // Cancelling during the wait must leave no screen queued once both waits have passed.
        AppDriver.tap(quick, R.id.quick_cancel_button);
        assertTrue(quick.isFinishing());
        Thread.sleep(2100);
        AppDriver.idle();
        Thread.sleep(2100);
        AppDriver.idle();
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void junkCleanMemoryGroupListsTheSameAppsAndCleaningKillsThem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity junk = AppDriver.openFromMain(R.id.ll_garbage_collection);
        // The service is built without an intent; create alone must feed the junk screen.
        ServiceController<SecurityService> service = Robolectric.buildService(SecurityService.class).create();
        View clean = junk.findViewById(R.id.junk_clear_bottom_button);
        // Each round sleeps 100 ms and advances the scheduler 100 ms, up to 10 s.
        for (int i = 0; i < 100 && clean.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            AppDriver.advance(100);
        }
        View root = junk.getWindow().getDecorView();
        // The same tall layout as the junk screen tests, so every group's rows are drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        List<String> texts = AppDriver.texts(junk);
        // The memory group lists the three user apps; unlike quick clean it leaves out the
        // launcher.
        assertTrue(texts.containsAll(asList("Alpha", "Beta", "Gamma")));
        assertFalse(texts.contains("Launcher"));

        AppDriver.tap(junk, R.id.junk_clear_bottom_button);
        AppDriver.follow(junk);
        AppDriver.advance(10000);
        // Kills happen while the test waits; they are compared as a set since the order is not
        // checked here.
        AppDriver.waitUntil(() -> HostActivityManager.killed.size() == 3);
        assertEquals(new HashSet<>(asList(ALPHA, BETA, GAMMA)), new HashSet<>(HostActivityManager.killed));
        service.destroy();
    }

    /** Listens to the memory scan's answers. */
    public static class ScanAnswers {
        /**
         * Events may arrive off the test thread, so the list is copy-on-write and the flag
         * volatile for waitUntil.
         */
        final List<String> listed = new CopyOnWriteArrayList<>();
        volatile boolean done;

        @Subscribe
        public void on(ProcessInfoHolder holder) {
            listed.add(holder.getProcessInfo().getPackageName());
        }

        @Subscribe
        public void on(CountHolder holder) {
            // The flag goes true on a count of 1 and stays true after later counts.
            done |= holder.getCount() == 1;
        }
    }

    @Test
    public void memoryScanLeavesOutUntickedAppsAndCleanKillsOnlyTheListedPid() throws Exception {
        ServiceController<SecurityService> service = Robolectric.buildService(SecurityService.class).create();
        // A subscriber for ApkJunk shows the service is ready to take scan requests.
        AppDriver.waitUntil(() -> EventBus.getDefault().hasSubscriberForEvent(ApkJunk.class));
        // A TextHolder with Beta's package adds it to the ignored packages, which the next line
        // waits for.
        EventBus.getDefault().post(new TextHolder(BETA));
        AppDriver.waitUntil(() -> WhitelistManager.getInstance(app).getAllIgnoredPackages().contains(BETA));
        ScanAnswers answers = new ScanAnswers();
        EventBus.getDefault().register(answers);
        // The scan answers only Alpha and Gamma: Beta is ignored, and the system app, this app and
        // the launcher are left out.
        EventBus.getDefault().post(new ApkJunk());
        AppDriver.waitUntil(() -> answers.done);
        assertEquals(asList(ALPHA, GAMMA), answers.listed);

        // The clipboard row carries order 0 and the system app's pid was never listed.
        EventBus.getDefault().post(new Descriptor(0, 0));
        // Pid 100 is the phone service and pid 104 is Gamma (100 + 4).
        EventBus.getDefault().post(new Descriptor(100, 0));
        EventBus.getDefault().post(new Descriptor(104, 0));
        AppDriver.waitUntil(() -> !HostActivityManager.killed.isEmpty());
        // The extra wait gives any later, unwanted kill time to show up before the check.
        Thread.sleep(300);
        assertEquals(asList(GAMMA), HostActivityManager.killed);
        EventBus.getDefault().unregister(answers);
        service.destroy();
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The process name equals the package, matching the running process entries built in
        // host().
        info.applicationInfo.processName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Activity openBoost() {
        Activity boost = AppDriver.openFromMain(R.id.ll_memory_boost);
        assertTrue(boost instanceof BoostActivity);
        return boost;
    }

    private static String size(long mb) {
        // Takes a whole MB count and formats its byte size the way the screens do.
        return FileSizeFormatter.formatSize(mb * MB);
    }

    private static String total(Activity boost) {
        return ((TextView) boost.findViewById(R.id.boost_total)).getText().toString();
    }

    private static View row(Activity boost, String label) {
        ListView list = boost.findViewById(R.id.boost_list);
        // Only the list's attached children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void tick(View row) {
        // Runs the posted UI updates after the tap, so the total is read after it changes.
        row.findViewById(R.id.check_layout).performClick();
        AppDriver.idle();
    }

    // Walks the view tree depth first and needs an exact match of the whole text.
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

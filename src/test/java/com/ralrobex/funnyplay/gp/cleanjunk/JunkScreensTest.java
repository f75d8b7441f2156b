/*
 * Robolectric tests that drive the junk clean flow end to end: the main page's junk button, the
 * storage permission result, the scan run by SecurityService, the grouped list with its tick
 * boxes, cleaning, and the result screen. Before each test the EventBus default instance and the
 * JunkCleaner singleton are nulled, and three zero-filled files are written: a 7000-byte old.apk
 * under the Download folder JunkCore reads, a 3000-byte log and a 5000-byte temp file, 15000 bytes
 * in all. The helpers build the service from the intent the screen started, poll until the clean
 * button shows, and lay the window out tall before reading the shown texts. Deletion and scan
 * progress are awaited with Thread.sleep loops.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.RealSleep;
import com.ralrobex.funnyplay.gp.bean.ProcessInfo;
import com.ralrobex.funnyplay.gp.cleanjunk.data.JunkCleaner;
import com.ralrobex.funnyplay.gp.common.SecurityService;
import com.ralrobex.funnyplay.gp.common.model.ProcessInfoHolder;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;
import com.ralrobex.funnyplay.gp.common.util.SizeFormatUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Junk clean screens, driven from the main page's junk button over files in external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class JunkScreensTest {
    /**
     * Order matters: the granted and denied result arrays below give one entry per permission, in
     * this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can resize a file before the scan or check afterwards whether it was deleted.
     */
    private File apk, log, tmp;

    @Before
    public void files() throws Exception {
        // The bus and the cleaner are process-wide; each test gets new ones, as a new process would.
        set(EventBus.class, "defaultInstance");
        set(JunkCleaner.class, "instance");
        // The log and temp files go under this root; the APK goes under the root JunkCore
        // recorded, which may be a different path.
        File root = Environment.getExternalStorageDirectory();
        // The APK search reads the storage root JunkCore saw when it was loaded.
        Field apkRoot = Class.forName("com.ralrobex.funnyplay.gp.cleanjunk.data.JunkCore").getDeclaredField("externalStorageRoot");
        // The field is private and static, so it is read with a null receiver.
        apkRoot.setAccessible(true);
        File download = new File((String) apkRoot.get(null), "Download");
        // Leftovers from an earlier test would be listed as extra APKs; a missing folder gives an
        // empty loop.
        for (File old : download.exists() ? download.listFiles() : new File[0]) {
            old.delete();
        }
        // The group sizes used below derive from these: APKs 7000, log plus temp 8000, total 15000
        // bytes.
        apk = write(new File(download, "old.apk"), 7000);
        log = write(new File(root, "logs/a.log"), 3000);
        tmp = write(new File(root, "tmp/b.tmp"), 5000);
    }

    @Test
    public void deniedStoragePermissionStartsNoScan() {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, R.id.ll_garbage_collection);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(2220, STORAGE, denied);
        AppDriver.idle();
        // Every queued start is drained, because the permission request is recorded as an activity
        // start too.
        for (Intent started; (started = AppDriver.nextStarted()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("JunkCleanActivity"));
        }
        // A denied grant must also leave the scan service unstarted.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void grantedScanShowsSizeRisingThenGroupsWithItems() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, R.id.ll_garbage_collection);
        // The first start must be the system permission request, so nothing scans before the
        // grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppDriver.nextStarted().getAction());
        // The shadow grant comes before the callback, so any check of the permission made
        // afterwards sees it held.
        shadowOf(app).grantPermissions(STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(2220, STORAGE, granted);
        Activity junk = AppDriver.follow(main);
        final TextView size = junk.findViewById(R.id.junk_scan_size);
        final TextView unit = junk.findViewById(R.id.junk_scan_unit);
        final List<String> shown = new ArrayList<>();
        shown.add(size.getText() + " " + unit.getText());
        // Each unit change records the pair then shown, so the list holds every size the screen
        // showed during the scan.
        unit.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable text) {
                shown.add(size.getText() + " " + text);
            }
        });
        assertEquals(View.VISIBLE, junk.findViewById(R.id.rl_junk_scaning).getVisibility());
        finishScan(junk);
        // The first reading is taken before any file is counted; the last is the 15000-byte total,
        // shown as "14 KB".
        assertEquals("0 B", shown.get(0));
        assertEquals("14 KB", shown.get(shown.size() - 1));
        long last = -1;
        // Each reading is turned back into bytes to check the size never falls: "14 KB" gives 14
        // << 10 = 14336, "0 B" gives 0.
        for (String text : shown) {
            String[] parts = text.split(" ");
            long bytes = Long.parseLong(parts[0]) << ("B".equals(parts[1]) ? 0 : 10);
            assertTrue(shown.toString(), bytes >= last);
            last = bytes;
        }
        List<String> rows = rows(junk);
        // The log and temp files both fall under the "Ad caches" header, whose size is their
        // 8000-byte sum.
        for (String text : new String[]{"Obsolete APKs", "old.apk", size(7000), "Ad caches", "Log files",
                size(3000), "Temp files", size(5000), size(8000)}) {
            assertTrue(text + " in " + rows, rows.contains(text));
        }
        assertEquals(View.GONE, junk.findViewById(R.id.rl_junk_scaning).getVisibility());
    }

    @Test
    public void rowsUnderAKilobyteShowBytesAndGroupsOverTwoGigabytesTheirSize() throws Exception {
        // Rewriting truncates the log to 300 bytes, which a row shows as "300B" with no space,
        // unlike the scan header's two views.
        write(log, 300);
        try (RandomAccessFile big = new RandomAccessFile(tmp, "rw")) {
            // setLength makes a 3L << 30 = 3221225472-byte file without writing data, so the "Ad
            // caches" group holds 3 GiB plus 300 bytes.
            big.setLength(3L << 30);
        }
        Activity junk = scanned();
        assertTrue(rows(junk).contains("300B"));
        // The label's parent is the header row, whose own size view shows the group total.
        assertEquals("3.0GB", ((TextView) ((View) find(junk, "Ad caches").getParent()).findViewById(R.id.size)).getText());
    }

    @Test
    public void headerTapCollapsesAndExpandsItsGroup() throws Exception {
        Activity junk = scanned();
        ((View) find(junk, "Obsolete APKs").getParent()).performClick();
        assertFalse(rows(junk).contains("old.apk"));
        assertTrue(rows(junk).contains("Log files"));
        ((View) find(junk, "Obsolete APKs").getParent()).performClick();
        assertTrue(rows(junk).contains("old.apk"));
    }

    @Test
    public void untickingItemOrGroupLowersSelectedSize() throws Exception {
        Activity junk = scanned();
        // All 15000 bytes start ticked; unticking old.apk leaves 8000, shown as "7 KB" (8000 >> 10
        // = 7); unticking the group drops to "0 B"; reticking restores 8000.
        assertEquals("14 KB", selected(junk));
        tick(junk, "old.apk");
        assertEquals("7 KB", selected(junk));
        tick(junk, "Ad caches");
        assertEquals("0 B", selected(junk));
        tick(junk, "Ad caches");
        assertEquals("7 KB", selected(junk));
    }

    @Test
    public void cleanDeletesTickedFilesOnlyThenShowsResultOnce() throws Exception {
        Activity junk = scanned();
        // With Log files unticked, only the APK and temp file may be removed.
        tick(junk, "Log files");
        AppDriver.tap(junk, R.id.junk_clear_bottom_button);
        Activity cleaning = AppDriver.follow(junk);
        assertTrue(cleaning instanceof CleaningJunkActivity);
        assertTrue(junk.isFinishing());
        // Deletion happens while the test thread sleeps, so existence is polled for up to 100 × 50
        // ms = 5 s.
        for (int i = 0; i < 100 && (apk.exists() || tmp.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertTrue(log.exists());
        // Ten seconds of scheduler time lets the cleaning screen reach the point where it opens
        // the result.
        AppDriver.advance(10000);
        // Peeked rather than taken, so follow still finds the same start.
        Intent result = AppDriver.nextStartedPeek();
        Activity finish = AppDriver.follow(cleaning);
        // A second start here would mean the result screen was opened twice.
        assertNull("result screen opened again", AppDriver.nextStarted());
        assertTrue(finish instanceof JunkCleanFinishActivity);
        // 7000 + 5000 = 12000 bytes were cleaned, shown as "11KB".
        assertEquals("11KB", result.getStringExtra("size"));
        List<String> texts = AppDriver.texts(finish);
        assertTrue(texts.toString(), texts.contains("11KB"));
        assertTrue(texts.contains(finish.getString(R.string.scan_finish_item_name_boost)));
        assertFalse(texts.contains(finish.getString(R.string.lock_clean)));
    }

    @Test
    public void cleanTakesInTickedRowsBelowTheFold() throws Exception {
        Activity junk = scanned();
        AppDriver.tap(junk, R.id.junk_clear_bottom_button);
        // Nothing is unticked or laid out here, so files whose rows were never drawn must still be
        // deleted.
        for (int i = 0; i < 100 && (apk.exists() || log.exists() || tmp.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(apk.exists() || log.exists() || tmp.exists());
    }

    @Test
    public void reopeningWithinFiveMinutesShowsJustCleaned() {
        // Four minutes ago is inside the five-minute window, so the screen skips the scan and
        // closes at once.
        PackageUtils.setJunkCleanTime(app, System.currentTimeMillis() - 4 * 60_000);
        Activity junk = opened();
        assertTrue(junk.isFinishing());
        Activity finish = AppDriver.follow(junk);
        assertTrue(finish instanceof JunkCleanFinishActivity);
        assertTrue(AppDriver.texts(finish).contains(finish.getString(R.string.justcleaned_tip)));
        // The just-cleaned result hides the cleaned-size line.
        assertEquals(View.GONE, finish.findViewById(R.id.ll_clean_size).getVisibility());
    }

    @Test
    public void cleanedMoreThanFiveMinutesAgoScansAgain() {
        // Six minutes ago is outside the window, so the scan panel shows and the service is
        // started.
        PackageUtils.setJunkCleanTime(app, System.currentTimeMillis() - 6 * 60_000);
        Activity junk = opened();
        assertFalse(junk.isFinishing());
        assertEquals(View.VISIBLE, junk.findViewById(R.id.rl_junk_scaning).getVisibility());
        assertEquals(SecurityService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void closedScanScreenLeavesEventBus() {
        // setup runs the activity through create, start and resume, registering it on the bus.
        ActivityController<JunkCleanActivity> screen = Robolectric.buildActivity(JunkCleanActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(screen.get()));
        screen.get().onBackPressed();
        // Registration must be gone after the full teardown, or a later scan would post to a dead
        // screen.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }

    @Test
    public void secondScanInOneProcessStillListsRunningApps() throws Exception {
        scanned().onBackPressed();
        // A new screen in the same process, after a finished scan, must still collect running-app
        // events.
        Activity junk = opened();
        ProcessInfo notes = new ProcessInfo();
        notes.setName("Notes");
        notes.setPackageName("com.example.notes");
        notes.setMemory(5000);
        // Posted before the service is built, so the row comes from the screen's own subscription.
        EventBus.getDefault().post(new ProcessInfoHolder(notes));
        finishScan(junk);
        assertTrue(rows(junk).contains("Notes"));
    }

    /** Opens junk clean from the main page with storage granted. */
    private Activity opened() {
        // Granted before opening, so the main page goes straight to the junk screen.
        shadowOf(app).grantPermissions(STORAGE);
        return AppDriver.openFromMain(R.id.ll_garbage_collection);
    }

    /** Opens junk clean, starts the service it asked for and waits for the list. */
    private Activity scanned() throws Exception {
        Activity junk = opened();
        finishScan(junk);
        return junk;
    }

    private void finishScan(Activity junk) throws InterruptedException {
        // Only create is run, on the intent the screen queued; the scan must start from that
        // alone.
        Robolectric.buildService(SecurityService.class, shadowOf(app).getNextStartedService()).create();
        View button = junk.findViewById(R.id.junk_clear_bottom_button);
        // Up to 200 × 50 ms = 10 s, running the main looper each round so posted updates land.
        for (int i = 0; i < 200 && button.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            AppDriver.idle();
        }
        assertEquals("scan did not end", View.VISIBLE, button.getVisibility());
    }

    private String size(long bytes) {
        // Expected texts use the app's formatter, so they match whatever units it picks.
        return SizeFormatUtil.formatSize(app, bytes);
    }

    /**
     * Joined with a space to match the "14 KB" form of the scan readings.
     */
    private static String selected(Activity junk) {
        return ((TextView) junk.findViewById(R.id.junk_size_text)).getText() + " "
                + ((TextView) junk.findViewById(R.id.unit)).getText();
    }

    /** Taps the tick box on the row or group header showing this text. */
    private static void tick(Activity junk, String text) {
        ((View) find(junk, text).getParent()).findViewById(R.id.check).performClick();
        // Runs the UI updates the tap posted before the caller reads sizes.
        AppDriver.idle();
    }

    /** Lays the screen out tall enough for the whole list and returns its shown texts. */
    private static List<String> rows(Activity activity) {
        // Idling first applies pending list changes before layout.
        AppDriver.idle();
        View root = activity.getWindow().getDecorView();
        // A 480 × 3000 layout lets the list create rows that a normal screen height would leave
        // off.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return AppDriver.texts(activity);
    }

    private static TextView find(Activity activity, String text) {
        rows(activity);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches parts of the text, ignoring case, so the loop keeps only an
        // exact, shown match; rows of collapsed groups are skipped.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static File write(File file, int size) throws IOException {
        // Parent folders are created first; an existing file is truncated and filled with zero
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void set(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Only works on a static field: the null receiver is ignored.
        field.set(null, null);
    }

    /**
     * Empty callbacks so the listener in the scan test needs to write only afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

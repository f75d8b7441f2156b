/*
 * Drives the app manager screen over three fake packages whose sizes come from HostStorage: two
 * user apps and one system app. It waits for loading to end, compares the user and system tabs,
 * and then plays out an uninstall. The test starts the delete intent, removes the package itself
 * and returns RESULT_OK, as the system uninstaller would. It then checks that the list rescans
 * without falling out of step with its adapter, and that back leaves the screen without starting
 * anything.
 */
package com.ralrobex.funnyplay.gp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.HostStorage;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.util.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * HostStorage is installed as a shadow, so each size that install puts into HostStorage.bytes,
 * keyed by uid, is the size the screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostStorage.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsUserAndSystemAppsUninstallsAndGoesBack() throws Exception {
        // Noon of the parsed day, 43,200,000 ms after midnight, keeps the shown day equal to the
        // parsed string even if the screen formats the time a few hours off.
        long installed = new SimpleDateFormat("yyyy-MM-dd").parse("2023-03-15").getTime() + 12 * 3600_000L;
        // Two user apps of 3 MiB and 5 MiB, so the user tab should show a count of 2 and a total
        // of 8 MiB; the system app's 7 MiB is left out of that total.
        install("com.host.notes", "Notes", 0, 10001, 3 << 20, installed);
        install("com.host.maps", "Maps", 0, 10002, 5 << 20, installed);
        install("com.host.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 1000, 7 << 20, installed);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        Activity manager = AppDriver.openFromMain(R.id.ll_app_manager);
        // The progress overlay is hidden only once the background scan has filled the list.
        AppDriver.waitUntil(() -> manager.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        List<String> texts = AppDriver.texts(manager);
        assertTrue(texts.containsAll(List.of("Notes", FileSizeFormatter.formatSize(3 << 20), "2023-03-15", "Maps",
                "2", FileSizeFormatter.formatSize(8 << 20))));
        // Every fake package has versionName 1.0, so this also checks that no version text is
        // shown.
        assertFalse(texts.contains("Settings") || texts.contains("1.0"));

        AppDriver.tap(manager, R.id.system_app_btn);
        texts = AppDriver.texts(manager);
        assertTrue(texts.containsAll(List.of("Settings", "1", FileSizeFormatter.formatSize(7 << 20))));
        assertFalse(texts.contains("Notes"));
        AppDriver.tap(manager, R.id.user_app_btn);

        // row only searches laid-out children, so Notes must be visible on screen when the row is
        // looked up.
        row(manager, "Notes").findViewById(R.id.app_uninstall).performClick();
        Intent delete = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.host.notes", delete.getDataString());
        shadowOf(app.getPackageManager()).removePackage("com.host.notes");
        shadowOf(manager).receiveResult(delete, Activity.RESULT_OK, null);
        // While the rescan runs, the adapter keeps the rows the list shows until the list is told.
        Thread.sleep(500);
        ListView list = manager.findViewById(R.id.user_listview);
        // If the adapter's count moved ahead of the list's before notification, ListView would
        // report a count mismatch, so the two must still agree mid-rescan.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        AppDriver.waitUntil(() -> manager.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        texts = AppDriver.texts(manager);
        assertFalse(texts.contains("Notes"));
        // Only Maps is left, so the user count drops from 2 to 1.
        assertTrue(texts.containsAll(List.of("Maps", "1")));

        AppDriver.tap(manager, R.id.user_back);
        assertTrue(manager.isFinishing());
        // Null here means back only finished the screen and started nothing else.
        assertNull(AppDriver.nextStarted());
    }

    /**
     * Each fake app gets its own uid, so the sizes in HostStorage.bytes don't overwrite each
     * other; every app is placed on the default storage volume.
     */
    private void install(String pkg, String label, int flags, int uid, long bytes, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = uid;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        HostStorage.bytes.put(uid, bytes);
    }

    /**
     * Matches on the app_name text of each visible row and fails the test with an AssertionError
     * when no row carries that label.
     */
    private static View row(Activity manager, String name) {
        ListView list = manager.findViewById(R.id.user_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.app_name);
            if (name.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}

/*
 * Launches the app through AppDriver over a faked memory report and a faked data partition, then
 * checks that the splash ends on MainPageActivity with gauges and a used/total storage line built
 * from those fakes, and that back must be pressed twice to quit. The fakes are set before launch
 * because the gauges are read right after it, with no refresh.
 */
package com.ralrobex.funnyplay.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainPageWithGaugesAndBackTwiceQuits() {
        // Host: 4 GB of RAM with 1 GB free; a data partition of 1000 blocks with 400 free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 30 multiplies by 2^30, so totalMem is 4,294,967,296 bytes and availMem
        // 1,073,741,824.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The counts are total, free and available blocks, so 600 of the 1000 blocks count as
        // used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);

        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainPageActivity);
        assertEquals("60%", text(main, R.id.memory_size));
        assertEquals("75%", text(main, R.id.storage_size));
        // ShadowStatFs reports 4096-byte blocks, so the storage line should read 2,457,600 used
        // bytes over 4,096,000 total, each run through the platform formatter.
        long block = 4096;
        assertEquals(Formatter.formatFileSize(main, 600 * block) + "/" + Formatter.formatFileSize(main, 1000 * block),
                text(main, R.id.main_storage));

        // The first press only shows the quit hint and keeps the activity alive; the second
        // finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

package com.ralrobex.funnyplay.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: runs the launcher activity under Robolectric, lets the splash hand
 * over (the host given this machine's memory and disk figures), then taps the views named in -Dtaps (ids, comma separated, each followed to the screen it
 * opens when it opens one) and prints each screen, its visible texts and a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        hostFromThisMachine();
        Activity screen = AppDriver.launch();
        show(screen, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            int id = screen.getResources().getIdentifier(name.trim(), "id", screen.getPackageName());
            System.out.println("tap " + name.trim());
            AppDriver.tap(screen, id);
            AppDriver.advance(Long.getLong("wait", 1000));
            if (AppDriver.nextStartedPeek() != null) {
                screen = AppDriver.follow(screen);
            }
            show(screen, step++);
        }
    }

    /** Gives the Robolectric host this machine's memory and disk figures. */
    private static void hostFromThisMachine() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) {
                memory.totalMem = Long.parseLong(parts[1]) * 1024;
            } else if (parts[0].equals("MemAvailable:")) {
                memory.availMem = Long.parseLong(parts[1]) * 1024;
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = new File(".");
        int block = 4096;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / block),
                (int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
    }

    private static void show(Activity screen, int step) throws Exception {
        File png = AppDriver.screenshot(screen, new File("target/screens/screen-" + step + ".png"));
        System.out.println("screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.println("texts: " + AppDriver.texts(screen));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("png: " + png.getAbsolutePath());
    }
}

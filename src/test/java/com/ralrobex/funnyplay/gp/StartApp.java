package com.ralrobex.funnyplay.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The README's start command: runs the launcher activity under Robolectric as Android would (the
 * host given this machine's memory and disk figures, and the files of the folder -Dfiles in its
 * external storage), lets the splash hand over, then taps the
 * views named in -Dtaps (ids, comma separated). After each tap it answers a permission request
 * with Allow, runs the services the app started, lets the app run for -Dwait ms and follows each
 * screen the app opens; it prints each screen, its visible texts and a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealSleep.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        hostFromThisMachine();
        if (System.getProperty("files") != null) {
            copy(new File(System.getProperty("files")), Environment.getExternalStorageDirectory());
        }
        Activity screen = settle(AppDriver.launch());
        show(screen, 0);
        int step = 1;
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            int id = screen.getResources().getIdentifier(name.trim(), "id", screen.getPackageName());
            System.out.println("tap " + name.trim());
            AppDriver.tap(screen, id);
            allowRequestedPermissions(screen);
            screen = settle(screen);
            show(screen, step++);
        }
    }

    /** Runs started services and the app's clock, following each screen that opens meanwhile. */
    private Activity settle(Activity screen) throws Exception {
        do {
            if (AppDriver.nextStartedPeek() != null) {
                screen = AppDriver.follow(screen);
            }
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type =
                        (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
            for (long waited = 0; waited < Long.getLong("wait", 1000); waited += 50) {
                Thread.sleep(50);
                AppDriver.advance(50);
            }
        } while (AppDriver.nextStartedPeek() != null
                && AppDriver.nextStartedPeek().getComponent() != null);
        return screen;
    }

    /** The user answers the system's permission dialog with Allow. */
    private void allowRequestedPermissions(Activity screen) {
        Intent next = AppDriver.nextStartedPeek();
        if (next == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            return;
        }
        AppDriver.nextStarted();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        System.out.println("allow " + Arrays.toString(request.requestedPermissions));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        AppDriver.idle();
    }

    /** Gives the Robolectric host this machine's memory and disk figures. */
    private void hostFromThisMachine() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) {
                memory.totalMem = Long.parseLong(parts[1]) * 1024;
            } else if (parts[0].equals("MemAvailable:")) {
                memory.availMem = Long.parseLong(parts[1]) * 1024;
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = new File(".");
        int block = 4096;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / block),
                (int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
    }

    /** Puts a folder of the user's files into the host's external storage. */
    private static void copy(File from, File to) throws Exception {
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                copy(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath());
            }
        }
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
        if (System.getProperty("files") != null) {
            try (java.util.stream.Stream<java.nio.file.Path> files =
                         Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                files.filter(Files::isRegularFile).forEach(f -> System.out.println("file: " + f));
            }
        }
    }
}

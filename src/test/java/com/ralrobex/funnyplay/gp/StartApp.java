/*
 * Runs the app as a session driven by system properties. start sets up the host (memory, disk,
 * installed apps, copied files), opens the first screen, then for each tap step acts, grants any
 * permission request and settles. Between steps, settle follows intents the app started into new
 * activities, pushing the previous screen on back, runs started services through the controllers
 * kept in services, and pumps looper time and frames; when the front screen finishes, it pops
 * back. show prints and saves each state, and the three configured shadows supply process kills,
 * memory and storage.
 */
package com.ralrobex.funnyplay.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's start command: runs the launcher activity under Robolectric as Android would (the
 * host given this machine's memory and disk figures, the user apps -Dapps names running in it,
 * and the files of the folder -Dfiles in its external storage), lets the splash hand over (or opens the activity -Dopen names, as a shortcut
 * would), then takes the steps in -Dtaps (comma separated; see act). After each step it answers a
 * permission request with Allow, runs the services the app started, lets the app run for -Dwait
 * ms (drawing its screen every 50 ms, as a display would), follows each screen the app opens and goes back to the screen below one that closes; it
 * prints each screen, its visible texts and a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealSleep.class, HostActivityManager.class, HostStorage.class})
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    // Screens that opened another one, most recent on top; settle pops them when the screen in
    // front finishes.
    private final Deque<Activity> back = new ArrayDeque<>();
    // One controller per service class, so a later start of a running service reuses its
    // controller instead of creating the service again.
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        hostFromThisMachine();
        runningApps(System.getProperty("apps", ""));
        if (System.getProperty("files") != null) {
            copy(new File(System.getProperty("files")), Environment.getExternalStorageDirectory());
        }
        // Both paths go through settle, so whatever the first screen starts at once is followed
        // before the first screenshot.
        Activity screen = settle(System.getProperty("open") == null ? AppDriver.launch() : open(System.getProperty("open")));
        show(screen, 0);
        int step = 1;
        // An empty or missing taps property yields no steps, and blank entries between commas are
        // skipped.
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            System.out.println("tap " + name.trim());
            act(screen, name.trim());
            // Runs before settle, which would otherwise treat the pending request intent like any
            // other started activity.
            allowRequestedPermissions(screen);
            screen = settle(screen);
            show(screen, step++);
        }
    }

    /** Opens an exported activity by class name, as a home-screen shortcut would. */
    @SuppressWarnings("unchecked")
    private Activity open(String name) throws Exception {
        // The name is used as given, so it must be a fully qualified class on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // The activity is built directly from this intent, so the splash is skipped unless it is
        // the named class.
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(app, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(type, shortcut).setup().get();
    }

    /**
     * One step: an id to tap, "text:Label" to tap the shown view with that text ("text:Label>id":
     * the view with that id in the same row), "type:words" to type into the text field and press
     * Done, or "back".
     */
    private static void act(Activity screen, String step) {
        if (step.equals("back")) {
            screen.onBackPressed();
        } else if (step.startsWith("type:")) {
            // Types into the focused field when it is an EditText, otherwise into the first shown
            // EditText in the window.
            View field = screen.getCurrentFocus() instanceof EditText ? screen.getCurrentFocus()
                    : find(screen.getWindow().getDecorView(), null);
            ((EditText) field).setText(step.substring(5));
            ((EditText) field).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (step.startsWith("text:")) {
            // For "text:Label>id", parts is [Label, id]; without a > the lookup id stays 0.
            String[] parts = step.substring(5).split(">");
            View view = find(screen.getWindow().getDecorView(), parts[0]);
            int id = parts.length > 1 ? screen.getResources().getIdentifier(parts[1], "id", screen.getPackageName()) : 0;
            // With no id, the tap goes to the clickable view under the text's center, as a finger
            // on a label would press the button behind it; a label at window x 100 with width 80
            // is hit at x 140.
            if (id == 0) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                view = clickableAt(screen.getWindow().getDecorView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            }
            // With an id, the search climbs from the text view through its parents until one holds
            // a view with that id, which is the row containing both.
            while (id != 0 && view.findViewById(id) == null) {
                view = (View) view.getParent();
            }
            (id != 0 ? view.findViewById(id) : view).performClick();
        } else {
            // Any other step is a resource id name looked up in the app's package.
            AppDriver.tap(screen, screen.getResources().getIdentifier(step, "id", screen.getPackageName()));
        }
        AppDriver.idle();
    }

    /**
     * The view a finger at (x, y) of the window taps: the topmost shown clickable view holding that
     * point (the word on a button is not clickable itself; the button under it is).
     */
    private static View clickableAt(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point is in window coordinates; a view that is hidden, or whose bounds do not hold
        // the point, is ruled out with its whole subtree.
        if (!AppDriver.shows(view) || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are tried last to first, since later children are drawn on top; a plain view
        // starts at -1 and skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = clickableAt(((ViewGroup) view).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** The first shown view with this text, or the first shown text field when text is null. */
    private static View find(View view, String text) {
        if (!AppDriver.shows(view)) {
            return null;
        }
        // The text must match exactly as displayed; the search is depth first in child order, so
        // the first match in layout order wins.
        if (text == null ? view instanceof EditText
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs started services and the app's clock, following each screen that opens meanwhile. */
    private Activity settle(Activity screen) throws Exception {
        do {
            // Peeking leaves the intent queued, so follow can take it when it is for this app.
            Intent pending = AppDriver.nextStartedPeek();
            if (pending != null && pending.getComponent() != null
                    && pending.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity next = AppDriver.follow(screen);
                back.push(screen);
                screen = next;
            } else if (pending != null) {
                System.out.println("sent to the system: " + AppDriver.nextStarted().toUri(0));
            }
            // Drains every service start recorded so far, including starts made by the services
            // run in this loop.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type =
                        (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                // A service already running gets only the new start, as on Android.
                if (!services.containsKey(type)) {
                    services.put(type, Robolectric.buildService(type, started).create());
                }
                // Each start is delivered with flags 0 and start id 1.
                services.get(type).withIntent(started).startCommand(0, 1);
            }
            // The wait property defaults to 1000 ms; each round of 50 ms real sleep, 50 ms looper
            // time and one frame keeps other threads, posted tasks and animations in step, so 1000
            // ms gives 20 rounds.
            for (long waited = 0; waited < Long.getLong("wait", 1000); waited += 50) {
                Thread.sleep(50);
                AppDriver.advance(50);
                AppDriver.frame(screen);
            }
        } while (AppDriver.nextStartedPeek() != null);
        // A screen that closed shows the one below it again.
        while (screen.isFinishing() && !back.isEmpty()) {
            screen = back.pop();
        }
        return screen;
    }

    /** The user answers the system's permission dialog with Allow. */
    private void allowRequestedPermissions(Activity screen) {
        Intent next = AppDriver.nextStartedPeek();
        // Only a pending permission request is answered; any other intent is left for settle.
        if (next == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            return;
        }
        AppDriver.nextStarted();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        System.out.println("allow " + Arrays.toString(request.requestedPermissions));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        AppDriver.idle();
    }

    /** Gives the Robolectric host this machine's memory and disk figures. */
    private void hostFromThisMachine() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // /proc/meminfo gives values in kB, hence the 1024; "MemTotal: 16000000 kB" gives
        // 16384000000 bytes.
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
        // Counts are given in 4096-byte blocks, so 100 GiB free becomes 26214400 blocks.
        int block = 4096;
        // The figures of the working directory's disk are reported for the host's data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / block),
                (int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
    }

    /**
     * Installs and runs in the background the user apps given as Label:MB (its memory and its
     * storage; a label with dots is the package name too), comma separated.
     */
    private void runningApps(String apps) {
        // Kills recorded by an earlier run are dropped, so show reports only this session's.
        HostActivityManager.killed.clear();
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String app : apps.split(",")) {
            if (app.isEmpty()) {
                continue;
            }
            String label = app.split(":")[0];
            PackageInfo info = new PackageInfo();
            // "Maps:200" becomes package com.host.maps with uid 10000 and pid 1000 as the first
            // entry, 200 MB of storage and 204800 KB of memory.
            info.packageName = label.contains(".") ? label : "com.host." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.processName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
            // uid and pid are derived from the list size, so each entry gets the next number in
            // order.
            info.applicationInfo.uid = 10000 + running.size();
            info.versionName = "1.0";
            info.firstInstallTime = System.currentTimeMillis();
            shadowOf(this.app.getPackageManager()).installPackage(info);
            int pid = 1000 + running.size();
            HostStorage.bytes.put(info.applicationInfo.uid, Long.parseLong(app.split(":")[1]) << 20);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    info.packageName, pid, new String[]{info.packageName});
            // IMPORTANCE_CACHED marks each process as running in the background.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            running.add(process);
            HostActivityManager.pssKb.put(pid, Integer.parseInt(app.split(":")[1]) * 1024);
        }
        shadowOf((ActivityManager) this.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
    }

    /** Puts a folder of the user's files into the host's external storage. */
    private static void copy(File from, File to) throws Exception {
        // Subfolders are recreated and copied recursively; Files.copy throws if a target file
        // already exists.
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
        // Screenshots are numbered by step under target/screens, with step 0 being the first
        // screen.
        File png = AppDriver.screenshot(screen, new File("target/screens/screen-" + step + ".png"));
        System.out.println("screen: " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.println("texts: " + AppDriver.texts(screen));
        if (!HostActivityManager.killed.isEmpty()) {
            System.out.println("stopped: " + HostActivityManager.killed);
        }
        // The latest toast of the session is printed again at each step until another one replaces
        // it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("png: " + png.getAbsolutePath());
        // When a files folder is given, every regular file in external storage is listed, so
        // changes the app made show up.
        if (System.getProperty("files") != null) {
            try (java.util.stream.Stream<java.nio.file.Path> files =
                         Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                files.filter(Files::isRegularFile).forEach(f -> System.out.println("file: " + f));
            }
        }
    }
}

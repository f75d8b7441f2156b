/*
 * Exercises the settings screen and the screens it leads to: rating through the store app or
 * through a plain view intent, about, privacy, the app lock set-up with and without usage access,
 * the gesture lock, and the lottery dial. Package manager, app ops and shared preferences are
 * faked through Robolectric shadows before each tap. Gestures are fed to the overlay as synthetic
 * touch streams. Dial frames run only when the test advances the clock, so rotations can be read
 * at known times.
 */
package com.ralrobex.funnyplay.gp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.applock.GestureSelfUnlockActivity;
import com.ralrobex.funnyplay.gp.applock.LoadAppListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Two different strokes: L goes down 300 px and then right 200 px through three corners; Z
     * goes right, then diagonally back, then right again through four corners.
     */
    private static final int[] L_SHAPE = {100, 100, 100, 400, 300, 400};
    private static final int[] Z_SHAPE = {50, 100, 250, 100, 50, 400, 250, 400};

    @Test
    public void settingsOpensFromMainPage() {
        Activity set = settings();
        assertTrue(set instanceof SetActivity);
        assertTrue(AppDriver.texts(set).contains("App lock"));
    }

    @Test
    public void rateOpensStoreAppOnThisAppsPage() {
        Activity set = settings();
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // rating code's choice between the store app and the fallback depends on what is
        // registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent storeApp = new Intent(Intent.ACTION_VIEW, storePage(set))
                .setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // Registering the explicit store intent makes it resolvable, so the rating tap may target
        // the store package directly.
        shadowOf(set.getPackageManager()).addResolveInfoForIntent(storeApp, resolve("com.android.vending"));
        AppDriver.tap(set, R.id.rl_mark);
        Intent sent = AppDriver.nextStarted();
        assertEquals("com.android.vending", sent.getComponent().getPackageName());
        assertEquals(storePage(set), sent.getData());
    }

    @Test
    public void rateWithoutStoreAppFallsBackToPlainViewIntent() {
        Activity set = settings();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri store = storePage(set);
        // Only the plain view intent resolves, to a browser package, so the explicit store intent
        // fails and the rating tap has to send one with no component.
        shadowOf(set.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), resolve("com.example.browser"));
        AppDriver.tap(set, R.id.rl_mark);
        Intent sent = AppDriver.nextStarted();
        assertNull(sent.getComponent());
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(store, sent.getData());
    }

    @Test
    public void aboutOpensAndItsTitleClosesIt() {
        Activity set = settings();
        AppDriver.tap(set, R.id.rl_about);
        Activity about = AppDriver.follow(set);
        assertTrue(about instanceof AboutAppActivity);
        AppDriver.tap(about, R.id.ll_title);
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyViewsHomeAddress() {
        Activity set = settings();
        AppDriver.tap(set, R.id.rl_privacy);
        Intent sent = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The privacy address is whatever the inter_nation_nal string resource holds, parsed as a
        // Uri.
        assertEquals(Uri.parse(set.getString(R.string.inter_nation_nal)), sent.getData());
    }

    @Test
    public void appLockWithUsageAccessLoadsAppsAndGestureSetsThenUnlocks() {
        // A launcher entry under one package gives the app list loader something to find; it shows
        // up later in lock_app_list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve("com.example.browser"));
        grantUsageAccess(true);
        Activity set = settings();
        AppDriver.tap(set, R.id.rl_applock);
        // Tapping the app lock row with access already granted records is_lock and closes settings
        // at once.
        assertTrue(lockPrefs().getBoolean("is_lock", false));
        assertTrue(set.isFinishing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoadAppListService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds the loader from the
        // captured intent and delivers one start command with flags 0 and start id 1.
        LoadAppListService loader = Robolectric.buildService(LoadAppListService.class, service).create().startCommand(0, 1).get();
        assertTrue(lockPrefs().getStringSet("lock_app_list", null).contains("com.example.browser"));
        assertTrue(shadowOf(loader).isStoppedBySelf());

        Activity lock = AppDriver.follow(set);
        assertTrue(lock instanceof GestureSelfUnlockActivity);
        assertEquals("com.lzx.lock", lock.getIntent().getStringExtra("lock_package_name"));
        // The first stroke on a fresh lock screen is saved as the gesture, so the screen stays
        // open.
        draw(lock, L_SHAPE);
        assertEquals(lock.getString(R.string.lock_gesture_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        // A different shape is rejected with the wrong-gesture toast and does not finish the
        // screen.
        draw(lock, Z_SHAPE);
        assertEquals(lock.getString(R.string.lock_gesture_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        // Redrawing the saved L shape unlocks, which finishes the screen.
        draw(lock, L_SHAPE);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void appLockWithoutUsageAccessAsksThenGoesOnOnceGranted() {
        grantUsageAccess(false);
        Activity set = settings();
        AppDriver.tap(set, R.id.rl_applock);
        // Without usage access nothing is started yet; a dialog asks first.
        assertNull(AppDriver.nextStartedPeek());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Intent settings = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        // Access is granted before the result arrives, and the result code is CANCELED, yet the
        // lock still opens, so the screen checks the permission again rather than trusting the
        // result code.
        grantUsageAccess(true);
        shadowOf(set).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(GestureSelfUnlockActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(lockPrefs().getBoolean("is_lock", false));
    }

    @Test
    public void backFromUsageSettingsStillWithoutAccessLeavesLockOff() {
        grantUsageAccess(false);
        Activity set = settings();
        AppDriver.tap(set, R.id.rl_applock);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(set).getNextStartedActivityForResult().intent;
        // RESULT_OK with access still missing starts nothing, which confirms that the permission,
        // not the result code, decides.
        shadowOf(set).receiveResult(settings, Activity.RESULT_OK, null);
        assertNull(AppDriver.nextStarted());
        // contains rather than a false value shows that is_lock was never written at all.
        assertFalse(lockPrefs().contains("is_lock"));
        assertFalse(set.isFinishing());
    }

    @Test
    public void lockGestureIsKeptForTheNextUnlockScreen() {
        Activity first = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        // A lock screen with no stored gesture prompts to set one; the next instance reads the
        // saved Z shape and prompts to draw it.
        assertTrue(AppDriver.texts(first).contains(first.getString(R.string.lock_gesture_set)));
        draw(first, Z_SHAPE);
        Activity next = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        assertTrue(AppDriver.texts(next).contains(next.getString(R.string.lock_gesture_draw)));
        draw(next, L_SHAPE);
        assertFalse(next.isFinishing());
        draw(next, Z_SHAPE);
        assertTrue(next.isFinishing());
    }

    @Test
    public void lotteryDialTurnsIgnoresTapMidSpinAndBackCloses() {
        Activity lottery = lottery();
        AppDriver.tap(lottery, R.id.lottery_pointer);
        // frames(1000) runs 63 frames of 16 ms, 1008 ms in all, after which the dial has gone past
        // one full turn.
        frames(1000);
        float turned = lottery.findViewById(R.id.lottery_dial).getRotation();
        assertTrue(turned > 360);
        AppDriver.tap(lottery, R.id.lottery_pointer);
        frames(50);
        // A restarted spin would drop under 360 degrees within a few frames, as the last test
        // shows, so a larger rotation proves the mid-spin tap was ignored.
        assertTrue(lottery.findViewById(R.id.lottery_dial).getRotation() > turned);
        AppDriver.tap(lottery, R.id.icon_back);
        assertTrue(lottery.isFinishing());
    }

    @Test
    public void lotteryDialStopsWithinItsRangeAndSpinsAgainFromTheStart() {
        Activity lottery = lottery();
        AppDriver.tap(lottery, R.id.lottery_pointer);
        // 382 frames, 6112 ms, let the spin finish; its stopping angle must fall in [2000, 2500).
        frames(6100);
        float end = lottery.findViewById(R.id.lottery_dial).getRotation();
        assertTrue(end >= 2000 && end < 2500);
        frames(500);
        // 500 ms more with an unchanged angle shows the dial has stopped.
        assertEquals(end, lottery.findViewById(R.id.lottery_dial).getRotation(), 0f);
        AppDriver.tap(lottery, R.id.lottery_pointer);
        frames(100);
        // A new tap restarts from the beginning: after 7 frames, 112 ms, the rotation is back
        // under one turn.
        assertTrue(lottery.findViewById(R.id.lottery_dial).getRotation() < 360);
    }

    /** Opens the lottery from the main page; from then on a frame runs only when the clock passes it. */
    private static Activity lottery() {
        Activity lottery = AppDriver.openFromMain(R.id.img_gift);
        assertTrue(lottery instanceof LotteryAnimActivity);
        ShadowChoreographer.setPaused(true);
        return lottery;
    }

    private static void frames(long ms) {
        // The loop rounds up to whole 16 ms frames, for example 100 ms becomes 7 frames.
        for (long t = 0; t < ms; t += 16) {
            AppDriver.advance(16);
        }
    }

    private static Activity settings() {
        return AppDriver.openFromMain(R.id.img_setting);
    }

    /**
     * Sets the usage-stats app op for this app's own uid and package, to allowed or to ignored.
     */
    private static void grantUsageAccess(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * The app_lock preferences file holds both is_lock and lock_app_list.
     */
    private static SharedPreferences lockPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    private static Uri storePage(Activity set) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + set.getPackageName());
    }

    /**
     * A minimal match whose activity is named after the package plus ".Main" is enough for the
     * shadow package manager to resolve an intent to that package.
     */
    private static ResolveInfo resolve(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    /** Draws one stroke through the corners (x0, y0, x1, y1, ...) in 10 px steps, then lets it fade. */
    private static void draw(Activity lock, int[] corners) {
        GestureOverlayView overlay = lock.findViewById(R.id.gesture_overlay);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        // Each segment between two corners is cut into 30 samples, so the 300 px leg of L moves 10
        // px per sample and the 200 px leg about 6.7 px.
        for (int i = 2; i < corners.length; i += 2) {
            for (int s = 1; s <= 30; s++) {
                float x = corners[i - 2] + (corners[i] - corners[i - 2]) * s / 30f;
                float y = corners[i - 1] + (corners[i + 1] - corners[i - 1]) * s / 30f;
                // Event time advances 10 ms per sample, so L, with 60 samples, takes 600 ms and Z,
                // with 90, takes 900 ms.
                overlay.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        int n = corners.length;
        // The stroke ends on the last corner, 10 ms after the last move.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, corners[n - 2], corners[n - 1], 0));
        // A full second passes before returning, so the stroke has been handled and its toast
        // posted when the caller checks.
        AppDriver.advance(1000);
    }
}

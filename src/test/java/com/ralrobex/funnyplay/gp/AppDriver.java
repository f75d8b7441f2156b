/*
 * Gives Robolectric tests a user's-eye way to run the app. launch builds the launcher activity
 * from a real launcher intent, and follow turns each activity intent the app recorded into a
 * created, resumed activity, so tests move from screen to screen as Android would. The looper
 * helpers run the paused main looper by simulated time, while waitUntil also waits in real time
 * for work on other threads. frame and screenshot measure, lay out and draw the window at a fixed
 * size, keeping a weak record of animations already resized so that each is resized only once.
 */
package com.ralrobex.funnyplay.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives the app under Robolectric as Android would, from the launcher activity on,
 * by tapping real views and following each activity the app starts.
 */
public final class AppDriver {
    /**
     * Weak keys let an animation drop out of the record once nothing else holds it; the value is
     * only a marker.
     */
    private static final Map<Animation, Boolean> sized = new WeakHashMap<>();

    private AppDriver() {
    }

    /** Starts the launcher activity, lets the splash hand over and returns the screen it opens. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        // Runs 2000 ms of looper time, so that a handover the splash posts with a delay inside
        // that window has fired before its intent is looked up.
        advance(2000);
        return follow(splash);
    }

    /** Launches the app, taps this main-page button and returns the screen it opens. */
    public static Activity openFromMain(int buttonId) {
        Activity main = launch();
        tap(main, buttonId);
        return follow(main);
    }

    /** Runs the main looper's tasks due within the next {@code ms} milliseconds. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s of real time, running the main looper, until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit; the looper is idled after each sleep so that
        // results other threads post to the main thread get handled.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("still waiting after 5 s");
        }
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity intent the app started, left in place for {@link #follow}. */
    public static Intent nextStartedPeek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Creates and shows the activity that {@code from} (or anything before it) started last. */
    public static Activity follow(Activity from) {
        Intent next = nextStarted();
        // An implicit intent has no component and cannot be built here, so it fails like an empty
        // queue, with the intent in the message.
        if (next == null || next.getComponent() == null) {
            throw new AssertionError("no activity started after " + from.getClass().getSimpleName()
                    + (next == null ? "" : ": " + next));
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible, and the idle after it
            // runs what those posted.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with this id and runs what the tap posted. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        // Idling first runs pending work, so the click meets the view in its current state.
        idle();
        view.performClick();
        idle();
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** Whether the view is on screen: shown, and not laid out with no room (like the word of a gone button). */
    public static boolean shows(View view) {
        // A view that has not been laid out yet counts as shown whenever isShown holds, since its
        // zero size means nothing before layout.
        return view.isShown() && !(view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0));
    }

    private static void collect(View view, List<String> out) {
        if (!shows(view)) {
            return;
        }
        // Empty texts are skipped; children are visited in child order, which gives the layout
        // order of the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the activity's window at 480x800 at the host clock's time, as a display's frame would,
     * so the animations it starts run on that clock (needs GraphicsMode NATIVE).
     */
    public static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        sizeAnimations(root);
        // mAttachInfo is set only on an attached root; stamping its drawing time with the uptime
        // clock makes animations started in this draw use the same clock as the looper.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Robolectric starts a view's animation at the next frame callback, sized to the view as it is
     * then, which may be before its first layout; Android sizes it at its first draw. So each
     * animation is sized again once, to the laid-out view.
     */
    private static void sizeAnimations(View view) {
        Animation animation = view.getAnimation();
        // put returns null only the first time an animation is seen, so later frames never resize
        // it again; the parent check skips the root, whose parent is not a View.
        if (animation != null && sized.put(animation, true) == null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sizeAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Draws a frame of the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        Bitmap bitmap = frame(activity);
        // Creates the folder for the PNG if needed; the quality of 100 is ignored by PNG, which is
        // lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

package com.ralrobex.funnyplay.gp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The README's start command: runs the launcher activity under Robolectric, lets the splash hand
 * over, then taps the views named in -Dtaps (ids, comma separated, each followed to the screen it
 * opens when it opens one) and prints each screen, its visible texts and a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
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

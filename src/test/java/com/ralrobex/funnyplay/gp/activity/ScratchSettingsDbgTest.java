package com.ralrobex.funnyplay.gp.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import com.ralrobex.funnyplay.gp.AppDriver;
import com.ralrobex.funnyplay.gp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsDbgTest {
    static Object f(Object o, String n) throws Exception { Field x = o.getClass().getDeclaredField(n); x.setAccessible(true); return x.get(o); }
    void p(Activity a, String tag) throws Exception {
        ValueAnimator r = (ValueAnimator) f(a, "rotateAnimator"), b = (ValueAnimator) f(a, "bulbAnimator");
        System.out.println("DBG " + tag + " dial=" + a.findViewById(R.id.lottery_dial).getRotation() + " bulb=" + a.findViewById(R.id.lottery_bulb).getRotation()
          + " rot started=" + r.isStarted() + " running=" + r.isRunning() + " bulb started=" + b.isStarted() + " running=" + b.isRunning() + " bfrac=" + b.getAnimatedFraction() + " t=" + android.os.SystemClock.uptimeMillis());
    }
    @Test
    public void dbg() throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.tap(main, R.id.img_gift);
        Activity a = AppDriver.follow(main);
        p(a, "start");
        for (int i = 0; i < 5; i++) { AppDriver.advance(250); p(a, "b" + i); }
        a.findViewById(R.id.lottery_pointer).performClick();
        p(a, "tap");
        for (int i = 0; i < 8; i++) { AppDriver.advance(1000); p(a, "s" + i); }
        a.findViewById(R.id.lottery_pointer).performClick();
        p(a, "tap2");
        AppDriver.advance(100); p(a, "s2");
    }
}

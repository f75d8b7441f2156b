/*
 * Short boost screen. It records the current time in the "config" preferences, spins an icon, and
 * starts MemoryCleanService. After two chained two-second waits, it opens SplashActivity with
 * FinishQuickActivity named as the next screen. The waits run on worker threads that talk to the
 * main thread through the handler: ProgressDelayThread posts 1, which starts
 * NavigateToSplashThread, which posts 2 to navigate. The cancel button finishes the screen, which
 * stops the service and makes the handler ignore later messages.
 */
package com.ralrobex.funnyplay.gp.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.SplashActivity;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;

public class CleanQuickActivity extends BaseActivity {
    protected Context context;
    private Intent serviceIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time this screen opens, it stores the current time in milliseconds under
        // notify_optimize_tip_time in the "config" preference file.
        PackageUtils.putPreference(this, "config",
                "notify_optimize_tip_time",
                System.currentTimeMillis());
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quick_boost);
        context = this;

        // The null check lets a layout without this view run without the spin.
        ImageView imageView = (ImageView) findViewById(R.id.jiasu1);
        if (imageView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_quick);
            // A linear interpolator keeps the rotation at a steady speed instead of easing in and
            // out.
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        }
        new ProgressDelayThread().start();

        ImageView button = (ImageView) findViewById(R.id.quick_cancel_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanQuickActivity.this.finish();
            }
        });

        // The intent is kept so onDestroy can stop the same service this screen started.
        serviceIntent = new Intent(this, MemoryCleanService.class);
        startService(serviceIntent);//startService service clean
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class NavigateToSplashThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // This is the second two-second wait, so navigation comes about 2000 + 2000 = 4000
                // ms after onCreate.
                Thread.sleep(2000);

                // The step is handed to the handler so that starting the next activity happens on
                // the main thread, not on this worker thread.
                Message message = handler.obtainMessage();
                message.what = 2;
               handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private class ProgressDelayThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(2000);

                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled on
     * that thread's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // After a cancel the screen is finishing, so the wait neither goes on nor navigates.
            if (CleanQuickActivity.this.isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 1:
                    new NavigateToSplashThread().start();
                    break;
                case 2:
                    Intent intent = new Intent(CleanQuickActivity.this, SplashActivity.class);
                    // Both extras carry simple class names: this screen as the origin and
                    // FinishQuickActivity as the destination.
                    intent.putExtra("from", CleanQuickActivity.class.getSimpleName());
                    intent.putExtra("to", FinishQuickActivity.class.getSimpleName());
                    startActivity(intent);
                    // Finishing means back from the splash does not return to this screen.
                    finish();
                    break;
            }
            return true;
        }
    });

}

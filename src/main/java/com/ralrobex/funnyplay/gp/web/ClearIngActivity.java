/*
 * Plays a particle animation and then opens NavigationBrowserActivity. A CountDownTimer moves the
 * first particle system's emission point up the screen along a cosine sway. When the timer ends, a
 * second system bursts from the clean container and a delayed Runnable navigates away and finishes
 * this activity. onDestroy cancels the timer and any pending callbacks, so neither stage runs
 * after the activity is gone.
 */
package com.ralrobex.funnyplay.gp.web;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.particle.anim.ParticleAnimationConfig;
import com.ralrobex.funnyplay.gp.particle.system.ParticleSystem;

public class ClearIngActivity extends BaseActivity {

    private ParticleSystem particleSystem;
    private ParticleSystem endParticleSystem;
    private FrameLayout cleanContainer;
    private CountDownTimer timer;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_animation);
        cleanContainer = findViewById(R.id.clean_container);

        // 初始化粒子系统
        particleSystem = new ParticleSystem(
                this,
                150,
                R.drawable.star,
                700
        )
                .setScaleRange(0.3f, 0.5f)
                .setAlphaRange(0.01f, 0.7f)
                .setAnimationConfig(new ParticleAnimationConfig(
                        50,
                        200,
                        50,
                        0,
                        300,
                        200,
                        700,
                        new DecelerateInterpolator()))
                .setEmissionRange(0.07f, 0.08f, 0, 180)
                .setRotationRange(90f, 180f);

        // 设置粒子喷射器初始位置，这里设置为屏幕右下角
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        int parentHeight = getResources().getDisplayMetrics().heightPixels;
        particleSystem.setEmitterBounds(parentWidth - 100, parentHeight - 100, 150); // 调整坐标和尺寸，使喷射器在屏幕右下角
        // Ticks every 40 ms for 1300 ms, so about 32 ticks. Emission ends well before that, and
        // the remaining ticks only call stop.
        timer = new CountDownTimer(1300, 40) {

            // Emission height starts at the bottom edge and drops by a twentieth of the screen
            // each tick. It lives as a field of the anonymous class because a captured local can't
            // be changed.
            int height = parentHeight;

            @Override
            public void onTick(long millisUntilFinished) {
                if (height > 0) {
                    // x swings between 10% and 90% of the width. With height 1920 on a 1920-pixel
                    // screen, cos(3π) is -1, giving 0.1 of the width; at height 960, cos(1.5π) is
                    // 0, giving 0.5.
                    particleSystem.emitAt((int) (parentWidth * (Math.cos(height*3*Math.PI / parentHeight) * 0.8 + 1) / 2), height);
                    // The step uses integer division: for 1920 it is 96, so twenty emissions bring
                    // height to 0 and the else branch takes over.
                    height-=parentHeight/20;
                } else {
                    particleSystem.stop();
                }

            }

            @Override
            public void onFinish() {
                // 从清理容器处发射粒子
                particleSystem.stop();
                endParticleSystem = new ParticleSystem(
                        ClearIngActivity.this,
                        150,
                        R.drawable.star,
                        700
                );
                endParticleSystem.setScaleRange(0.3f, 0.5f);
                endParticleSystem.setAlphaRange(0.01f, 0.7f);
                endParticleSystem.setRotationRange(90f, 180f);
                endParticleSystem.setAnimationConfig(new ParticleAnimationConfig(
                        50,
                        200,
                        50,
                        0,
                        300,
                        200,
                        700,
                        new DecelerateInterpolator()));

                endParticleSystem.emitFrom(cleanContainer, 150);
                // Posted on the activity's own handler so that onDestroy can remove it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateToBrowser();
                    }
                }, 700);
            }
        }.start();
    }

    private void navigateToBrowser() {
        Intent intent = new Intent(this, NavigationBrowserActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        particleSystem.stop();
        // Cancelling stops onFinish from building a new system and scheduling navigation after
        // destroy.
        timer.cancel();
        // A null token removes every pending callback, including the delayed navigation.
        handler.removeCallbacksAndMessages(null);
    }

}

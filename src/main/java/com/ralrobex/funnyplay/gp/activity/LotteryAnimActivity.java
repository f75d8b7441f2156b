/*
 * Prize-wheel screen. While idle, an endless 300 ms animator turns the bulb image 9 degrees on
 * each repeat. Tapping the pointer starts a decelerating spin of the dial and stops the bulb
 * stepping. Both animators are cancelled in onDestroy.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;

import java.util.Random;

public class LotteryAnimActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bulbView;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator bulbAnimator;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initViews();
        // The animated values are never read; the animator serves as a timer whose repeat callback
        // turns the bulb, 9 degrees every 300 ms, so 30 degrees a second.
        bulbAnimator = ValueAnimator.ofFloat(0, 1);
        bulbAnimator.setDuration(300);
        bulbAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bulbAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                bulbView.setRotation(bulbView.getRotation() + 9);
            }
        });
        bulbAnimator.setStartDelay(200);
        bulbAnimator.start();
    }

    private void initViews() {
        findViewById(R.id.icon_back).setOnClickListener(this);
        ImageView iv_trigger = findViewById(R.id.lottery_pointer);
        iv_trigger.setOnClickListener(this);
        ImageView dial = findViewById(R.id.lottery_dial);
        bulbView = findViewById(R.id.lottery_bulb);
        rotateAnimator = createDialAnimator(dial);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.lottery_pointer:
                // isStarted is false again once a spin ends, so a later tap spins once more,
                // starting again from 0 with the same angle and time.
                if (rotateAnimator != null && !rotateAnimator.isStarted()) {
                    rotateAnimator.start();
                    if (bulbAnimator != null && bulbAnimator.isStarted()) {
                        bulbAnimator.cancel();
                    }
                }
                break;
        }
    }

    private ObjectAnimator createDialAnimator(View dialImage) {
        // Duration is 5000 to 5999 ms and angle 2000 to 2499 degrees, both chosen once in
        // initViews; for example 2160 degrees is six whole turns and ends where it began.
        long duration = 5000 + new Random().nextInt(1000);
        float rotate = 2000 + new Random().nextInt(500);
        ObjectAnimator dialAnimator = ObjectAnimator.ofPropertyValuesHolder(dialImage,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(1, rotate)));
        dialAnimator.setDuration(duration);
        // The dial starts fast and slows to a stop at the final angle.
        dialAnimator.setInterpolator(new DecelerateInterpolator());
        return dialAnimator;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
        if (bulbAnimator != null && bulbAnimator.isStarted()) {
            bulbAnimator.cancel();
        }
    }
}

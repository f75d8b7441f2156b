/*
 * Plays the junk-cleaning animation and then hands off to the finish page. It reads a size and
 * unit from the intent and counts the shown size down to zero while three ring images pulse. When
 * a ring's scale-X animator ends, it opens JunkCleanFinishActivity and finishes. onCreate sets
 * repeatCount before any animator is built, because both the ring repeats and the count duration
 * read it. Each ring also starts a looping star set, kept in starAnimSets so onDestroy can cancel
 * it.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CleaningJunkActivity extends BaseActivity {
    private Context context;
    /**
     * With the default of 3, each ring animator runs four 2000 ms cycles (the first plus three
     * repeats), so the rings last 8000 ms.
     */
    private int repeatCount = 3;
    private TextView junkSizeText;
    private ImageView outerRing1;
    private ImageView outerRing2;
    private ImageView innerRing1;
    private ImageView innerRing2;
    private int junkSize;
    private String unit;
    private FrameLayout adBannerLayout;
    /**
     * animateRing adds one set per call, so three rings give three sets, all driving the same
     * stars view.
     */
    private final List<Animator> starAnimSets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_junk);
        context = this;
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
        // A missing "size" extra reads as 0.
        junkSize = getIntent().getIntExtra("size", 0);
        unit = getIntent()
                .getStringExtra("unit");

        junkSizeText = (TextView) findViewById(R.id.junk_cleaning_size);
        // The unit appears here only until the first count update, which writes the bare number.
        junkSizeText.setText(junkSize + unit);

        // A size of 30 MB or any KB size sets repeatCount to 0: the rings run a single 2000 ms
        // cycle and the count gets 0 ms, so it jumps straight to 0. A size of 120 MB keeps 3.
        if ((junkSize < 50 && unit.equalsIgnoreCase("MB")) || unit.equalsIgnoreCase("KB")) {
            repeatCount = 0;
        }
        // This has to run after repeatCount is final, because animateRing copies the value into
        // each animator.
        startRingAnimations();

        startCountAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stars loop forever, so they are cancelled here, with this page's views.
        for (Animator starAnimSet : starAnimSets) {
            starAnimSet.cancel();
        }
    }

    private void startRingAnimations() {
        outerRing1 = (ImageView) findViewById(R.id.junk_cleaning_outer1);
        outerRing2 = (ImageView) findViewById(R.id.junk_cleaning_outer2);
        innerRing1 = (ImageView) findViewById(R.id.junk_cleaning_inner1);
        innerRing2 = (ImageView) findViewById(R.id.junk_cleaning_inner2);

        // The outer rings grow to 1.3x and the first inner ring to 1.5x. innerRing2 is looked up
        // so the end listener can clear it, but it gets no animator.
        animateRing(outerRing1, 1.3f);
        animateRing(outerRing2, 1.3f);
        animateRing(innerRing1, 1.5f);
    }

    /**
     * Performs the junk size text or number animation
     */
    private void startCountAnimation() {
        // Counts from junkSize down to 0. With repeatCount 3 this lasts 6000 ms, against 8000 ms
        // for the rings, so the number reaches 0 before the finish page opens.
        ValueAnimator animator = ValueAnimator.ofInt(junkSize, 0);
        animator.setDuration(2000 * repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                junkSizeText.setText("" + animatedValue);
            }
        });
        animator.start();
    }


    /**
     * Starts three independent 2000 ms linear animators on the view (scale X, scale Y, and alpha
     * from 1 to 0.5), each restarting repeatCount times. Only the scale-X animator has the end
     * listener that leads to the finish page.
     */
    private void animateRing(View view, float scale) {


        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat
                (view, View.SCALE_X, 1f, scale);
        objectAnimatorX.setDuration(2000);
        objectAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorX.setRepeatCount(repeatCount);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each of the three rings ends here; only the first opens the finish page.
                if (isFinishing()) {
                    return;
                }

                outerRing1.clearAnimation();
                outerRing2.clearAnimation();
                innerRing1.clearAnimation();
                innerRing2.clearAnimation();

                openFinishPage();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        objectAnimatorX.start();

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale);
        objectAnimatorY.setDuration(2000);
        objectAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorY.setRepeatCount(repeatCount);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.start();

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA,1f,.5f);
        objectAnimatorAlpha.setDuration(2000);
        objectAnimatorAlpha.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorAlpha.setRepeatCount(repeatCount);
        objectAnimatorAlpha.setInterpolator(new LinearInterpolator());
        objectAnimatorAlpha.start();

        // The set's 1200 ms duration overrides its children's durations. Each child repeats
        // forever, scaling the stars from 2.5 to 0.2 while fading them in from 0 to 1.
        AnimatorSet starAnimSet = new AnimatorSet();
        ObjectAnimator objAnimStarX = ObjectAnimator.ofFloat(findViewById(R.id.stars), "scaleX", 2.5f, .2f);
        objAnimStarX.setRepeatCount(ValueAnimator.INFINITE);
        objAnimStarX.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objAnimStarY = ObjectAnimator.ofFloat(findViewById(R.id.stars), "scaleY", 2.5f, .2f);
        objAnimStarY.setRepeatCount(ValueAnimator.INFINITE);
        objAnimStarY.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator objAnimStarA = ObjectAnimator.ofFloat(findViewById(R.id.stars), "alpha", 0f, 1f);
        objAnimStarA.setRepeatCount(ValueAnimator.INFINITE);
        objAnimStarA.setRepeatMode(ValueAnimator.RESTART);

        starAnimSet.setInterpolator(new LinearInterpolator());
        starAnimSet.setDuration(1200);
        starAnimSet.playTogether(objAnimStarX, objAnimStarY, objAnimStarA);
        starAnimSet.start();
        starAnimSets.add(starAnimSet);

        findViewById(R.id.stars).setVisibility(View.VISIBLE);

    }

    /**
     * The size goes out as one string such as "120MB", and "from" carries JunkCleanActivity's
     * simple name. finish() drops this page from the back stack and makes isFinishing true for the
     * other rings' end callbacks.
     */
    private void openFinishPage() {
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.putExtra("size",
                junkSize + unit);
        intent.putExtra("from", JunkCleanActivity.class.getSimpleName());
        intent.putExtra("isJustCleaned", false);
        startActivity(intent);
        finish();
    }
}

/*
 * Builder-style setters configure the ranges, then emitAt or emitFrom create particles and start a
 * frame loop posted on the overlay view every 16 ms. Each frame emits new particles while emitting
 * is on, drops particles past startDelay plus timeToLive, and invalidates the overlay. The
 * overlay's onDraw then has each Particle draw itself from its age. Once emitting is off and no
 * particles remain, the loop stops and the overlay is removed; since state is changed through view
 * calls, callers must use the main thread.
 */
package com.ralrobex.funnyplay.gp.particle.system;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.ralrobex.funnyplay.gp.particle.anim.ParticleAnimationConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Draws copies of one drawable as particles in a view laid over the activity's content. Each
 * particle lives timeToLive ms and leaves its start point at a random speed (px per ms) and angle
 * (degrees, 0 = right, 90 = down); at most maxParticles are alive at once.
 */
public class ParticleSystem {

    /**
     * About 62 frames a second.
     */
    private static final long FRAME_MS = 16;

    private final ViewGroup parent;
    private final Drawable drawable;
    private final int maxParticles;
    private final long timeToLive;
    /**
     * A plain ArrayList, read in onDraw and changed in frame and emit, all of which run on the
     * main thread.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final View overlay;
    /**
     * These default to 1, so particles are drawn at full size and opacity unless the ranges are
     * set.
     */
    private float scaleMin = 1f, scaleMax = 1f, alphaMin = 1f, alphaMax = 1f;
    /**
     * These default to 0: without setEmissionRange particles do not move, and without
     * setRotationRange they do not spin.
     */
    private float speedMin, speedMax, rotationMin, rotationMax;
    private int angleMin, angleMax;
    /**
     * All durations are 0 by default: no delay, no fade or scale phases and no movement.
     */
    private ParticleAnimationConfig config = new ParticleAnimationConfig(0, 0, 0, 0, 0, 0, 0, new LinearInterpolator());
    private int emitterX, emitterY, emitterSize;
    private boolean emitting;
    /**
     * The time up to which emission has been accounted for. It advances by whole emission
     * intervals, so leftover fractions carry over to later frames.
     */
    private long lastEmitTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting) {
                // Emits at the rate that keeps maxParticles alive over one timeToLive.
                int count = (int) ((now - lastEmitTime) * maxParticles / timeToLive);
                if (count > 0) {
                    // With maxParticles 50 and timeToLive 1000, one particle is due every 20 ms.
                    // After 45 ms, count is 2 and lastEmitTime moves 40 ms, leaving 5 ms for the
                    // next frame.
                    lastEmitTime += count * timeToLive / maxParticles;
                    // emit stops at maxParticles, so particles that fall due while the list is
                    // full are dropped, not queued.
                    emit(emitterX, emitterY, emitterSize, emitterSize, count);
                }
            }
            Iterator<Particle> it = particles.iterator();
            while (it.hasNext()) {
                // A particle is removed once it is past its delay and its whole life, the same age
                // at which draw stops showing it.
                if (now - it.next().birth > config.startDelay + timeToLive) {
                    it.remove();
                }
            }
            overlay.invalidate();
            // The loop reschedules itself while emitting or while particles remain. Only after
            // that is the overlay removed, which lets start add it again later.
            if (emitting || !particles.isEmpty()) {
                overlay.postDelayed(this, FRAME_MS);
            } else {
                parent.removeView(overlay);
            }
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        // The activity's content frame; start adds the overlay to it at full size.
        parent = activity.findViewById(android.R.id.content);
        // One drawable instance serves every particle, so its bounds and alpha are set again
        // before each draw.
        drawable = activity.getResources().getDrawable(drawableRes);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        // Draws every live particle at the current time on each invalidate from the frame loop.
        overlay = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                long now = SystemClock.uptimeMillis();
                for (Particle p : particles) {
                    p.draw(canvas, now);
                }
            }
        };
    }

    /**
     * Each setter returns this so calls can chain. The ranges are read at emit time, so changing
     * them affects only particles emitted later.
     */
    public ParticleSystem setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    public ParticleSystem setAlphaRange(float min, float max) {
        alphaMin = min;
        alphaMax = max;
        return this;
    }

    /**
     * Unlike the ranges, the config is read on every draw, so replacing it also changes particles
     * already alive.
     */
    public ParticleSystem setAnimationConfig(ParticleAnimationConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Angles are whole degrees, so angleMin 0 and angleMax 180 spread particles over the lower
     * half, since 90 points down.
     */
    public ParticleSystem setEmissionRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        return this;
    }

    /** Spin speed in degrees per second. */
    public ParticleSystem setRotationRange(float min, float max) {
        rotationMin = min;
        rotationMax = max;
        return this;
    }

    /** The emitter is a size x size square centred on (x, y), in screen pixels. */
    public ParticleSystem setEmitterBounds(int x, int y, int size) {
        emitterX = x;
        emitterY = y;
        emitterSize = size;
        return this;
    }

    /** Moves the emitter to (x, y) and keeps emitting there until stop. */
    public void emitAt(int x, int y) {
        emitterX = x;
        emitterY = y;
        // Calling emitAt again while emitting only moves the emitter; the rate clock is not reset.
        if (!emitting) {
            emitting = true;
            // The clock starts now, so the first frame emits only the particles that fell due
            // during its 16 ms.
            lastEmitTime = SystemClock.uptimeMillis();
            start();
        }
    }

    /** Emits count particles at once from random points of the view. */
    public void emitFrom(View view, int count) {
        int[] location = new int[2];
        // Screen coordinates; emit turns them into overlay coordinates by subtracting the parent's
        // screen position.
        view.getLocationOnScreen(location);
        // The view's centre together with its full width and height gives an emission area
        // covering the whole view.
        emit(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, view.getWidth(), view.getHeight(), count);
        // emitFrom does not set emitting, so the loop ends once these particles expire.
        start();
    }

    /** Stops emitting; the particles already out finish their life. */
    public void stop() {
        // The next frame sees the flag, and the loop then ends after the last particle is removed.
        emitting = false;
    }

    private void start() {
        // Whether the overlay has a parent tells whether the loop is running, so a second start
        // while running adds nothing and posts no second loop.
        if (overlay.getParent() == null) {
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.postDelayed(frame, FRAME_MS);
        }
    }

    private void emit(int centerX, int centerY, int width, int height, int count) {
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        // The cap is checked for each particle, so a burst larger than the free room is cut short.
        for (int i = 0; i < count && particles.size() < maxParticles; i++) {
            Particle p = new Particle();
            // random.nextFloat() - 0.5 lies in [-0.5, 0.5), so the point lands within half the
            // width on either side of the centre.
            p.x = centerX - origin[0] + (random.nextFloat() - 0.5f) * width;
            p.y = centerY - origin[1] + (random.nextFloat() - 0.5f) * height;
            // With angleMin 0 and angleMax 90, a random draw of 0.5 gives 45 degrees, sending the
            // particle right and down equally.
            double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            p.speedX = (float) (speed * Math.cos(angle));
            p.speedY = (float) (speed * Math.sin(angle));
            p.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
            p.alpha = alphaMin + random.nextFloat() * (alphaMax - alphaMin);
            p.rotationSpeed = rotationMin + random.nextFloat() * (rotationMax - rotationMin);
            p.birth = now;
            particles.add(p);
        }
    }

    private class Particle {
        float x, y, speedX, speedY, scale, alpha, rotationSpeed;
        long birth;

        void draw(Canvas canvas, long now) {
            // Age counts from the end of startDelay. Before that, and after timeToLive, the
            // particle is not drawn.
            long age = now - birth - config.startDelay;
            if (age < 0 || age > timeToLive) {
                return;
            }
            long left = timeToLive - age;
            // moved is an interpolated time in ms, capped at moveDuration, that turns the per-ms
            // speed into a distance.
            float moved = config.moveDuration > 0
                    ? config.moveDuration * config.interpolator.getInterpolation(Math.min(1f, (float) age / config.moveDuration)) : 0;
            // Fade-in grows with age and fade-out with the time left. With timeToLive 1000 and
            // fadeOutDuration 200, a particle at age 900 has 100 ms left and is drawn at half its
            // alpha.
            float a = alpha * part(age, config.fadeInDuration) * part(left, config.fadeOutDuration);
            float s = scale * part(age, config.scaleInDuration) * part(left, config.scaleOutDuration);
            int w = drawable.getIntrinsicWidth() / 2, h = drawable.getIntrinsicHeight() / 2;
            canvas.save();
            canvas.translate(x + speedX * moved, y + speedY * moved);
            // rotationSpeed is in degrees per second, so the ms past rotationDelay are divided by
            // 1000. Before the delay the angle stays 0.
            canvas.rotate(rotationSpeed * Math.max(0, age - config.rotationDelay) / 1000f);
            canvas.scale(s, s);
            // Bounds centred on the origin make the translate, rotate and scale act about the
            // particle's centre.
            drawable.setBounds(-w, -h, w, h);
            // Both phase factors are between 0 and 1, so with alpha ranges in 0 to 1 the result is
            // 0 to 255.
            drawable.setAlpha((int) (255 * a));
            drawable.draw(canvas);
            canvas.restore();
        }

        /** How far, 0 to 1, time t is into a phase that lasts duration. */
        private float part(long t, long duration) {
            // A duration of 0 or less counts as a finished phase and returns 1, so it changes
            // nothing.
            return duration > 0 ? Math.min(1f, (float) t / duration) : 1f;
        }
    }
}

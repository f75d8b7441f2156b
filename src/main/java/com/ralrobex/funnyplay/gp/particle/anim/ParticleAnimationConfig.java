/*
 * An immutable set of eight animation settings that ParticleSystem reads on every draw. A duration
 * of 0 turns its phase off, because ParticleSystem treats a non-positive duration as already
 * complete. A moveDuration of 0 keeps particles still.
 */
package com.ralrobex.funnyplay.gp.particle.anim;

import android.view.animation.Interpolator;

/**
 * Timings in ms of what each particle plays over its life: it shows startDelay ms after being
 * emitted, fades in over fadeInDuration, grows over scaleInDuration, starts spinning after
 * rotationDelay, fades out over the last fadeOutDuration and shrinks over the last
 * scaleOutDuration of its life, and travels for moveDuration, slowed by the interpolator.
 */
public class ParticleAnimationConfig {

    public final long fadeInDuration;
    public final long scaleInDuration;
    public final long rotationDelay;
    public final long startDelay;
    public final long fadeOutDuration;
    public final long scaleOutDuration;
    /**
     * moveDuration also sets the distance travelled, since a particle moves its speed times the
     * interpolated ms: at 0.5 px per ms and 1000 ms, a linear particle stops 500 px out.
     */
    public final long moveDuration;
    /**
     * Maps the fraction of moveDuration elapsed to the fraction of travel done; LinearInterpolator
     * gives constant speed.
     */
    public final Interpolator interpolator;

    public ParticleAnimationConfig(long fadeInDuration, long scaleInDuration, long rotationDelay, long startDelay,
                                   long fadeOutDuration, long scaleOutDuration, long moveDuration, Interpolator interpolator) {
        this.fadeInDuration = fadeInDuration;
        this.scaleInDuration = scaleInDuration;
        this.rotationDelay = rotationDelay;
        this.startDelay = startDelay;
        this.fadeOutDuration = fadeOutDuration;
        this.scaleOutDuration = scaleOutDuration;
        this.moveDuration = moveDuration;
        this.interpolator = interpolator;
    }
}

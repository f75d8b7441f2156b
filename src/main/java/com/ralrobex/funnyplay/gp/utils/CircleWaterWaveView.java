/*
 * Draws a level gauge: setProgress clamps its argument to 0..100 and asks for a redraw, and onDraw
 * rebuilds two reused paths each time, a circle inscribed in the view and a sine-edged fill up to
 * the matching height. It then clips the fill to the circle and strokes a ring on top, so progress
 * is the only state kept between draws.
 */
package com.ralrobex.funnyplay.gp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge: a circle filled by a wave up to the level set with setProgress (0 to 100).
 */
public class CircleWaterWaveView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progress;

    public CircleWaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
        wavePaint.setColor(0xFF64B5F6);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        // Maps progress to a y value running from the circle's bottom (0) to its top (100); in a
        // 200x200 view r is 100, so progress 25 gives 100 + 100 - 50 = 150.
        float level = h / 2f + r - 2 * r * progress / 100f;
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the view width with an amplitude of r/12, sampled every 4
            // px.
            wave.lineTo(x, level + (float) Math.sin(x * 2 * Math.PI / w) * r / 12f);
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        // The radius is shrunk by half the stroke width so the whole ring stays inside the view.
        canvas.drawCircle(w / 2f, h / 2f, r - ringPaint.getStrokeWidth() / 2f, ringPaint);
    }
}

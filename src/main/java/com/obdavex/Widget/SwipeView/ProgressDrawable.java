/*
 * Paints the swipe-refresh progress bar inside bounds set by setBounds. While idle, draw shows a
 * centered circle whose radius follows setProgress. After start it loops a two-second cycle of
 * colored circles that grow from the center over a changing background, and it requests a redraw
 * every frame. After stop it runs for one more second, during which a transparent strip widens
 * from the middle and wipes the bar. start, stop and draw all read the same animation clock.
 */
package com.obdavex.Widget.SwipeView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

public class ProgressDrawable {
    private final Paint paint = new Paint();
    private View view;
    private final RectF arcBounds = new RectF();
    /**
     * Static and shared by all instances; it turns a 0..1 fraction into the scale used for circle
     * sizes and for the wipe width.
     */
    private static final Interpolator interpolator = ProgressInterpolator.getInstance();
    private float progress;
    private int colorStart;
    private int colorMiddle;
    private int colorEnd;
    /**
     * The four defaults are black at falling alpha; setColors replaces all four at once.
     */
    private int colorFade;
    private boolean running;
    /**
     * Zero means no stop wipe is pending; otherwise it holds the animation-clock time when stop
     * ran.
     */
    private long stopTime;

    private long startTime;
    private Rect bounds = new Rect();

    public ProgressDrawable(View view) {
        this.view = view;
        this.colorStart = 0xB3000000;
        this.colorMiddle = 0x80000000;
        this.colorEnd = 0x4D000000;
        this.colorFade = 0x1A000000;
    }

    /**
     * Draws a circle at (cx, cy) whose full radius is cx, which is half the bounds width, scaled
     * by the interpolated progress. Save and restore keep the translate and scale out of later
     * draws.
     */
    private void drawScaledCircle(Canvas canvas, float cx, float cy, int color, float progress) {
        this.paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        float interpolation = interpolator.getInterpolation(progress);
        canvas.scale(interpolation, interpolation);
        canvas.drawCircle(0.0f, 0.0f, cx, this.paint);
        canvas.restore();
    }

    private void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
        this.paint.setColor(this.colorStart);
        // The radius is half the width times progress, so progress 1 reaches the side edges.
        canvas.drawCircle(centerX, centerY, centerX * this.progress, this.paint);
    }

    void draw(Canvas canvas) {
        int width = this.bounds.width();
        int height = this.bounds.height();
        int centerX = width / 2;
        // Equals top plus half the height, so the center stays right when bounds.top is not zero.
        int centerY = this.bounds.bottom - (height / 2);
        int saveCount = canvas.save();
        // The saved count lets one restoreToCount at the end undo this clip and any layer pushed
        // below.
        canvas.clipRect(this.bounds);
        if (this.running || this.stopTime > 0) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            long elapsed = (now - this.startTime) % 2000;
            long cycles = (now - this.startTime) / 2000;
            // Maps the 2000 ms cycle onto 0..100; for example, 1500 ms into a cycle gives 75.
            // cycles counts the whole cycles since start.
            float cyclePercent = elapsed / 20.0f;
            boolean layerSaved = false;
            if (!this.running) {
                // After stopping, a growing transparent strip clears the bar for one second.
                if (now - this.stopTime >= 1000) {
                    this.stopTime = 0;
                    return;
                }
                // Percent of the one-second wipe that has passed. For example, 500 ms after stop
                // gives 50, so the half width is centerX times the interpolation of 0.5.
                float stopPercent = ((now - this.stopTime) % 1000) / 10.0f;
                float clearHalfWidth = centerX * interpolator.getInterpolation(stopPercent / 100.0f);
                this.arcBounds.set(centerX - clearHalfWidth, 0.0f, centerX + clearHalfWidth, height);
                // A layer with alpha 0 over the strip hides everything drawn inside it, which
                // makes the clearing effect.
                canvas.saveLayerAlpha(this.arcBounds, 0, Canvas.ALL_SAVE_FLAG);
                layerSaved = true;
            }
            int backgroundColor;
            // The first cycle uses colorStart throughout. After that, quarters 0–25, 25–50, 50–75
            // and 75–100 use fade, start, middle and end, each the color of the circle that has
            // just grown to full size.
            if (cycles == 0) {
                backgroundColor = this.colorStart;
            } else if (cyclePercent >= 0.0f && cyclePercent < 25.0f) {
                backgroundColor = this.colorFade;
            } else if (cyclePercent < 25.0f || cyclePercent >= 50.0f) {
                if (cyclePercent < 50.0f || cyclePercent >= 75.0f) {
                    backgroundColor = this.colorEnd;
                } else {
                    backgroundColor = this.colorMiddle;
                }
            } else {
                backgroundColor = this.colorStart;
            }
            canvas.drawColor(backgroundColor);
            // Each circle spans half a cycle, with its scale input rising from 0 to 1.
            // colorStart's circle begins at 75 and finishes at 25 of the next cycle. At 10, for
            // example, it is at 0.7 and colorMiddle's circle is at 0.2.
            if (cyclePercent >= 0.0f && cyclePercent <= 25.0f) {
                drawScaledCircle(canvas, centerX, centerY, this.colorStart, ((cyclePercent + 25.0f) * 2.0f) / 100.0f);
            }
            if (cyclePercent >= 0.0f && cyclePercent <= 50.0f) {
                drawScaledCircle(canvas, centerX, centerY, this.colorMiddle, (cyclePercent * 2.0f) / 100.0f);
            }
            if (cyclePercent >= 25.0f && cyclePercent <= 75.0f) {
                drawScaledCircle(canvas, centerX, centerY, this.colorEnd, ((cyclePercent - 25.0f) * 2.0f) / 100.0f);
            }
            if (cyclePercent >= 50.0f && cyclePercent <= 100.0f) {
                drawScaledCircle(canvas, centerX, centerY, this.colorFade, ((cyclePercent - 50.0f) * 2.0f) / 100.0f);
            }
            if (cyclePercent >= 75.0f && cyclePercent <= 100.0f) {
                drawScaledCircle(canvas, centerX, centerY, this.colorStart, ((cyclePercent - 75.0f) * 2.0f) / 100.0f);
            }
            // If progress is set during the wipe, drawing leaves the zero-alpha layer, clips again
            // and paints the progress circle on top.
            if (this.progress > 0.0f && layerSaved) {
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(this.bounds);
                drawCenterCircle(canvas, centerX, centerY);
            }
            // Requesting the next frame keeps the cycle or the wipe moving until draw finds
            // neither active.
            ViewCompat.postInvalidateOnAnimation(this.view);
        } else if (this.progress > 0.0f && this.progress <= 1.0) {
            drawCenterCircle(canvas, centerX, centerY);
        }
        canvas.restoreToCount(saveCount);
    }

    void setBounds(int left, int top, int right, int bottom) {
        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.right = right;
        this.bounds.bottom = bottom;
    }

    void setColors(int colorStart, int colorMiddle, int colorEnd, int colorFade) {
        this.colorStart = colorStart;
        this.colorMiddle = colorMiddle;
        this.colorEnd = colorEnd;
        this.colorFade = colorFade;
    }

    void setProgress(float progress) {
        this.progress = progress;
        this.startTime = 0;
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    void start() {
        // A start call while already running is ignored, so the cycle does not restart. Clearing
        // progress hides the idle circle.
        if (!this.running) {
            this.progress = 0.0f;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.running = true;
            this.view.postInvalidate();
        }
    }

    void stop() {
        // Only a running drawable begins the wipe, and stopTime marks the moment it starts.
        if (this.running) {
            this.progress = 0.0f;
            this.stopTime = AnimationUtils.currentAnimationTimeMillis();
            this.running = false;
            this.view.postInvalidate();
        }
    }

}

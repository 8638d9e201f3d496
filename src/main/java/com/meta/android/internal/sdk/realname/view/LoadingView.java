/*
 * Draws a spinner of twelve rounded spokes around the view's centre, each shaded between light and
 * dark grey according to its index plus offset. onSizeChanged derives spoke length, gap and stroke
 * width from the measured size. Each onDraw schedules tickRunnable 80 ms later, and that runnable
 * bumps offset and invalidates, so drawing and ticking drive each other until the view is
 * detached.
 */
package com.meta.android.internal.sdk.realname.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DimenUtil;

public class LoadingView extends View {

    public Paint paint;
    public float lineLength = 0f;
    public float dotGap = 0f;
    /**
     * Given in dp and converted to pixels in initPaint, then rescaled in onSizeChanged.
     */
    public float strokeWidth = 2f;

    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public int colorLight = Color.parseColor("#CCCCCC");
    public int colorDark = Color.parseColor("#333333");

    public int tickCount = 12;
    /**
     * 30 degrees per spoke; twelve rotations bring the canvas back to its starting angle after
     * each frame.
     */
    public float angleStep = 360f / tickCount;
    public int offset = 0;

    public float centerX = 0f;
    public float centerY = 0f;

    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = DimenUtil.toPx(getContext(), strokeWidth);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // For a 60 px wide view, lineLength is 30 and dotGap is 12, so each spoke spans 12 to 22
        // px from the centre (lineLength / 3 = 10).
        lineLength = getMeasuredWidth() / 2f;
        dotGap = lineLength / 2.5f;
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;

        //动态计算画笔frame
        float multi = getMeasuredWidth() / DimenUtil.toPx(getContext(), 30f);
        strokeWidth = DimenUtil.toPx(getContext(), 2f) * multi;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = tickCount - 1; i >= 0; i--) {
            // The ratio runs from 1/12 to 1; with offset 0, spoke i = 11 gets 1 and is darkest,
            // and each tick moves the darkest shade to the next spoke.
            float ratio = (Math.abs(i + offset) % tickCount + 1) * 1.0f / tickCount;
            int color = (int) colorEvaluator.evaluate(ratio, colorLight, colorDark);
            paint.setColor(color);

            // Every spoke is drawn horizontally to the right of the centre; the canvas rotation at
            // the end of each pass places it around the circle.
            float startX = centerX + dotGap;
            float endX = startX + lineLength / 3;

            canvas.drawLine(startX, centerY, endX, centerY, paint);
            // Circles of half the stroke width at both ends give the spoke rounded caps.
            canvas.drawCircle(startX, centerY, strokeWidth / 2, paint);
            canvas.drawCircle(endX, centerY, strokeWidth / 2, paint);

            canvas.rotate(angleStep, centerX, centerY);
        }
        // The next tick is scheduled only after a draw, so a view that stops drawing stops
        // animating; a pending tick is replaced, so extra draws start no second chain.
        removeCallbacks(tickRunnable);
        postDelayed(tickRunnable, 80);
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            offset++;
            invalidate();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick stops offset from advancing after the view leaves the window.
        removeCallbacks(tickRunnable);
    }
}

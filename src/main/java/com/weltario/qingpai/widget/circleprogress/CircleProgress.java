/*
 * Draws a faint full ring with a rounded yellow arc over it whose length is value out of maxValue;
 * each setter stores its number and calls invalidate so onDraw repaints.
 */
package com.weltario.qingpai.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as value goes from 0 to maxValue.
 */
public class CircleProgress extends View {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int maxValue = 100;
    private int value = 0;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6dp stroke in pixels; at density 3 it is 18px wide.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(Color.parseColor("#33FFFFFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#FFD54F"));
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        // Values are clamped only from above: with maxValue 100, setValue(150) stores 100 and
        // draws a full ring.
        this.value = Math.min(value, maxValue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke, so the stroke's outer edge touches the view's bounds without
        // being clipped.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // The arc starts at -90°, the top, and sweeps 360f × value / maxValue; value 25 of 100
        // gives 90°, ending at three o'clock. The float factor keeps the division from truncating.
        canvas.drawArc(mRect, -90, 360f * value / maxValue, false, mPaint);
    }
}

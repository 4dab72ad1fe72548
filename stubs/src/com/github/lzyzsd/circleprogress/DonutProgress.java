/*
 * Stand-in for DonutProgress of com.github.lzyzsd:circleprogress: the only served release, 1.1.0,
 * lacks setDonut_progress(String) and setText(String). A text view that draws a grey ring, its
 * progress of max as an arc in the text colour, and its text in the middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DonutProgress extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** The progress as a number in text, such as "70" or "12.5". */
    public void setDonut_progress(String progress) {
        this.progress = Float.parseFloat(progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size + stroke) / 2;
        float top = (getHeight() - size + stroke) / 2;
        ring.set(left, top, left + size - stroke, top + size - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(getCurrentTextColor());
        canvas.drawArc(ring, -90, max > 0 ? 360 * Math.min(progress, max) / max : 0, false, paint);
        super.onDraw(canvas);
    }
}

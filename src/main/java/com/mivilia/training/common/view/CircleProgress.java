/*
 * Draws a ring sized to the smaller side of the padded content area, then optionally a percentage
 * label. One shared Paint is restyled for the track, the arc and the text on every pass. Both
 * setters store a value and call invalidate so the next onDraw repaints.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress ring: a grey track with the progress arc drawn clockwise from the top. Type 0
 * also prints the percentage in the middle; type 1 draws the ring only (small button size).
 */
public class CircleProgress extends View {
    private int type;
    /**
     * Kept within 0..100 by its setter; onDraw turns it into a sweep angle, e.g. 25 gives 25 * 360
     * / 100 = 90 degrees.
     */
    private int mSubCurProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * @param progress percent, clamped to 0..100
     */
    public void setmSubCurProgress(int progress) {
        mSubCurProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Before layout, or when padding uses up the view, there is no room, so nothing is drawn.
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the ring size, but never thinner than 2 px.
        float stroke = Math.max(2f, size / 10f);
        // Centres the square in the padded area and insets it by half the stroke, because a stroke
        // is drawn centred on the oval's edge; for 100x100 with no padding, stroke 10 gives an
        // oval from 5 to 95, so the ring fills 0..100 exactly.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#4a90e2"));
        canvas.drawArc(oval, -90, mSubCurProgress * 360 / 100f, false, paint);

        // Any type other than 1 shows the label, including the default 0.
        if (type != 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // visual middle on the ring's centre.
            canvas.drawText(mSubCurProgress + "%", oval.centerX(),
                    oval.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }
}

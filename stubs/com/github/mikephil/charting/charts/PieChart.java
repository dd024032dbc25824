/*
 * Lays out one slice per entry. Each slice sweeps its share of the summed absolute values,
 * clockwise from the rotation angle: values 1 and 3 give 90 and 270 degrees. Each slice is
 * narrowed by the slice gap, turned into an angle at the radius. drawValues records the centre and
 * radius, then draws the slices, the translucent ring, the hole and the labels at each slice's
 * mid-angle. getHighlightByTouchPoint walks the same sweeps to find the tapped slice. Hit testing
 * reads only that recorded geometry, so a tap before the first draw, or while the radius is zero,
 * selects nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieChart: one slice per entry, clockwise from the rotation
 * angle, with an optional hole; a selected slice moves out by the data set's selection shift.
 * Value labels come from the data set's value formatter (given percentages when
 * setUsePercentValues is on), entry labels from the entries.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    /** Centre and radius of the last drawing, for taps. */
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** The stand-in has no centre text. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /** The stand-in cannot be turned by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** In dp; 0 hides the entry labels. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel());
        }
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void drawValues(Canvas canvas, RectF area) {
        mViewPortHandler.setContentRect(area);
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.max(0, Math.min(area.width(), area.height()) / 2 - shift);
        float total = total(set);
        float holeRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100 : 0;
        float spaceAngle = mRadius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) : 0;
        float angle = mRotationAngle;
        RectF oval = new RectF();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            float offset = isHighlighted(i, 0) ? shift : 0;
            double mid = Math.toRadians(angle + sweep / 2);
            float cx = mCenterX + (float) Math.cos(mid) * offset;
            float cy = mCenterY + (float) Math.sin(mid) * offset;
            oval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            if (sweep > spaceAngle) {
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + spaceAngle / 2, sweep - spaceAngle, true, mPaint);
            }
            angle += sweep;
        }
        if (holeRadius > 0) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, holeRadius, mPaint);
        }
        drawLabels(canvas, set, total, holeRadius);
    }

    private void drawLabels(Canvas canvas, PieDataSet set, float total, float holeRadius) {
        float textRadius = holeRadius > 0 ? (mRadius + holeRadius) / 2 : mRadius * 0.7f;
        float angle = mRotationAngle;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getY()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float x = mCenterX + (float) Math.cos(mid) * textRadius;
            float y = mCenterY + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? (total == 0 ? 0 : e.getY() / total * 100f) : e.getY();
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler), x, y,
                        mTextPaint);
                y += mTextPaint.descent() - mTextPaint.ascent();
            }
            if (mEntryLabelTextSize > 0 && e.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y, mTextPaint);
            }
        }
    }

    /**
     * The slice under (x, y), outside the hole.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float holeRadius = mDrawHole ? mRadius * mHoleRadiusPercent / 100 : 0;
        if (mRadius <= 0 || distance > mRadius || distance < holeRadius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360) + 360) % 360;
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }
}

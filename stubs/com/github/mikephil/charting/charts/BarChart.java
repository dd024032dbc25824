/*
 * Y labels are spaced evenly from the padded minimum to the padded maximum, and x labels sit only
 * at the entries' own x values, whereas MPAndroidChart places the labels of both axes at rounded,
 * evenly spaced intervals across the axis range.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarChart: bars from zero to each entry's y, value labels
 * from the data sets' value formatters, y labels from the left and right axes' formatters and one
 * x label per bar position (thinned to the x axis' label count) from the x axis' formatter.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawBarShadow;
    private boolean mDrawGridBackground;
    private boolean mFitBars;
    private int mMaxVisibleCount = 100;
    /** The x range of the last drawing, for taps. */
    private float mXMin;
    private float mXMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Grey columns behind the bars, the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Widens the x range by half a bar on each side, so no bar is cut at the edges. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** Value labels are drawn only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (IBarDataSet set : mData.getDataSets()) {
            colors.add(set.getColor(0));
            labels.add(set.getLabel());
        }
    }

    @Override
    protected void drawValues(Canvas canvas, RectF area) {
        BarData data = mData;
        float barWidth = data.getBarWidth();
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        // With a single x value and fitting off, this widens the range by half a bar on each side,
        // where MPAndroidChart widens a zero-width axis range by 1 on each side.
        if (mFitBars || xMin == xMax) {
            xMin -= barWidth / 2;
            xMax += barWidth / 2;
        }
        mXMin = xMin;
        mXMax = xMax;
        // Zero is pulled into the y range, the top is padded by 10% and the bottom only when it
        // lies below zero, whereas MPAndroidChart pads both ends by 10% of the data range and
        // reaches zero only when the data or a set axis minimum does.
        float yMin = Math.min(0, data.getYMin());
        float yMax = Math.max(0, data.getYMax());
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        float space = (yMax - yMin) * 0.1f;
        yMax += space;
        if (yMin < 0) {
            yMin -= space;
        }

        int labelCount = mAxisLeft.getLabelCount();
        float[] yLabels = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            yLabels[i] = yMin + i * (yMax - yMin) / (labelCount - 1);
        }
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftWidth = axisLabelWidth(mAxisLeft, yLabels);
        float rightWidth = axisLabelWidth(mAxisRight, yLabels);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled()
                ? mTextPaint.descent() - mTextPaint.ascent() + dp(mXAxis.getYOffset()) : 0;
        boolean xAtBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF content = new RectF(area.left + leftWidth, area.top + (xAtBottom ? dp(8) : xLabelHeight),
                area.right - rightWidth, area.bottom - (xAtBottom ? xLabelHeight : 0));
        mViewPortHandler.setContentRect(content);

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, yLabels, yMin, yMax, content, true);
        drawYAxis(canvas, mAxisRight, yLabels, yMin, yMax, content, false);

        canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = toPixelX(e.getX() - barWidth / 2, content);
                float right = toPixelX(e.getX() + barWidth / 2, content);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(j));
                float top = toPixelY(Math.max(e.getY(), 0), yMin, yMax, content);
                float bottom = toPixelY(Math.min(e.getY(), 0), yMin, yMax, content);
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (isHighlighted(e.getX(), i)) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
        canvas.restore();

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (data.getEntryCount() < mMaxVisibleCount) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IBarDataSet set = data.getDataSetByIndex(i);
                if (!set.isDrawValuesEnabled()) {
                    continue;
                }
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                for (int j = 0; j < set.getEntryCount(); j++) {
                    BarEntry e = set.getEntryForIndex(j);
                    String text = set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                    float y = toPixelY(e.getY(), yMin, yMax, content);
                    y = e.getY() >= 0 ? y - dp(4) : y + dp(4) + mTextPaint.descent() - mTextPaint.ascent();
                    canvas.drawText(text, toPixelX(e.getX(), content), y, mTextPaint);
                }
            }
        }
        drawXAxis(canvas, content, xAtBottom);
    }

    private float axisLabelWidth(YAxis axis, float[] values) {
        if (!axis.isEnabled()) {
            return 0;
        }
        float width = 0;
        for (float value : values) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width + 2 * dp(axis.getXOffset());
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float yMin, float yMax, RectF content,
                           boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mPaint.setColor(Color.GRAY);
        float x = left ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        float textX = left ? x - dp(axis.getXOffset()) : x + dp(axis.getXOffset());
        for (float value : values) {
            float y = toPixelY(value, yMin, yMax, content);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), textX,
                    centerBaseline(mTextPaint, y), mTextPaint);
        }
    }

    /**
     * One label per distinct entry x, at least the granularity apart, every n-th so that no more
     * than the label count are drawn.
     */
    private void drawXAxis(Canvas canvas, RectF content, boolean atBottom) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        TreeSet<Float> xs = new TreeSet<>();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                xs.add(set.getEntryForIndex(j).getX());
            }
        }
        int step = (xs.size() + mXAxis.getLabelCount() - 1) / mXAxis.getLabelCount();
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.GRAY);
        float axisY = atBottom ? content.bottom : content.top;
        canvas.drawLine(content.left, axisY, content.right, axisY, mPaint);
        float textY = atBottom ? axisY + dp(mXAxis.getYOffset()) - mTextPaint.ascent()
                : axisY - dp(mXAxis.getYOffset()) - mTextPaint.descent();
        Float last = null;
        int index = 0;
        for (Float x : xs) {
            if (index++ % step != 0 || (last != null && x - last < mXAxis.getGranularity())) {
                continue;
            }
            last = x;
            float px = toPixelX(x, content);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, mPaint);
            }
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), px, textY, mTextPaint);
        }
    }

    private float toPixelX(float x, RectF content) {
        return content.left + (x - mXMin) / (mXMax - mXMin) * content.width();
    }

    private static float toPixelY(float y, float yMin, float yMax, RectF content) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /**
     * The bar whose column holds x.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0 || !content.contains(x, y)) {
            return null;
        }
        float value = mXMin + (x - content.left) / content.width() * (mXMax - mXMin);
        float halfWidth = mData.getBarWidth() / 2;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (Math.abs(e.getX() - value) <= halfWidth) {
                    return new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return null;
    }
}

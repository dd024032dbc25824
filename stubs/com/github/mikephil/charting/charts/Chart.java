/*
 * Draws straight from onDraw with plain Canvas calls instead of MPAndroidChart's renderers, and
 * recomputes the layout on every draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's Chart: holds data, legend and description, draws them with
 * plain Canvas calls (no animation, zoom or drag), and on a tap selects the value under the
 * finger and tells the OnChartValueSelectedListener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTapEnabled = true;
    private final float[] mExtraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the values inside area. */
    protected abstract void drawValues(Canvas canvas, RectF area);

    /** The value drawn at the pixel (x, y) in the last drawing, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Legend rows: one colour and label each. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        // Redraws at once through notifyDataSetChanged, whereas MPAndroidChart's setData
        // recomputes ranges and offsets and leaves the redraw to a later invalidate call.
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /**
     * The chart reads its data when drawing, so this only redraws.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /**
     * Null clears the selection.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    protected boolean isHighlighted(float x, int dataSetIndex) {
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                if (h != null && h.getX() == x && h.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extra space around the chart, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** The stand-in cannot be dragged, so there is nothing to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** The stand-in draws the end state at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * The easing and the duration are ignored here too, where MPAndroidChart animates the y values
     * over the duration with that easing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Baseline that centres the paint's text vertically on y. */
    protected static float centerBaseline(Paint paint, float y) {
        return y - (paint.ascent() + paint.descent()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, centerBaseline(mTextPaint, getHeight() / 2f), mTextPaint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        drawLegend(canvas, area);
        drawValues(canvas, area);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(mDescription.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(mDescription.getYOffset()), mTextPaint);
        }
    }

    /**
     * Draws the legend in area; unless it is drawn inside, area shrinks to what is left beside it.
     */
    private void drawLegend(Canvas canvas, RectF area) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        Legend legend = mLegend;
        if (!legend.isEnabled() || colors.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(legend.getTextSize()));
        mTextPaint.setColor(legend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize());
        float formToText = dp(5);
        float lineHeight = Math.max(form, mTextPaint.descent() - mTextPaint.ascent());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0;
        for (String label : labels) {
            float entry = form + formToText + (label == null ? 0 : mTextPaint.measureText(label));
            width = vertical ? Math.max(width, entry) : width + entry;
        }
        int n = labels.size();
        float height = vertical ? n * lineHeight + (n - 1) * dp(legend.getYEntrySpace()) : lineHeight;
        if (!vertical) {
            width += (n - 1) * dp(legend.getXEntrySpace());
        }
        float xOffset = dp(legend.getXOffset());
        float yOffset = dp(legend.getYOffset());
        float left;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                left = area.right - xOffset - width;
                break;
            case CENTER:
                left = area.centerX() - width / 2;
                break;
            default:
                left = area.left + xOffset;
                break;
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = area.top + yOffset;
                break;
            case CENTER:
                top = area.centerY() - height / 2;
                break;
            default:
                top = area.bottom - yOffset - height;
                break;
        }
        float x = left;
        float y = top;
        for (int i = 0; i < n; i++) {
            mPaint.setColor(colors.get(i));
            float cy = y + lineHeight / 2;
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, cy, form / 2, mPaint);
            } else {
                canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, mPaint);
            }
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x + form + formToText, centerBaseline(mTextPaint, cy), mTextPaint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x += form + formToText + mTextPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
        if (legend.isDrawInsideEnabled()) {
            return;
        }
        if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            area.right = left - xOffset;
        } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            area.left = left + width + xOffset;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            area.top = top + height + yOffset;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            area.bottom = top - yOffset;
        }
    }

    /**
     * A tap selects the value under it, or clears the selection when there is none or it was
     * already selected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTapEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h == null || (mIndicesToHighlight != null && mIndicesToHighlight.length > 0
                    && h.equalTo(mIndicesToHighlight[0]))) {
                mIndicesToHighlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                mIndicesToHighlight = new Highlight[]{h};
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(mData.getEntryForHighlight(h), h);
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }
}

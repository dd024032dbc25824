package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart 3.0.x's ViewPortHandler: the area of the view the values were last
 * drawn in.
 */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setContentRect(RectF rect) {
        mContentRect.set(rect);
    }
}

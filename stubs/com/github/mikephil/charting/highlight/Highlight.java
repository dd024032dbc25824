package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 3.0.x's Highlight: a selected value (for a pie, x is the slice
 * index).
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex;
    }
}

package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's Entry: one value (x, y) with an optional data object.
 */
public class Entry {
    private final float mX;
    private final float mY;
    private Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}

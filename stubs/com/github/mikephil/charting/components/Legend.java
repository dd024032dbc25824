/*
 * Stores every size, space and offset as plain dp with no pixel conversion, unlike the library's
 * Legend. Its form and position enums hold only part of the library's values. Only square or
 * circle forms can be set, and setPosition handles only right-of-centre placement.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Legend: where and how the chart lists its colours with
 * their labels. Sizes and spaces are in dp.
 */
public class Legend extends ComponentBase {
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendForm mForm = LegendForm.SQUARE;
    private boolean mDrawInside;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public Legend() {
        mYOffset = 3f;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    /**
     * The older way to place the legend; sets alignments, orientation and drawInside.
     */
    public void setPosition(LegendPosition position) {
        if (position == LegendPosition.RIGHT_OF_CHART_CENTER) {
            mVerticalAlignment = LegendVerticalAlignment.CENTER;
            mHorizontalAlignment = LegendHorizontalAlignment.RIGHT;
            mOrientation = LegendOrientation.VERTICAL;
            mDrawInside = false;
        }
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    /**
     * False: the chart's values are drawn beside the legend, not under it.
     */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE
    }
}

package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's PieEntry: a slice's value (kept as y) and label.
 */
public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value, null);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}

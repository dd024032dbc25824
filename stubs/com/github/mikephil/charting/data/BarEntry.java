package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarEntry: the height y of the bar at x.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}

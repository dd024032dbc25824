package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's YAxis: an AxisBase on the left or right of the values.
 */
public class YAxis extends AxisBase {
}

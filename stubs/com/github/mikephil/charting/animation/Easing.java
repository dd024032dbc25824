package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 3.0.x's Easing: only the option this project passes. The chart
 * stand-ins draw without animation.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}

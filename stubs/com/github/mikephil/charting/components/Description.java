package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x's Description: a text drawn in the chart's bottom right
 * corner.
 */
public class Description extends ComponentBase {
    private String mText = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}

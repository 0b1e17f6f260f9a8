// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.utils;

/** The chart's zoom limits. */
public class ViewPortHandler {

    private float maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleY(float yScale) {
        maxScaleY = yScale;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }
}

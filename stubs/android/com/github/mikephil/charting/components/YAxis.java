// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** A y axis: its range (fixed or from the data), direction and label position. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private boolean startAtZero = true;
    private boolean inverted = false;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void resetAxisMinValue() {
        customMin = Float.NaN;
    }

    public void resetAxisMaxValue() {
        customMax = Float.NaN;
    }

    public float getAxisMaxValue() {
        return customMax;
    }

    public float getAxisMinValue() {
        return customMin;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setPosition(YAxisLabelPosition pos) {
        position = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** The lowest value shown for data whose smallest value is dataMin. */
    public float lowest(float dataMin) {
        if (!Float.isNaN(customMin)) {
            return customMin;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /** The highest value shown for data whose largest value is dataMax. */
    public float highest(float dataMax) {
        return Float.isNaN(customMax) ? dataMax : customMax;
    }
}

// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/** A chart with an x axis and two y axes: draws the axes and labels, and maps values to the plot. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders = false;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    protected final RectF plot = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** The lowest value of the left axis for the current data. */
    public float getYChartMin() {
        return axisLeft.lowest(data.getYMin());
    }

    /** The highest value of the left axis for the current data. */
    public float getYChartMax() {
        float max = axisLeft.highest(data.getYMax());
        return max > getYChartMin() ? max : getYChartMin() + 1f;
    }

    /** The y pixel of a value (top is the highest value, or the lowest when the axis is inverted). */
    protected float yPixel(float val) {
        float share = (val - getYChartMin()) / (getYChartMax() - getYChartMin());
        return axisLeft.isInverted() ? plot.top + share * plot.height() : plot.bottom - share * plot.height();
    }

    /** The x pixel of the middle of slot i of n. */
    protected float xPixel(int i, int n) {
        return plot.left + (i + 0.5f) * plot.width() / Math.max(n, 1);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        plot.set(60f, 20f, getWidth() - 20f, getHeight() - 60f);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(plot, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(plot, paint);
        }
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            float lo = getYChartMin();
            float hi = getYChartMax();
            for (int i = 0; i <= 4; i++) {
                float v = lo + (hi - lo) * i / 4f;
                canvas.drawText(String.valueOf(Math.round(v)), plot.left - 6f, yPixel(v), paint);
            }
        }
        if (xAxis.isEnabled()) {
            List<String> labels = data.getXVals();
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? plot.top - 4f : plot.bottom + xAxis.getTextSize() + 4f;
            for (int i = 0; i < labels.size(); i++) {
                canvas.drawText(String.valueOf(labels.get(i)), xPixel(i, labels.size()), y, paint);
            }
        }
        drawData(canvas);
    }

    protected abstract void drawData(Canvas canvas);
}

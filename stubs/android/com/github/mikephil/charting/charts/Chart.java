// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view: keeps its data, description, legend and touch settings; draws a text when empty. */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean highlightEnabled = true;
    private int animationMillisX;
    private int animationMillisY;
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String desc) {
        description = desc == null ? "" : desc;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Draws the chart again; the stand-in shows the end state at once and keeps the duration. */
    public void animateX(int durationMillis) {
        animationMillisX = durationMillis;
        invalidate();
    }

    /**
     * Like animateX, this only keeps the duration and redraws at once, whereas MPAndroidChart
     * animates the y values over that time.
     */
    public void animateY(int durationMillis) {
        animationMillisY = durationMillis;
        invalidate();
    }

    public boolean isEmpty() {
        return data == null || data.getYValCount() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30f);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 36f, paint);
            }
            return;
        }
        drawChart(canvas);
        if (legend.isEnabled()) {
            paint.setColor(legend.getTextColor());
            paint.setTextSize(legend.getTextSize() * 2);
            paint.setTextAlign(Paint.Align.LEFT);
            float x = legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER ? getWidth() / 2f : 8f;
            // Only the first series' label is written, with no key shape, whereas MPAndroidChart's
            // legend draws a form and a label for every entry.
            canvas.drawText(data.getDataSetByIndex(0).getLabel(), x, getHeight() - 4f, paint);
        }
        if (description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 8f, getHeight() - 4f, paint);
        }
    }

    protected abstract void drawChart(Canvas canvas);
}

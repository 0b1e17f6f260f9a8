// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves under this
// package: only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** A bar chart: one bar per entry from the axis minimum up to its value, value above the bar. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int n = data.getXValCount();
        float slot = plot.width() / Math.max(n, 1);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getYVals();
            float half = slot * (1f - set.getBarSpace()) / 2f;
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x = xPixel(e.getXIndex(), n);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - half, yPixel(e.getVal()), x + half, yPixel(getYChartMin()), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(e.getVal()), x, yPixel(e.getVal()) - 4f, paint);
                }
            }
        }
    }
}

package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon with a red badge in its top right corner showing a count; no badge for 0. */
public class RedDotImageView extends ImageView {

    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int msgNum;
    private int dotSize = 3;

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** The badge's radius is size eighths of the icon's width. */
    public void setRedDotSize(int size) {
        dotSize = size;
        invalidate();
    }

    public void setMsgNum(int num) {
        msgNum = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (msgNum <= 0) {
            return;
        }
        float r = getWidth() * dotSize / 16f;
        float cx = getWidth() - r;
        float cy = r;
        canvas.drawCircle(cx, cy, r, dot);
        text.setTextSize(r * 1.2f);
        canvas.drawText(msgNum > 99 ? "99+" : String.valueOf(msgNum), cx, cy + r * 0.4f, text);
    }
}

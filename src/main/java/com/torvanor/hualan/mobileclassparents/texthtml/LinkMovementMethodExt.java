/*
 * Reports a tap on a span of one chosen class to a handler. On a finger lift it finds the
 * character under the touch; if a span of that class covers it, the first such span goes to the
 * handler as SPAN_CLICKED and the event is consumed. Any other touch goes to LinkMovementMethod,
 * so ordinary links keep working. Each getInstance call makes a new object bound to its own
 * handler and class.
 */
package com.torvanor.hualan.mobileclassparents.texthtml;

import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that also reports a tap on a span of a given class (a picture in a question): the
 * handler gets a message SPAN_CLICKED with the span as obj.
 */
public class LinkMovementMethodExt extends LinkMovementMethod {

    public static final int SPAN_CLICKED = 2;

    private final Handler handler;
    private final Class<?> spanClass;

    private LinkMovementMethodExt(Handler handler, Class<?> spanClass) {
        this.handler = handler;
        this.spanClass = spanClass;
    }

    public static MovementMethod getInstance(Handler handler, Class<?> spanClass) {
        return new LinkMovementMethodExt(handler, spanClass);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts view coordinates to layout coordinates: for example, a tap at x 50 with 10
            // left padding and no scroll is x 40 in the text.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                // Finds the line from y and then the nearest offset on it from x; getSpans(off,
                // off) returns the spans touching that offset.
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                Object[] spans = buffer.getSpans(off, off, spanClass);
                if (spans.length > 0) {
                    handler.obtainMessage(SPAN_CLICKED, spans[0]).sendToTarget();
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

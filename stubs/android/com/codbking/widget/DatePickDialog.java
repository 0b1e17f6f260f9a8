/*
 * Only the year limit and the confirm callback act here; the type, message format and change
 * listener are ignored, where the codbking dialog uses them for its wheels, its date text and
 * updates while scrolling.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the codbking date picker dialog: a date picker limited to yearLimit years either
 * side of today and a confirm button that reports the date picked.
 */
public class DatePickDialog extends Dialog {

    private final DatePicker picker;
    private OnSureLisener sureListener;

    public DatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(context);
        Button sure = new Button(context);
        sure.setText("确定");
        root.addView(picker);
        root.addView(sure);
        setContentView(root);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                if (sureListener != null) {
                    sureListener.onSure(c.getTime());
                }
                dismiss();
            }
        });
    }

    public void setYearLimt(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        picker.setMaxDate(c.getTimeInMillis());
        c.add(Calendar.YEAR, -2 * years);
        picker.setMinDate(c.getTimeInMillis());
    }

    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
    }

    public void setOnSureLisener(OnSureLisener listener) {
        sureListener = listener;
    }
}

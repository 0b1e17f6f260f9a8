/*
 * Builds a dialog of NumberPicker wheels for a date and time, each followed by its label: year and
 * month for Type.YEAR_MONTH, down to minutes for YEAR_MONTH_DAY_HOUR_MIN, down to seconds for ALL.
 * Builder collects the settings; show builds the view on the first call and reuses it until
 * setDate drops it. Changing the year or month resets the day wheel's upper bound, and 确定 reads
 * the wheels through picked, clamps the time to the range and hands it to the listener.
 */
package com.torvanor.hualan.mobileclassparents.weight.timeclect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date-time picker in a dialog: one wheel each for year, month, day, hour and minute (and
 * second for Type.ALL) within the range given, each with its label. "确定" hands the picked time
 * to the listener, "取消" closes. Made through its Builder.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private Dialog dialog;
    /**
     * Filled by content in the order year, month, day, hour, minute, second, so picked reads them
     * by index.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();

    private TimePickerView(Builder builder) {
        b = builder;
    }

    /** The time the wheels start on, when the picker is next built. */
    public void setDate(Calendar date) {
        b.date = date;
        // Dropping the dialog and the wheels makes the next show rebuild them around the new date.
        dialog = null;
        wheels.clear();
    }

    /** Opens the picker on the time set with setDate (now when none was set). */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(b.context);
            dialog.setContentView(content());
        }
        dialog.show();
    }

    private View content() {
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(c);
        final Button cancel = new Button(c);
        cancel.setText("取消");
        final Button submit = new Button(c);
        submit.setText("确定");
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(c);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        // A clone, so the caller's Calendar is not changed; with no date the wheels start at the
        // current time.
        Calendar at = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        // Wheel counts: 6 for ALL, 2 for YEAR_MONTH, 5 otherwise; the arrays below are indexed the
        // same way.
        int fields = b.type == Type.ALL ? 6 : b.type == Type.YEAR_MONTH ? 2 : 5;
        int[] field = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        // Year bounds come from the range's years, or 1900 to 2100 without a range; the month
        // wheel runs 1 to 12, not Calendar's 0 to 11.
        int[] min = {b.start != null ? b.start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        // The day wheel starts with the length of the starting month, e.g. 29 for February 2024,
        // and is reset by the listener below.
        int[] max = {b.end != null ? b.end.get(Calendar.YEAR) : 2100, 12, at.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < fields; i++) {
            NumberPicker wheel = new NumberPicker(c);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            // Calendar.MONTH is 0-based, so index 1 adds 1: March, stored as 2, shows as 3.
            wheel.setValue(at.get(field[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(b.cyclic);
            wheels.add(wheel);
            row.addView(wheel);
            TextView label = new TextView(c);
            label.setText(b.labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
            row.addView(label);
        }
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // YEAR_MONTH has no day wheel; otherwise the bound follows the picked month, so
                // switching to February 2023 sets it to 28, and NumberPicker lowers a day above
                // the new bound.
                if (wheels.size() > 2) {
                    wheels.get(2).setMaxValue(picked(false).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        // Only year and month are watched, since the other wheels do not change the month's
        // length.
        wheels.get(0).setOnValueChangedListener(days);
        wheels.get(1).setOnValueChangedListener(days);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == submit && b.listener != null) {
                    b.listener.onTimeSelect(picked(true).getTime(), v);
                }
                // Both buttons close the dialog; only 确定 calls the listener, and it does so first.
                dialog.dismiss();
            }
        };
        cancel.setOnClickListener(click);
        submit.setOnClickListener(click);
        return root;
    }

    /** The wheels' time (seconds 0 without a seconds wheel); withDay false leaves day 1 for month lengths. */
    private Calendar picked(boolean withDay) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Starts from a cleared Calendar on day 1 so unset fields stay zero; the month wheel's
        // value is turned back to 0-based.
        cal.set(wheels.get(0).getValue(), wheels.get(1).getValue() - 1, 1);
        if (withDay && wheels.size() > 2) {
            // The day is clamped to the month's length once more, e.g. 31 in April gives 30. A day
            // wheel also means at least five wheels, so reading hour and minute is in range.
            cal.set(Calendar.DAY_OF_MONTH, Math.min(wheels.get(2).getValue(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
            cal.set(Calendar.HOUR_OF_DAY, wheels.get(3).getValue());
            cal.set(Calendar.MINUTE, wheels.get(4).getValue());
            cal.set(Calendar.SECOND, wheels.size() > 5 ? wheels.get(5).getValue() : 0);
        }
        // A time before start or after end is replaced by a copy of that bound, e.g. 2019 with a
        // start of 2020-01-01 gives the start itself; month-length lookups (withDay false) skip
        // this.
        if (withDay) {
            if (b.start != null && cal.before(b.start)) {
                cal = (Calendar) b.start.clone();
            } else if (b.end != null && cal.after(b.end)) {
                cal = (Calendar) b.end.clone();
            }
        }
        return cal;
    }

    /**
     * Each setter returns the builder for chaining; the picker keeps this builder and reads it
     * whenever it builds its view.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private String title = "";
        private int titleSize = 18;
        private boolean cyclic;
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Text size of the title, in sp. */
        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * The six labels go to the wheels in order; with fewer wheels, the later labels are not
         * shown.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** Text size of the labels, in sp. */
        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        /** Whether the wheels run round (December is followed by January). */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Labels always stand beside their wheel here, so this changes nothing. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

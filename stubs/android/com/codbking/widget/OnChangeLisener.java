package com.codbking.widget;

import java.util.Date;

/** Stand-in for the date picker dialog's change callback. */
public interface OnChangeLisener {
    void onChanged(Date date);
}

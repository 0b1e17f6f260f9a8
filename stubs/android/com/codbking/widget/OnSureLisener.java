package com.codbking.widget;

import java.util.Date;

/** Stand-in for the date picker dialog's confirm callback. */
public interface OnSureLisener {
    void onSure(Date date);
}

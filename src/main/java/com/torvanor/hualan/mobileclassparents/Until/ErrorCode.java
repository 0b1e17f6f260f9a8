/*
 * Maps a recording error code to a string resource. Codes 1 and 2 have their own texts, and any
 * other code is formatted into the general text; for example, 5 becomes rec_error_other filled in
 * with 5.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.content.Context;

import com.torvanor.hualan.mobileclassparents.R;

/** The text for a recording error code (Activity_MyRecord's STORAGE_ACCESS_ERROR, INTERNAL_ERROR). */
public class ErrorCode {

    public static String getErrorInfo(Context context, int code) {
        switch (code) {
            case 1: // Activity_MyRecord.STORAGE_ACCESS_ERROR
                return context.getString(R.string.rec_error_storage);
            case 2: // Activity_MyRecord.INTERNAL_ERROR
                return context.getString(R.string.rec_error_internal);
            default:
                return context.getString(R.string.rec_error_other, code);
        }
    }
}

// Stand-in for MuPDF's viewer (its native core cannot run here): the reflow adapter; without a text layer its
// pages are the same plain pages as the page adapter's.
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;

public class MuPDFReflowAdapter extends MuPDFPageAdapter {

    public MuPDFReflowAdapter(Context context, MuPDFCore core) {
        super(context, null, core);
    }
}

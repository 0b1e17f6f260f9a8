// Stand-in for MuPDF's viewer (its native core cannot run here): the reader view of an activity, with the hit
// hook the activity overrides. Links are not drawn, so switching them has no effect.
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;

public class MuPDFReaderView extends ReaderView {

    public MuPDFReaderView(Activity activity) {
        super(activity);
    }

    protected void onHit(Hit item) {
    }

    public void setLinksEnabled(boolean enabled) {
    }
}

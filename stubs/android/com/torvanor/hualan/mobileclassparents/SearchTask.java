// Stand-in for MuPDF's viewer (its native core cannot run here): the text search. The stand-in core has no text
// layer, so a search finds nothing and there is nothing running to stop.
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;

public abstract class SearchTask {

    public SearchTask(Context context, MuPDFCore core) {
    }

    protected abstract void onTextFound(SearchTaskResult result);

    public void stop() {
    }
}

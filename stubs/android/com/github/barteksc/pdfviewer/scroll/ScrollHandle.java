// Stand-in for android-pdf-viewer's scroll handle (com.github.barteksc.pdfviewer), not served by a registry.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    /** page is 0-based. */
    void setPageNum(int pageNum);
}

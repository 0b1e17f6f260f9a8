// Stand-in for android-pdf-viewer's page-change callback (com.github.barteksc.pdfviewer), not served by a registry.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is 0-based. */
    void onPageChanged(int page, int pageCount);
}

// Stand-in for android-pdf-viewer's load callback (com.github.barteksc.pdfviewer), not served by a registry.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}

// Stand-in for MuPDF's viewer (its native core cannot run here): what every page view offers.
package com.torvanor.hualan.mobileclassparents;

public interface MuPDFView {
    void deselectAnnotation();

    void releaseBitmaps();
}

// Stand-in for MuPDF's viewer (its native core cannot run here): the document core. It reads the PDF into
// memory and counts its pages; there is no rendering engine, no alerts and nothing to save.
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MuPDFCore {

    private final int pages;

    /** Opens a PDF file; throws when it can't be read or is no PDF. */
    public MuPDFCore(Context context, String path) throws Exception {
        this(context, Files.readAllBytes(new File(path).toPath()), "application/pdf");
    }

    /** Opens a PDF held in memory; throws when it is no PDF. */
    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        pages = buffer == null ? -1 : PDFView.countPages(buffer);
        if (pages < 0) {
            throw new IOException("not a PDF document");
        }
    }

    public int countPages() {
        return pages;
    }

    public boolean hasChanges() {
        return false;
    }

    public void save() {
    }

    public void onDestroy() {
    }

    public void startAlerts() {
    }

    public void stopAlerts() {
    }

    /** No document script raises alerts here. */
    public MuPDFAlert waitForAlert() {
        return null;
    }

    public void replyToAlert(MuPDFAlert alert) {
    }
}

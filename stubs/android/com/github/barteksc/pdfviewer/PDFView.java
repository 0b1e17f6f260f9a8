// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer), not served by a registry.
// No rendering engine: it reads the page count from the PDF file, shows the current page as a plain
// page label and reports loading and page changes to the listeners its caller set.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private final TextView page;
    private int pageCount;
    private int current;
    private OnPageChangeListener onPageChange;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return current;
    }

    /** Shows the page (0-based), kept within the document. */
    public void jumpTo(int pageNo) {
        current = Math.max(0, Math.min(pageNo, pageCount - 1));
        page.setText((current + 1) + " / " + pageCount);
        if (scrollHandle != null) {
            scrollHandle.setPageNum(current);
        }
        if (onPageChange != null) {
            onPageChange.onPageChanged(current, pageCount);
        }
    }

    /**
     * The number of page objects in a PDF ("/Type /Page", not "/Pages"); -1 when it is no PDF. The
     * stand-in for MuPDF's core counts pages with it too.
     */
    public static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return -1;
        }
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener pageListener;
        private OnLoadCompleteListener loadListener;
        private ScrollHandle handle;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int pageNo) {
            defaultPage = pageNo;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            handle = scrollHandle;
            return this;
        }

        /** Reads the file; a file that is no PDF shows nothing and calls no listener. */
        public void load() {
            int n;
            try {
                n = countPages(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                n = -1;
            }
            if (n < 0) {
                page.setText("");
                return;
            }
            pageCount = n;
            onPageChange = pageListener;
            if (scrollHandle == null && handle != null) {
                handle.setupLayout(PDFView.this);
            }
            scrollHandle = handle;
            if (loadListener != null) {
                loadListener.loadComplete(pageCount);
            }
            jumpTo(defaultPage);
        }
    }
}

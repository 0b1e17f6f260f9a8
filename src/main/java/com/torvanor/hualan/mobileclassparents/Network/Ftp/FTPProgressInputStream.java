/*
 * Wraps the upload's source stream. After each read that yields bytes, it adds them to a running
 * total and reports that total, with the file, to the listener.
 */
package com.torvanor.hualan.mobileclassparents.Network.Ftp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream an upload reads from: it passes the bytes on and tells the listener how many have
 * gone so far.
 */
public class FTPProgressInputStream extends InputStream {

    private final InputStream in;
    private final FTPOper.UploadProgressListener listener;
    private final File file;
    /**
     * The total is never reset, so it counts every byte from the first read to the last.
     */
    private long count = 0;

    public FTPProgressInputStream(InputStream in, FTPOper.UploadProgressListener listener, File file) {
        this.in = in;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            progress(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int n = in.read(buffer, off, len);
        // End of stream (-1) and zero-length reads are not reported, so the listener hears only of
        // real progress.
        if (n > 0) {
            progress(n);
        }
        return n;
    }

    private void progress(int n) {
        count += n;
        if (listener != null) {
            listener.onUploadProgress("ftp文件正在上传", count, file);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}

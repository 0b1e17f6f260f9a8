/*
 * Streams an OkHttp response body into the file named by destFileDir and destFileName, and reports
 * progress while it writes. parseNetworkResponse hands the response to saveFile. saveFile writes
 * the body in 2048-byte chunks and, after each chunk, posts a Runnable through the OkHttpUtils
 * delivery that calls the subclass's inProgress.
 */
package com.torvanor.hualan.mobileclassparents.Network.Okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Description: 文件下载回调，保存文件并通知下载进度
 */
public abstract class FileCallBack extends Callback<File> {

    /**
     * 文件存放位置
     */
    private String destFileDir;
    /**
     * 文件的名称
     */
    private String destFileName;

    /**
     * @param destFileDir  文件存放的位置，绝对路径
     * @param destFileName 文件的名称
     */
    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * 解析数据
     *
     * @param response 网络返回数据
     * @return 解析完成的数据
     */
    @Override
    public File parseNetworkResponse(final Response response) throws Exception {
        return saveFile(response);
    }

    /**
     * 保存文件
     */
    public File saveFile(final Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is the divisor for progress: with a 10240-byte body, the first
            // 2048-byte chunk reports 0.2.
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // Missing folders are created before the stream is opened; an existing file with
                // the same name is overwritten.
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                // The Runnable may only capture an effectively final local, so each chunk's
                // running total is copied here instead of reading sum, which keeps changing.
                final long finalSum = sum;
                fos.write(buf, 0, len);
                //在MainTread执行
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplying by 1.0f makes the division floating-point, so fractions
                        // below 1 are not truncated to 0.
                        inProgress((finalSum * 1.0f) / total, total);
                    }
                });

            }
            fos.flush();
            return file;
        } finally {
            // Close failures are swallowed so they cannot replace the returned file or an
            // exception already leaving the try block.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public abstract void inProgress(float progress, long total);
}

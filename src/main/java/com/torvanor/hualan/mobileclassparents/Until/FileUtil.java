/*
 * Maps an image URI to a File inside a "bakpict" folder on external storage, named by the URI's
 * last path segment.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 获得缓存文件
     *
     * @param imageUri 图片地址
     */
    public static File getCacheFile(String imageUri) {
        File file = null;
        try {
            // Returns null when external storage is not mounted or when resolving the canonical
            // path throws. The folder is created if missing, but the file itself is not.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File storageDirectory = Environment.getExternalStorageDirectory();

                String fileName = getFileName(imageUri);
                File downloadDirectory = new File(storageDirectory.getCanonicalPath(), "bakpict");
                if (!downloadDirectory.exists()) {
                    downloadDirectory.mkdirs();
                }
                file = new File(downloadDirectory, fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    public static String getFileName(String imageUri) {
        String fileName = imageUri;
        // Keeps the text after the last slash, so "a/b/c.png" gives "c.png". With no slash,
        // lastIndexOf is -1 and the whole string is kept.
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        return fileName;
    }

}

package com.torvanor.hualan.mobileclassparents.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File, text, picture and window helpers shared by the homework, test and reader screens. */
public class Util {

    /** The app's folder for downloads and files to upload, ending with '/'. */
    public static String GetTempFileSavePath(Context context) {
        File dir = new File(context.getFilesDir(), "Temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean JustFileExistence(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * The picture at path (a local file, or an http address). With shrink, a picture larger
     * than 1280 pixels on its long side is read at a smaller scale. Null when it cannot be read.
     */
    public static Bitmap getLocalBitmap(String path, boolean shrink) {
        if (path == null) {
            return null;
        }
        try {
            byte[] data;
            if (path.startsWith("http")) {
                try (InputStream in = new URL(formatUrl(path)).openStream()) {
                    data = readAll(in);
                }
            } else {
                try (InputStream in = new FileInputStream(path)) {
                    data = readAll(in);
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (shrink) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int side = Math.max(options.outWidth, options.outHeight);
                options.inSampleSize = 1;
                while (side / options.inSampleSize > 1280) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the picture to path: PNG for a ".png" name, else JPEG. */
    public static void saveMyBitmap(Bitmap bitmap, String path) {
        saveMyBitmap(bitmap, path, false);
    }

    /** As saveMyBitmap(bitmap, path), and frees the picture afterwards when recycle is set. */
    public static void saveMyBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Writes text to path as UTF-8, replacing the file; false when it cannot be written. */
    public static boolean writeToTxt(String path, String text) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The text of a file, read as UTF-8 or, when it is not valid UTF-8, as GBK; "" when unreadable. */
    public static String getStringFromFile(String path) {
        byte[] data;
        try (InputStream in = new FileInputStream(path)) {
            data = readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return new String(data, Charset.forName("GBK"));
        }
    }

    /** The time as yyyyMMddHHmmss, for file names. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** What follows the last '.' of a name or address, "" when there is none. */
    public static String getSuffix(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
    }

    /** An http address with its file name encoded (spaces and Chinese names); other paths as they are. */
    public static String formatUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        return url.substring(0, slash + 1) + Uri.encode(Uri.decode(url.substring(slash + 1)));
    }

    /** Dims (alpha below 1) or restores the activity's window behind a popup. */
    public static void changeWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /** Lets the layout run under a translucent status bar, or not. */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

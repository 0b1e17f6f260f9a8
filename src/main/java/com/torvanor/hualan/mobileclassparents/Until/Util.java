package com.torvanor.hualan.mobileclassparents.Until;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers for files, text and screens. */
public class Util {

    private static final int MAX_SIDE = 1280;

    /** How many times sub occurs in s (not overlapping). */
    public static int GetSubStringCount(String s, String sub) {
        int count = 0;
        for (int at = s.indexOf(sub); at >= 0; at = s.indexOf(sub, at + sub.length())) {
            count++;
        }
        return count;
    }

    /** The app's folder for temporary files, created when missing, ending with "/". */
    public static String GetTempFileSavePath(Context context) {
        File dir = new File(context.getFilesDir(), "Temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static boolean JustFileExistence(String path) {
        return path != null && new File(path).isFile();
    }

    /** Face marks "[/N]" as the picture marks the text views show, "#[face/png/f_static_00N.png]#". */
    public static String TranslateTextToMotion(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\[/(\\d+)\\]").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    String.format(Locale.US, "#[face/png/f_static_%03d.png]#", Integer.parseInt(m.group(1)))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Copies a file; an existing target is replaced only when overwrite is set. */
    public static boolean copyFile(String from, String to, boolean overwrite) {
        File src = new File(from);
        File dst = new File(to);
        if (!src.isFile() || (dst.exists() && !overwrite)) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A web address with each path part URL-encoded (names with spaces or Chinese); "" for null. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("://");
        boolean relative = start < 0 && !url.startsWith("/");
        start = start < 0 ? 0 : url.indexOf('/', start + 3);
        if (start < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, start));
        try {
            for (String part : url.substring(relative ? 0 : start + 1).split("/", -1)) {
                sb.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        return relative ? sb.substring(1) : sb.toString();
    }

    /** A picture file as a bitmap, or null; shrink keeps its longer side within 1280 pixels. */
    public static Bitmap getLocalBitmap(String path, boolean shrink) {
        if (!JustFileExistence(path)) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (shrink) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, o);
    }

    /** A text file's content (UTF-8), or "" when it cannot be read. */
    public static String getStringFromFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The part after the last dot of a name, "" when it has none. */
    public static String getSuffix(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Now as yyyyMMddHHmmss, for unique file names. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A size in bytes as B, KB or MB. */
    public static String FormatFileSize(int size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / (1024.0 * 1024.0)) + "MB";
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Lets the screen draw under a see-through status bar (on) or not (off). */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        if (on) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(params);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

/*
 * Base activity that prepares shared state in onCreate and then hands control to the subclass. It
 * builds an in-memory LRU bitmap cache measured in kilobytes, two image display option sets and
 * one reusable empty-state view. Subclasses supply the layout id through getContentViewRes and
 * their setup through init; the cache and empty-view helpers work only after onCreate has run.
 */
package com.torvanor.hualan.mobileclassparents;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.common.HttpListener;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class BaseActivity extends AppCompatActivity implements HttpListener {
    public DisplayImageOptions options,optionsRound;
    private View emptyView = null;
    private TextView textViewEmpty;
    public abstract int  getContentViewRes ();
    public abstract void init ();

    /**
     * Each call returns the same inflated view and overwrites its text, so a view handed out
     * earlier shows the latest text.
     */
    public View getEmptyView (String textViewStr) {
        textViewEmpty = (TextView) emptyView.findViewById(R.id.textView_empty);
        textViewEmpty.setText(textViewStr);
        return emptyView;
    }

    public View getEmptyView () {
        return getEmptyView("暂无数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取到可用内存大小
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Example: a heap limit of 268435456 bytes gives 262144 KB, and one eighth of that is
        // 32768 KB.
        int maxSize = (int) (maxMemory / 1024) / 8;
        // 使用内存作为缓存大小
        mMemoryCache = new LruCache<String, Bitmap>(maxSize) {

            // The result must be in KB to match maxSize; a 1080x1920 ARGB_8888 bitmap of 8294400
            // bytes counts as 8100.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 一定要重写这个方法
                // 表示每一张图片的大小
                return bitmap.getByteCount() / 1024;
            }
        };
        options = ImageLoaderUtils.getDisplayImageOptionDefault(R.mipmap.head_default);
        optionsRound = ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.head_default,1000);
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_empty, null);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Permits every check the thread policy covers, so disk or network work on the main thread
        // is not flagged.
        StrictMode.setThreadPolicy(policy);
        // The subclass layout is set after the fields above, so init can rely on options and
        // emptyView being ready.
        setContentView(getContentViewRes());
        init();
    }
    public LruCache<String, Bitmap> mMemoryCache;
    /**
     * 添加Bitmap至MemoryCache中
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry under the key is kept and the new bitmap is dropped; the lookup also
        // marks the key as recently used.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }
    /**
     * 从MemoryCache中获取Bitmap
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
}

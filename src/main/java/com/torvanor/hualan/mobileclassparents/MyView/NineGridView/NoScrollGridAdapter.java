/*
 * Supplies grid cells that each show one image fetched from a URL in the given list. The
 * constructor configures the process-wide ImageLoader singleton with a disk cache and builds one
 * set of display options shared by all cells. getCount sizes the grid from the list. getView
 * builds a cell for a position, sizes its ImageView through Activity_Main.mainWnd, and hands the
 * URL to ImageLoader. ImageLoader shows a loading drawable until the image arrives and an error
 * drawable for an empty URI or a failed load.
 */
package com.torvanor.hualan.mobileclassparents.MyView.NineGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter {
    private Context ctx;
    private ArrayList<String> imageUrls;
    private DisplayImageOptions displayImageOptions;

    public NoScrollGridAdapter(Context ctx, ArrayList<String> imageUrls) {
        this.ctx = ctx;
        this.imageUrls = imageUrls;
        // The disk cache goes in a directory that StorageUtils resolves from the context and this
        // relative path.
        File cacheDir = StorageUtils.getOwnCacheDirectory(ctx,
                "MBclass/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .threadPoolSize(9)
                .diskCacheFileCount(100)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .build();

        ImageLoader.getInstance().init(config);
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888.
        // Decoded images are kept in both the memory cache and the disk cache.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_75_60)
                .showImageForEmptyUri(R.drawable.img_error_75_60)
                .showImageOnFail(R.drawable.img_error_75_60)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows nothing rather than asking for
        // positions.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new cell from item_gridview.
        View item = View.inflate(ctx, R.layout.item_gridview, null);
        ImageView childView;
        childView = (ImageView) item.findViewById(R.id.iv_image);
        Activity_Main.mainWnd.Adaptation(childView, Activity_Main.mainWnd.mScreenWidth, Activity_Main.mainWnd.mScreenWidth, 6);
        // displayImage returns at once and fills childView asynchronously, using the thread pool
        // of 9 set in the constructor.
        ImageLoader.getInstance().displayImage(imageUrls.get(position).toString(), childView,
                displayImageOptions);
        return item;
    }
}

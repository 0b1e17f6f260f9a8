package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.SendCommentActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加图册的Adapter
 */
public class PhotoAdapter extends BaseAdapter {
    /**
     * Used by every load in getView: a placeholder while loading, an error image for empty or
     * failed URIs, memory and disk caching, and RGB_565 bitmaps, which take 2 bytes per pixel
     * instead of the 4 used by ARGB_8888.
     */
    private DisplayImageOptions displayImageOptions;
    private Context context = null;
    /**
     * Scratch value rewritten on every getView call; it carries nothing from one row to the next.
     */
    private String photoURL;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so removals here
     * change the caller's data.
     */
    private List<String> selectImage = new ArrayList<String>();

    public PhotoAdapter(Context context, List<String> selectImage) {

        this.context = context;
        this.selectImage = selectImage;
        // 缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "MBclass/Cache");
        // Configures the shared ImageLoader singleton with nine loader threads and an unlimited
        // disk cache in the app's own MBclass/Cache directory; PhotoMainAdapter passes the same
        // configuration to the same singleton.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(9)
                .diskCacheFileCount(100)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);

        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_75_60)				// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_error_75_60)			// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_error_75_60)					// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return selectImage != null ? selectImage.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Positions at or past the end return null instead of throwing.
        if(selectImage != null && position < getCount()) {
            return selectImage.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id shifts when an earlier entry is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; the ViewHolder kept in the tag avoids
        // repeating the findViewById lookups on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Activity_Main.mainWnd.getWindowManager().getDefaultDisplay().getHeight();
            convertView = LayoutInflater.from(context).inflate(R.layout.show_honor_send_photo, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.imgBt_Delete=(ImageButton)convertView.findViewById(R.id.imbt_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            // The delete button shows only while SendCommentActivity.mainWnd is set; it is set
            // again on every bind because a recycled row keeps its previous visibility.
            if(SendCommentActivity.mainWnd!= null)
            {
                viewHolder.imgBt_Delete.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.imgBt_Delete.setVisibility(View.GONE);
            }


            // Null entries and the literal "0" hide the image instead of loading anything.
            if(selectImage.get(position) != null && !selectImage.get(position).equals("0")) {
                viewHolder.img.setVisibility(View.VISIBLE);
                photoURL = selectImage.get(position);
                if(!(photoURL.indexOf("storage")>=0) && !(photoURL.indexOf("drawable://")>=0)) {
                    photoURL = "http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/"
                            + photoURL
                            + ".jpg";
                    ImageLoader.getInstance().displayImage(photoURL, viewHolder.img, displayImageOptions);
                } else {
                    //切图加载
                    if(photoURL.indexOf("drawable://") == 0)
                    {
                        ImageLoader.getInstance().displayImage(photoURL, viewHolder.img, displayImageOptions);
                        // Bundled drawable images cannot be deleted, so the button is hidden even
                        // when the check above showed it.
                        viewHolder.imgBt_Delete.setVisibility(View.GONE);

                    }
                    else if(photoURL.indexOf("storage")>=0)
                    {

                        photoURL = "file://"
                                + photoURL;
                        ImageLoader.getInstance().displayImage(photoURL, viewHolder.img, displayImageOptions);

                    }
                    else
                    {
                        photoURL=null;
                        ImageLoader.getInstance().cancelDisplayTask(viewHolder.img);
                        viewHolder.img.setImageDrawable(null);
                    }

                }
            } else {
                viewHolder.img.setVisibility(View.GONE);
            }

        // The listener is set again on every bind, so the captured position is the row's current
        // one. After the removal, notifyDataSetChanged redraws the list with the shifted
        // positions.
        viewHolder.imgBt_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage.remove(position);
                notifyDataSetChanged();
                selectImage.size();

            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView img;
        public ImageButton imgBt_Delete;

    }
}

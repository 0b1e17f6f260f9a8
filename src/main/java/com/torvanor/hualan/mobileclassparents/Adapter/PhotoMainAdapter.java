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
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图册的Adapter
 */
public class PhotoMainAdapter extends BaseAdapter {
    /**
     * Used only for drawable and local-file loads; server images go through GlideUtils instead.
     */
    private DisplayImageOptions displayImageOptions;
    private Context context = null;
    /**
     * Scratch value rewritten on every getView call.
     */
    private String photoURL;
    /**
     * The constructor replaces this with the caller's list itself, so removals here change the
     * caller's data.
     */
    private List<String> selectImage = new ArrayList<String>();

    public PhotoMainAdapter(Context context, List<String> selectImage) {

        this.context = context;
        this.selectImage = selectImage;
        // 缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "MBclass/Cache");
        // Sends the same configuration as PhotoAdapter to the shared ImageLoader singleton: nine
        // threads and an unlimited disk cache under MBclass/Cache.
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
        // A null list counts as empty.
        return selectImage != null ? selectImage.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Positions at or past the end return null.
        if(selectImage != null && position < getCount()) {
            return selectImage.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder in the tag lets recycled rows skip the view lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Activity_Main.mainWnd.getWindowManager().getDefaultDisplay().getHeight();
            convertView = LayoutInflater.from(context).inflate(R.layout.show_honor_photo, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.imgBt_Delete=(ImageButton)convertView.findViewById(R.id.imbt_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // Null entries and the literal "0" hide the image.
            if(selectImage.get(position) != null && !selectImage.get(position).equals("0")) {
                viewHolder.img.setVisibility(View.VISIBLE);
                photoURL = selectImage.get(position);
                if(!(photoURL.indexOf("storage")>=0) && !(photoURL.indexOf("drawable://")>=0)) {
                    photoURL = "http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/"
                            + photoURL
                            + ".jpg";

                    GlideUtils.display(context, viewHolder.img, photoURL);
                } else {
                    //切图加载
                    if(photoURL.indexOf("drawable://") == 0)
                    {
                        ImageLoader.getInstance().displayImage(photoURL, viewHolder.img, displayImageOptions);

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
                    }

                }
            } else {
                viewHolder.img.setVisibility(View.GONE);
            }

        // Set again on every bind so the captured position matches the row; after removing the
        // entry, notifyDataSetChanged redraws the shifted list.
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

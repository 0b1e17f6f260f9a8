/*
 * Lists the replies under one class-news post, and each row shows the replier's portrait, name,
 * time and text. The adapter holds no data of its own. Both getCount and getView read the reply
 * list afresh from the static chain Activity_ClassNews.mainWnd.mClassNewsView.circle, picking the
 * post at the index given to the constructor, so that activity and its data must be set up before
 * the list is drawn. Portraits load through the shared ImageLoader, and sizes come from static
 * values on Activity_Main.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_ClassNews;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassBackAdapter extends BaseAdapter {
    private LayoutInflater li;
    /**
     * Position of the post within circle.getData() whose replies this adapter shows; it stays
     * fixed for the adapter's life.
     */
    private int index;
    /**
     * These row widgets are held in fields and overwritten on every getView call, so they only
     * refer to the row built last.
     */
    private TextView back_time, back_content,back_name;
    private ImageView back_photo;
    private Context context;
    public ClassBackAdapter(Context context,LayoutInflater lif, int index) {
        this.li = lif;
        this.context=context;
        this.index = index;
    }

    @Override
    public int getCount() {
        // A post with no reply list yields zero rows instead of a size.
        if (Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr() != null) {
            return Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().size();
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the reply object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not reused, so every row starts
        // from the layout's defaults.
        convertView = li.inflate(R.layout.item_class_back, null);

        back_photo = (ImageView) convertView.findViewById(R.id.back_photo);
        back_name = (TextView) convertView.findViewById(R.id.back_name);
        back_time = (TextView) convertView.findViewById(R.id.back_time);
        back_content = (TextView) convertView.findViewById(R.id.back_content);

        if (Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getName()!=null){
            back_name.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getName().toString());
        }
        back_time.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getCreatetime());
        if ((Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr()!=null))
        {
            // An empty content string leaves the layout's default text in place.
            if (!Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getContent().equals("")){
            back_content.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getContent());
        }}
        // Memory and disk caching keep portraits from being fetched again as rows are rebuilt.
        // RGB_565 uses two bytes per pixel and has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if ((Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr()!=null)&&(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getPortraiturl()!=null) ) {
            ImageLoader.getInstance().displayImage(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCommentarr().get(position).getPortraiturl().toString(), back_photo,options);
        }
        Activity_Main.Adaptation(back_photo,Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 20f);
        // Text sizes are set in raw pixels, 40 below Activity_Main.iphone_64, so they follow that
        // value and not the user's font scale.
        back_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-40);
        back_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-40);
        back_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-40);

        return convertView;
    }


}

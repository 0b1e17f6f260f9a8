/*
 * Builds one feed row per ItemEntity. Each call inflates item_school_life and fills the avatar,
 * sender, title, body and time from the entity at that position. It sizes the texts from screen
 * values held by Activity_Main.mainWnd and shows the entity's image URLs in a nested grid, where a
 * tap opens Activity_Main.mainWnd.imageBrower. The view fields are rewritten on every getView
 * call, so between calls they refer only to the most recently built row.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.ItemEntity;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridView;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;

public class SchoolLifeAdapter extends BaseAdapter{
    private LayoutInflater li;
    private Context context;
    private ArrayList<ItemEntity> itemEntities;
    private NoScrollGridView school_gridview;
    private RoundImageView school_photo;
    private TextView sender;
    private TextView news_title;
    private TextView news_info;
    private TextView send_time;
    private LinearLayout title_layout;
    /**
     * The list is kept by reference, so after the adapter is notified, getCount follows changes
     * made to that same list.
     */
    public SchoolLifeAdapter(Context context,LayoutInflater li,ArrayList<ItemEntity> itemEntities){

        this.li=li;
        this.itemEntities=itemEntities;
        this.context=context;
    }

    @Override
    public int getCount() {
        // One row per entry; no list yet means no rows.
        return itemEntities == null ? 0 : itemEntities.size();
    }

    /**
     * Returns the position itself, not the ItemEntity; callers that need the entity must index the
     * list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed-in convertView is not reused. That
        // is why a grid hidden below never has to be made visible again.
        convertView=li.inflate(R.layout.item_school_life,null);
        school_gridview=(NoScrollGridView)convertView.findViewById(R.id.school_gridview);
        school_photo=(RoundImageView)convertView.findViewById(R.id.school_photo);
        title_layout=(LinearLayout)convertView.findViewById(R.id.title_layout);
        sender=(TextView)convertView.findViewById(R.id.sender);
        news_title=(TextView) convertView.findViewById(R.id.news_title);
        news_info=(TextView)convertView.findViewById(R.id.news_info);
        send_time=(TextView)convertView.findViewById(R.id.send_time);
        school_photo.setImageDrawable(itemEntities.get(position).getAvatar());
        sender.setText(itemEntities.get(position).getUsername());
        news_title.setText(itemEntities.get(position).getTitle());
        news_info.setText(itemEntities.get(position).getContent());
        send_time.setText(itemEntities.get(position).getTime());
        // Sizes are raw pixels offset from iphone_64: the title is 12 px larger than the sender,
        // body and time, which all use the -40 offset.
        news_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-28);
        news_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-40);
        send_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-40);
        sender.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-40);
        Activity_Main.Adaptation(title_layout,-1,Activity_Main.mainWnd.mScreenHeight,20);
        Activity_Main.Adaptation(school_photo,Activity_Main.mainWnd.mScreenWidth,Activity_Main.mainWnd.mScreenWidth,21);
        final ArrayList<String> imageUrls = itemEntities.get(position).getImageUrls();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) school_gridview.getLayoutParams();
        // The grid gets half the screen width plus 10 px, e.g. 550 px on a 1080 px wide screen.
        layoutParams.width=Activity_Main.mainWnd.mScreenWidth/2+10;
        school_gridview.setLayoutParams(layoutParams);
        school_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_Main.mainWnd.imageBrower(position,imageUrls);
            }
        });
        // Rows without images take the grid out of layout entirely; other rows get a new
        // NoScrollGridAdapter over the same URL list.
        if (imageUrls == null || imageUrls.size() == 0) {
            school_gridview.setVisibility(View.GONE);
        }else {

            NoScrollGridAdapter adapter = new NoScrollGridAdapter(context, imageUrls);
            school_gridview.setAdapter(adapter);
        }
        return convertView;
    }
}

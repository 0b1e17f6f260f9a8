/*
 * Fills the detail screen for one class-circle post and sends replies to it. The post is chosen by
 * the "position" extra of Activity_ClassNewsInfo's intent and read from ClassNewsView's circle on
 * Activity_ClassNews, so that screen must still hold its data. initModule shows sender, time, text
 * and portrait, and sizes text and blocks from Activity_Main's screen values. It then shows either
 * one large image or a nine-cell grid, taken from the post's JSON image list. setListeners must be
 * called after initModule, and sendinfo posts the reply box text for the same post.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torvanor.hualan.mobileclassparents.Activity_ClassNews;
import com.torvanor.hualan.mobileclassparents.Activity_ClassNewsInfo;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.ClassBackAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ClassCircle;
import com.torvanor.hualan.mobileclassparents.MyView.MyImageView;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.NoScrollGridView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClassNewsInfoView extends LinearLayout{
    private Context mContext;

    private ImageView sender_photo;
    private TextView sender;
    private TextView class_time;
    private TextView class_info;
    public ClassBackAdapter classBackAdapter;

    private NoScrollGridView gridview;
    private EditText back_edit;
    private Button sender_btn;
    private MyImageView item_class_img;
    //错误反馈按钮
    private Button fault;
    private JSONArray ja;
    private ArrayList<String> urls;
    /**
     * Stays -1 until initModule reads the intent; the post lookups and the reply adapter all use
     * this index.
     */
    private int index=-1;
    private ListView back_list;
    //分享
    private TextView share;
    //班级说标题
    private TextView classinfo_title;
    private LinearLayout class_title;
    //最外层的布局class_bottom
    private LinearLayout class_bottom;
    public ClassNewsInfoView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    public void initModule() {
        // Created before the image branches so that each branch can add the one entry the
        // single-image click handler reads.
        urls = new ArrayList<>();
        // Precondition: the extra must be a valid index into circle.getData(), because every
        // lookup below uses it directly.
        index = Activity_ClassNewsInfo.mainWnd.getIntent().getIntExtra("position",-1);

        // One options object for every displayImage call here: images are cached in memory and on
        // disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        sender_btn  = (Button)findViewById(R.id.sender_btn);
        back_edit  = (EditText)findViewById(R.id.back_edit);
        back_list = (ListView) findViewById(R.id.back_list);
        // The reply adapter receives the same index as the post lookups below.
        classBackAdapter = new ClassBackAdapter(mContext,Activity_ClassNewsInfo.mainWnd.li,index);
        back_list.setAdapter(classBackAdapter);

        fault = (Button)findViewById(R.id.fault);

        sender_photo = (ImageView)findViewById(R.id.sender_photo);
        class_info = (TextView)findViewById(R.id.class_info);
        class_time = (TextView)findViewById(R.id.class_time);
        sender = (TextView)findViewById(R.id.sender);
        share = (TextView)findViewById(R.id.share);
        classinfo_title = (TextView)findViewById(R.id.classinfo_title);
        // A null name is shown as empty text; otherwise its toString value is shown.
        if(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getName()==null)
        {
            sender.setText("");
        }
        else
        {
            sender.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getName().toString());
        }

        class_time.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getCreatetime());
        class_info.setText(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getContent());

        // Titles use iphone_64-28 and body text iphone_64-36, so titles are always 8 px larger
        // than body text whatever iphone_64 is.
        classinfo_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-28);
        share.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-28);
        class_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        sender.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        class_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);


        item_class_img=(MyImageView)findViewById(R.id.item_class_img);

        class_title = (LinearLayout)findViewById(R.id.class_title);
        class_bottom = (LinearLayout)findViewById(R.id.class_bottom);

        // The portrait loads only when a URL is present; otherwise sender_photo is left as it was
        // inflated.
        if(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getPortraiturl()!=null){
            ImageLoader.getInstance().displayImage(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getPortraiturl().toString()
                    , sender_photo, options);
        }



        Activity_Main.Adaptation(sender_photo,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,14.0f);

        Activity_Main.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,29.09f);
        Activity_Main.Adaptation(class_title,-1,Activity_Main.mScreenHeight,14.0f);
        Activity_Main.Adaptation(class_bottom,-1,Activity_Main.mScreenHeight,14.0f);

        //修改GridView宽度
        gridview = (NoScrollGridView)findViewById(R.id.gridview);
        gridview.setFocusable(false);
        item_class_img.setFocusable(false);
        // The cast requires the grid's parent to be a FrameLayout. The width is half the screen
        // plus 10 px, e.g. a 1080 px screen gives 540 + 10 = 550 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridview.getLayoutParams();
        layoutParams.width = Activity_Main.mScreenWidth / 2 + 10;
        gridview.setLayoutParams(layoutParams);




        // getImagelist holds a JSON array string of image URLs.
        ja = (JSONArray) JSON.parse(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getImagelist());
        // With exactly one URL, it is shown large and the grid is hidden. With zero or several,
        // the large image is hidden and the URLs go to the grid, which is itself hidden when there
        // are none.
        if(ja.size()==1) {
            ImageLoader.getInstance().displayImage(ja.get(0).toString(), item_class_img, options);
            urls.add(ja.get(0).toString());
            gridview.setVisibility(View.GONE);
        }else{
            // Placeholder so that urls holds exactly one element in both branches.
            urls.add("");
            item_class_img.setVisibility(View.GONE);
            final ArrayList<String> imageUrls = new ArrayList<String>();
            for(int i=0; i<ja.size();i++){
                imageUrls.add(ja.get(i).toString());
            }

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the tapped cell's index in imageUrls, passed with the full list
                    // to the image browser.
                    Activity_Main.mainWnd.imageBrower(position, imageUrls);
                }
            });

            if(imageUrls.size() == 0){
                gridview.setVisibility(View.GONE);
            }else {
                gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
            }
        }

        // Opens urls.get(0) as a one-image list; in the grid branch item_class_img is GONE, so
        // this handler belongs to the single-image case.
        item_class_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> img = new ArrayList<String>();
                img.add(urls.get(0));
                Activity_Main.mainWnd.imageBrowerSingle(img);
            }
        });

}

    public void setListeners(OnClickListener onClickListener)
    {
        // The caller's one listener receives clicks from both the feedback button and the send
        // button.
        fault.setOnClickListener(onClickListener);
        sender_btn.setOnClickListener(onClickListener);

    }

    public void sendinfo() {

        // Sends the post id as a string and the reply text exactly as typed, together with the
        // fixed arguments "3" and "6".
        PostUtils.backClassInfo(String.valueOf(Activity_ClassNews.mainWnd.mClassNewsView.circle.getData().get(index).getId()),back_edit.getText().toString(),"3","6");

    }
}

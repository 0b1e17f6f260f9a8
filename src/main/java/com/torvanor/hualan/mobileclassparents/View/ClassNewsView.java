/*
 * Builds the class-news screen: a pull-to-refresh list whose header shows the class name, counts,
 * level and the child's photo. initModule must run after this layout is inflated and after
 * Activity_ClassNews.mainWnd is set, because the header is inflated through that activity's
 * inflater. It binds the header widgets and scales text and images from Activity_Main's screen
 * values. It then attaches the header and, after it, the SchoolLifeAdapter. The public circle
 * field is where ClassNewsInfoView reads the post it shows, by index into getData().
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_ClassNews;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_Menu;
import com.torvanor.hualan.mobileclassparents.Adapter.SchoolLifeAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ClassCircle;
import com.torvanor.hualan.mobileclassparents.MyView.NineGridView.ItemEntity;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MyPullListener;

import java.util.ArrayList;

public class ClassNewsView extends LinearLayout{
    private Context mContext;

    private ArrayList<ItemEntity> itemEntities;
    private PullToRefreshLayout ptrl;
    private TextView level;
    private PullToRefreshListView pulllist;
    private View list_head;
    private SchoolLifeAdapter pulllistadapter;
    //错误反馈按钮
    private Button fault;


    private PullToRefreshListView class_news_list;
    private TextView class_name;
    private TextView count_love;
    private TextView flower_count;
    private TextView flower_txt;
    private TextView answer_count;
    private TextView answer_txt;
    private ImageView son_photo;
    private ImageView img_flower;
    private ImageView img_like;


    private TextView classnews_main;
    private TextView count_txt;
    //班级名下面的布局，加入班级图片和花朵图标
    private LinearLayout layout_class1;
    //花朵以及学生名字的布局
    private LinearLayout class_bg;
    /**
     * ClassNewsInfoView indexes circle.getData() by the position in its intent, so the order of
     * this list must not change while that screen is open.
     */
    public ClassCircle circle;


    public ClassNewsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    public void initModule() {

        // Inflated with a null parent, so the root's layout_ attributes are not applied at
        // inflation; the list applies its own params once the view is added as a header.
        list_head = Activity_ClassNews.mainWnd.li.inflate(R.layout.activity_classnews_head,null);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(new MyPullListener());
        classnews_main = (TextView)findViewById(R.id.classnews_main);
        // These lookups run against list_head, not this view, because the header is not attached
        // to the list yet.
        class_name = (TextView)list_head.findViewById(R.id.class_name);
        count_love = (TextView)list_head.findViewById(R.id.count_love);
        flower_count = (TextView)list_head.findViewById(R.id.flower_count);
        flower_txt = (TextView)list_head.findViewById(R.id.flower_txt);
        answer_count = (TextView)list_head.findViewById(R.id.answer_count);
        answer_txt = (TextView)list_head.findViewById(R.id.answer_txt);
        level = (TextView)list_head.findViewById(R.id.level);
        count_txt = (TextView)list_head.findViewById(R.id.count_txt);

        fault = (Button)findViewById(R.id.fault);

        // Both class_news_list and pulllist below are the pullable view of refresh_view.
        class_news_list = (PullToRefreshListView)ptrl.getPullableView();

        //item头部界面的数据

        son_photo = (ImageView)list_head.findViewById(R.id.son_photo);
        img_flower = (ImageView)list_head.findViewById(R.id.img_flower);
        img_like = (ImageView)list_head.findViewById(R.id.img_like);

        //定义头部班级名下面的布局
        class_bg = (LinearLayout)list_head.findViewById(R.id.class_bg);
        layout_class1 = (LinearLayout)list_head.findViewById(R.id.layout_class1);



        // The fault button and the header rows are scaled by screen height, while the child's
        // photo is scaled by screen width.
        Activity_Main.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,29.09f);
        Activity_Main.Adaptation(layout_class1,-1,Activity_Main.mScreenHeight,4.0f);
        Activity_Main.Adaptation(class_bg,-1,Activity_Main.mScreenHeight,3.0f);
        Activity_Main.Adaptation(son_photo,Activity_Main.mScreenWidth,Activity_Main.mScreenWidth,6.0f);
        // The flower and like icons are sized from a sixteenth of the screen width, e.g. 1080 / 16
        // = 67 px with integer division.
        Activity_Main.Adaptation_pic(img_flower,R.mipmap.flower,Activity_Main.mScreenWidth/16,-1);
        Activity_Main.Adaptation_pic(img_like,R.mipmap.like,Activity_Main.mScreenWidth/16,-1);

        // Counts, class name and level use iphone_64-32, and labels use iphone_64-36, which is 4
        // px smaller.
        flower_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        flower_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        answer_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        answer_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        count_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        count_love.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        level.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        class_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        classnews_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-28);

        class_news_list.setFocusable(false);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(new MyPullListener());
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        pulllist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions include header views such as list_head; only position 1 starts
                // Activity_Menu, using this view's context.
                if(position == 1){
                    Intent intent = new Intent(mContext, Activity_Menu.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // once an adapter is set.
        pulllist.addHeaderView(list_head);
        pulllistadapter = new SchoolLifeAdapter(mContext, Activity_ClassNews.mainWnd.li,itemEntities);
        pulllist.setAdapter(pulllistadapter);
    }

    private void initData() {

    }


    public void setListeners(OnClickListener onClickListener)
    {
        // Only the feedback button is wired to the caller's listener.
        fault.setOnClickListener(onClickListener);
    }
}

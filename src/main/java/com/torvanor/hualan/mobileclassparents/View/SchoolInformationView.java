/*
 * Builds the school home screen: an image banner at the top, a row of category tiles and a short
 * news list. After the layout is inflated, initModule binds the child views, wires the list to an
 * adapter that shares mapList, and asks Activity_Main.mainWnd for banner images and news.
 * SplitImageList and responseNewsList take string payloads, parse them with MySpiltUtil, and
 * refresh the banner or the list. setListeners gives one click listener to the eight category
 * tiles, so it must run after initModule has looked them up.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.ViewPaperAdapter;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MyLoader;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.WebViewActivity;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;
import com.torvanor.hualan.mobileclassparents.weight.WrapContentListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SchoolInformationView extends LinearLayout {
    private Context mContext;

    public ScrollView school_scroll;
    private Banner banner;
    private WrapContentListView school_list;

    private Boolean isContinue=true;
    private ArrayList<View> views = new ArrayList<>();

    /**
     * Image sources for the banner, rebuilt by SplitImageList; stays null until the first call.
     */
    private List<String> imageListString;//banner图片资源

    private LinearLayout vp_layout;
    private ImageView img_news , img_notice, img_bignews, img_recruitstudents, img_school,
            img_teacher,  img_student, img_medal,img_title2;
    private TextView txt_news , txt_notice, txt_bignews , txt_recruitstudents, txt_school,
            txt_teacher, txt_student, txt_medal,newinfor;

    private LinearLayout layout_newnews, layout_news ,layout_bignews ,layout_studentsquare,layout_notice,layout_Recruit_students,
            layout_brief_introduction,layout_teacher,layout_honor;

    private LinearLayout bg;
    private LayoutInflater li;
    private ImageView item_img;
    private TextView t_text,t_time;

    private ViewPaperAdapter vpAdapter;
    private AtomicInteger what = new AtomicInteger(0);

    //newsList
    private SchoolListAdapter s_Adapter;
    /**
     * Rows of the news list, each a map keyed "0" title, "1" time, "2" link path and "3" image
     * URL. The adapter keeps this same list object, so it is changed in place rather than
     * replaced.
     */
    private List<Map<String, Object>> mapList=new ArrayList<Map<String, Object>>();

    public SchoolInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must run after the view's children exist, since every lookup below uses findViewById;
     * setListeners, SplitImageList and responseNewsList all rely on the fields set here.
     */
    public void initModule(){
        banner = (Banner) findViewById(R.id.school_banner);
        school_list = (WrapContentListView) findViewById(R.id.school_list);
        school_scroll = (ScrollView) findViewById(R.id.school_scroll);

        vp_layout = (LinearLayout) findViewById(R.id.vp_layout);


        img_news = (ImageView) findViewById(R.id.img_news);
        img_notice = (ImageView) findViewById(R.id.img_notice);
        img_bignews = (ImageView) findViewById(R.id.img_bignews);
        img_recruitstudents = (ImageView) findViewById(R.id.img_recruitstudents);
        img_school = (ImageView) findViewById(R.id.img_school);
        img_teacher = (ImageView) findViewById(R.id.img_teacher);
        img_student = (ImageView) findViewById(R.id.img_student);
        img_medal = (ImageView) findViewById(R.id.img_medal);
        newinfor = (TextView) findViewById(R.id.newinfor);
        img_title2 = (ImageView) findViewById(R.id.img_title2);

        txt_news = (TextView) findViewById(R.id.txt_news);
        txt_notice = (TextView) findViewById(R.id.txt_notice);
        txt_bignews = (TextView) findViewById(R.id.txt_bignews);
        txt_recruitstudents = (TextView) findViewById(R.id.txt_recruitstudents);
        txt_school = (TextView) findViewById(R.id.txt_school);
        txt_teacher = (TextView) findViewById(R.id.txt_teacher);
        txt_student = (TextView) findViewById(R.id.txt_student);
        txt_medal = (TextView) findViewById(R.id.txt_medal);


        layout_newnews = (LinearLayout) findViewById(R.id.layout_newnews) ;

        layout_news = (LinearLayout) findViewById(R.id.layout_news) ;
        layout_studentsquare = (LinearLayout) findViewById(R.id.layout_studentsquare) ;
        layout_bignews = (LinearLayout) findViewById(R.id.layout_bignews) ;
        layout_notice = (LinearLayout) findViewById(R.id.layout_notice) ;
        layout_Recruit_students = (LinearLayout) findViewById(R.id.layout_recruit_students) ;
        layout_brief_introduction = (LinearLayout) findViewById(R.id.layout_brief_introduction);
        layout_teacher = (LinearLayout) findViewById(R.id.layout_teacher) ;
        layout_honor = (LinearLayout) findViewById(R.id.layout_honor) ;

        //newlist
        s_Adapter = new SchoolListAdapter(mapList);
        // The adapter and the click listener both read mapList, so a clicked position maps to the
        // same row that is drawn.
        school_list.setAdapter(s_Adapter);

        school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> fvmap = mapList.get(position);
                String strTitle = (String)fvmap.get("0");
                String strUrl_t = (String)fvmap.get("2");

                // Keeps the path from the second backslash on: for "a\b\c.html" the first cut
                // gives "b\c.html" and the second gives "\c.html". A path with no backslash
                // reaches substring(-1) and throws StringIndexOutOfBoundsException.
                int i1 = strUrl_t.indexOf("\\");
                strUrl_t = strUrl_t.substring(i1+1);
                i1 = strUrl_t.indexOf("\\");
                strUrl_t = strUrl_t.substring(i1);

                // The page URL is the server address and HTTP port held in static fields on
                // Activity_Main, followed by the trimmed path; the row title becomes the page
                // title.
                String strUrl = "http://" +
                        Activity_Main.strServerIp +
                        ":" +
                        Activity_Main.p_HttpPort +
                        strUrl_t;
                WebViewActivity.skip(mContext, strUrl,strTitle);
            }
        });


        // Both requests go through the Activity_Main.mainWnd instance, which must already be set
        // when this runs.
        requestImageList();
        Activity_Main.mainWnd.AskForNewsList(1 , "5" , "1" ,null);
    }
    /**
     * 请求banner图片
     */
    private void requestImageList(){

        Activity_Main.mainWnd.AskSchoolBanner();



    }

    /**
     * banner图片处理
     * @param str
     */
    public void SplitImageList(String str){
        // A null or empty payload falls back to three fixed entries, reusing the existing list if
        // there is one, so an empty reply still shows three slides.
        if (str == null || str.isEmpty()) {
            if (imageListString == null)
                imageListString = new ArrayList<>();
            else
                imageListString.clear();
            imageListString.add("2131558523");
            imageListString.add("2131558524");
            imageListString.add("2131558525");
        } else
            imageListString = MySpiltUtil.splitCOLString(str);

        setBanner();

    }
    /**
     * 设置banner样式
     */
    private void setBanner(){
        // Each call reapplies the whole configuration and restarts the banner with
        // imageListString. Images load through MyLoader, slides change every 3000 ms with a
        // zoom-out transition, and autoplay is on.
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setImages(imageListString).start();
    }

    /**
     * One listener is shared across the eight category tiles, so it has to tell them apart by the
     * clicked view; layout_newnews is not included.
     */
    public void setListeners(View.OnClickListener listener){

        layout_news.setOnClickListener(listener);
       layout_notice.setOnClickListener(listener);
        layout_bignews.setOnClickListener(listener);
        layout_studentsquare.setOnClickListener(listener);
        layout_Recruit_students.setOnClickListener(listener);
        layout_brief_introduction.setOnClickListener(listener);
        layout_teacher.setOnClickListener(listener);
        layout_honor.setOnClickListener(listener);
    }
    /**
     * 设置ListView高度是不充满屏幕外一样让控件跟着滚动
     * @param listView
     */
    private void setLvHeight(ListView listView) {
        ListAdapter la = listView.getAdapter();
        if (la == null) return;
        int h = 0;
        for (int i = 0; i < la.getCount(); i++) {
            View lvItem = la.getView(i, null, listView);
            lvItem.measure(0, 0);
            h += lvItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = h + (listView.getDividerHeight() * (la.getCount() - 1));
        listView.setLayoutParams(lp);
    }

    public void responseNewsList(String str){

        // Replaces the whole list with the parsed payload; inserting at index 0 into the
        // just-cleared list gives the same result as appending.
        mapList.clear();
        mapList.addAll(0,MySpiltUtil.splitInfo(str));
        s_Adapter.notifyDataSetChanged();




    }



    /**
     * Reads rows straight from the list it is handed, which is mapList, so no copy has to be kept
     * in step.
     */
    class SchoolListAdapter extends BaseAdapter {
        List<Map<String, Object>> list;
        public SchoolListAdapter(List<Map<String, Object>> fv_list){
            // Sets the outer view's shared inflater, which getView uses to inflate rows.
            li = LayoutInflater.from(mContext);
            list = fv_list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused. A fresh row is inflated from item_newnews and its three
            // children are cached in a MyViewHolder tag, while a recycled row gets its holder back
            // from the tag without new lookups.
            MyViewHolder holder = null;
            if (convertView == null){
                holder = new MyViewHolder();
                convertView = li.inflate(R.layout.item_newnews,null);
                holder.tv_text = (TextView) convertView.findViewById(R.id.t_text);
                holder.tv_time = (TextView)convertView.findViewById(R.id.t_time);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.item_img);


                convertView.setTag(holder);
            }else {

                holder = (MyViewHolder) convertView.getTag();
            }

            // Fills the row from keys "0" (title), "1" (time) and "3" (image URL); the image loads
            // through ImageLoaderUtils with options built around the pictures_no drawable.
            Map<String, Object> fvmap = list.get(position);
            String strTitle = (String)fvmap.get("0");
            holder.tv_text.setText(strTitle);
            String strTime = (String)fvmap.get("1");
            holder.tv_time.setText(strTime);
            String strImageUrl = (String)fvmap.get("3");
            ImageLoaderUtils.displayImage(strImageUrl, holder.iv_img, ImageLoaderUtils.getDisplayImageOptionDefault(R.drawable.pictures_no));

            return convertView;
        }


    }

    //绑定控件
    static class MyViewHolder{
        /**
         * Child views of one list row, cached so getView does the lookups once per inflated row.
         */
        public TextView tv_text, tv_time;
        public ImageView iv_img;


    }



}

/*
 * Lists school notices in a pull-to-refresh list with the same row layout and map keys as the news
 * list, and opens a tapped notice's page in WebViewActivity. initModule looks up the list under
 * refresh_school_news and binds it to an adapter over mapList. responseNewsList then refreshes or
 * extends that list from a MySpiltUtil.splitInfo payload. The type field is stored and returned
 * for callers and not used inside this class.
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
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.WebViewActivity;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolNoticeView extends LinearLayout {
    private Context mContext;

    public PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private SchoolListAdapter pulllistadapter;
    private ListView schoolnews_list;
    private LinearLayout bg;
    private LayoutInflater li;
    private ImageView item_img;
    private TextView t_text,t_time;

    private String type;

    //newsList
    private List<Map<String, Object>> mapList=new ArrayList<Map<String, Object>>();

    public SchoolNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Call after the layout is inflated; until then ptrl and the adapter are null, and
     * responseNewsList cannot notify.
     */
    public void initModule(){
        ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_school_news);
        pulllist = (PullToRefreshListView)ptrl.getPullableView();
        pulllistadapter = new SchoolListAdapter(mapList);
        pulllist.setAdapter(pulllistadapter);
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mapList is the same list the adapter draws, so the clicked position picks the
                // row that is shown.
                Map<String, Object> fvmap = mapList.get(position);
                String strTitle = (String)fvmap.get("0");
                String strUrl_t = (String)fvmap.get("2");

                // Two backslash cuts keep the tail from the second backslash: "p\q\r.html" becomes
                // "q\r.html", then "\r.html". Without any backslash the second substring gets -1
                // and throws.
                int i1 = strUrl_t.indexOf("\\");
                strUrl_t = strUrl_t.substring(i1+1);
                i1 = strUrl_t.indexOf("\\");
                strUrl_t = strUrl_t.substring(i1);

                // The server IP and HTTP port come from static fields on Activity_Main.
                String strUrl = "http://" +
                        Activity_Main.strServerIp +
                        ":" +
                        Activity_Main.p_HttpPort +
                        strUrl_t;
                WebViewActivity.skip(mContext, strUrl,strTitle);
            }
        });
    }

    /**
     * An action of 1 replaces the rows with the new payload; every other value appends them, so
     * earlier rows stay in place. The adapter then redraws from mapList.
     */
    public void responseNewsList(String  str,int action){
        if(action==1) {
            mapList.clear();
            mapList.addAll(MySpiltUtil.splitInfo(str));
        }
        else
            mapList.addAll(MySpiltUtil.splitInfo(str));
        pulllistadapter.notifyDataSetChanged();

    }


    public  void setListeners(View.OnClickListener listener){

    }


    class SchoolListAdapter extends BaseAdapter {
        List<Map<String, Object>> list;
        /**
         * Takes mapList by reference and prepares the outer view's inflater field for getView.
         */
        public SchoolListAdapter(List<Map<String, Object>> fv_list){
            li = LayoutInflater.from(mContext);
            list = fv_list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a new row: inflate item_newnews and cache its title, time
            // and image views in a tag; otherwise the cached holder is reused.
            MyViewHolder holder = null;
            if (convertView == null){
                holder = new MyViewHolder();
                convertView = li.inflate(R.layout.item_newnews,null);
                holder.tv_text = (TextView) convertView.findViewById(R.id.t_text);
                holder.tv_time = (TextView)convertView.findViewById(R.id.t_time);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.item_img);


                convertView.setTag(holder);
            }else
                holder = (MyViewHolder) convertView.getTag();

            // The title, time and image URL come from keys "0", "1" and "3"; pictures_no sets up
            // the default display options for the image.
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
        public TextView tv_text, tv_time;
        public ImageView iv_img;
    }




}

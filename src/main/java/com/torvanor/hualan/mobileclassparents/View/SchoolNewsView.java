/*
 * Shows a pull-to-refresh list of school news items and opens the tapped item's page in
 * WebViewActivity. initModule binds the list from the inflated layout to an adapter that shares
 * mapList. responseNewsList parses a payload with MySpiltUtil.splitInfo and either replaces or
 * extends that list before refreshing it. type is only stored and returned here, for callers to
 * read.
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

public class SchoolNewsView extends LinearLayout {
    private Context mContext;
    private String type;

    public PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private SchoolListAdapter pulllistadapter;

    private LinearLayout bg;
    private LayoutInflater li;
    private ImageView item_img;
    private TextView t_text,t_time;

    //newsList
    private List<Map<String, Object>> mapList=new ArrayList<Map<String, Object>>();


    public SchoolNewsView(Context context, AttributeSet attrs) {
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
     * Must run after inflation and before responseNewsList, which uses the adapter created here.
     */
    public void initModule(){
        ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_school_news);
        pulllist = (PullToRefreshListView)ptrl.getPullableView();

        pulllistadapter = new SchoolListAdapter(mapList);
        pulllist.setAdapter(pulllistadapter);



        // Rows are read from mapList by the clicked position; keys "0" and "2" give the title and
        // link path.
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Map<String, Object> fvmap = mapList.get(position);
               String strTitle = (String)fvmap.get("0");
               String strUrl_t = (String)fvmap.get("2");

               // Keeps the path from its second backslash on, so "x\y\z.html" becomes "\z.html"
               // before the server address and port from Activity_Main are put in front. A path
               // with no backslash throws at substring(-1).
               int i1 = strUrl_t.indexOf("\\");
               strUrl_t = strUrl_t.substring(i1+1);
               i1 = strUrl_t.indexOf("\\");
               strUrl_t = strUrl_t.substring(i1);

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
     * An action of 1 clears the list first, as for a refresh; any other value appends the parsed
     * rows after the existing ones, so paging adds to the end. Either way the adapter is notified
     * because it reads mapList directly.
     */
    public void responseNewsList(String str,int action){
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


    //绑定控件
    static class MyViewHolder{
        public TextView tv_text, tv_time;
        public ImageView iv_img;

    }
    class SchoolListAdapter extends BaseAdapter {
        List<Map<String, Object>> list;
        /**
         * Keeps the list it is given, here mapList, and sets the shared inflater used by getView.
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
            // Inflates item_newnews only when there is no recycled row, caching the three child
            // views in a MyViewHolder tag for reuse.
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

            // Keys "0", "1" and "3" hold the title, time and image URL; the image is displayed
            // with options built around the pictures_no drawable.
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

}

/*
 * Shows a paged school news list inside a pull-to-refresh layout and opens a tapped item as a web
 * page. initModule binds SchoolListAdapter to mapList, the same list object that responseNewsList
 * fills, so the adapter sees new items once notifyDataSetChanged runs. Page 1 replaces the
 * contents, while later pages append. Each row shows key "0" as text, key "1" as time and an image
 * from key "3"; a tap turns key "2" into a server address and passes it with the title to
 * WebViewActivity.skip.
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

public class SchoolBigNewsView extends LinearLayout{
    private ListView schoolnews_list;
    private Context mContext;
    private LayoutInflater li;
    private String type;
    private LinearLayout bg;
    private TextView t_text,t_time;
    private ImageView item_img;
    /**
     * Created here and never reassigned, because the adapter keeps this exact reference; a new
     * list object would leave the adapter on the old one.
     */
    private List<Map<String, Object>> mapList = new ArrayList<Map<String,Object>>();
    public PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private SchoolListAdapter pulllistadapter;
    public SchoolBigNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void initModule() {
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_school_news));
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        pulllistadapter = new SchoolListAdapter(mapList);
        pulllist.setAdapter(pulllistadapter);
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mapList directly, so row order must match the list.
                Map<String, Object> map =mapList.get(position);
                String title = (String)map.get("0");
                String url =(String)map.get("2");
                // Drops everything up to the first backslash, then keeps everything from the next
                // backslash on: "D:\Site\News\a.html" becomes "Site\News\a.html" and then
                // "\News\a.html", which is appended after host and port. The stored path needs at
                // least two backslashes, since otherwise the second indexOf gives -1 and
                // substring(-1) throws.
                String urlone =url.substring(url.indexOf("\\")+1);
                String urltwo=urlone.substring(urlone.indexOf("\\"));
                String htmlurl ="http://"+Activity_Main.strServerIp+":"+Activity_Main.p_HttpPort+urltwo;
                WebViewActivity.skip(mContext,htmlurl,title);
            }
        });
    }
    public void responseNewsList(String strinfo,int page)
    {
        // Page 1 starts a fresh load, so old items are cleared; any other page number appends,
        // keeping earlier pages above the new ones.
        if(page==1)
            mapList.clear();
       mapList.addAll(MySpiltUtil.splitInfo(strinfo));

        // Needed because the adapter shares mapList instead of copying it; without this call the
        // list keeps showing stale rows.
        pulllistadapter.notifyDataSetChanged();
    }
    public void setListeners(OnClickListener listener) {

    }
    class SchoolListAdapter extends BaseAdapter {
        List<Map<String, Object>> list;

        public  SchoolListAdapter(List<Map<String, Object>> liststring){
            // Sets the outer view's inflater field, which getView uses to inflate each new row.
            li = LayoutInflater.from(mContext);
            list = liststring;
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
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            MyViewHolder holder;
            // Holders are created only for newly inflated rows and then carried in the view tag,
            // so recycled rows skip the findViewById lookups.
            if(view == null){
                holder = new MyViewHolder();
                view= li.inflate(R.layout.item_newnews, null);//通过layoutInflater加载得新的listview
                holder.tv_text = (TextView)view.findViewById(R.id.t_text);
                holder.tv_time = ((TextView) view.findViewById(R.id.t_time));
                holder.iv_img = ((ImageView) view.findViewById(R.id.item_img));
                view.setTag(holder);

            }else holder = (MyViewHolder)view.getTag();
            //直接调用既有的View，从缓存中快速拿出相应的数据模型，重新绑定自定义View组件
            Map<String,Object> map = list.get(position);//从数据模型中获取响应位置的数据内容
            String str=(String)map.get("0");
            holder.tv_text.setText(str);//通过TextView的setText（）函数
            String time=(String)map.get("1");
            holder.tv_time.setText(time);//加载进View中
            // Key "3" goes straight to the image loader as its address, with default options built
            // from the pictures_no drawable.
            ImageLoaderUtils.displayImage((String)map.get("3"),holder.iv_img, ImageLoaderUtils.getDisplayImageOptionDefault(R.drawable.pictures_no));

            return view;
        }
    }
    /**
     * Static, so a holder keeps no reference to the outer view; getView reads and writes its
     * fields directly.
     */
    static class MyViewHolder{
        public TextView tv_text,tv_time;
        public ImageView iv_img;
    }
}

/*
 * Shows school news as a pull-to-refresh list whose rows are string-keyed maps: key "0" holds the
 * title, "1" the time, "2" a server file path and "3" an image path. initModule runs once the
 * child layout exists. It looks up the list inside the refresh layout, binds an adapter to the
 * shared mapList and opens a tapped item's page in WebViewActivity. responseNewsList fills that
 * same list and makes the adapter redraw, so the adapter reads the current contents without a copy
 * being passed.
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

public class SchoolStudentSquareView extends LinearLayout {
    /**
     * The adapter holds this same list object and clicks index into it by position, so it has to
     * be changed in place rather than reassigned.
     */
    private List<Map<String, Object>> mapList = new ArrayList();
    private Context mContext;
    public PullToRefreshLayout ptrl;
    private ListView schoolnews_list;
    private ImageView item_img;
    private TextView t_text;
    private TextView t_time;
    private LinearLayout bg;
    private PullToRefreshListView pulllist;
    private SchoolListAdapter pulllistadapter;
    private String type;

    public SchoolStudentSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListeners(OnClickListener listener) {
    }

    /**
     * Must run after the children are inflated and before responseNewsList, which otherwise calls
     * notifyDataSetChanged on a null pulllistadapter.
     */
    public void initModule() {

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_school_news);
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        pulllistadapter = new SchoolListAdapter(mapList);
        pulllist.setAdapter(pulllistadapter);
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, Object> map = mapList.get(position);
                String strOutTitle = (String) map.get("0");
                String strOutPath = (String) map.get("2");

                // Drop the first two path segments and keep the rest as the URL path
                String strFilePath = strOutPath.substring(strOutPath.indexOf("\\") + 1);
                // This second cut keeps its backslash. For "D:\web\news\a.html" the first step
                // gives "web\news\a.html" and this one gives "\news\a.html". A path with fewer
                // than two backslashes makes this call substring(-1), which throws
                // StringIndexOutOfBoundsException.
                strFilePath = strFilePath.substring(strFilePath.indexOf("\\"));
                // Host and port come from static fields on Activity_Main, and any backslashes stay
                // in the URL path unchanged.
                String strHtmlIp =
                        "http://" + Activity_Main.strServerIp +
                                ":" + Activity_Main.p_HttpPort + strFilePath;
                WebViewActivity.skip(mContext, strHtmlIp, strOutTitle);
            }
        });
    }

    /**
     * An index of 1 replaces the list with the new page; any other index appends, so later pages
     * pile up after earlier ones.
     */
    public void responseNewsList(String infoListStr, int index) {

        if (index == 1) {
            mapList.clear();
        }
        List<Map<String, Object>> infoList = MySpiltUtil.splitInfo(infoListStr);
        mapList.addAll(infoList);
        pulllistadapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    static class MyViewHolder {
        public TextView tv_text, tv_time;
        public ImageView iv_img;
    }

    class SchoolListAdapter extends BaseAdapter {

        List<Map<String, Object>> list;

        /**
         * Also creates the outer class's shared inflater li, which getView uses, so no row can be
         * built before this constructor has run.
         */
        public SchoolListAdapter(List<Map<String, Object>> mapList) {
            li = LayoutInflater.from(mContext);
            list = mapList;
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself, boxed as an Integer, rather than the row map.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;

            // A null convertView means there is no recycled row, so one is inflated and its child
            // views are cached in a holder stored as the tag; otherwise the tagged holder is
            // reused.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = li.inflate(R.layout.item_newnews, null);
                holder.tv_text = (TextView) convertView.findViewById(R.id.t_text);
                holder.tv_time = (TextView) convertView.findViewById(R.id.t_time);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            Map<String, Object> map = list.get(position);
            String strOutTitle = (String) map.get("0");
            holder.tv_text.setText(strOutTitle);
            String strOutTime = (String) map.get("1");
            holder.tv_time.setText(strOutTime);
            String strOutImgPath = (String) map.get("3");
            // The default display options are built around the pictures_no drawable.
            ImageLoaderUtils.displayImage(strOutImgPath, holder.iv_img,
                    ImageLoaderUtils.getDisplayImageOptionDefault(R.drawable.pictures_no));

            return convertView;
        }
    }

    private LayoutInflater li;

}

/*
 * Lists school news items of one type in a pull-to-refresh list, with pages fetched through the
 * main activity, and opens a tapped item in a web view. schoolData starts it with the type and
 * title as extras. init reads them and wires the list before the first request, because okResp
 * writes into mapList and notifies the adapter. A pull down resets page to 1 and the response
 * replaces the list, while a pull up raises page and the response is appended. The page counter is
 * shared between the pull handlers, initData and okResp.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Helper.TitlerWhiteHelper;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolDataActivity extends BaseActivity{

    public PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private SchoolListAdapter SchoolListAdapter;
    private LayoutInflater li;
    private String type;
    private String title;
    private int page=1;
    private List<Map<String, Object>> mapList = new ArrayList<>();

    /**
     * The extra keys here must match the ones init reads.
     */
    public static void schoolData(Context context,String type,String title){
        Intent intent = new Intent(context,SchoolDataActivity.class);
        intent.putExtra("view_type", type);
        intent.putExtra("view_title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_school_data;
    }

    @Override
    public void init() {
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("view_type");
        title = getIntent().getStringExtra("view_title");
        new TitlerWhiteHelper(this, title);
        // mapList is replaced before initRecycler hands it to the adapter. The adapter keeps this
        // same object, so it must not be reassigned afterwards or the list would stop showing new
        // data.
        mapList = new ArrayList<>();
        initRecycler();
        initData();
    }


    private void initData() {
        // Each call requests the current page with a size argument of "10" and the news type given
        // at launch.
        Activity_Main.mainWnd.AskForNewsList(page,"10",type,this);
    }

    private void initRecycler() {
        //下拉刷新和上啦加载
        ptrl = ((PullToRefreshLayout)findViewById(R.id.refresh_school_news));
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        SchoolListAdapter = new SchoolListAdapter(mapList);
        pulllist.setAdapter(SchoolListAdapter);
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Field "2" holds a backslash-separated path. For "D:\web\news\a.html", the first
                // cut gives "web\news\a.html" and the second gives "\news\a.html", which is then
                // appended to the server address and port. The second cut needs a backslash after
                // the first one; otherwise substring(-1) throws.
                String str = (String) mapList.get(i).get("2");
                str = str.substring(str.indexOf("\\")+1);
                str = str.substring(str.indexOf("\\"));
                str = "http://"+Activity_Main.strServerIp+":"+Activity_Main.p_HttpPort+str;
                WebViewActivity.skip(SchoolDataActivity.this,str,title);
            }
        });

        ptrl.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                page = 1;
                initData();

                // The spinner is closed after a fixed 3000 ms, whether or not the response has
                // arrived.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                page += 1;
                initData();

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 3000);
            }

        });
    }

    @Override
    public void okResp(int req, String baseResp) {
        if(baseResp != null){
            // A response for page 1 replaces the items, and any later page is appended. A null
            // response leaves the list unchanged.
            if(page == 1){
                mapList.clear();
            }
            mapList.addAll(MySpiltUtil.splitInfo(baseResp));
            SchoolListAdapter.notifyDataSetChanged();
        }
    }


    //复用的ViewHolder
    static class MyViewHolder {
        public TextView   tv_text;
        public TextView   tv_time;
        public ImageView  iv_img;
    }

    class SchoolListAdapter extends BaseAdapter {
        List<Map<String,Object>> list;

        public SchoolListAdapter(List<Map<String,Object>> list1){
            // The inflater is stored in the activity's li field, which getView relies on.
            li = LayoutInflater.from(SchoolDataActivity.this);
            list = list1;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // This returns the position rather than the row's map.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //定义一个ViewHolder的对象
            MyViewHolder holder = null;
            //第一次初始化
            if (view == null) {
                //定义ViewHolder用来持有View中所有的控件
                holder = new MyViewHolder();
                view = li.inflate(R.layout.item_newnews,null);
                holder.tv_text = (TextView) view.findViewById(R.id.t_text);
                holder.tv_time = (TextView) view.findViewById(R.id.t_time);
                holder.iv_img  = (ImageView) view.findViewById(R.id.item_img);
                //给view记录一个值以便后续再次加载到控件的时候可以更快的获取到进行复用
                view.setTag(holder);
            }else//再次加载到控件，既然holder直接复用
                holder = (MyViewHolder) view.getTag();
            //这边是从集合中获取值
            Map<String,Object> map = list.get(i);
            // Row keys: "0" is the text, "1" goes into the time view, and "3" is the image
            // address.
            String str = (String)map.get("0");
            //这个控件给的数据是一个String
            holder.tv_text.setText(str);
            String id = (String)map.get("1");
            holder.tv_time.setText(id);
            String image = (String) map.get("3");

            // The pictures_no drawable is passed in the default display options for this image.
            ImageLoaderUtils.displayImage(image,holder.iv_img, ImageLoaderUtils.getDisplayImageOptionDefault(R.drawable.pictures_no));

            return view;
        }
    }

}

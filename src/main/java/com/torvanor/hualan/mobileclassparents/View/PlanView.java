/*
 * Shows the course plan list. initModule sends the plan request to the main activity, looks up the
 * list, button and title, and sizes them. responsePlanList takes the reply string, parses it with
 * MySpiltUtil into maps keyed "0" to "3", and installs a fresh MyAdapter. That adapter builds one
 * row per map with a name, data and info text, plus a photo fetched from the server's Temp folder.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.PlanInfo;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：课程计划模块
 */
public class PlanView extends LinearLayout {
    private List<PlanInfo> list_di;
    private ListView plan_list;
    private Context mContext;
    private Button fault;
    private List<Map<String, Object>> mapList;
    private LayoutInflater li;
    private RoundImageView teacher_photo;
    private TextView title,info,data,user_name;
    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public void initModule() {
        list_di = new ArrayList<PlanInfo>();
        // The request goes out before plan_list is looked up, so responsePlanList must not run
        // until initModule has finished assigning it.
        getDate();
        plan_list = (ListView)findViewById(R.id.plan_list);
        fault = (Button)findViewById(R.id.fault);
        title = (TextView)findViewById(R.id.title);
        Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, (float) 29.09);
        // Title text is iphone_64 minus 28 pixels, for example 36px when iphone_64 is 64.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-28);

    }

    public void setListeners(OnClickListener listener) {
        fault.setOnClickListener(listener);
    }

    private void getDate() {
        Activity_Main.mainWnd.AskForPlanList();
    }
    //获取课程列表回调
    public void responsePlanList(String strinfo) {
        // Each reply replaces the whole list: a new adapter over the freshly parsed maps is set,
        // so earlier rows are dropped rather than merged.
        mapList= MySpiltUtil.splitInfo(strinfo);
        plan_list.setAdapter(new MyAdapter(mapList));

    }


    class MyAdapter extends BaseAdapter {
        private MyAdapter.Viewholder viewHolder;

        private List<Map<String, Object>> list;

        public MyAdapter(List<Map<String, Object>> liststring) {
            // Initialises the outer view's shared inflater field, which getView uses for every
            // row.
            li = LayoutInflater.from(mContext);
            list=liststring;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; getView reads the row data from
            // list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is allocated on every call, but for recycled rows it is replaced by the one
            // stored in the tag.
            viewHolder = new MyAdapter.Viewholder();
            if (convertView == null) {
                convertView = li.inflate(R.layout.item_plan, null);
                viewHolder.teacher_photo = (CircleImageView) convertView.findViewById(R.id.teacher_photo);
                viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                // Text sizes are applied only when a row is inflated; recycled rows keep them, so
                // only their content is rebound below.
                viewHolder.user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
                viewHolder.data = (TextView) convertView.findViewById(R.id.data);
                viewHolder.data.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-38);
                viewHolder.info = (TextView) convertView.findViewById(R.id.info);
                viewHolder.info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (MyAdapter.Viewholder) convertView.getTag();
            }
            Map<String, Object> map = this.list.get(position);

            // Key "0" fills user_name, "2" fills data, "1" fills info, and "3" names the photo
            // file.
            viewHolder.user_name.setText((String) map.get("0"));
            viewHolder.data.setText((String) map.get("2"));
            viewHolder.info.setText((String)map.get("1"));
            String img ="http://"+Activity_Main.strServerIp+":"+Activity_Main.p_HttpPort+"/Temp/"
                            +(String) map.get("3")+".jpg";
            GlideUtils.display(mContext,viewHolder.teacher_photo,img);
            return convertView;
        }

        public class Viewholder {
            TextView info,user_name,data;
            CircleImageView teacher_photo;

        }
    }
}

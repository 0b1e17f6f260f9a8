/*
 * Shows a meal menu as a list. initModule sends the menu request through Activity_Main.mainWnd,
 * looks up the list and back button, and sizes text from Activity_Main.iphone_64 minus fixed
 * offsets. responseMenuList later parses the reply into maps and sets a fresh MyAdapter1 over
 * them. getView reads key "0" as info text, "1" as a meal-type code, "2" as price, "3" as the
 * image source passed to GlideUtils and "4" as remarks, reusing rows through MyViewHolder.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.DinnerInfo;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DinnerView extends LinearLayout {
    private Context mContext;
    private TextView info, data, diner_item_price, diner_item_remarks;
    private ImageView dinner1;
    private ListView dinner_list;
    /**
     * Shared inflater; MyAdapter1's constructor assigns it again from the same context, and
     * getView inflates rows with it.
     */
    private LayoutInflater li;
    private List<DinnerInfo> list_di;
    private Button fault;
    private TextView title;

    private TextView weekday, user_name, weekindex;
    private RoundImageView teacher_photo;
    /**
     * Stays null until the first responseMenuList; each reply replaces it with a new parsed list.
     */
    private List<Map<String, Object>> mapList = null;

    public DinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {
        li = LayoutInflater.from(mContext);
        list_di = new ArrayList<DinnerInfo>();
        // The request goes out before dinner_list is looked up, so responseMenuList relies on the
        // reply being delivered after initModule has finished.
        getDate();

        dinner_list = (ListView) findViewById(R.id.dinner_list);

        fault = (Button) findViewById(R.id.fault);
        title=(TextView)findViewById(R.id.title);

        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 29.09f);

        // Pixel size is iphone_64 minus 28; if iphone_64 were 64, the title would be 36 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
    }

    /**
     * The caller's listener receives the fault button's clicks; call after initModule, since fault
     * is null before it.
     */
    public void setListeners(View.OnClickListener listener) {
        fault.setOnClickListener(listener);
    }

    private void getDate() {    //获得信息
        Activity_Main.mainWnd.AskForMenuList();
    }

    /**
     * Each reply builds a new adapter over a new list rather than notifying the old one, so
     * earlier rows are dropped entirely.
     */
    public void responseMenuList(String str) {
        mapList = MySpiltUtil.splitInfo(str);

        dinner_list.setAdapter(new MyAdapter1(mapList));
    }

    //自定义Adapter
    class MyAdapter1 extends BaseAdapter {

        private List<Map<String, Object>> list;


        public MyAdapter1(List<Map<String, Object>> mapList) {
            li = LayoutInflater.from(mContext);
            list = mapList;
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
        public long getItemId(int position) {

            return position;
        }

        /**
         * Row views are reused: only a missing convertView triggers inflation and lookups, and the
         * holder kept in the view tag carries the child references for later calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view1 = null;
            MyViewHolder myViewHolder;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                // Inflating with a null parent means the item root's layout parameters are not
                // resolved against the ListView.
                view1 = li.inflate(R.layout.item_dinner, null);
                myViewHolder.iv_dinner = (ImageView) view1.findViewById(R.id.dinner1);
                myViewHolder.tv_data = (TextView) view1.findViewById(R.id.data);
                // Meal-type text is iphone_64 minus 38, while info, price and remarks use minus
                // 32, so the type label is 6 px smaller.
                myViewHolder.tv_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 38);
                myViewHolder.tv_info = (TextView) view1.findViewById(R.id.info);
                myViewHolder.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);


                myViewHolder.tv_diner_item_price = (TextView) view1.findViewById(R.id.diner_item_price);
                myViewHolder.tv_diner_item_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);

                myViewHolder.tv_diner_item_remarks = (TextView) view1.findViewById(R.id.diner_item_remarks);
                myViewHolder.tv_diner_item_remarks.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);


                view1.setTag(myViewHolder);
            } else {
                view1 = convertView;
                myViewHolder = (MyViewHolder) view1.getTag();

            }


            Map<String, Object> map = list.get(position);
            // Each value is cast to String, so a non-String value under a key throws
            // ClassCastException.
            myViewHolder.tv_info.setText((String) (map.get("0")));

            // 餐别：1 早餐，2 中餐，3 晚餐
            String typestr = (String) map.get("1");
            // A null type code throws NullPointerException in the String switch, and any code
            // other than "1", "2" or "3" sets no text, leaving a recycled row with the previous
            // row's meal name.
            switch (typestr) {
                case "1":
                    myViewHolder.tv_data.setText("早餐");
                    break;
                case "2":
                    myViewHolder.tv_data.setText("中餐");
                    break;
                case "3":
                    myViewHolder.tv_data.setText("晚餐");
                    break;
            }
            GlideUtils.displayInlist(mContext, myViewHolder.iv_dinner, (String) map.get("3"));
            String price = (String) map.get("2");
            // A price parsing to zero, such as "0" or "0.00", shows the free label; "12.5" gives
            // "价格 ¥12.5"; null skips the parse and prints "null" after the prefix; non-numeric
            // text makes parseFloat throw NumberFormatException.
            if (price != null && Float.parseFloat(price) == 0.0f) {
                myViewHolder.tv_diner_item_price.setText("免费");
            } else
                myViewHolder.tv_diner_item_price.setText("价格 ¥" + map.get("2"));
            // A missing key "4" shows as "备注 :null".
            myViewHolder.tv_diner_item_remarks.setText("备注 :" + map.get("4"));
            return view1;

        }
    }

    /**
     * Static, so holders keep no reference to the outer view; its fields are filled once when a
     * row is inflated.
     */
    static class MyViewHolder {
        TextView tv_info;
        TextView tv_data;
        ImageView iv_dinner;
        TextView tv_diner_item_price;
        TextView tv_diner_item_remarks;
    }
}

/*
 * Shows one row per map in item_message_back: the reply's time under key "1", its text under "2"
 * and a reply count under "3". Every row uses the same avatar and name, taken from
 * Activity_Main.mainWnd (head_url and s_StuName), not from the map. getView inflates a new row on
 * each call and does not reuse convertView, so sizing and content are applied from scratch every
 * time. Text sizes are pixel values derived from mainWnd.iphone_64, and further layout sizing is
 * passed to Activity_Main.Adaptation.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class MessageBackAdapter extends BaseAdapter {

    private LayoutInflater li;
    /**
     * back_name and back_pic are overwritten by each getView call, so they refer only to the most
     * recently bound row.
     */
    private TextView back_name;
    private CircleImageView back_pic;
    private Context context;
    List<Map<String,Object>> list;

    public MessageBackAdapter(Context context,List<Map<String,Object>> arraylist){
        this.context = context;
        list = arraylist;
        li = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself rather than the map at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = li.inflate(R.layout.item_message_back, null);
        LinearLayout call_back_layout = (LinearLayout) convertView.findViewById(R.id.call_back_layout);
        LinearLayout back_item_layout = (LinearLayout) convertView.findViewById(R.id.back_item_layout);
        LinearLayout back_item_bottom = (LinearLayout) convertView.findViewById(R.id.back_item_bottom);
        TextView call_back = (TextView) convertView.findViewById(R.id.call_back);
        TextView click_back = (TextView) convertView.findViewById(R.id.click_back);
        back_pic = (CircleImageView) convertView.findViewById(R.id.back_pic);
        TextView call_time = (TextView) convertView.findViewById(R.id.call_time);
        back_name = (TextView) convertView.findViewById(R.id.back_name);
        TextView right_scroll = (TextView) convertView.findViewById(R.id.right_scroll);
        // Text sizes in pixels are offsets from iphone_64: most labels use iphone_64 - 36, while
        // click_back and back_name use iphone_64 - 32, so those two stay 4 px larger.
        right_scroll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
        click_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
        // The width argument is screen width times 0.173 times 32, truncated by the int cast; with
        // a 1080 px wide screen that gives 5978.
        Activity_Main.Adaptation(click_back, (int)(Activity_Main.mScreenWidth*0.173*32),Activity_Main.mScreenHeight,32);
        Activity_Main.Adaptation(back_item_bottom,LinearLayout.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight , 17.3f);
        Activity_Main.Adaptation(back_pic, Activity_Main.mScreenHeight,Activity_Main.mScreenHeight, 10);
        call_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
        call_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
        back_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
        Map<String,Object> temp = list.get(position);
        GlideUtils.display(context,back_pic, Activity_Main.mainWnd.head_url);
        back_name.setText(Activity_Main.mainWnd.s_StuName);
        String time = (String) temp.get("1");
        String content = (String)temp.get("2");
        call_back.setText(content);
        call_time.setText(time);
        // The count arrives as a string; Integer.parseInt throws NumberFormatException if it is
        // null or not a decimal integer, and the row is not built. With "0" the row shows 未回复;
        // with "3" it shows 3次回复.
        String key = (String)temp.get("3");
        int count = Integer.parseInt(key);
        if(count == 0){
            click_back.setText("未回复");
        }else{
            click_back.setText(key + "次回复");
        }
        return convertView;
    }
}

/*
 * Turns each sign-in record map into one line of text naming the current user from
 * Activity_Main.mainWnd.userInfo. The line reports either an after-school sign-in or a lesson
 * sign-in with a leave time.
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

import java.util.List;
import java.util.Map;

public class SignInAdapter extends BaseAdapter {
    List<Map<String, Object>> list;
    private LayoutInflater li;
    private Context context;

    public SignInAdapter(Context context, List<Map<String, Object>> list){
        this.context=context;
        this.list=list;
        li= LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=li.inflate(R.layout.item_signin,null);
        }
        TextView call_back=(TextView)convertView.findViewById(R.id.call_back);
        Map<String, Object> map = list.get(position);
        // Keys "0" and "1" hold time strings whose second space-separated token is shown, so both
        // must be present and contain a space. "1" is split even when it is not displayed. For
        // "day 08:05" the token shown is "08:05".
        String time=(String)map.get("0");
        String[] times=time.split(" ");
        String slession=(String)map.get("2");
        String e_time=(String)map.get("1");
        String o_time=e_time.split(" ")[1];
        // A missing or zero lesson number under "2" selects the after-school text; a non-numeric
        // one makes parseInt throw.
        if(slession==null||Integer.parseInt(slession)==0){
            call_back.setText(times[1]+"  "+Activity_Main.mainWnd.userInfo.getUsername()+"放学后"+"签到了");
        }
        else{
            call_back.setText(times[1]+"  "+Activity_Main.mainWnd.userInfo.getUsername()+"签到了第"+slession+"节"+"课,于"+o_time+"离开");

        }
        call_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
        LinearLayout layout_signitem=(LinearLayout)convertView.findViewById(R.id.layout_signitem);
        // Views are looked up on every call because recycled rows carry no holder.
        Activity_Main.Adaptation(layout_signitem,-1,Activity_Main.mainWnd.mScreenHeight,18);

        return convertView;
    }
}

/*
 * List adapter for a call list of teachers, built like the classmate list and reusing its row
 * layout, ViewHolder pattern and sizing. It differs in the avatar: key "2" holds an image name,
 * which is turned into a URL on the main window's server before it is loaded through GlideUtils.
 * Name and phone come from keys "0" and "1", with a no-number text when the phone is missing.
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

import com.bumptech.glide.Glide;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

//呼叫好友列表适配器
public class CallListTeacherAdapter extends BaseAdapter {
private Context context;
	
	private List<Map<String,Object>> list;
	/**视图容器*/
	private LayoutInflater li;
	private RoundImageView back_pic;
	private TextView user_name;
	private TextView userphone;
	private TextView userno;
	
	public  CallListTeacherAdapter(Context context, LayoutInflater li, List<Map<String,Object>> list){
		this.li = li;
		this.list = list;
		this.context = context;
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
	/**
	 * Holds the row's child views once found; it is stored in the row's tag and read back when the
	 * row is reused.
	 */
	static class ViewHolder {
	    LinearLayout back_item_layout;
	    CircleImageView back_pic;
	    TextView user_name;
	    TextView userno;
	    TextView userphone;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Sizing and text sizes are applied only when inflating, since recycled rows keep them.
        if (convertView == null) {
            // get view
            holder = new ViewHolder();
            // Shares its layout with the classmate list, so the view ids are the same.
            convertView = li.inflate(R.layout.item_calllist_classmate, null);// 填充布局
            // back ground layout
            holder.back_item_layout = (LinearLayout) convertView.findViewById(R.id.back_item_layout);
            holder.back_pic = (CircleImageView) convertView.findViewById(R.id.back_pic);

            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.userno = (TextView) convertView.findViewById(R.id.userno);
            holder.userphone = (TextView) convertView.findViewById(R.id.userphone);

            // adaptation
            Activity_Main.mainWnd.Adaptation(holder.back_item_layout, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mainWnd.mScreenHeight, 10);
           
            Activity_Main.mainWnd.Adaptation(holder.back_pic, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 15);

            holder.user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);

            holder.userno.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);
            holder.userphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 36);

            convertView.setTag(holder);
        } else {
            // set view
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String,Object> smap = list.get(position);
        //名字
        holder.user_name.setText((String) smap.get("0"));
        String phonenumber = (String) smap.get("1");
        // A null or empty number falls back to the no-number text.
        if (phonenumber != null && !phonenumber.isEmpty()){
        	holder.userphone.setText(phonenumber);
        }else{
        	holder.userphone.setText("暂无号码");
        }

        String imgURL = (String) smap.get("2");
        // A null value or the string "0" means no avatar and goes to the placeholder branch.
        if(imgURL != null && !"0".equals(imgURL)) {
            String currentIPurl = "http://" + Activity_Main.mainWnd.strServerIp +":" + Activity_Main.mainWnd.p_HttpPort;
            imgURL = currentIPurl + "/Temp/" + imgURL + ".jpg";

            GlideUtils.displayInlist(context, holder.back_pic, imgURL);
        } else {
            // Cancelling the pending load before setting the placeholder keeps an earlier
            // teacher's photo from arriving on a reused row.
            Glide.clear(holder.back_pic);
            holder.back_pic.setImageResource(R.mipmap.head_placeholder);
        }
 
        // Cleared on every bind; this list shows nothing in the number field.
        holder.userno.setText("");
        return convertView;
    }


}

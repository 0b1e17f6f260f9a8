/*
 * List adapter for leave requests that can still be withdrawn. Each row shows the signed-in user's
 * name and the reason, remark and time span from a Map keyed by digit strings, and tapping the
 * apply-for label asks the main window to cancel that request by its id. Rows are built the same
 * way as in AskLeaveAdapter, but no status or approver is shown.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;
import java.util.Map;

public class AskLeaveNoAdapter extends BaseAdapter{
	List<Map<String,Object>> list;
	/**视图容器*/
	private LayoutInflater li;
	private RoundImageView back_pic;
	private TextView time;
	private TextView cause;
	private TextView remarks;
	private TextView tv_apply_for;
	private TextView user_name;
	public  AskLeaveNoAdapter(LayoutInflater li,List<Map<String,Object>> list){
		this.li = li;
		this.list = list;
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
	public View getView(final int position, View view, ViewGroup parent) {
     // A new row is inflated on each call; the passed-in view is not reused.
     view = li.inflate(R.layout.item_askleave_no, null);
	 LinearLayout item_layout=(LinearLayout)view.findViewById(R.id.back_item_layout);
	 user_name= (TextView) view.findViewById(R.id.user_name);
		tv_apply_for= (TextView)view.findViewById(R.id.tv_apply_for);
		time= (TextView)view.findViewById(R.id.time);
		cause= (TextView)view.findViewById(R.id.cause);
		remarks=(TextView)view.findViewById(R.id.remarks);
		// Text sizes are pixel offsets from iphone_64, matching the approved-list rows: 32 less
		// for the name, 36 less for cause and remarks.
		user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
		cause.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
		remarks.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
	    Map<String,Object> smap = list.get(position);
	    user_name.setText(Activity_Main.mainWnd.userInfo.getUsername());
	    String cause_str=(String) smap.get("8");//原因
	    cause.setText("原因:"+cause_str);
	    String remarks_str=(String) smap.get("9");
	    if(remarks_str!=null&&!remarks_str.isEmpty()){
		    remarks.setText("备注:"+remarks_str);
	    }else{
	    	remarks.setText("备注:");
	    }
	    String timestart=(String) smap.get("5");
	    String timeend=(String) smap.get("6");
	    time.setText("时间:"+timestart+"至"+timeend);
	    //点击撤回请假
	    final String stringNumber=(String) smap.get("0");
	    tv_apply_for.setOnClickListener(new View.OnClickListener(){
	    	
	    	@Override
			public void onClick(View v) {
				Activity_Main.mainWnd.AskForLeaveCancel(stringNumber);
			}
	    });
		return view;
	}
	
}

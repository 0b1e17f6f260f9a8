/*
 * List adapter that shows the signed-in user's leave requests with their reason, remark, time
 * span, approver and approval status. Each row reads one Map from the list, whose fields are keyed
 * by digit strings. The name shown is always the logged-in user's, not a value from the map.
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
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;
import java.util.Map;

public class AskLeaveAdapter extends BaseAdapter{
private Context context;
	List<Map<String,Object>> list;
	/**视图容器*/
	private LayoutInflater li;
	private RoundImageView back_pic;
	private TextView time;
	private TextView cause;
	private TextView remarks;
	private TextView teacher_to_examine;
	private TextView tv_apply_for;
	private TextView user_name;
	public  AskLeaveAdapter(Context context,LayoutInflater li,List<Map<String,Object>> list){
		this.context = context;
		this.li = li;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's Map, so callers that want the data
		// must index list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View view, ViewGroup parent){
			// A new row is inflated on every call and the recycled view passed in is not reused,
			// so the shared TextView fields always point at the views of the row built last.
			view = li.inflate(R.layout.item_askleave_no, null);
			LinearLayout item_layout=(LinearLayout)view.findViewById(R.id.back_item_layout);
			user_name= (TextView) view.findViewById(R.id.user_name);
			tv_apply_for= (TextView)view.findViewById(R.id.tv_apply_for);
			teacher_to_examine= (TextView)view.findViewById(R.id.teacher_to_examine);
			time= (TextView)view.findViewById(R.id.time);
			cause= (TextView)view.findViewById(R.id.cause);
			remarks=(TextView)view.findViewById(R.id.remarks);
			// Sizes are pixel offsets from the main window's iphone_64 value; if it were 64, the
			// name would be 32 px and the cause and remarks 28 px.
			user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-32);
			cause.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
			remarks.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64-36);
		    Map<String,Object> smap = list.get(position);
		    user_name.setText(Activity_Main.mainWnd.userInfo.getUsername());
		    String cause_str=(String) smap.get("8");//原因
		    cause.setText("原因:"+cause_str);
		    String remarks_str=(String) smap.get("9");
		    // A null or empty remark still shows the bare label, so every row keeps the same
		    // shape.
		    if(remarks_str!=null&&!remarks_str.isEmpty()){
			    remarks.setText("备注:"+remarks_str);
		    }else{
		    	remarks.setText("备注:");
		    }
		    String timestart=(String) smap.get("5");
		    String timeend=(String) smap.get("6");
		    // Start and end are joined as given; a missing key shows the text null, following Java
		    // string concatenation.
		    time.setText("时间:"+timestart+"至"+timeend);
		    //审批人
		    String name=(String) smap.get("2");
		    //审批状态 1未审批 2已批准 3被拒绝
		    String st=(String) smap.get("4");
		    // Status 1, 2 and 3 set a pending, approved or refused label on grey, green or red;
		    // any other value leaves the label as the layout defines it.
		    switch (st) {
			case "1":
                 tv_apply_for.setText("未审批");
                 tv_apply_for.setBackgroundColor(context.getResources().getColor(R.color._c1c1c1));
				break;
			case "2":
                  tv_apply_for.setText("已批准");
                  tv_apply_for.setBackgroundColor(context.getResources().getColor(R.color.green));
			    break;
            case "3":
            	 tv_apply_for.setText("被拒绝");
            	 tv_apply_for.setBackgroundColor(context.getResources().getColor(R.color.red));
			    break;
			default:
				break;
			}
		    teacher_to_examine.setVisibility(View.VISIBLE);
		    teacher_to_examine.setText("审批人:"+name);
		return view;
	}
}

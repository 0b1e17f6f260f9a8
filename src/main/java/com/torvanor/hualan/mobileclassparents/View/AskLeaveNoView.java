/*
 * Shows leave records in a pull-to-refresh list, keeping only records whose field "4" equals "1".
 * responseAskForLeaveList takes the raw response text. It splits it into maps with
 * MySpiltUtil.splitInfo, filters them and builds a new adapter. A pull asks
 * Activity_Main.mainWnd.AskForLeaveList to fetch again, and the new data comes back through
 * responseAskForLeaveList. initModule must run first because it creates the lists and finds the
 * list view.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.AskLeaveNoAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.LeaveInfo;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave_No;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskLeaveNoView extends LinearLayout implements PullToRefreshLayout.OnPullListener {


    private Context mContext;
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private AskLeaveNoAdapter pulllistadapter;
    public ArrayList<LeaveInfo> infolist;


    private List<Map<String, Object>> mapList;
    private List<Map<String, Object>> list;

    public AskLeaveNoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
    }

    public void initModule() {
        infolist = new ArrayList<>();
        list = new ArrayList<>();
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(AskLeaveNoView.this);
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
    }

    public void setListeners(View.OnClickListener listener) {


    }

    public void responseAskForLeaveList(String content) {
        // Clearing first means each response replaces the shown records instead of adding to them.
        list.clear();
        mapList = MySpiltUtil.splitInfo(content);
        // 只保留字段"4"为"1"的记录
        for (Map<String, Object> map : mapList) {
            // Every parsed record must carry key "4". A record without it gives null here, and
            // calling equals on that throws.
            if ((map.get("4")).equals("1")) {
                list.add(map);
            }
        }

        // A new adapter is built for every response, using the inflater of
        // Fragment_AskLeave_No.mainWnd.
        pulllistadapter = new AskLeaveNoAdapter(Fragment_AskLeave_No.mainWnd.inflater, list);
        pulllist.setAdapter(pulllistadapter);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // No request is sent until a first response has built an adapter.
        if (pulllistadapter != null) {
            Activity_Main.mainWnd.AskForLeaveList();
        }
        // The refresh ends at once rather than when the new data arrives.
        pullToRefreshLayout.refreshFinish(0);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Load-more ends at once and fetches nothing.
        pullToRefreshLayout.loadmoreFinish(0);
    }

}

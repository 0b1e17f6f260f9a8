/*
 * Shows every parsed leave record in a pull-to-refresh list. responseAskForLeaveList splits the
 * raw response with MySpiltUtil.splitInfo and builds a new adapter over the result. A pull asks
 * Activity_Main.mainWnd.AskForLeaveList to fetch again, and the data returns through
 * responseAskForLeaveList. initModule must run before either method because it finds the list
 * view.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.AskLeaveAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.LeaveInfo;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskLeaveView extends LinearLayout implements PullToRefreshLayout.OnPullListener {


    private Context mContext;
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private AskLeaveAdapter pulllistadapter;
    public ArrayList<LeaveInfo> infolist;


    private List<Map<String, Object>> mapList;

    public AskLeaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
    }

    public void initModule() {
        infolist = new ArrayList<LeaveInfo>();
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(AskLeaveView.this);
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
    }

    public void setListeners(View.OnClickListener listener) {


    }

    public void responseAskForLeaveList(String content) {

        // mapList is replaced by the parsed list and passed to the new adapter. onRefresh later
        // clears this same list object.
        mapList = MySpiltUtil.splitInfo(content);
        pulllistadapter = new AskLeaveAdapter(mContext, Fragment_AskLeave.mainWnd.inflater, mapList);
        pulllist.setAdapter(pulllistadapter);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Before a first response there is no adapter and no mapList, so a pull only ends the
        // refresh.
        if (pulllistadapter != null) {
            // Clears the last parsed list and notifies the adapter before sending the new request.
            // The new records come later with a new adapter.
            mapList.clear();
            Activity_Main.mainWnd.AskForLeaveList();
            pulllistadapter.notifyDataSetChanged();
        }
        pullToRefreshLayout.refreshFinish(0);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Load-more ends at once and fetches nothing.
        pullToRefreshLayout.loadmoreFinish(0);
    }

}

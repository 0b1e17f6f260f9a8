/*
 * Shows a pull-to-refresh list of call-list rows built from a reply string that
 * MySpiltUtil.splitInfo turns into maps. initModule binds the refresh view and an adapter over the
 * shared mapList. responseDepartmentCallList then refills that same list and notifies the adapter.
 * A pull asks Activity_Main.mainWnd for the call list with argument "3" and closes the refresh
 * indicator after a fixed 3-second delay, whether or not the reply has arrived.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CallListTeacherAdapter;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Department;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentView extends LinearLayout implements
        PullToRefreshLayout.OnPullListener {
    private Context mContext;
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    /**
     * The adapter is built over this exact list object, so it is cleared and refilled rather than
     * reassigned; a new list here would leave the adapter showing the old rows.
     */
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    private CallListTeacherAdapter pulllistadapter;


    public DepartmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must run once after the children are inflated and before responseDepartmentCallList, which
     * otherwise meets a null pulllistadapter.
     */
    public void initModule() {
        //下拉刷新
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_Department);
        ptrl.setOnPullListener(DepartmentView.this);
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        pulllistadapter = new CallListTeacherAdapter(mContext, Fragment_CallList_Department.mainWnd.inflater, mapList);
        pulllist.setAdapter(pulllistadapter);
    }

    public void responseDepartmentCallList(String string) {
        // Clearing first means each reply replaces the rows instead of appending, so a repeated
        // reply does not duplicate entries.
        mapList.clear();
        mapList.addAll(MySpiltUtil.splitInfo(string));
        pulllistadapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Fire-and-forget request; the data comes back later through responseDepartmentCallList,
        // not through this method.
        Activity_Main.mainWnd.AskForCallList("3");
        // The spinner ends after 3000 ms with result code 0 regardless of the request's outcome,
        // so a slow reply can fill the list after the indicator has closed.
        new Handler() {
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Nothing is fetched here; the load-more indicator simply closes after 3000 ms with result
     * code 0.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}

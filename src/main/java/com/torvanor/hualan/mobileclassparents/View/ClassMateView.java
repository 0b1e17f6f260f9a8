/*
 * Shows a pull-to-refresh list of classmate call-list entries built from a raw string reply.
 * initModule must run after inflation because it finds refresh_view and binds the adapter to
 * mapList. responseStudentCallList then replaces mapList's contents in place and notifies the
 * adapter, so the adapter keeps working on the same list object. Pulling down asks Activity_Main
 * for call list "1" and closes the refresh header on a 3 s timer, whenever the reply arrives.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CallListClassMateAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.CallListInfo;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_ClassMate;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassMateView extends LinearLayout implements PullToRefreshLayout.OnPullListener{
    private Context mContext;
    private PullToRefreshLayout ptrl;

    private PullToRefreshListView pulllist;

    private CallListClassMateAdapter pulllistadapter;
    public ArrayList<CallListInfo> infolist;
    /**
     * Shared with the adapter by reference, so only its contents are swapped here and the list
     * object itself is not replaced.
     */
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    public ClassMateView(Context context, AttributeSet attrs) {
        super(context,attrs);

        mContext = context;
    }
    public void initModule() {
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(this);
        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        // Fragment_CallList_ClassMate.mainWnd must already be set, since its inflater is handed to
        // the adapter.
        pulllistadapter = new CallListClassMateAdapter(mContext, Fragment_CallList_ClassMate.mainWnd.inflater,mapList);
        pulllist.setAdapter(pulllistadapter);

    }
    public void setListeners(View.OnClickListener onClickListener)
    {

    }

    public void responseStudentCallList(String data) {
        mapList.clear();
        // The parsed rows fully replace the old ones; an empty parse result leaves an empty list.
        mapList.addAll(MySpiltUtil.splitInfo(data));
        pulllistadapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        Activity_Main.mainWnd.AskForCallList("1");
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}

/*
 * Shows a teacher call list in a pull-to-refresh list. initModule finds the refresh layout inside
 * this LinearLayout, registers the view as its pull listener and binds an adapter to mapList.
 * Replies go to responseTeacherCallList, which refills mapList in place so the adapter sees the
 * new rows when notified. initModule has to run after the children are inflated and before any
 * reply arrives, because the adapter is created there.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.CallListTeacherAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.CallListInfo;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Teacher;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherView extends LinearLayout implements PullToRefreshLayout.OnPullListener {
    private Context mContext;
    public ArrayList<CallListInfo> infolist;

    /**
     * Backing list shared with the adapter. It is cleared and refilled but never replaced, so the
     * adapter's reference to it stays valid.
     */
    private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private CallListTeacherAdapter pulllistadapter;


    public TeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {

        infolist = new ArrayList<CallListInfo>();

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnPullListener(this);

        pulllist = (PullToRefreshListView) ptrl.getPullableView();
        // 使用自定义的Adapter
        pulllistadapter = new CallListTeacherAdapter(mContext, Fragment_CallList_Teacher.mainWnd.inflater, mapList);
        pulllist.setAdapter(pulllistadapter);
    }

    public void setListeners(View.OnClickListener listener) {
    }

    /**
     * Replaces every row with the entries MySpiltUtil.splitInfo parses from result, then redraws.
     * It needs initModule to have run first so that pulllistadapter exists.
     */
    public void responseTeacherCallList(String result){

        mapList.clear();
        mapList.addAll(MySpiltUtil.splitInfo(result));
        pulllistadapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        Activity_Main.mainWnd.AskForCallList("2");
        // The header closes after a fixed 3000 ms delay, not when the reply lands. New rows reach
        // the list separately through responseTeacherCallList.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Loads nothing; it only closes the load-more footer after 3000 ms.
     */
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

/*
 * Shows a paged message list inside a pull-to-refresh layout and lets the user add a message
 * through a dialog. Requests go out through Activity_Main.mainWnd, and results come back when
 * outside code calls responseMessageList or responseAddMessage. Each row is a map whose keys "0",
 * "1" and "2" hold the id, time and text, and tapping a row sends these to MessageCommentActivity.
 * initModule must run before any response arrives, because it creates mapList and finds the list
 * view.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.MessageBackAdapter;
import com.torvanor.hualan.mobileclassparents.MessageCommentActivity;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.weight.dialog.CustomDialogMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBackView extends LinearLayout implements PullToRefreshLayout.OnPullListener {
    private Context mContext;
    public MessageBackAdapter pulllistadapter;
    private LinearLayout  ll_add_message;
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    /**
     * Page number used in requests; it is only ever set to 1, because neither refresh nor
     * load-more advances it.
     */
    private int page = 1;//初始页数
    /**
     * Rows parsed from the server text; each non-empty response replaces this with a new list, so
     * tap positions index the latest data.
     */
    private List<Map<String, Object>> mapList;

    public MessageBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    public void initModule() {
        mapList = new ArrayList<Map<String, Object>>();
        getDate();
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnPullListener(this);
        pulllist= (PullToRefreshListView)ptrl.getPullableView();
        //初始化列表点击事件
        pulllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tap position is used directly as an index into mapList, and each value is
                // cast to String, so a non-String entry throws ClassCastException.
                Map<String,Object> map=mapList.get(position);
                String Id = (String) map.get("0");
                String time = (String) map.get("1");
                String message = (String) map.get("2");

                Intent intent = new Intent(mContext, MessageCommentActivity.class);
                intent.putExtra("Id", Id);
                intent.putExtra("time", time);
                intent.putExtra("message", message);
                mContext.startActivity(intent);

            }
        });
        ll_add_message=(LinearLayout)findViewById(R.id.ll_add_message);
        ll_add_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogMessage();
            }
        });
    }
    private void initDialogMessage() {
        final CustomDialogMessage customDialogMessage = new CustomDialogMessage(mContext, "添加留言",
                "取消", "确定");
        customDialogMessage.show();
        customDialogMessage.setClick(new CustomDialogMessage.TextClickListener() {

            @Override
            public void setLeftClick() {
                customDialogMessage.dismiss();
            }

            @Override
            public void setRightClick(String data) {
                String Message = data;
                // Empty input shows a hint and calls show() again so the dialog stays up;
                // otherwise the text is sent with "0" as the first argument and null as the third,
                // and then the dialog closes.
                if(Message.length() == 0) {
                    Toast.makeText(mContext, "请输入留言", Toast.LENGTH_SHORT).show();
                    customDialogMessage.show();
                } else  {
                    Activity_Main.mainWnd.sendMessageComment("0", Message, null);
                    customDialogMessage.dismiss();
                }
            }
        });
    }
    /**
     * The result argument is ignored; this only shows a success toast and requests page 1 again.
     */
    public void responseAddMessage(String result) {
        Toast.makeText(mContext, "留言添加成功", Toast.LENGTH_SHORT).show();
        RequestMessageList(1);
    }
    private void getDate() {
        RequestMessageList(page);
    }

    private void RequestMessageList(int page_no) {
        // The page size is passed as the string "10"; the reply is handled by responseMessageList.
        Activity_Main.mainWnd.AskForMessageList(page_no, "10");
    }

    /**
     * Non-empty data replaces mapList and installs a new adapter; null or empty data keeps the
     * current rows and only notifies an existing adapter.
     */
    public void responseMessageList(String data) {
        if(data!=null&&data.length()!=0){
            mapList.clear();
            mapList= MySpiltUtil.splitInfo(data);
            pulllistadapter=new MessageBackAdapter(mContext,mapList);
            pulllist.setAdapter(pulllistadapter);
        }else if(pulllistadapter!=null){
            pulllistadapter.notifyDataSetChanged();
        }

    }
    /**
     * Resets to page 1 and requests it again; if an adapter exists, the rows are cleared and the
     * list is notified before the reply arrives. The refresh state then ends at once, without
     * waiting for the reply.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新操作
        if(pulllistadapter!=null){
            mapList.clear();
            page=1;
            RequestMessageList(page);
            pulllistadapter.notifyDataSetChanged();
        }else{
            page=1;
            RequestMessageList(page);
        }
        // 千万别忘了告诉控件刷新完毕了哦！
        pullToRefreshLayout.refreshFinish(0);

    }

    /**
     * Only ends the load-more state; no further page is requested and page does not change.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 千万别忘了告诉控件加载完毕了哦！
        pullToRefreshLayout.loadmoreFinish(0);

    }

}

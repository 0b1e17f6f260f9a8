/*
 * Shows the homework list as a pull-to-refresh list backed by mList. initModule must run first: it
 * publishes the instance through the static mainWnd, starts the retrying list request and binds
 * the adapter. SplListString takes a reply in row/column text, turns each row into a
 * StuHomeWorkBean through SplitListRow and refreshes the adapter. Pull-down clears the list and
 * asks for the first page again; pull-up asks for the page below the last id. showClick opens
 * DoMyHomeworkActivity for a row and records that row's type and id in static fields that other
 * classes can read.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.MessageNoticeAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.StuHomeWorkBean;
import com.torvanor.hualan.mobileclassparents.DoMyHomeworkActivity;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshLayout;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageNoticeView extends LinearLayout implements
        PullToRefreshLayout.OnPullListener {
    public static MessageNoticeView mainWnd;// 静态引用
    private PullToRefreshLayout ptrl;
    private PullToRefreshListView pulllist;
    private MessageNoticeAdapter pulllistadapter;
    private List<StuHomeWorkBean> mList = new ArrayList<StuHomeWorkBean>();
    /**
     * Holds the last reply longer than one character passed to SplListString; while it stays null
     * the retry timer keeps requesting.
     */
    private String MyTemp = null;
    private String strRowValueNow = null;

    /**
     * Set by showClick to the tapped row's id, with its first character dropped when the id
     * contains ">", and (type1) to the row's type.
     */
    public static String workId1;
    public static  int type1;
    private int resultCode=0;
    /**
     * Set by showClick to 1 for types 0 and 1, 2 for type 2 and 3 for type 3; other types leave it
     * unchanged.
     */
    public int read;

    /**
     * Schedule of the last tapped row, sent to DoMyHomeworkActivity as a string extra;
     * SplitListRow uses its own local of the same name.
     */
    private int schedule = 0;

    public boolean ObjTestOper = false;// 记录是否是非作业操作
    public boolean TxtSelfTest = false;// 记录是否是非作业操作

    private Context mContext;

    public MessageNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {
        mainWnd = this;
        // 初始化数据
        getDate();
        // 重获控件
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnPullListener(this);
        pulllist = ((PullToRefreshListView) ptrl.getPullableView());
        // The adapter is built on Fragment_Message_Notice.mainWnd's activity, so that fragment
        // must already be attached; mList is passed in, and this class only changes that same list
        // before calling notifyDataSetChanged.
        pulllistadapter = new MessageNoticeAdapter(Fragment_Message_Notice.mainWnd.getActivity(), mList);
        pulllist.setAdapter(pulllistadapter);

    }

    private void getDate() {
        // 向服务器发送请求，获取要显示的数据
        MyRequestForHomeWorkList();

    }

    //尚未收到列表数据时，每7秒发送一次请求，持续21秒
    private void MyRequestForHomeWorkList() {
        // The first tick fires at once and later ticks come about every 7 s, so up to three
        // requests go out (3, 10, starting value 0). A tick sends nothing once MyTemp is set or
        // while Activity_Main.mainWnd is null.
        CountDownTimer MyTimeRequestForWebService = new CountDownTimer(21000, 7000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (MyTemp == null) {
                    if (Activity_Main.mainWnd != null) {
                        Activity_Main.mainWnd.requestForHomeWorkList(3,
                                10, 0);
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        }.start();

    }


    /**
     * Splits the reply on "</ROW>"; each row drops its first five characters (the length of
     * "<ROW>") and goes to SplitListRow, e.g. "<ROW>a</ROW><ROW>b</ROW>" yields rows "a" and "b".
     * A reply of one character or fewer adds nothing and leaves MyTemp as it was, but the adapter
     * is still refreshed. Rows are only appended, which is why onRefresh clears mList before
     * asking again.
     */
    public void SplListString(String temp) {

        if (temp.length()>1){
            MyTemp = temp;
            int nDivider = temp.indexOf("</ROW>");
            while (nDivider >= 0) {
                String strRowValue = temp.substring(5, nDivider);
                SplitListRow(strRowValue);
                temp = temp.substring(nDivider + "</ROW>".length());
                nDivider = temp.indexOf("</ROW>");
            }
        }
        pulllistadapter.notifyDataSetChanged();

    }

    /**
     * Reads "</COL>"-ended columns by position, each with its first five characters dropped and
     * then trimmed. Positions 0, 1, 3, 4 and 6 fill the text locals, 2 is the type and 7 the
     * schedule; position 5 and any past 7 are ignored. Columns a row lacks keep their defaults
     * (empty text, 0).
     */
    private void SplitListRow(String strRowValue) {
        String strCol1 = "";
        String strCol2 = "";
        String strCol3 = "";
        String strCol4 = "";
        String strCol6 = "";
        int iType = 0;
        int schedule=0;
        int iPos = 0;

        int nDivider = strRowValue.indexOf("</COL>");
        boolean bResult = true;
        try {
            while (nDivider >= 0) {
                String strColValue = strRowValue.substring(5, nDivider)
                        .trim();
                switch (iPos) {
                    case 0:
                        strCol1 = strColValue;
                        break;
                    case 1:
                        strCol2 = strColValue;
                        break;
                    case 2:
                        // A non-numeric type throws NumberFormatException, which the catch below
                        // does not take, so it leaves this method and the row is not added.
                        iType = Integer.parseInt(strColValue);
                        break;
                    case 3:
                        strCol3 = strColValue;
                        break;
                    case 4:
                        strCol4 = strColValue;
                        break;

                    case 6:
                        strCol6 = strColValue;
                        break;
                    case 7:
                        try {
                            // An unparsable schedule stays 0.
                            schedule = Integer.parseInt(strColValue);
                        } catch (Exception e) {
                        }
                        break;

                    default:
                        break;
                }
                iPos++;
                strRowValue = strRowValue.substring(nDivider + "</COL>".length());

                nDivider = strRowValue.indexOf("</COL>");

            }
        } catch (StringIndexOutOfBoundsException e) {
            // A column shorter than five characters throws in substring; the whole row is then
            // skipped.
            bResult = false;
        }


        if (bResult) {

			Logger.d("title = %s\ntype = %s\nschedule = %s",strCol2,iType,schedule);
			// Type 4 rows keep a schedule below 3 and cap 3 or more at 2. Other types map 3 to 1,
			// and anything above 3 to 2 for type 5 or to 1 otherwise; values below 3 pass through.
			// Examples: type 0 with 4 gives 1, type 5 with 4 gives 2, type 4 with 7 gives 2.
			if (iType!=4){
				if (schedule==3){
					schedule=1;
				}else if (schedule>3){
					if (iType==5){
						schedule = 2;

					}else
						schedule = 1;
				}
			}else {
				if (schedule>= 3){
					schedule = 2;
				}

			}
            mList.add(new StuHomeWorkBean(strCol1, strCol2,
                    iType, strCol3, strCol4, strCol6, schedule));

        }

    }

    /**
     * For each type 0 to 5 this asks Activity_Main.mainWnd for that homework's details and starts
     * DoMyHomeworkActivity with the row's schedule as a string and its id unchanged. Other types
     * only update the static fields. i must be a valid index in mList.
     */
    public void showClick(int i) {
        int type=mList.get(i).getType();
        type1 = type;
        workId1=mList.get(i).getId();
        schedule = mList.get(i).getSchedule();
        // Drops the first character whenever the id contains ">", e.g. ">15" becomes "15"; the
        // intent still gets the unstripped id.
        if(workId1.contains(">")){
            workId1=workId1.substring(1,workId1.length());

        }
        // The result is discarded; a non-numeric id throws NumberFormatException here, before any
        // activity starts.
        Integer.parseInt(workId1);
        switch (type){
            case 0:
                Intent intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId", mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                read=1;
                break;
            case 1 :
                intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId",mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                read=1;
                break;
            case 2 :
                intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId",mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                read=2;
                break;
            case 3 :
                intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId",mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                read=3;
                break;
            case 4:
                intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId",mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                // Neither this flag nor ObjTestOper is reset anywhere in this class, so once set
                // it stays true.
                TxtSelfTest = true;// 记录是非作业操作中的自测
                break;
            case 5:
                intent = new Intent(mContext, DoMyHomeworkActivity.class);
                intent.putExtra("schedule", ""+schedule);
                intent.putExtra("thisWorkId",mList.get(i).getId());
                Activity_Main.mainWnd.requestForHomeworkInfo(2,(mList.get(i).getId()));
                mContext.startActivity(intent);
                ObjTestOper = true;// 记录是否是非作业操作
                break;
        }

    }

    public void setListeners(View.OnClickListener onclick) {
    }

    // 下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Does nothing until initModule has built the adapter. mList is emptied first because
        // SplListString only appends, so the reloaded first page does not stack on old rows. The
        // refresh indicator is closed at once, without waiting for the reply.
        if (pulllistadapter != null) {
            mList.clear();
            pulllistadapter.notifyDataSetChanged();
            Activity_Main.mainWnd.requestForHomeWorkList(3,
                    10, 0);

            // 刷新完成
            pullToRefreshLayout.refreshFinish(0);
        }
    }

    // 加载更多
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Runs after a 1 s delay and needs mList's last id to be numeric. The next page starts
        // one below that id, e.g. last id "120" asks from 119. No request goes out once that
        // value is 0 or less (or the list is empty); the footer is closed either way.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            int id = mList.isEmpty() ? 0 : Integer.parseInt(mList.get(mList.size() -1 ).getId())-1;
            if (id > 0) {
                Activity_Main.mainWnd.requestForHomeWorkList(3,
                        10, id);
            }
                // 刷新完成
                pullToRefreshLayout.loadmoreFinish(0);
        }}, 1000);
    }


    private void showDialog(String restwork){
        final Dialog MydialogAlter = new Dialog(mContext,
                R.style.dialog);
        MydialogAlter.setContentView(R.layout.my_dialog);//这行一定要写在前面
        // The views are looked up in the layout set just above; before setContentView these
        // lookups would find nothing.
        TextView content = (TextView) MydialogAlter
                .findViewById(R.id.dialog_content);
        content.setText("还有"
                + restwork
                + "套作业未完成点击查看");
        Button btnOK = (Button) MydialogAlter
                .findViewById(R.id.dialog_sure);
        Button btnCancel = (Button) MydialogAlter.findViewById(R.id.dialog_cancle);
        btnOK.setText("确定");
        // Only the confirm button is shown, and it just dismisses the dialog.
        btnCancel.setVisibility(View.GONE);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MydialogAlter.dismiss();
            }
        });
        // Touching outside does not close the dialog; the key listener returns false, so key
        // events such as back still get their default handling.
        MydialogAlter.setCanceledOnTouchOutside(false);
        MydialogAlter.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
        MydialogAlter.show();
    }

}

/*
 * Two-tab header that swaps two fragments in R.id.framelayout, using the fragment manager of
 * Fragment_Message.mainWnd, which must be set before initModule runs. initModule sizes the tab
 * labels and adds the back fragment. setFragment(0) or setFragment(1) then recolours the tabs and
 * shows one fragment while hiding the other, creating the notice fragment on first use.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Back;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message_Notice;
import com.torvanor.hualan.mobileclassparents.R;

public class MessageView extends LinearLayout {

    private LinearLayout layout_back, layout_notice;
    protected TextView txt_back, txt_notice;
    private LayoutInflater inflater;

    private Fragment_Message_Back twoToOne;
    private Fragment_Message_Notice twoToTwo;

    private Context mContext;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initModule() {
        inflater = LayoutInflater.from(mContext);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_notice = (TextView) findViewById(R.id.txt_notice);
        layout_notice = (LinearLayout) findViewById(R.id.layout_notice);
        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        // The label size is in pixels: Activity_Main.iphone_64 minus 32.
        txt_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        txt_notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        setDefaultFragment();
    }

    /**
     * Both tab layouts share one listener, which must tell them apart by the clicked view.
     */
    public void setListeners(View.OnClickListener onClickListener) {
        layout_back.setOnClickListener(onClickListener);
        layout_notice.setOnClickListener(onClickListener);
    }

    //初始化fragment
    private void setDefaultFragment() {
        FragmentManager fm = Fragment_Message.mainWnd.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        twoToOne = new Fragment_Message_Back();
        transaction.add(R.id.framelayout, twoToOne);
        transaction.commit();    //不要忘了commit否则没效果
    }

    //选中碎片
    public void setFragment(int number) {
        //导航栏设置
        FragmentManager fm = Fragment_Message.mainWnd.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The selected tab gets the title_bg image and #36b3c2 text, and the other gets a white
        // background and #a0a0a0 text. Any number other than 0 or 1 commits an empty transaction.
        if (number == 0){
            layout_notice.setBackgroundColor(Color.WHITE);
            txt_back.setTextColor(Color.parseColor("#36b3c2"));
            txt_notice.setTextColor(Color.parseColor("#a0a0a0"));
            layout_back.setBackgroundResource(R.mipmap.title_bg);
            if (twoToOne == null) {
                twoToOne = new Fragment_Message_Back();
                transaction.add(R.id.framelayout, twoToOne);
                transaction.hide(twoToTwo);
            } else {
                transaction.show(twoToOne);
                if (twoToTwo != null) {
                    transaction.hide(twoToTwo);
                }
            }
        } else if (number == 1) {
            layout_back.setBackgroundColor(Color.WHITE);
            layout_notice.setBackgroundResource(R.mipmap.title_bg);
            txt_notice.setTextColor(Color.parseColor("#36b3c2"));
            txt_back.setTextColor(Color.parseColor("#a0a0a0"));
            // The notice fragment is created only on the first switch to tab 1; later switches
            // reuse it.
            if (twoToTwo == null) {
                twoToTwo = new Fragment_Message_Notice();
                transaction.add(R.id.framelayout, twoToTwo);
                transaction.hide(twoToOne);
            }
            transaction.show(twoToTwo);
            transaction.hide(twoToOne);
        }

        //通过commit提交事务
        transaction.commit();    //不要忘记commit
    }
}

/*
 * Switches the message fragment's page on tap: the back layout selects page 0 and the notice
 * layout page 1. Both go through the mMessageView of the static Fragment_Message.mainWnd, not
 * through the MessageView passed in.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MessageView;

public class MessageController implements View.OnClickListener{
    private MessageView meView;
    private FragmentActivity mContext;

    public MessageController(MessageView meView, FragmentActivity mContext) {
        this.meView = meView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        // Other ids are ignored.
        switch (view.getId()){
            case R.id.layout_back:  //点击返回
                Fragment_Message.mainWnd.mMessageView.setFragment(0);
                break;
            case R.id.layout_notice:    //点击班级公告
                Fragment_Message.mainWnd.mMessageView.setFragment(1);
                break;
        }
    }
}

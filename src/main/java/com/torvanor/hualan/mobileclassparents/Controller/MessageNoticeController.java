/*
 * Click listener for the message notice view that stores the view and its activity. Its onClick is
 * empty, so taps on views it listens to do nothing.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.View.MessageNoticeView;

public class MessageNoticeController implements View.OnClickListener{
    private MessageNoticeView mMessageNoticeView;
    private FragmentActivity mContext;

    public MessageNoticeController(MessageNoticeView mMessageNoticeView, FragmentActivity mContext) {
        this.mMessageNoticeView = mMessageNoticeView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
    }
}

/*
 * Click listener for the message back view that keeps the view and its FragmentActivity. Its
 * onClick is empty, so any view it is set on reacts to taps with no action.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.View.MessageBackView;

public class MessageBackController implements View.OnClickListener{
    private MessageBackView mMessageBackView;
    private TextView click_back;
    private LinearLayout back_item_bottom;
    private FragmentActivity mContext;
    public MessageBackController(MessageBackView mMessageBackView, FragmentActivity mContext) {
        this.mMessageBackView = mMessageBackView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
    }
}

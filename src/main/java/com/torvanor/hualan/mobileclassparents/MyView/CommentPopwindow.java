/*
 * Shows a full-width popup with a comment box and a send button. Pressing send passes the typed
 * text, with the num and name given to the constructor, to
 * Activity_Main.mainWnd.requestShowHonorList, then closes the popup.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;

public class CommentPopwindow extends PopupWindow implements View.OnClickListener {

    private ViewHolder viewHolder;
    private Context context = null;
    private int num;
    private String name;

    public CommentPopwindow(Context context, int num, String name) {
        this.context = context;
        this.num = num;
        this.name = name;

        //设置contentView
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_popwindow, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Input-method mode and focus let the EditText take the soft keyboard, and ADJUST_RESIZE
        // resizes the window so the popup stays above the keyboard.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置可以获取焦点
        this.setFocusable(true);

        //设置弹窗背景
        this.setBackgroundDrawable(new BitmapDrawable());

        //初始化
        viewHolder = new ViewHolder(contentView);
        // Only the send button gets this listener, so onClick reacts to nothing else.
        viewHolder.save.setOnClickListener(this);

    }

    static class ViewHolder {

        public EditText content;
        public ImageView expression;
        public ImageView addPicture;
        public ImageView quote;
        public TextView save;

       ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // save and content are looked up by id after binding, and onClick needs both of them
            // to be set.
            save = (TextView) view.findViewById(R.id.sendComments);
            content = (EditText) view.findViewById(R.id.content);
        }
    }

    /**
     * 发送评论
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.sendComments) {


            String content = viewHolder.content.getText().toString();
            // Only the text, num and name vary, and the other arguments are the same for every
            // comment. An empty box still sends an empty string.
            Activity_Main.mainWnd.requestShowHonorList(content,5,num,name,null,
                    0,0,"");
            dismiss();
        }
    }

}

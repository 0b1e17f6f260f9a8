/*
 * Builds the "Me" page as a custom LinearLayout. initModule finds each child view by id and scales
 * heights, avatar sizes and text sizes using static values on Activity_Main. setListeners sends
 * taps on the menu rows and the first child avatar to one shared click listener. NoChild and
 * ShowPhoto then fill the avatar area, either with an add-child placeholder or with a
 * GlideUtils-loaded photo and the username from Activity_Main.mainWnd.userInfo. All view fields
 * start null, so initModule has to run after the XML children exist and before any other method
 * here.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragmentView extends LinearLayout {

    /**
     * Kept from the constructor so ShowPhoto can hand it to GlideUtils.display.
     */
    private Context mContext;
    private LinearLayout layout_info;//个人资料
    private LinearLayout quit_login;//退出登录
    private LinearLayout layout_forget;//忘记密码
    private LinearLayout layout_setting;//系统设置
    private LinearLayout layout_log;//上课日志
    private LinearLayout layout_collect;//我的收藏
    private LinearLayout layout_question;//意见反馈
    private LinearLayout layout_address;//收获地址
    private LinearLayout layout_stream;//余额明细
    private LinearLayout layout_recharge;//充值
    private LinearLayout layout_withdrawal;//提现
    private LinearLayout layout_order;//我的订单
    /**
     * Row holding the child avatars and captions; only its height is scaled in initModule.
     */
    private LinearLayout son_layout;
    private View margin_top;
    private View margin_bottom;
    private ImageView me_bg;
    private View me_bg2;
    private TextView user_phone;
    private TextView user_name;
    private TextView txt_info;
    private TextView txt_forget;
    private TextView txt_log;
    private TextView txt_question;
    private TextView txt_setting;
    private TextView txt_order;
    private CircleImageView user_photo;
    /**
     * Only son_photo0 gets the click listener and the image set by NoChild and ShowPhoto;
     * son_photo1 is only sized.
     */
    private CircleImageView son_photo0;
    private CircleImageView son_photo1;
    private TextView son_txt1;
    private TextView son_txt2;
    private TextView txt_quit_login;

    /**
     * The (Context, AttributeSet) signature is the one used when this view is inflated from XML;
     * no child lookup happens here because the children are added only after the parent is
     * constructed.
     */
    public MeFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * findViewById returns null for an id missing from this view's hierarchy, and the following
     * Adaptation or setTextSize call would then throw, so this must run once the XML children are
     * in place.
     */
    public void initModule(){
        me_bg = (ImageView) findViewById(R.id.me_bg);
        me_bg2 = findViewById(R.id.me_bg2);
        son_txt1 = (TextView) findViewById(R.id.son_txt1);
        son_txt2 = (TextView) findViewById(R.id.son_txt2);

        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        txt_info = (TextView) findViewById(R.id.txt_info);
        txt_forget = (TextView) findViewById(R.id.txt_forget);
        txt_log = (TextView) findViewById(R.id.txt_log);
        txt_order = (TextView) findViewById(R.id.txt_order);
        txt_question = (TextView) findViewById(R.id.txt_question);
        txt_setting = (TextView) findViewById(R.id.txt_setting);
        txt_quit_login = (TextView) findViewById(R.id.txt_quit_login);

        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        son_photo0 = (CircleImageView) findViewById(R.id.son_photo0);
        son_photo1 = (CircleImageView) findViewById(R.id.son_photo1);

        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        layout_forget = (LinearLayout) findViewById(R.id.layout_forget);
        layout_log = (LinearLayout) findViewById(R.id.layout_log);
        layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        layout_stream = (LinearLayout) findViewById(R.id.layout_stream);
        layout_recharge = (LinearLayout) findViewById(R.id.layout_recharge);
        layout_withdrawal = (LinearLayout) findViewById(R.id.layout_withdrawal);
        layout_order = (LinearLayout) findViewById(R.id.layout_order);
        layout_question = (LinearLayout) findViewById(R.id.layout_question);
        layout_setting = (LinearLayout) findViewById(R.id.layout_setting);
        son_layout = (LinearLayout) findViewById(R.id.son_layout);
        quit_login = (LinearLayout) findViewById(R.id.quit_login);
        margin_bottom = findViewById(R.id.margin_bottom);
        margin_top = findViewById(R.id.margin_top);

        // Every menu row gets the same factor 15.0f against the screen height with -1 as the first
        // size argument, so all rows scale alike; layout_stream, layout_recharge and
        // layout_withdrawal are looked up but never passed through Adaptation.
        Activity_Main.Adaptation(layout_info, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_forget, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_log, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_collect, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_address, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_order, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_question, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(layout_setting, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(quit_login, -1, Activity_Main.mScreenHeight, 15.0f);
        Activity_Main.Adaptation(margin_top, -1, Activity_Main.mScreenHeight, 17.0f);
        Activity_Main.Adaptation(margin_bottom, -1, Activity_Main.mScreenHeight, 50.0f);

        // The header backgrounds and the child row use their own factors (3.0f, 9.0f, 6.0f),
        // separate from the rows.
        Activity_Main.Adaptation(me_bg, -1, Activity_Main.mScreenHeight, 3.0f);
        Activity_Main.Adaptation(me_bg2, -1, Activity_Main.mScreenHeight, 9.0f);
        Activity_Main.Adaptation(son_layout, -1, Activity_Main.mScreenHeight, 6.0f);

        // 适配头像及子头像大小
        Activity_Main.Adaptation(son_photo0, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 14.55f);
        // Matches son_photo0 so both child avatars come out the same size; unlike the rows, the
        // screen height is passed for both size arguments.
        Activity_Main.Adaptation(son_photo1, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 14.55f);
        // The user's avatar uses 10.67f instead of 14.55f, so it is sized apart from the child
        // avatars.
        Activity_Main.Adaptation(user_photo, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.67f);

    // 按比例适配文字的尺寸
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        // Like user_name above, all eleven text views get Activity_Main.iphone_64 - 40 in raw
        // pixels via COMPLEX_UNIT_PX, so no density scaling is added to the computed value.
        user_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_forget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_order.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_question.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_setting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        son_txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        son_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
        txt_quit_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 40);
    }


    /**
     * One listener serves every clickable view here, so it has to tell the source apart, for
     * example by view id; calling this before initModule throws a NullPointerException.
     */
    public void setListeners(View.OnClickListener listener){
        layout_info.setOnClickListener(listener);
        quit_login.setOnClickListener(listener);
        layout_forget.setOnClickListener(listener);
        layout_setting.setOnClickListener(listener);
        layout_log.setOnClickListener(listener);
        layout_collect.setOnClickListener(listener);
        layout_question.setOnClickListener(listener);
        layout_address.setOnClickListener(listener);
        layout_stream.setOnClickListener(listener);
        layout_recharge.setOnClickListener(listener);
        layout_withdrawal.setOnClickListener(listener);
        son_photo0.setOnClickListener(listener);
        layout_order.setOnClickListener(listener);
    }


    /**
     * Sets only the first child slot, to the head_son1 placeholder and the caption "添加孩子" (add
     * child); son_photo1 and son_txt2 are left unchanged.
     */
    public void NoChild(){
        son_photo0.setImageResource(R.mipmap.head_son1);
        son_txt1.setText("添加孩子");
    }

    /**
     *显示头像
     */
    public void ShowPhoto(String photoUrl){
        // The same URL feeds both the first child avatar and the user's avatar, so they show one
        // picture.
        GlideUtils.display(mContext, son_photo0,photoUrl);
        GlideUtils.display(mContext, user_photo,photoUrl);

        // Reads Activity_Main.mainWnd.userInfo at call time, so it must already be set; a username
        // "abc" shows "abc" under the child avatar and "abc家长" (abc's parent) as user_name.
        son_txt1.setText(Activity_Main.mainWnd.userInfo.getUsername());
        user_name.setText(Activity_Main.mainWnd.userInfo.getUsername() + "家长");
    }
}

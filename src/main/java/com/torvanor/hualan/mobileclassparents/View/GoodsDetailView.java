/*
 * GoodsDetailView is a goods-detail screen container that binds its header and bottom controls and
 * sizes the back button and title from Activity_Main.mainWnd's screen values. It routes clicks
 * from five controls to a single caller-supplied listener and shows a numeric count on the cart
 * badge. initModule must run before setListeners or putAmount, since both use the views it binds.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.weight.RedDotImageView;

public class GoodsDetailView extends LinearLayout{
    private Context mContext;
    private LayoutInflater li;
    private Button fault;
    private TextView title;
    private ImageView shoppingBt;
    private RedDotImageView gouwuche;
    private LinearLayout layout_shopping;
    private LinearLayout layout_message;
    private int count = 0;

    public GoodsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void initModule() {
        li = LayoutInflater.from(mContext);
        fault = (Button) findViewById(R.id.fault);
        title = (TextView) findViewById(R.id.title);
        // The back button's layout is passed to AdaptationFrameLayout with screen height for both
        // dimensions and a ratio of 29.09. The title uses iphone_64 minus 28, in raw pixels.
        Activity_Main.mainWnd.AdaptationFrameLayout(fault,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 29.09);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 28);
        // The click target is taken from the view with id image_school.
        shoppingBt = (ImageView) findViewById(R.id.image_school);
        gouwuche = (RedDotImageView) findViewById(R.id.gouwuche);
        gouwuche.setRedDotSize(3);
        layout_message = (LinearLayout) findViewById(R.id.layout_message);
        layout_shopping = (LinearLayout) findViewById(R.id.layout_shopping);
    }

    /**
     * The back button, shopping image, cart badge and both bottom layouts share one listener,
     * which must distinguish them by the clicked View.
     */
    public void setListeners(OnClickListener listener) {
        fault.setOnClickListener(listener);
        shoppingBt.setOnClickListener(listener);
        gouwuche.setOnClickListener(listener);
        layout_message.setOnClickListener(listener);
        layout_shopping.setOnClickListener(listener);
    }
    /**
     * The string is parsed with Integer.parseInt, so null, empty or non-numeric input throws
     * NumberFormatException before the badge is touched.
     */
    public void putAmount(String amount){
        int u = Integer.parseInt(amount);
        gouwuche.setMsgNum(u);
    }
}

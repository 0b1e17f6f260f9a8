/*
 * Review screen for one purchased item. It shows the item's image, name, detail, price and
 * quantity taken from the launching intent, and lets the user type a review. Submitting non-empty
 * text passes the order number and review text to Activity_Main's requestSpeak. The outcome comes
 * back through showSuccessSure or showErrorSure, each of which shows a fixed toast and closes the
 * screen. Both of those act through the static mainWnd set in onCreate.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;

public class SpeakActivity extends FragmentActivity {

    public static SpeakActivity mainWnd = null;
    private ImageView iv_icon;
    private TextView shoop_name;
    private TextView tv_shoop_type;
    private TextView tv_money;
    private TextView tv_amount1;
    private String orderNumber;
    private String buyPc;
    private String buyName;
    private String price;
    private String buyDetail;
    private String amount;
    private Button bt_addaddress;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_speak);
        mainWnd = SpeakActivity.this;
        Intent intent = getIntent();
        // All extras are read as strings. The order number is kept for the review request, and the
        // rest only fill the views below.
        orderNumber = intent.getStringExtra("orderNumber");
        buyPc = intent.getStringExtra("buyPc");
        buyName = intent .getStringExtra("buyName");
        price = intent.getStringExtra("price");
        buyDetail = intent.getStringExtra("buyDetail");
        amount = intent.getStringExtra("amount");

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        shoop_name = (TextView) findViewById(R.id.shoop_name);
        tv_shoop_type = (TextView) findViewById(R.id.tv_shoop_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_amount1 = (TextView) findViewById(R.id.tv_amount1);

        //加载图片,buyPc:图片URL地址
        ImageLoaderUtils.setRoundedImage(buyPc,13,0,iv_icon);
        shoop_name.setText(buyName);
        tv_shoop_type.setText(buyDetail);
        // Price and amount get fixed prefixes; for example, price "9.90" and amount "2" show
        // "¥9.90" and "x2".
        tv_money.setText("¥"+price);
        tv_amount1.setText("x"+amount);
        Log.e("111",buyDetail+"123321");

        bt_addaddress = (Button) findViewById(R.id.bt_addaddress);
        et = (EditText) findViewById(R.id.et);
        bt_addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; text made only of spaces still goes
                // to the request.
                if (et.getText().toString().isEmpty()){
                    Toast.makeText(SpeakActivity.mainWnd,"请输入评价内容",Toast.LENGTH_LONG).show();
                }else{
                    requestSpeak();
                }
            }
        });
    }

    private void requestSpeak(){
        // The request goes through the static main activity reference, which must be set when the
        // button is tapped.
        Activity_Main.mainWnd.requestSpeak(orderNumber,et.getText().toString());
    }

    /**
     * The toast text is fixed whatever message is passed, and the screen closed is mainWnd, the
     * most recently created instance.
     */
    public void showSuccessSure(String mesage){
        Toast.makeText(mainWnd,"评价成功",Toast.LENGTH_LONG).show();
        mainWnd.finish();
    }

    /**
     * As on success, the passed message is not shown; a fixed failure toast appears and the screen
     * closes.
     */
    public void showErrorSure(String message){
        Toast.makeText(mainWnd,"评价失败",Toast.LENGTH_LONG).show();
        mainWnd.finish();
    }
}

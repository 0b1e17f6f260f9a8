package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;

import java.util.List;

/**
 * What the two order screens share: the goods lines, the address picked in MyAddresssActivity
 * (isConfirm; it answers with code 3 and name, phone and address), the remarks, and placing the
 * order, which makes one unpaid order per goods. The orders then go to the billing service.
 */
public abstract class ConfirmOrderBase extends FragmentActivity {

    /** The screen that placed the last order; its reply goes there. */
    public static ConfirmOrderBase asking;
    private static final int PICK_ADDRESS = 2;

    private TextView tv_address;
    private EditText et_remarks;
    private LinearLayout goods_list;
    private String name = "";
    private String phone = "";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        goods_list = (LinearLayout) findViewById(R.id.goods_list);
        findViewById(R.id.fault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderBase.this, MyAddresssActivity.class);
                intent.putExtra("isConfirm", true);
                startActivityForResult(intent, PICK_ADDRESS);
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (address.isEmpty()) {
                    Toast.makeText(ConfirmOrderBase.this, "请选择收货地址", Toast.LENGTH_LONG).show();
                    return;
                }
                asking = ConfirmOrderBase.this;
                Activity_Main.mainWnd.requestAddOrder(name, phone, address, et_remarks.getText().toString(), orderGoods());
            }
        });
    }

    /** Adds a line for one goods. */
    protected void addGoodsLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        goods_list.addView(line);
    }

    protected void setTotal(String money, String jifen) {
        ((TextView) findViewById(R.id.tv_total)).setText("合计:¥" + money + "  " + jifen + "积分");
    }

    /** The goods to order: each goods number with its quantity. */
    protected abstract List<String[]> orderGoods();

    /** The orders were made. */
    protected abstract void ordered();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the list's back button answers 3 with no address
        if (requestCode == PICK_ADDRESS && resultCode == 3 && data != null && data.getStringExtra("address") != null
                && !data.getStringExtra("address").isEmpty()) {
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            address = data.getStringExtra("address");
            tv_address.setText(name + " " + phone + "\n" + address);
        }
    }

    /** The reply: the new order numbers, or nothing when the order could not be made. */
    public void SplitOrderInfo(String info) {
        List<String> orders = MySpiltUtil.splitCOLString(info);
        if (orders == null || orders.isEmpty()) {
            Toast.makeText(this, "下单失败", Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder nos = new StringBuilder();
        for (String no : orders) {
            nos.append(nos.length() == 0 ? "" : ",").append(no);
        }
        MyOrderUnpayAdapter.pay(this, nos.toString(), ((TextView) findViewById(R.id.tv_total)).getText().toString());
        ordered();
        finish();
    }
}

package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.R;

import payment.PaymentService;

/**
 * What the wallet's recharge and withdrawal screens share (the Me tab's rows, no extras): a title,
 * an amount, a button that asks the billing service to move the money, and back. The billing
 * service is not rebuilt: its stand-in answers unpaid, and the screen says so.
 */
public abstract class WalletMoneyActivity extends FragmentActivity {

    /** The screen's word: 充值 or 提现. */
    protected abstract String word();

    /** Asks the billing service to move the amount; PaymentService.PAID or UNPAID. */
    protected abstract int ask(String amount);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wallet_money);
        final EditText money = (EditText) findViewById(R.id.money_amount);
        ((TextView) findViewById(R.id.money_title)).setText(word());
        Button submit = (Button) findViewById(R.id.money_submit);
        submit.setText(word());
        findViewById(R.id.money_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = money.getText().toString();
                if (amount.isEmpty()) {
                    Toast.makeText(WalletMoneyActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
                } else if (ask(amount) == PaymentService.PAID) {
                    Toast.makeText(WalletMoneyActivity.this, word() + "成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(WalletMoneyActivity.this, "支付未完成，未" + word(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

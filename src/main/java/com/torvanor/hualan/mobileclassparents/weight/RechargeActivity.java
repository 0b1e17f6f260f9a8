package com.torvanor.hualan.mobileclassparents.weight;

import payment.PaymentService;

/** Recharges the wallet (the Me tab's 充值 row, no extras) through the billing service. */
public class RechargeActivity extends WalletMoneyActivity {

    @Override
    protected String word() {
        return "充值";
    }

    @Override
    protected int ask(String amount) {
        return PaymentService.pay(this, "recharge", amount);
    }
}

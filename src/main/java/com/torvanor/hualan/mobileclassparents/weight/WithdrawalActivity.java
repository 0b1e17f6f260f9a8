package com.torvanor.hualan.mobileclassparents.weight;

import payment.PaymentService;

/** Withdraws from the wallet (the Me tab's 提现 row, no extras) through the billing service. */
public class WithdrawalActivity extends WalletMoneyActivity {

    @Override
    protected String word() {
        return "提现";
    }

    @Override
    protected int ask(String amount) {
        return PaymentService.withdraw(this, amount);
    }
}

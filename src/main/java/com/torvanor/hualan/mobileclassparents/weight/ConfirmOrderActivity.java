package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordering one goods from its detail screen (extras goodImageUrl, goodName, goodMoney, goodType,
 * goodJifen, goodCompany, goodNo): one of it, to the picked address.
 */
public class ConfirmOrderActivity extends ConfirmOrderBase {

    public static ConfirmOrderActivity mainWnd;
    private String goodNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        goodNo = getIntent().getStringExtra("goodNo");
        String money = getIntent().getStringExtra("goodMoney");
        addGoodsLine(getIntent().getStringExtra("goodName") + "  " + getIntent().getStringExtra("goodType")
                + "  ¥" + money + "  x1");
        setTotal(money, getIntent().getStringExtra("goodJifen"));
    }

    @Override
    protected List<String[]> orderGoods() {
        List<String[]> goods = new ArrayList<>();
        goods.add(new String[]{goodNo, "1"});
        return goods;
    }

    @Override
    protected void ordered() {
        setResult(3);
    }
}

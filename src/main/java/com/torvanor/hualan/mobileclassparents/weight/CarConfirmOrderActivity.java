/*
 * Orders the cart rows passed in expressList. Each row is shown as a line, and the totals come
 * from the extras. Each row's goods number and quantity go to the base class for ordering. Once
 * the orders are made, the screen answers 3 with the same list so the caller can drop those rows.
 * mainWnd holds the latest instance created.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Intent;
import android.os.Bundle;

import com.torvanor.hualan.mobileclassparents.Bean.ShoppingBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordering the ticked rows of the cart (extras expressList, totalMoney, totalJifen). Once ordered
 * it answers 3 with expressList, and the cart drops those rows.
 */
public class CarConfirmOrderActivity extends ConfirmOrderBase {

    public static CarConfirmOrderActivity mainWnd;
    private List<ShoppingBean> expressList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        expressList = (List<ShoppingBean>) getIntent().getSerializableExtra("expressList");
        for (ShoppingBean bean : expressList) {
            addGoodsLine(bean.getGoodsName() + "  " + bean.getGoodsType() + "  ¥" + bean.getRmb() + "  x" + bean.getShopingAmount());
        }
        setTotal(getIntent().getStringExtra("totalMoney"), getIntent().getStringExtra("totalJifen"));
    }

    @Override
    protected List<String[]> orderGoods() {
        List<String[]> goods = new ArrayList<>();
        for (ShoppingBean bean : expressList) {
            // Gives one pair per row, in list order, with the quantity kept as the row's text
            // amount.
            goods.add(new String[]{bean.getGoodsNo(), bean.getShopingAmount()});
        }
        return goods;
    }

    @Override
    protected void ordered() {
        // The list is sent back whole, and the caller uses it to find which cart rows to remove.
        setResult(3, new Intent().putExtra("expressList", (Serializable) expressList));
    }
}

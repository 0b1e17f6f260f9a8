/*
 * Shows the shop detail layout full-screen with no title bar, and keeps a static reference to the
 * live instance.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.R;

public class ShopDetailActivity extends FragmentActivity{

    public static ShopDetailActivity mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.new_detail_shop);
        mainWnd = this;
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points to this instance, so destroying an
        // older instance after a newer one was created keeps the newer reference.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

}

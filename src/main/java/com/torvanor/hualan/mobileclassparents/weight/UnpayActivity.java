/*
 * Shows the unpaid-order detail layout full-screen with no title bar and keeps the latest created
 * instance in a static field.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.R;

public class UnpayActivity extends FragmentActivity{

    public static UnpayActivity mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.new_detail_unpay);
        mainWnd = this;
    }
}

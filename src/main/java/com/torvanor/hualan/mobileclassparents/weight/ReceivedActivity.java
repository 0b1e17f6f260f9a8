/*
 * A title-less screen that shows the received_activity layout and stores itself in the static
 * mainWnd when it is created.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.R;

/** The page opened from a completed order, like UnpayActivity and UnReceivedActivity. */
public class ReceivedActivity extends FragmentActivity {

    public static ReceivedActivity mainWnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.received_activity);
        mainWnd = this;
    }
}

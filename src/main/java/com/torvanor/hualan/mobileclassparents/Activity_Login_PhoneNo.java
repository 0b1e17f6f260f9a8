/*
 * Screen that pairs the layout's PhoneNoView with a PhoneNoController. onCreate registers the
 * activity with AppActivityManager and publishes it through the static mainWnd.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.PhoneNoController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.PhoneNoView;

public class Activity_Login_PhoneNo extends Activity
{
    private static final String TAG = "Activity_Login_PhoneNo";
    public PhoneNoView phonenoView = null;
    private PhoneNoController phoneNoController;
    public static Activity_Login_PhoneNo mainWnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_phoneno);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd=this;

        phonenoView = (PhoneNoView)this.findViewById(R.id.phonenoView);
        phonenoView.initModule();
        // The controller gets both the initialised view and this activity, then becomes the view's
        // listener, so input on the view is routed to it.
        phoneNoController = new PhoneNoController(phonenoView, this);
        phonenoView.setListeners(phoneNoController);
    }
    @Override
    public void finish(){
        super.finish();
    }
}

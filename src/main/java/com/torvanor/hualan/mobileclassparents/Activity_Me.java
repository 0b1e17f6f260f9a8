/*
 * Screen that initialises the layout's MeView and pairs it with a MeController, which becomes the
 * view's listener. onCreate also registers the activity and stores it in the static mainWnd.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.MeController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.MeView;

public class Activity_Me extends Activity
{
    private static final String TAG = "Activity_Me";
    private MeView meView = null;
    private MeController meController;
    public static Activity_Me mainWnd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_me);
        mainWnd=this;
        AppActivityManager.getInstance().addActivity(this);

        meView = (MeView)this.findViewById(R.id.meview);
        // initModule runs before the controller exists, so the controller is always built over an
        // already-initialised view.
        meView.initModule();

        meController = new MeController(meView, this);
        meView.setListeners(meController);

    }
    @Override
    public void finish(){
        super.finish();
    }

}

/*
 * Sets up the meals screen with DinnerView and its controller, and registers itself as the static
 * mainWnd. The hub's dispatch reaches it there to pass on the AskForMenuList reply, but only while
 * isShown finds it neither finishing nor destroyed.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torvanor.hualan.mobileclassparents.Controller.DinnerController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.DinnerView;

/** The school's meals: dish, meal, price and picture, from the server's menu list. */
public class Activity_Dinner extends Activity {

    public static Activity_Dinner mainWnd = null;
    private DinnerView mDinnerView;
    private DinnerController mDinnerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dinner);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        mDinnerView = (DinnerView) findViewById(R.id.mDinnerView);
        mDinnerView.initModule();
        mDinnerController = new DinnerController(mDinnerView, this);
        mDinnerView.setListeners(mDinnerController);
    }

    /** The hub's menu-list reply. */
    public void responseMenuList(String str) {
        // Only forwards the raw reply text; DinnerView parses it.
        mDinnerView.responseMenuList(str);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only when it still points at this instance, so an older screen's
        // destruction leaves a newer one registered. Once it is null, the hub drops menu replies.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }
}

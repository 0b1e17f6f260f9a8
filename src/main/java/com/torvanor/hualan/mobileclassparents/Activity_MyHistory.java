/*
 * Hosts a history screen by initialising a MyHistoryView and wiring one MyHistoryController to it
 * as both its click and checked-change listener. The static mainWnd points at the live instance
 * and is cleared in finish and onDestroy. On a configuration change the resource locale stays
 * simplified Chinese when it already is and otherwise becomes English.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvanor.hualan.mobileclassparents.Controller.MyHistoryController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.MyHistoryView;

import java.util.Locale;

public class Activity_MyHistory extends Activity{

	public static Activity_MyHistory mainWnd = null;
	private static final String TAG = "Activity_MyHistory";
	public MyHistoryView mMyHistoryView = null;
	private MyHistoryController mMyHistoryController;
	
	private boolean isFirst = true;
	@Override
	 protected void onCreate(Bundle savedInstanceState){   
	    super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_history);
        mainWnd = this;
       
        AppActivityManager.getInstance().addActivity(this);
        
        mMyHistoryView = (MyHistoryView) findViewById(R.id.mMyHistoryView);
        // The view is initialised before the controller is created on it and registered for both
        // kinds of events.
        mMyHistoryView.initModule();
        
        mMyHistoryController = new MyHistoryController(mMyHistoryView, this);
        mMyHistoryView.setListeners(mMyHistoryController);
        mMyHistoryView.setCheckedChange(mMyHistoryController);
	}


	/**
	 * Clearing mainWnd here and again in onDestroy keeps the static handle from pointing at a
	 * closing screen.
	 */
	public void finish(){
		mainWnd = null;
		super.finish();
	}
	public void onConfigurationChanged(Configuration newConfig)   
    {   
        super.onConfigurationChanged(newConfig);   
        Configuration config = getResources().getConfiguration();   
        // Any locale other than simplified Chinese, traditional Chinese included, is replaced by
        // English before the resources are updated.
        if (Locale.SIMPLIFIED_CHINESE.equals(config.locale)) {   
        	config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {   
            // 其他国家暂时一律显示成英文   
        	config.locale = Locale.ENGLISH;   
        }   
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());   
    }
	@Override
	protected void onDestroy(){
		mainWnd = null;		
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
}

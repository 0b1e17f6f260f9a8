/*
 * Shows a screen built around a MonitorView, choosing a phone or tablet layout and header height
 * before wiring a MonitorController to the view as its listener. Data strings reach the view
 * through the activity's Split methods and showChooseCourseBack, which only forward to
 * MonitorView, and the static mainWnd gives other code a handle to the current instance.
 * ShowWeekList fills and slides in a week menu from the view's weeks-per-term, current-week and
 * selected-week values, and a configuration change re-applies that menu's width and position.
 * BackToParent ends the screen with RESULT_OK.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.torvanor.hualan.mobileclassparents.Controller.MonitorController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.SystemBarTintManager;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.torvanor.hualan.mobileclassparents.View.MonitorView;

public class Activity_Monitor extends Activity{

	/**
	 * Static handle to the newest instance, set in onCreate.
	 */
	public static Activity_Monitor mainWnd = null;
	private static final String TAG = "Activity_Monitor";
	private static final String KEY_RET_CODE = "Activity_Monitor";
	private MonitorView mMonitorView = null;
	private MonitorController mMonitorController;
	/**
	 * Header height in pixels passed to MonitorView.initModule; onCreate replaces this 70 with a
	 * converted 70 or 120 depending on device type.
	 */
	int height = 70;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;
        // Phones get the compact layout and a height of 70, tablets the larger layout and 120,
        // both converted with Activity_Main.dip2px before initModule uses them.
        if(!Activity_Main.isTablet(Activity_Monitor.this)) {
		    setContentView(R.layout.activity_my_course_table_phone);
            height = Activity_Main.dip2px(this,70);
        }
        else{
            setContentView(R.layout.activity_my_course_table);
            height = Activity_Main.dip2px(this,120);
        }
        // The translucent status call is limited to API 19 (KitKat) and newer, while the tint
        // below is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
             Util.setTranslucentStatus(mainWnd,true);

        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_background);

        // The view must be initialised with the height before the controller is built on it and
        // then registered as its listener.
        mMonitorView = (MonitorView) findViewById(R.id.mMonitorView);
        mMonitorView.initModule(height);
        mMonitorController = new MonitorController(mMonitorView, this);
        mMonitorView.setListeners(mMonitorController);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my_course_table, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override  
    public void onConfigurationChanged(Configuration newConfig)   
    {   
        super.onConfigurationChanged(newConfig);
	    // Only an open week menu is resized: its width becomes 200 times the density, e.g. 600 px
	    // at density 3, and its x is screen width minus that, so the menu stays flush with the
	    // right edge after rotation.
	    if(mMonitorView.WeekListView != null && mMonitorView.WeekListView.isMenuVisible()){
	    	DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int DISPLAY_WIDTH = dm.widthPixels;
		    int padding = (int)(dm.density * 100);
		    mMonitorView.WeekListView.SetMenuWidth(padding*2);
		    mMonitorView.WeekListView.setX(DISPLAY_WIDTH-padding*2);
		    mMonitorView.WeekListView.SetMenuSign(1);
	    }
    }
    
	/**
	 * Returns the string "0" under KEY_RET_CODE with RESULT_OK to the activity that started this
	 * one for a result.
	 */
	public void BackToParent(){
		Intent intResult = new Intent();
		intResult.putExtra(Activity_Monitor.KEY_RET_CODE, "0");
		Activity_Monitor.this.setResult(RESULT_OK, intResult);
		Activity_Monitor.this.finish();
	}
	
	public void ShowWeekList(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int DISPLAY_WIDTH = dm.widthPixels;
        if(mMonitorView.WeekListView != null){
            // Items are rebuilt only while the menu is hidden, so an open menu keeps its entries
            // and only gets the width, position and toggle steps below.
            if(!mMonitorView.WeekListView.isMenuVisible()){
                mMonitorView.WeekListView.ClearMenuList();
                if(mMonitorView.iWeeksPerTerm>0){
                    for(int i = 0;i<mMonitorView.iWeeksPerTerm;i++){
                        // Weeks are numbered from 1; with iCurWeek 3 and iSelWeek 3 the third item
                        // reads 3 followed by the week text, the this-week text and a tick.
                        String item_title = String.format("%d"+getResources().getString(R.string.week),i+1);
                        if((i+1)==mMonitorView.iCurWeek)
                            item_title +=getResources().getString(R.string.this_week);
                        if((i+1)==mMonitorView.iSelWeek){
                            item_title += " √";
                        }
                        mMonitorView.WeekListView.AddMenuItem(i+1, item_title,R.drawable.history);
                    }
                }
            }
            // Half-width is 80 on tablets and 60 on phones after dip2px; with padding 150 on a
            // 1080-pixel-wide screen the menu is 300 wide at x 780.
            final int padding;
            if(Activity_Main.isTablet(this))
                padding = Activity_Main.dip2px(this,80);
            else
                 padding = Activity_Main.dip2px(this,60);
            mMonitorView.WeekListView.SetMenuWidth(padding*2);
            mMonitorView.WeekListView.setX(DISPLAY_WIDTH-padding*2);
            mMonitorView.WeekListView.SetMenuSign(1);
            mMonitorView.WeekListView.toggleMenu();
        }
	}

	/**
	 * Pass-through to MonitorView, where the string is parsed.
	 */
	public void SplitCourseTimeInfo(String ListInfo){
		 mMonitorView.SplitCourseTimeInfo(ListInfo);
	}
	
	public void showChooseCourseBack(int flag){
		mMonitorView.showChooseCourseBack(flag);
	}
	
	public void SplitCourseInfo(String CourseInfo){
		 mMonitorView.SplitCourseInfo(CourseInfo);
	}
	
	public void SplitTimeTable(String CourseInfo){
		 mMonitorView.SplitTimeTable(CourseInfo);
	}
	@Override
	public void finish(){
		super.finish();
	}
}

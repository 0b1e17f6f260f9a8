/*
 * Renders a week-view timetable as a grid of seven day columns by ten period buttons, filled from
 * tagged reply strings that the main activity passes in. A caller first runs initModule to bind
 * the views and build Bt_list, then setListeners. SplitCourseTimeInfo later reads the term
 * settings and period times, which triggers a request for the selected week, and SplitCourseInfo
 * paints that week's courses into the grid. Choosing another week from the ribbon menu shifts the
 * stored week start date and asks for that week again. The week, day and time fields name the cell
 * being edited, and the period popup, the update and delete dialogs and showChooseCourseBack read
 * them to build requests and update that cell.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.darvds.ribbonmenu.RibbonMenuView;
import com.darvds.ribbonmenu.iRibbonMenuCallback;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.TimeTableAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.TableBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the ribbon menu's click callback in initModule, so week menu selections arrive in
 * RibbonMenuItemClick.
 */
public class MonitorView extends RelativeLayout implements iRibbonMenuCallback {

	public static final String TAG = MonitorView.class.getSimpleName();
	
	private Context mContext = null;

	public int index;

	private TextView tvTitle = null;

	private Button BackBtn = null, WeekListBtn = null;
	public RibbonMenuView WeekListView = null;
	private TextView[] tvCourseTitle = null;
	private TextView[] time_tv = null;	//课程节次标题
	/**
	 * Periods per day, read from column 0 of the date row; sTimeTable gets twice this many slots,
	 * one start and one end time per period.
	 */
	private int iCoursePerDay = 0;
	/**
	 * Weeks in the term, from column 1; passed as the last argument of the all-weeks choose and
	 * delete requests, where the single-week variants pass 0.
	 */
	public int iWeeksPerTerm = 0;
	/**
	 * iCurWeek is the week reported in column 3; iSelWeek starts equal to it and then follows the
	 * week menu, and showChooseCourseBack only touches the grid when the reply's week equals
	 * iSelWeek.
	 */
	public int iCurWeek = 0, iSelWeek = 0;

	/**
	 * First day of the shown week as yyyy-MM-dd; column 2 of the date row replaces this default,
	 * and RibbonMenuItemClick moves it by whole weeks.
	 */
	private String strWeekStartDate = "2015-01-01";
	/**
	 * Year, month (1-based) and day split out of strWeekStartDate; AddCourseTableTitle builds the
	 * date headers from them.
	 */
	private int iCurWeekDateYear = 2015;
	private int iCurWeekDateMonth = 1;
	private int iCurWeekDateDay = 1;

	// 课程时间目录
	private String sTimeTable[] = null;
	/**
	 * Candidate entries parsed by SplitTimeTable, one per reply row, shown in the popup list; the
	 * clicked one becomes tableBean.
	 */
	private List<TableBean> mList = new ArrayList<TableBean>();
	public int week = 0;	//课程要点的触发的周次，用于选课时
	public int day = 0;  //用于选课后更新课表
	public int time = 0;
	public Button button = null;  //修改课程时对应的button

	/**
	 * Grid cells: the first digit is the day column 1 to 7 and the rest is the period 1 to 10, so
	 * bt310 is day column 3, period 10.
	 */
	private Button bt11, bt12, bt13, bt14, bt15, bt16, bt17, bt18, bt19,bt110;
	private Button bt21, bt22, bt23, bt24, bt25, bt26, bt27, bt28, bt29, bt210;
	private Button bt31, bt32, bt33, bt34, bt35, bt36, bt37, bt38, bt39, bt310;
	private Button bt41, bt42, bt43, bt44, bt45, bt46, bt47, bt48, bt49, bt410;
	private Button bt51, bt52, bt53, bt54, bt55, bt56, bt57, bt58, bt59, bt510;
	private Button bt61, bt62, bt63, bt64, bt65, bt66, bt67, bt68, bt69, bt610;
	private Button bt71, bt72, bt73, bt74, bt75, bt76, bt77, bt78, bt79, bt710;
	
	/**
	 * Entry picked in the popup; the confirm dialog sends its values and showChooseCourseBack
	 * reads it and then clears it.
	 */
	private TableBean tableBean = null;
	/**
	 * Seven maps, index 0 for the bt1x column through index 6 for bt7x, each keyed by period 1 to
	 * 10; filled in initModule, so it is empty before that call.
	 */
	public List<Map<Integer, Button>> Bt_list = new ArrayList<Map<Integer, Button>>();
	/**
	 * Records from the last SplitCourseInfo; each map uses string keys "0" to "7" as read in
	 * fillInfo2Bt.
	 */
	private List<Map<String, Object>> courseInfo_list = new ArrayList<Map<String, Object>>();
	private View view_include_title ;
	/**
	 * Pixel height of one grid cell, used by resetBtText and doubled for merged cells; initModule
	 * replaces this default.
	 */
	int height =115;
	/**
	 * Shared by every dialog this view opens, so dialog_listener and the item handlers dismiss
	 * whichever dialog was opened last.
	 */
	AlertDialog alertDialog = null;
	int chooseAllCurse = 0;//记录 选择全部课程 删除的标号
	public MonitorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Must run after the layout is inflated and before setListeners or any Split method, since
	 * those use the views and Bt_list bound here. The heights argument becomes the single cell
	 * height.
	 */
	public void initModule(int heights) {
		height = heights;
		view_include_title = this.findViewById(R.id.view_include_title);
		tvTitle = (TextView) this.findViewById(R.id.header_text);
		
		if(!Activity_Main.isTablet(mContext)){  //作字号大小处理
			tvTitle.setTextSize(18);
		}

		BackBtn = (Button) this.findViewById(R.id.back_btn);
		WeekListView = (RibbonMenuView) this.findViewById(R.id.weeklist_view);
		WeekListView.setMenuClickCallback(this);
		WeekListView.setMenuItems(R.menu.ribbon_menu);
		WeekListBtn = (Button) this.findViewById(R.id.weeklist_btn);
        // Index 0 is the month header and 1 to 7 are the day headers that AddCourseTableTitle
        // rewrites.
        tvCourseTitle = new TextView[8];
        tvCourseTitle[0] = (TextView) this.findViewById(R.id.text_datemonth);
        tvCourseTitle[1] = (TextView) this.findViewById(R.id.text_week1);
        tvCourseTitle[2] = (TextView) this.findViewById(R.id.text_week2);
        tvCourseTitle[3] = (TextView) this.findViewById(R.id.text_week3);
        tvCourseTitle[4] = (TextView) this.findViewById(R.id.text_week4);
        tvCourseTitle[5] = (TextView) this.findViewById(R.id.text_week5);
        tvCourseTitle[6] = (TextView) this.findViewById(R.id.text_week6);
        tvCourseTitle[7] = (TextView) this.findViewById(R.id.text_week7); 
        
        // One label per period row; AddCourseTimeTitle writes index j for period j + 1.
        time_tv = new TextView[10];
        time_tv[0] = (TextView)this.findViewById(R.id.time_tv1);
        time_tv[1] = (TextView)this.findViewById(R.id.time_tv2);
        time_tv[2] = (TextView)this.findViewById(R.id.time_tv3);
        time_tv[3] = (TextView)this.findViewById(R.id.time_tv4);
        time_tv[4] = (TextView)this.findViewById(R.id.time_tv5);
        time_tv[5] = (TextView)this.findViewById(R.id.time_tv6);
        time_tv[6] = (TextView)this.findViewById(R.id.time_tv7);
        time_tv[7] = (TextView)this.findViewById(R.id.time_tv8);
        time_tv[8] = (TextView)this.findViewById(R.id.time_tv9);
        time_tv[9] = (TextView)this.findViewById(R.id.time_tv10);
        
        if(!Activity_Main.isTablet(mContext)){  //作平板界面改动
        	view_include_title.getLayoutParams().height = Activity_Main.dip2px(mContext, 50);
        	BackBtn.getLayoutParams().width = Activity_Main.dip2px(mContext, 40);
        	BackBtn.getLayoutParams().height = Activity_Main.dip2px(mContext, 40);
        	WeekListBtn.getLayoutParams().width = Activity_Main.dip2px(mContext, 40);
        	WeekListBtn.getLayoutParams().height = Activity_Main.dip2px(mContext, 40);
        }
		// Skipped while Activity_Main.mainWnd is null.
		if (Activity_Main.mainWnd != null) {
			Activity_Main.mainWnd.AskForCourseTimeTable(); //获取课表信息
		}
		
		bt11 = (Button) this.findViewById(R.id.bt11);
		bt12 = (Button) this.findViewById(R.id.bt12);
		bt13 = (Button) this.findViewById(R.id.bt13);
		bt14 = (Button) this.findViewById(R.id.bt14);
		bt15 = (Button) this.findViewById(R.id.bt15);
		bt16 = (Button) this.findViewById(R.id.bt16);
		bt17 = (Button) this.findViewById(R.id.bt17);
		bt18 = (Button) this.findViewById(R.id.bt18);
		bt19 =(Button) this.findViewById(R.id.bt19);
		bt110 = (Button) this.findViewById(R.id.bt110);
		
		// Each cell's plain tag is a Point of (day column, period), so a click listener can read
		// the cell's position from the view; the is_public tag set later uses a keyed slot and
		// does not overwrite this one.
		bt11.setTag(new Point(1, 1));
		bt12.setTag(new Point(1, 2));
		bt13.setTag(new Point(1, 3));
		bt14.setTag(new Point(1, 4));
		bt15.setTag(new Point(1, 5));
		bt16.setTag(new Point(1, 6));
		bt17.setTag(new Point(1, 7));
		bt18.setTag(new Point(1, 8));
		bt19.setTag(new Point(1, 9));
		bt110.setTag(new Point(1, 10));

		bt21 = (Button) this.findViewById(R.id.bt21);
		bt22 = (Button) this.findViewById(R.id.bt22);
		bt23 = (Button) this.findViewById(R.id.bt23);
		bt24 = (Button) this.findViewById(R.id.bt24);
		bt25 = (Button) this.findViewById(R.id.bt25);
		bt26 = (Button) this.findViewById(R.id.bt26);
		bt27 = (Button) this.findViewById(R.id.bt27);
		bt28 = (Button) this.findViewById(R.id.bt28);
		bt29 =(Button) this.findViewById(R.id.bt29);
		bt210 = (Button) this.findViewById(R.id.bt210);
		bt21.setTag(new Point(2, 1));
		bt22.setTag(new Point(2, 2));
		bt23.setTag(new Point(2, 3));
		bt24.setTag(new Point(2, 4));
		bt25.setTag(new Point(2, 5));
		bt26.setTag(new Point(2, 6));
		bt27.setTag(new Point(2, 7));
		bt28.setTag(new Point(2, 8));
		bt29.setTag(new Point(2, 9));
		bt210.setTag(new Point(2, 10));

		bt31 = (Button) this.findViewById(R.id.bt31);
		bt32 = (Button) this.findViewById(R.id.bt32);
		bt33 = (Button) this.findViewById(R.id.bt33);
		bt34 = (Button) this.findViewById(R.id.bt34);
		bt35 = (Button) this.findViewById(R.id.bt35);
		bt36 = (Button) this.findViewById(R.id.bt36);
		bt37 = (Button) this.findViewById(R.id.bt37);
		bt38 = (Button) this.findViewById(R.id.bt38);
		bt39 =(Button) this.findViewById(R.id.bt39);
		bt310 = (Button) this.findViewById(R.id.bt310);
		bt31.setTag(new Point(3, 1));
		bt32.setTag(new Point(3, 2));
		bt33.setTag(new Point(3, 3));
		bt34.setTag(new Point(3, 4));
		bt35.setTag(new Point(3, 5));
		bt36.setTag(new Point(3, 6));
		bt37.setTag(new Point(3, 7));
		bt38.setTag(new Point(3, 8));
		bt39.setTag(new Point(3, 9));
		bt310.setTag(new Point(3, 10));

		bt41 = (Button) this.findViewById(R.id.bt41);
		bt42 = (Button) this.findViewById(R.id.bt42);
		bt43 = (Button) this.findViewById(R.id.bt43);
		bt44 = (Button) this.findViewById(R.id.bt44);
		bt45 = (Button) this.findViewById(R.id.bt45);
		bt46 = (Button) this.findViewById(R.id.bt46);
		bt47 = (Button) this.findViewById(R.id.bt47);
		bt48 = (Button) this.findViewById(R.id.bt48);
		bt49 =(Button) this.findViewById(R.id.bt49);
		bt410 = (Button) this.findViewById(R.id.bt410);
		bt41.setTag(new Point(4, 1));
		bt42.setTag(new Point(4, 2));
		bt43.setTag(new Point(4, 3));
		bt44.setTag(new Point(4, 4));
		bt45.setTag(new Point(4, 5));
		bt46.setTag(new Point(4, 6));
		bt47.setTag(new Point(4, 7));
		bt48.setTag(new Point(4, 8));
		bt49.setTag(new Point(4, 9));
		bt410.setTag(new Point(4, 10));

		bt51 = (Button) this.findViewById(R.id.bt51);
		bt52 = (Button) this.findViewById(R.id.bt52);
		bt53 = (Button) this.findViewById(R.id.bt53);
		bt54 = (Button) this.findViewById(R.id.bt54);
		bt55 = (Button) this.findViewById(R.id.bt55);
		bt56 = (Button) this.findViewById(R.id.bt56);
		bt57 = (Button) this.findViewById(R.id.bt57);
		bt58 = (Button) this.findViewById(R.id.bt58);
		bt59 =(Button) this.findViewById(R.id.bt59);
		bt510 = (Button) this.findViewById(R.id.bt510);
		bt51.setTag(new Point(5, 1));
		bt52.setTag(new Point(5, 2));
		bt53.setTag(new Point(5, 3));
		bt54.setTag(new Point(5, 4));
		bt55.setTag(new Point(5, 5));
		bt56.setTag(new Point(5, 6));
		bt57.setTag(new Point(5, 7));
		bt58.setTag(new Point(5, 8));
		bt59.setTag(new Point(5, 9));
		bt510.setTag(new Point(5, 10));

		bt61 = (Button) this.findViewById(R.id.bt61);
		bt62 = (Button) this.findViewById(R.id.bt62);
		bt63 = (Button) this.findViewById(R.id.bt63);
		bt64 = (Button) this.findViewById(R.id.bt64);
		bt65 = (Button) this.findViewById(R.id.bt65);
		bt66 = (Button) this.findViewById(R.id.bt66);
		bt67 = (Button) this.findViewById(R.id.bt67);
		bt68 = (Button) this.findViewById(R.id.bt68);
		bt69 =(Button) this.findViewById(R.id.bt69);
		bt610 = (Button)this.findViewById(R.id.bt610);
		bt61.setTag(new Point(6, 1));
		bt62.setTag(new Point(6, 2));
		bt63.setTag(new Point(6, 3));
		bt64.setTag(new Point(6, 4));
		bt65.setTag(new Point(6, 5));
		bt66.setTag(new Point(6, 6));
		bt67.setTag(new Point(6, 7));
		bt68.setTag(new Point(6, 8));
		bt69.setTag(new Point(6, 9));
		bt610.setTag(new Point(6, 10));

		bt71 = (Button) this.findViewById(R.id.bt71);
		bt72 = (Button) this.findViewById(R.id.bt72);
		bt73 = (Button) this.findViewById(R.id.bt73);
		bt74 = (Button) this.findViewById(R.id.bt74);
		bt75 = (Button) this.findViewById(R.id.bt75);
		bt76 = (Button) this.findViewById(R.id.bt76);
		bt77 = (Button) this.findViewById(R.id.bt77);
		bt78 = (Button) this.findViewById(R.id.bt78);
		bt79 =(Button) this.findViewById(R.id.bt79);
		bt710 = (Button)this.findViewById(R.id.bt710);
		bt71.setTag(new Point(7, 1));
		bt72.setTag(new Point(7, 2));
		bt73.setTag(new Point(7, 3));
		bt74.setTag(new Point(7, 4));
		bt75.setTag(new Point(7, 5));
		bt76.setTag(new Point(7, 6));
		bt77.setTag(new Point(7, 7));
		bt78.setTag(new Point(7, 8));
		bt79.setTag(new Point(7, 9));
		bt710.setTag(new Point(7, 10));

		// Maps are keyed by period so a cell is looked up as Bt_list.get(day - 1).get(period).
		Map<Integer, Button> map_monday = new HashMap<Integer, Button>();
		map_monday.put(1, bt11);
		map_monday.put(2, bt12);
		map_monday.put(3, bt13);
		map_monday.put(4, bt14);
		map_monday.put(5, bt15);
		map_monday.put(6, bt16);
		map_monday.put(7, bt17);
		map_monday.put(8, bt18);
		map_monday.put(9, bt19);
		map_monday.put(10, bt110);

		Map<Integer, Button> map_tuesday = new HashMap<Integer, Button>();
		map_tuesday.put(1, bt21);
		map_tuesday.put(2, bt22);
		map_tuesday.put(3, bt23);
		map_tuesday.put(4, bt24);
		map_tuesday.put(5, bt25);
		map_tuesday.put(6, bt26);
		map_tuesday.put(7, bt27);
		map_tuesday.put(8, bt28);
		map_tuesday.put(9, bt29);
		map_tuesday.put(10, bt210);


		Map<Integer, Button> map_wednesday = new HashMap<Integer, Button>();
		map_wednesday.put(1, bt31);
		map_wednesday.put(2, bt32);
		map_wednesday.put(3, bt33);
		map_wednesday.put(4, bt34);
		map_wednesday.put(5, bt35);
		map_wednesday.put(6, bt36);
		map_wednesday.put(7, bt37);
		map_wednesday.put(8, bt38);
		map_wednesday.put(9, bt39);
		map_wednesday.put(10, bt310);
		
		Map<Integer, Button> map_thursday = new HashMap<Integer, Button>();
		map_thursday.put(1, bt41);
		map_thursday.put(2, bt42);
		map_thursday.put(3, bt43);
		map_thursday.put(4, bt44);
		map_thursday.put(5, bt45);
		map_thursday.put(6, bt46);
		map_thursday.put(7, bt47);
		map_thursday.put(8, bt48);
		map_thursday.put(9, bt49);
		map_thursday.put(10, bt410);

		Map<Integer, Button> map_friday = new HashMap<Integer, Button>();
		map_friday.put(1, bt51);
		map_friday.put(2, bt52);
		map_friday.put(3, bt53);
		map_friday.put(4, bt54);
		map_friday.put(5, bt55);
		map_friday.put(6, bt56);
		map_friday.put(7, bt57);
		map_friday.put(8, bt58);
		map_friday.put(9, bt59);
		map_friday.put(10, bt510);

		Map<Integer, Button> map_saturday = new HashMap<Integer, Button>();
		map_saturday.put(1, bt61);
		map_saturday.put(2, bt62);
		map_saturday.put(3, bt63);
		map_saturday.put(4, bt64);
		map_saturday.put(5, bt65);
		map_saturday.put(6, bt66);
		map_saturday.put(7, bt67);
		map_saturday.put(8, bt68);
		map_saturday.put(9, bt69);
		map_saturday.put(10, bt610);
		
		Map<Integer, Button> map_sunday = new HashMap<Integer, Button>();
		map_sunday.put(1, bt71);
		map_sunday.put(2, bt72);
		map_sunday.put(3, bt73);
		map_sunday.put(4, bt74);
		map_sunday.put(5, bt75);
		map_sunday.put(6, bt76);
		map_sunday.put(7, bt77);
		map_sunday.put(8, bt78);
		map_sunday.put(9, bt79);
		map_sunday.put(10, bt710);

		// The order of these adds fixes the list index: the bt1x map is index 0 and bt7x is index
		// 6.
		Bt_list.add(map_monday);
		Bt_list.add(map_tuesday);
		Bt_list.add(map_wednesday);
		Bt_list.add(map_thursday);
		Bt_list.add(map_friday);
		Bt_list.add(map_saturday);
		Bt_list.add(map_sunday);
	}

	/**
	 * Sends clicks from the back button, the week list button and all seventy cells to one
	 * listener; initModule must have run first or these fields are still null.
	 */
	public void setListeners(OnClickListener listener) {
		BackBtn.setOnClickListener(listener);
		WeekListBtn.setOnClickListener(listener);
		bt11.setOnClickListener(listener);
		bt12.setOnClickListener(listener);
		bt13.setOnClickListener(listener);
		bt14.setOnClickListener(listener);
		bt15.setOnClickListener(listener);
		bt16.setOnClickListener(listener);
		bt17.setOnClickListener(listener);
		bt18.setOnClickListener(listener);
		bt19.setOnClickListener(listener);
		bt110.setOnClickListener(listener);

		bt21.setOnClickListener(listener);
		bt22.setOnClickListener(listener);
		bt23.setOnClickListener(listener);
		bt24.setOnClickListener(listener);
		bt25.setOnClickListener(listener);
		bt26.setOnClickListener(listener);
		bt27.setOnClickListener(listener);
		bt28.setOnClickListener(listener);
		bt29.setOnClickListener(listener);
		bt210.setOnClickListener(listener);

		bt31.setOnClickListener(listener);
		bt32.setOnClickListener(listener);
		bt33.setOnClickListener(listener);
		bt34.setOnClickListener(listener);
		bt35.setOnClickListener(listener);
		bt36.setOnClickListener(listener);
		bt37.setOnClickListener(listener);
		bt38.setOnClickListener(listener);
		bt39.setOnClickListener(listener);
		bt310.setOnClickListener(listener);

		bt41.setOnClickListener(listener);
		bt42.setOnClickListener(listener);
		bt43.setOnClickListener(listener);
		bt44.setOnClickListener(listener);
		bt45.setOnClickListener(listener);
		bt46.setOnClickListener(listener);
		bt47.setOnClickListener(listener);
		bt48.setOnClickListener(listener);
		bt49.setOnClickListener(listener);
		bt410.setOnClickListener(listener);

		bt51.setOnClickListener(listener);
		bt52.setOnClickListener(listener);
		bt53.setOnClickListener(listener);
		bt54.setOnClickListener(listener);
		bt55.setOnClickListener(listener);
		bt56.setOnClickListener(listener);
		bt57.setOnClickListener(listener);
		bt58.setOnClickListener(listener);
		bt59.setOnClickListener(listener);
		bt510.setOnClickListener(listener);

		bt61.setOnClickListener(listener);
		bt62.setOnClickListener(listener);
		bt63.setOnClickListener(listener);
		bt64.setOnClickListener(listener);
		bt65.setOnClickListener(listener);
		bt66.setOnClickListener(listener);
		bt67.setOnClickListener(listener);
		bt68.setOnClickListener(listener);
		bt69.setOnClickListener(listener);
		bt610.setOnClickListener(listener);
		
		bt71.setOnClickListener(listener);
		bt72.setOnClickListener(listener);
		bt73.setOnClickListener(listener);
		bt74.setOnClickListener(listener);
		bt75.setOnClickListener(listener);
		bt76.setOnClickListener(listener);
		bt77.setOnClickListener(listener);
		bt78.setOnClickListener(listener);
		bt79.setOnClickListener(listener);
		bt710.setOnClickListener(listener);
	}

	/**
	 * Paints course records onto the grid. Expects resetBtText to have run first, since merged
	 * cells are hidden and resized here and only restored there.
	 */
	private void fillInfo2Bt(List<Map<String, Object>> courseInfo_list) {
		// Every cell starts flagged "1"; showChooseCourseBack only writes a chosen course into a
		// cell whose flag parses above zero, so a record's key "7" can change that.
		for (int i = 0; i < Bt_list.size(); i++) {
			Map<Integer, Button> day = Bt_list.get(i);
			for (int j = 1; j <= 10; j++) {
				Button button = day.get(j);
				if (button != null)
					button.setTag(R.id.is_public, "1");
			}
		}
		for (int i = 0; i < courseInfo_list.size(); i++) {
			Map<String, Object> bean = courseInfo_list.get(i);
			// Key "1" is the 1-based day column, so "2" selects Bt_list index 1; key "0" is the
			// period used as the map key.
			Map<Integer, Button> day = Bt_list.get(Integer.parseInt((String) bean.get("1")) - 1);
			for (int j = 0; j < 10; j++) {
				// A record whose keys "0" to "9" are all empty leaves the grid unchanged.
				if (TextUtils.isEmpty((String) bean.get(j + ""))) {
					continue;
				}
				Button button = day.get(Integer.parseInt((String) bean.get("0")));
				button.setTag(R.id.is_public, bean.get("7"));
				
				// A positive key "2" merges this period with the one above it: e.g. day "2",
				// period "4" hides bt24 and gives bt23 a height of 2 × height with a 2 dp bottom
				// margin, so the upper cell spans both rows.
				if (Integer.parseInt((String) bean.get("2")) > 0) {
					button.setVisibility(View.GONE);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, height*2);
					params.setMargins(0, 0, 0, Activity_Main.dip2px(mContext, 2));
					day.get(Integer.parseInt((String) bean.get("0")) - 1).setLayoutParams(params);
				}
				// Keys "4", "5" and "6" become three text lines in the cell.
				button.setText(bean.get("4") + "" + "\n" + bean.get("5") + "\n" + bean.get("6"));
			}
		}
	}

	/**
	 * Undoes fillInfo2Bt: shows hidden cells, restores the single cell height and clears text. The
	 * loop looks up keys 1 to the map size, matching the 1 to 10 keys set in initModule.
	 */
	private void resetBtText() {
		for (int i = 0; i < Bt_list.size(); i++) {
			Map<Integer, Button> day = Bt_list.get(i);
			for (int j = 0; j < day.size(); j++) {
				day.get(j + 1).setVisibility(View.VISIBLE);
				day.get(j + 1).getLayoutParams().height = height;
				day.get(j + 1).setText("");
			}
		}
	}

	/**
	 * Handles a week menu pick. The item text must start with the week number followed by the week
	 * string; items containing " √" and clicks while GetMenuSign() is not 1 are ignored. When the
	 * week changes it requests that week's courses, moves strWeekStartDate by seven days per week
	 * of difference and redraws the date headers.
	 */
	@Override
	public void RibbonMenuItemClick(int itemId) {
		String strWeek = WeekListView.getItemText(itemId);
		if (WeekListView.GetMenuSign() == 1 && !strWeek.contains(" √")) {
			int idx = strWeek.indexOf(getResources().getString(R.string.week));
			// substring(0, idx + 1) keeps the number and the first character of the week string
			// after it.
			String strTitle = getResources().getString(R.string.course_list) + "[" + "第" + strWeek.substring(0, idx + 1) + "]";
			tvTitle.setText(strTitle);
			int iTmp = Integer.parseInt(strWeek.substring(0, idx));
			if (iSelWeek != iTmp) {
				// Signed distance in weeks, e.g. going from week 3 to week 5 gives 2, and from
				// week 5 to week 3 gives -2.
				int iWeekSpace = iTmp - iSelWeek;
				iSelWeek = iTmp;
				Activity_Main.mainWnd.AskForCourseTableByWeekNo(iSelWeek);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = null;
				try {
					// iWeekSpaceMore 1 means move forward and 0 means move back; the distance is
					// made positive so one loop count serves both directions.
					int j, iWeekSpaceMore = 1;
					if (iWeekSpace < 0) {
						iWeekSpaceMore = 0;
						iWeekSpace = -iWeekSpace;
					}
					for (j = 0; j < iWeekSpace; j++) {
						// strWeekStartDate is parsed again on each pass, so the shifts add up: two
						// steps forward from 2015-03-02 give 2015-03-09 and then 2015-03-16.
						curDate = sdf.parse(strWeekStartDate);
						if (iWeekSpaceMore != 0) {
							// The product is 604,800,000 ms, which still fits in an int, so it
							// does not overflow before being added to the long time.
							curDate = new Date(curDate.getTime() + 7 * 24 * 60 * 60 * 1000);	// 一周为 7
																								// ＊ 24
																								// ＊ 60 *
																								// 60 * 1000
																								// 毫秒
							strWeekStartDate = sdf.format(curDate);
						} else {
							curDate = new Date(curDate.getTime() - 7 * 24 * 60 * 60 * 1000);	// 一周为 7
																								// ＊ 24
																								// ＊ 60 *
																								// 60 * 1000
																								// 毫秒
							strWeekStartDate = sdf.format(curDate);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 解析当前周第一天
				if (strWeekStartDate != null) {
					// Splits yyyy-MM-dd at the dashes; the headers are redrawn only when both
					// dashes are found.
					idx = strWeekStartDate.indexOf("-");
					if (idx > 0) {
						iCurWeekDateYear = Integer.parseInt(strWeekStartDate.substring(0, idx));
						String strTmp = strWeekStartDate.substring(idx + 1);
						idx = strTmp.indexOf("-");
						if (idx > 0) {
							iCurWeekDateMonth = Integer.parseInt(strTmp.substring(0, idx));
							iCurWeekDateDay = Integer.parseInt(strTmp.substring(idx + 1));
							AddCourseTableTitle(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Expects two rows in the form <ROW>date columns</ROW><ROW>time columns</ROW>; input with no
	 * </ROW> after index 0 does nothing.
	 */
	public void SplitCourseTimeInfo(String strInfo) {
		int idx1 = -1;
		idx1 = strInfo.indexOf("</ROW>");
		if (idx1 > 0) {
			// Index 5 skips the five characters of "<ROW>".
			String strTmp = strInfo.substring(5, idx1); // <ROW>
			SplitDateInfo(strTmp);
			
			// Steps past the 11 characters of "</ROW><ROW>" to the second row's first column; the
			// end index drops the final "</ROW>".
			idx1 = idx1 + "</ROW><ROW>".length(); // 截掉"</ROW><ROW>"
			strTmp = strInfo.substring(idx1, strInfo.length() - "</ROW>".length());
			SplitTimeInfo(strTmp);
		}
	}

	/**
	 * Reads the first four columns in order into the term fields, then sets the title, sizes
	 * sTimeTable and draws the date headers. A column whose </COL> lies before index 5 makes
	 * substring throw, which stops parsing and skips all of that follow-up.
	 */
	private void SplitDateInfo(String strRow) {
		boolean bRet = true;
		int idx1 = -1;
		int idx2 = 0;
		String strTmp;
		idx1 = strRow.indexOf("</COL>");
		while (idx1 >= 0) {
			try {
				// Drops the leading "<COL>"; each pass then cuts the consumed column off strRow.
				strTmp = strRow.substring(5, idx1); // <COL>
			} catch (Exception e) {
				bRet = false;
				break;
			}
			switch (idx2) {	// 哪一条有效信息。 0 = 课程节次; 1 = 全学期周数; 2 = 本周第一天; 3 = 当前周
			case 0:
				iCoursePerDay = Integer.parseInt(strTmp);
				break;
			case 1:
				iWeeksPerTerm = Integer.parseInt(strTmp);
				break;
			case 2:
				strWeekStartDate = strTmp;
				break;
			case 3:
				// Setting both makes the reported week the initial selection.
				iSelWeek = iCurWeek = Integer.parseInt(strTmp);
				break;
			}
			idx2++;
			idx1 = idx1 + "</COL>".length(); // 截取</COL>
			try {
				strRow = strRow.substring(idx1);
			} catch (Exception e) {
				bRet = false;
				break;
			}
			idx1 = strRow.indexOf("</COL>");
		}

		if (bRet) {
			// e.g. iSelWeek 5 gives course_list, then "[第5", the week string and "]".
			String strTitle = getResources().getString(R.string.course_list) + "[" + "第%d" + getResources().getString(R.string.week) + "]";
			strTitle = String.format(strTitle, iSelWeek);	// 当前选择周
			tvTitle.setText(strTitle);
			// Slots start as empty strings for SplitTimeInfo to fill; with zero or fewer periods
			// the array is not allocated here, and SplitTimeInfo fails if it is still null.
			if (iCoursePerDay > 0) {
				sTimeTable = new String[iCoursePerDay * 2];
				for (int i = 0; i < iCoursePerDay * 2; i++) {
					sTimeTable[i] = "";
				}
			}
			// 解析当前周第一天
			if (strWeekStartDate.length() == 10) {
				// Only a 10-character value is split, e.g. "2015-03-02" gives year 2015, month 3,
				// day 2; other lengths keep the previous parts.
				strTmp = strWeekStartDate;
				idx1 = strTmp.indexOf("-");
				if (idx1 > 0) {
					iCurWeekDateYear = Integer.parseInt(strTmp.substring(0, idx1));
					strTmp = strTmp.substring(idx1 + 1);
					idx1 = strTmp.indexOf("-");
					if (idx1 > 0) {
						iCurWeekDateMonth = Integer.parseInt(strTmp.substring(0, idx1));
						strTmp = strTmp.substring(idx1 + 1);
						iCurWeekDateDay = Integer.parseInt(strTmp);
					}
				}
			}
			AddCourseTableTitle(true);
		}
	}

	/**
	 * Copies each column into sTimeTable in order, start time then end time per period; columns
	 * beyond 2 × iCoursePerDay are read but dropped. On success it labels the period rows and
	 * requests the courses for iSelWeek, so SplitDateInfo must have run first.
	 */
	private void SplitTimeInfo(String strRow) {
		boolean bRet = true;
		int idx2 = 0;
		int idx1 = -1;
		String strTmp;
		idx1 = strRow.indexOf("</COL>");
		while (idx1 >= 0) {
			try {
				strTmp = strRow.substring(5, idx1); // <COL>
			} catch (Exception e) {
				bRet = false;
				break;
			}
			// A null table means SplitDateInfo has not allocated it, which aborts the whole row.
			if (sTimeTable != null) {
				if (idx2 < iCoursePerDay * 2) {
					sTimeTable[idx2] = strTmp;
				}
			} else {
				bRet = false;
				break;
			}
			idx2++;
			idx1 = idx1 + "</COL>".length(); // 截取</COL>
			try {
				strRow = strRow.substring(idx1);
			} catch (Exception e) {
				bRet = false;
				break;
			}
			idx1 = strRow.indexOf("</COL>");
		}

		if (bRet) {
			AddCourseTimeTitle();
			Activity_Main.mainWnd.AskForCourseTableByWeekNo(iSelWeek);
		}
	}

	/**
	 * Labels each period row and highlights the one whose start-to-end range holds the current
	 * time, plus today's cell in that row. Times are read as HH:MM, e.g. "08:00" to "08:45" gives
	 * minutes 480 to 525, so at 08:30 (510) period 1 is highlighted.
	 */
	private void AddCourseTimeTitle() {
		if (iCoursePerDay > 0) {
			String strTitle;
			Calendar calendar = Calendar.getInstance();
			int iHour = calendar.get(Calendar.HOUR_OF_DAY);
			int iMinute = calendar.get(Calendar.MINUTE);
			iHour = iHour * 60 + iMinute; // 当前分钟数

			boolean bCurTimeShow = false;
			int iStartTime = 0;
			int iEndTime = 0;
			for (int j = 0; j < iCoursePerDay; j++) {
				// Only the tablet branch writes to time_tv, e.g. period 1 with "08:00" and "08:45"
				// shows a blank line, "1" plus the section string, then "08:00-08:45".
				if (!Activity_Main.isTablet(mContext)) {  //作平板界面改动
					strTitle = "%n%d%n";
					strTitle = String.format(strTitle, j + 1);
				} else {
					if (sTimeTable.length >= 2 * j + 1) {
						strTitle = "%n%d" + getResources().getString(R.string.section) + "%n%s-%s%n";
						strTitle = String.format(strTitle, j + 1, sTimeTable[2 * j], sTimeTable[2 * j + 1]);
						time_tv[j].setText(strTitle);
					}
				}
				// Only the first matching period is highlighted; once one matches, later ranges
				// are not checked.
				if (bCurTimeShow == false) {
					if (sTimeTable.length >= 2 * j + 1) {
						// Lengths 3 to 5 are accepted; hours come from characters 0 to 1 and
						// minutes from characters 3 to 4.
						if (sTimeTable[2 * j].length() < 6 && sTimeTable[2 * j].length() > 2) {
							iStartTime = Integer.parseInt(sTimeTable[2 * j].substring(0, 2)) * 60 + Integer.parseInt(sTimeTable[2 * j].substring(3, 5));
						}
						if (sTimeTable[2 * j + 1].length() < 6 && sTimeTable[2 * j + 1].length() > 2) {
							iEndTime = Integer.parseInt(sTimeTable[2*j+1].substring(0, 2)) * 60 + Integer.parseInt(sTimeTable[2*j+1].substring(3, 5));
						}
						if (iHour >= iStartTime && iHour <= iEndTime) {
							time_tv[j].setBackgroundColor(0xff05a5ff);
							// 标出今天当前节次的课程
							int iToday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
							if (iToday == 0) {
								iToday = 7;
							}
							// DAY_OF_WEEK - 1 maps Monday to 1 through Saturday to 6, and Sunday
							// to 0, which is moved to 7. So on Sunday iDayIndex is 6.
							int iDayIndex = iToday - 1;
							if (iDayIndex >= 0) {
								Bt_list.get(iDayIndex).get(j + 1).setTextColor(0xff333333);
							}
							bCurTimeShow = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the grid before painting so cells from the previously shown week do not remain;
	 * turning the string into records is left to MySpiltUtil.splitInfo.
	 */
	public void SplitCourseInfo(String strInfo) {
		resetBtText();

		courseInfo_list = MySpiltUtil.splitInfo(strInfo);
		fillInfo2Bt(courseInfo_list);
	}

	/**
	 * Handles the candidate list for the cell named by week, day and time: a reply of length 0 or
	 * 1 only shows a toast, otherwise each row becomes a TableBean and the popup opens.
	 */
	public void SplitTimeTable(String strInfo) {
		if (strInfo.length() > 1) {
			// Clearing first keeps entries from an earlier request out of the list.
			mList.clear();
			int row = strInfo.indexOf("</ROW>");
			while (row >= 0) {
				// Skips "<ROW>" and cuts off each row after its </ROW>, so a reply with two rows
				// makes two calls to SplitTimeRow.
				String rowTmp = strInfo.substring(5, row);
				SplitTimeRow(rowTmp);
				row = row + "</ROW>".length();
				strInfo = strInfo.substring(row);
				row = strInfo.indexOf("</ROW>");
			}
			showTimePopWindows();
		} else {
			Util.showToast(mContext, getResources().getString(R.string.no_choice), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Keeps the first three columns, leaving missing ones empty and ignoring extra ones, and pairs
	 * them with the current week, day and time fields, so those must already name the cell being
	 * edited. A malformed column drops the whole row.
	 */
	private void SplitTimeRow(String row) {
		boolean bRet = true;
		int col = 0;
		String ROW_String = "";
		String COL_String1 = "";
		String COL_String2 = "";
		try {
			int idx1 = row.indexOf("</COL>");
			while (idx1 >= 0) {
				String strTmp;
				strTmp = row.substring(5, idx1); // <COL>
				if (col == 0) {
					ROW_String = strTmp;
				}else if (col == 1) {
					COL_String1 = strTmp;
				}else if (col == 2) {
					COL_String2 = strTmp;
				}
				col++;
				idx1 = idx1 + "</COL>".length(); // 截取</COL>
				row = row.substring(idx1);
				idx1 = row.indexOf("</COL>");
			}
		} catch (Exception e) {
			bRet = false;
		}

		if (bRet) {
			TableBean bean = new TableBean(week, day, time, ROW_String, COL_String1, COL_String2);
			mList.add(bean);
		}
	}

	/**
	 * Lists mList in a focusable popup; picking an entry stores it as tableBean and moves on to
	 * the confirm dialog.
	 */
	private void showTimePopWindows() {
		Toast.makeText(mContext, "点击课程", Toast.LENGTH_SHORT).show();
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_pop_window, null);
		TimeTableAdapter adapter = new TimeTableAdapter(mContext, mList);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		// The last argument makes the popup focusable so the list receives touches and keys.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setFocusable(true);
		// Older platform versions need a background drawable before a touch outside or the back
		// key dismisses a PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tableBean = mList.get(position);
				popupWindow.dismiss();
				showChooseCourseConfirm();
			}
		});
		// The cell from day and time only supplies the window; Gravity.CENTER places the popup in
		// the middle of that window.
		popupWindow.showAtLocation(Bt_list.get(day - 1).get(time), Gravity.CENTER, 0, 0);
	}

	/**
	 * Applies the result of a choose or delete request: 1 writes tableBean into the cell, 2 and 4
	 * show failure toasts, 3 clears the cell, and any other code only drops tableBean. Code 1
	 * needs tableBean to have been set from the popup.
	 */
	public void showChooseCourseBack(int success) {
		if (success == 1) {
			// The cell is updated only while the affected week is the one on screen.
			if (iSelWeek == tableBean.getWeek()) {
				Button button = Bt_list.get(day - 1).get(time);
				try {
					int isPublic = 0;
					// The flag is "1" unless a record's key "7" changed it; a non-numeric flag
					// throws and leaves the cell untouched.
					String isFlag = (String) button.getTag(R.id.is_public);
					isPublic = Integer.parseInt(isFlag);
					if (isPublic > 0) {
						button.setText(String.format("%s%n%s%n%s", tableBean.getCourse_name(), tableBean.getTeacher(), tableBean.getClass_name()));
					}
				} catch (NumberFormatException e) {

				}
			}
		} else if (success == 2) {
			Toast.makeText(mContext, getResources().getString(R.string.course_choose_back), Toast.LENGTH_SHORT).show();
		} else if (success == 3) {
			if (iSelWeek == week) {
				Button button = Bt_list.get(day - 1).get(time);
				button.setText("");
			}
		} else if (success == 4) {
			Toast.makeText(mContext, getResources().getString(R.string.delete_course_failed), Toast.LENGTH_SHORT)
					.show();
		}
		// Cleared for every code, so each popup choice serves one reply.
		tableBean = null;
	}

	/**
	 * Asks whether the picked entry applies to this week only or to the whole term; both options
	 * send tableBean's values and differ only in the last argument, 0 or iWeeksPerTerm.
	 */
	public void showChooseCourseConfirm() {
		alertDialog = new AlertDialog.Builder(mContext).create();
		// show() comes first so the dialog window exists; setContentView then replaces the default
		// dialog body with course_confirm.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// A fully transparent background leaves only the custom layout visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.course_confirm);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.choose_course_confirm_title));

		TextView item_tv1 = (TextView) window.findViewById(R.id.item_tv1);
		item_tv1.setText(getResources().getString(R.string.choose_course_confirm_current));
		TextView item_tv2 = (TextView) window.findViewById(R.id.item_tv2);
		item_tv2.setText(getResources().getString(R.string.choose_course_confirm_all));
		TextView cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);

		item_tv1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tableBean != null) {
					Activity_Main.mainWnd.requestForChooseCourse(tableBean.getWeek(), tableBean.getDay(),
							tableBean.getTime(), tableBean.getCourse_name(), tableBean.getTeacher(),
							tableBean.getClass_name(), 0);
					alertDialog.dismiss();
				}
			}
		});

		item_tv2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tableBean != null) {
					Activity_Main.mainWnd.requestForChooseCourse(tableBean.getWeek(), tableBean.getDay(),
							tableBean.getTime(), tableBean.getCourse_name(), tableBean.getTeacher(),
							tableBean.getClass_name(), iWeeksPerTerm);
					alertDialog.dismiss();
				}
			}
		});

		cancel_tv.setOnClickListener(dialog_listener);
	}

	/**
	 * 创建课程星期标题
	 */
	private void AddCourseTableTitle(boolean bRemove) {
		String strMonth;
		Calendar calendar = Calendar.getInstance();
		// Header 0 shows the start month, e.g. 3 followed by the month string.
		strMonth = "%d" + getResources().getString(R.string.month);
		strMonth = String.format(strMonth, iCurWeekDateMonth);
		tvCourseTitle[0].setText(strMonth);
		// 显示日期标题
		calendar.set(iCurWeekDateYear, iCurWeekDateMonth - 1, iCurWeekDateDay);
		SimpleDateFormat sdf = new SimpleDateFormat("d");
		calendar.add(Calendar.WEEK_OF_MONTH, 0);
		int iWeekOfDay,iToday;
		// Calendar counts Sunday as 1 and Monday as 2, so this gives 1 for Monday through 6 for
		// Saturday and 0 for Sunday.
		iToday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1;
		
		if(iToday ==0){
			iToday = 7;
		}
		for (int i = 0; i < 7; i++) {
			iWeekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
			// Offset 2 - DAY_OF_WEEK reaches the Monday of the calendar's week, then i is added.
			// From a Wednesday start (DAY_OF_WEEK 4) step 0 moves -2 days to Monday; after that
			// the calendar sits on Monday plus i - 1, so each step nets +1 day and the headers run
			// Monday to Sunday. A Sunday start (1) moves +1 to the following Monday.
			iWeekOfDay = iWeekOfDay * (-1) + 2;
			calendar.add(Calendar.DAY_OF_MONTH, iWeekOfDay + i);
			
			// The header's own text supplies the label: two characters from the week string onward
			// are kept and the day number goes on a second line, so a later call finds the same
			// label again.
			String strTitle = tvCourseTitle[i + 1].getText().toString();
			int idx = strTitle.indexOf(getResources().getString(R.string.week));
			if (idx >= 0) {
				strTitle = "%s%n%s";
				strTitle = String.format(strTitle, tvCourseTitle[i + 1].getText().toString().substring(idx, idx + 2), sdf.format(calendar.getTime()));
				tvCourseTitle[i + 1].setText(strTitle);
			}
			// Today's header is found the same way: Monday maps to header 1, and Sunday (0) is
			// moved to header 7.
			if(iToday == i+1){
				tvCourseTitle[iToday].setBackgroundColor(0xff05a5ff);
			}
		}
	}
	/**
	 * Options for a cell that has a course: update asks for the candidates of iSelWeek at day and
	 * time, and delete opens deleteCourseAlertDialog.
	 */
	public void showAlertDialog() {
		alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.course_confirm);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.select_content));

		TextView item_tv1 = (TextView) window.findViewById(R.id.item_tv1);
		item_tv1.setText(getResources().getString(R.string.update_course));
		TextView item_tv2 = (TextView) window.findViewById(R.id.item_tv2);
		item_tv2.setText(getResources().getString(R.string.delete_course));
		TextView cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);

		cancel_tv.setOnClickListener(dialog_listener);
		
		item_tv1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Activity_Main.mainWnd.requestForTimeTable(iSelWeek, day,time);
				// The cell being updated is kept in the public button field.
				button = Bt_list.get(day - 1).get(time);
			}
		});
		item_tv2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				deleteCourseAlertDialog();
			}
		});
	}
	
	/**
	 * Both options send requestForChooseCourse with empty course, teacher and class strings for
	 * week, day and time; the current-week option passes 0 and the all-weeks option passes
	 * iWeeksPerTerm.
	 */
	private void deleteCourseAlertDialog() {
		alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.course_confirm);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.delete_course));

		TextView item_tv1 = (TextView) window.findViewById(R.id.item_tv1);
		item_tv1.setText(getResources().getString(R.string.delete_course_current));
		TextView item_tv2 = (TextView) window.findViewById(R.id.item_tv2);
		item_tv2.setText(getResources().getString(R.string.delete_course_all));
		TextView cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);

		cancel_tv.setOnClickListener(dialog_listener);
		item_tv1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_Main.mainWnd.requestForChooseCourse(week, day, time, "", "", "", 0);
				alertDialog.dismiss();
			}
		});
		item_tv2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAllCurse=1;
				Activity_Main.mainWnd.requestForChooseCourse(week, day, time, "", "", "", iWeeksPerTerm);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Shared cancel handler; it dismisses whatever dialog alertDialog holds at click time and
	 * ignores views other than cancel_tv.
	 */
	View.OnClickListener dialog_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cancel_tv) {
				alertDialog.dismiss();
			}
		}
	};
	
	/**
	 * Maps a day and time numbering with gaps onto Bt_list: days above 4 and times above 5 each
	 * drop by one extra, e.g. day 6, time 7 gives list index 4 and key 5, the bt55 cell.
	 */
	public Button getButton(int day,int time){
		int row = 0;
		int listIndex = 0;
		if(day<=4){
			row = day-1;
		}else{
			row = day-2;
		}
		if(time<=5){
			listIndex = time - 1;
		}else{
			listIndex = time - 2;
		}
		return Bt_list.get(row).get(listIndex);
		
	} 
}

/*
 * onCreate fills seven week labels and inflates seven menu pages, sizing each through
 * Activity_Main's static screen values and helpers. It shows the pages in a ViewPager whose pages
 * overlap and shrink as they move off centre. Tapping the week label opens a SpinerPopWindow
 * dropdown of those labels, and choosing one updates the label. The fault button closes the
 * screen.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Adapter.ViewPaperAdapter;
import com.torvanor.hualan.mobileclassparents.MyView.SpinerPopWindow;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.ArrayList;
import java.util.List;

public class Activity_Menu extends Activity
{
    private static final String TAG = "Activity_Menu";
    public static Activity_Menu mainWnd = null;
    private Button fault;
    private TextView breakfast_menu;
    private TextView breakfast_title;
    private TextView dessert;
    private TextView dinner_menu;
    private TextView dinner_title;
    private TextView lunch_menu;
    private TextView lunch_title;
    private TextView day;
    private TextView midnightsnack;
    private TextView menu_week;
    private ViewPager menu_page;
    /**
     * Week labels in dropdown order; a row's position in itemClickListener indexes straight into
     * this list.
     */
    private List<String> data_list;
    private ViewPaperAdapter vpAdapter;

    private SpinerPopWindow<String> mSpinerPopWindow;
    /**
     * Holds one inflated page per loop pass, in pager order; the adapter is built on this list.
     */
    private ArrayList<View> views = new ArrayList<View>();;//存放View

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);

        initData();
        initViews();
        vpAdapter = new ViewPaperAdapter(views);
        // The limit equals the page count (7), so every page stays attached and none is rebuilt
        // while swiping.
        menu_page.setOffscreenPageLimit(views.size());
        //为viewpager设置间距
        menu_page.setPageMargin(-240);
        // The negative margin set just above makes pages overlap by 240 px, so neighbouring pages
        // show at the sides of the current one.
        menu_page.setAdapter(vpAdapter);
        menu_page.setPageTransformer(false, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            @Override
            public void transformPage(View view, float position) {
                View view1 = view.findViewById(R.id.tv_pic);
                // The scale is 1 - |position|, floored at 0.85. The centred page (0) is full size,
                // a page offset by 0.1 is 0.9, and anything past 0.15 away, such as 0.5, stays at
                // 0.85. Only the tv_pic child is scaled, so every page layout needs that id.
                float v = Math.max(MIN_SCALE, 1 - Math.abs(position));
                view1.setScaleX(v);
                view1.setScaleY(v);
            }
        });
    }

    private void initData() {
        data_list = new ArrayList<String>();
        data_list.add("第一周");
        data_list.add("第二周");
        data_list.add("第三周");
        data_list.add("第四周");
        data_list.add("第五周");
        data_list.add("第六周");
        data_list.add("第七周");

    }

    private void initViews() {

        // The popup is built from data_list, so initData must run first. itemClickListener is a
        // field initialiser and is already set when it is passed here.
        mSpinerPopWindow = new SpinerPopWindow<String>(this, data_list, itemClickListener);
        menu_page = (ViewPager) findViewById(R.id.menu_page);
        menu_week = (TextView) findViewById(R.id.menu_week);
        menu_week.setOnClickListener(listener);

        // Fixed count of seven pages. The TextView fields are reassigned on each pass and only
        // serve to size the page being built.
        for (int i = 0 ; i < 7;i++){
            View view = View.inflate(this, R.layout.menu_view,null);

            LinearLayout menuLayout = (LinearLayout)view.findViewById(R.id.tv_pic);
            day = (TextView)view.findViewById(R.id.day);
            breakfast_title = (TextView)view.findViewById(R.id.breakfast_title);
            breakfast_menu = (TextView)view.findViewById(R.id.breakfast_menu);
            lunch_title = (TextView)view.findViewById(R.id.lunch_title);
            lunch_menu = (TextView)view.findViewById(R.id.lunch_menu);
            dessert = (TextView)view.findViewById(R.id.dessert);
            dinner_title = (TextView)view.findViewById(R.id.dinner_title);
            dinner_menu = (TextView)view.findViewById(R.id.dinner_menu);
            midnightsnack = (TextView)view.findViewById(R.id.midnightsnack);
            // fault is looked up in the activity layout, not in the inflated page, so the same
            // button is resized and given the listener on every pass.
            fault = (Button)this.findViewById(R.id.fault);
            fault.setOnClickListener(listener);


            // Sizing goes through Activity_Main's helper with -1, the screen height and a per-view
            // factor. This relies on Activity_Main.mainWnd and its static values already being
            // set.
            Activity_Main.mainWnd.Adaptation(day,-1,Activity_Main.mScreenHeight,13);

            Activity_Main.mainWnd.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,29.09F);


            Activity_Main.mainWnd.Adaptation(breakfast_title,-1,Activity_Main.mScreenHeight,20);
            Activity_Main.mainWnd.Adaptation(breakfast_menu,-1,Activity_Main.mScreenHeight,9.8F);

            Activity_Main.mainWnd.Adaptation(lunch_title,-1,Activity_Main.mScreenHeight,20);
            Activity_Main.mainWnd.Adaptation(lunch_menu,-1,Activity_Main.mScreenHeight,7.8F);

            Activity_Main.mainWnd.Adaptation(dessert,-1,Activity_Main.mScreenHeight,20);
            Activity_Main.mainWnd.Adaptation(dinner_title,-1,Activity_Main.mScreenHeight,20);
            Activity_Main.mainWnd.Adaptation(dinner_menu,-1,Activity_Main.mScreenHeight,7.8F);
            Activity_Main.mainWnd.Adaptation(midnightsnack,-1,Activity_Main.mScreenHeight,20);

            Activity_Main.mainWnd.Adaptation(menuLayout,-1,Activity_Main.mScreenHeight,1.5F);

            // Text sizes are raw pixels derived from Activity_Main.iphone_64. The week label and
            // day text use 32 less and the other texts 36 less, so those two come out 4 px larger.
            menu_week.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
            day.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
            breakfast_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            breakfast_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            lunch_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            lunch_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            dessert.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            dinner_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            dinner_menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
            midnightsnack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);


            views.add(view);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both the week label and the fault button, told apart by view id.
            int i = view.getId();
            if (i == R.id.menu_week) {
                // The dropdown is made exactly as wide as the week label it hangs under.
                mSpinerPopWindow.setWidth(menu_week.getWidth());
                mSpinerPopWindow.showAsDropDown(menu_week);

            } else if (i == R.id.fault) {
                finish();

            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Closes the popup, shows the chosen week in the label and stores the position in the
            // popup's index field.
            mSpinerPopWindow.dismiss();
            menu_week.setText(data_list.get(position));
            mSpinerPopWindow.index = position;
            Toast.makeText(Activity_Menu.this, "点击了:" + data_list.get(position), Toast.LENGTH_LONG).show();

        }
    };

    @Override
    public void finish()
    {
        super.finish();
    }

}

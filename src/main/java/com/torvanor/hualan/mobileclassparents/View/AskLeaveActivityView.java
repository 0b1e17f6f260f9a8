/*
 * Shows two leave pages in a ViewPager: Fragment_AskLeave_No at index 0 and Fragment_AskLeave at
 * index 1. The classmate and teacher radio buttons act as their tabs. initModule must run after
 * the layout is inflated and before setListeners or onRefreshData, because it finds the views and
 * creates the fragments. Swiping checks the matching tab and records the page. Selectpage goes the
 * other way and moves the pager to a given tab. onRefreshData asks the fragment on the current
 * page to reload. The starting page comes from the "type" intent extra of
 * Activity_AskLeave.mainWnd.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_AskLeave;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_AskLeave_No;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;

public class AskLeaveActivityView extends LinearLayout {
    private Context mContext;
    private RadioButton classmate, teacher;
    private TextView schoolnews_main;
    private Button fault, add;
    private ViewPager m_vp;
    private ArrayList<Fragment> fragmentList;
    private Fragment_AskLeave_No mfragment1;

    private Fragment_AskLeave mfragment2;

    /**
     * Starting page read from the intent extra, 0 when absent.
     */
    private int type = 0;

    /**
     * Index of the shown page. It only changes in onPageSelected. Selectpage sets it indirectly:
     * with type 1, setCurrentItem(1) fires onPageSelected(1), which sets page to 1. With type 0
     * the pager does not move, so page keeps its default of 0.
     */
    public int page = 0;

    public AskLeaveActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    /**
     * Values of page other than 0 or 1 refresh nothing.
     */
    public void onRefreshData() {
        if (page == 0)
            mfragment1.getDate();

        else if (page == 1)
            mfragment2.getDate();
    }

    public void initModule() {
        m_vp = (ViewPager) findViewById(R.id.viewpager);
        classmate = (RadioButton) findViewById(R.id.classmate);
        schoolnews_main = (TextView) findViewById(R.id.schoolnews_main);
        teacher = (RadioButton) findViewById(R.id.teacher);
        fault = (Button) findViewById(R.id.fault);
        add = (Button) findViewById(R.id.add);

        mfragment1 = new Fragment_AskLeave_No();
        mfragment2 = new Fragment_AskLeave();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);

        // Both buttons are sized through Activity_Main.AdaptationFrameLayout with the same
        // arguments: the screen height twice and 29.09f.
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight, 29.09f);

        Activity_Main.AdaptationFrameLayout(add, Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight, 29.09f);

        // Text sizes are raw pixels taken from Activity_Main.iphone_64: the title is 28 smaller
        // and the tabs 32 smaller. For example, iphone_64 of 100 gives 72 px and 68 px.
        schoolnews_main.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (Activity_Main.iphone_64 - 28));

        classmate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (Activity_Main.iphone_64 - 32));
        teacher.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
        // The listener is added before the adapter and Selectpage, so the first jump to the
        // starting page is reported and updates page.
        m_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            /**
             * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
             * offsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            /**
             * 页面选中时同步选中对应的标签并记录当前页。
             */
            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 are ignored. Selectpage here only checks the tab,
                // since the pager is already on that item.
                if (position == 0) {
                    Selectpage(0);
                    page = 0;
                } else if (position == 1) {
                    Selectpage(1);
                    page = 1;
                }
            }

        });
        // The adapter uses the fragment manager of Activity_AskLeave.mainWnd, so that static must
        // be set before initModule.
        m_vp.setAdapter(new MyViewPagerAdapter(
                Activity_AskLeave.mainWnd.getSupportFragmentManager()));
        type = Activity_AskLeave.mainWnd
                .getIntent().getIntExtra("type", 0);
        Selectpage(type);
    }

    /**
     * One listener serves all four views and must tell them apart itself, for example by view id.
     */
    public void setListeners(View.OnClickListener listener) {
        fault.setOnClickListener(listener);
        teacher.setOnClickListener(listener);
        add.setOnClickListener(listener);
        classmate.setOnClickListener(listener);
    }

    /**
     * Moves the pager and checks the matching tab. Indices other than 0 and 1 change nothing.
     */
    public void Selectpage(int index) {
        if (index == 0) {
            m_vp.setCurrentItem(0);
            classmate.setChecked(true);
        } else if (index == 1) {
            m_vp.setCurrentItem(1);
            teacher.setChecked(true);
        }
    }

    /**
     * Serves fragmentList in order, so the count is 2 and each index maps to the fragment added at
     * that position.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();

        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }
    }

}

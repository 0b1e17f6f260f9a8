/*
 * Shows three contact pages in a ViewPager: classmates, teachers and departments. The classmate,
 * teacher and department radio buttons act as their tabs. initModule must run after the layout is
 * inflated and before setListeners, because it finds the views and builds the fragments. Swiping
 * checks the matching tab, and Selectpage moves the pager to a chosen tab. The pager's adapter
 * uses the fragment manager of the Activity_CallList passed in. The starting page comes from the
 * "type" intent extra of the static Activity_CallList.mainWnd.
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

import com.torvanor.hualan.mobileclassparents.Activity_CallList;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.BaseFragmentAdapter;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_ClassMate;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Department;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_CallList_Teacher;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;

public class CallListActivityView extends LinearLayout {
    private Context mContext;
    private RadioButton classmate, teacher, department;
    private Button fault;
    private TextView schoolnews_main;
    private ViewPager m_vp;
    private ArrayList<Fragment> fragmentList;
    private Fragment_CallList_ClassMate mfragment1;
    private Fragment_CallList_Teacher mfragment2;
    private Fragment_CallList_Department mfragment3;

    /**
     * Starting page read from the intent extra, 0 when absent.
     */
    private int type = 0;

    public CallListActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    /**
     * The fragment manager comes from the callList argument, but the starting page is read through
     * Activity_CallList.mainWnd, so that static must also be set.
     */
    public void initModule(Activity_CallList callList) {
        m_vp = (ViewPager) findViewById(R.id.viewpager);
        classmate = (RadioButton) findViewById(R.id.classmate);
        schoolnews_main = (TextView) findViewById(R.id.schoolnews_main);
        teacher = (RadioButton) findViewById(R.id.teacher);
        department = (RadioButton) findViewById(R.id.department);
        fault = (Button) findViewById(R.id.fault);

        // The order of insertion sets the page indices: 0 classmates, 1 teachers, 2 departments.
        // Selectpage and the page listener rely on this order.
        mfragment1 = new Fragment_CallList_ClassMate();
        mfragment2 = new Fragment_CallList_Teacher();
        mfragment3 = new Fragment_CallList_Department();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);
        fragmentList.add(mfragment3);

        // The back button is sized through Activity_Main.AdaptationFrameLayout with the screen
        // height twice and 29.09f.
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight,
                Activity_Main.mScreenHeight, 29.09f);

        // Text sizes are raw pixels taken from Activity_Main.iphone_64: the title is 28 smaller
        // and all three tabs 32 smaller. For example, iphone_64 of 96 gives 68 px and 64 px.
        schoolnews_main.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (Activity_Main.iphone_64 - 28));

        classmate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (Activity_Main.iphone_64 - 32));
        teacher.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
        department.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) (Activity_Main.iphone_64 - 32));

        // The listener is added before the adapter and Selectpage, so the first jump to the
        // starting page also passes through it.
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
             * 页面选中时同步选中对应的标签。
             */
            @Override
            public void onPageSelected(int position) {
                // Keeps the checked tab in step with swiping. Positions outside 0 to 2 are
                // ignored.
                if (position == 0) {
                    Selectpage(0);
                } else if (position == 1) {
                    Selectpage(1);
                } else if (position == 2) {
                    Selectpage(2);
                }
            }

        });
        // BaseFragmentAdapter receives fragmentList, so the pager shows the three fragments in
        // list order.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(callList.getSupportFragmentManager(), fragmentList);
        m_vp.setAdapter(adapter);
        type = Activity_CallList.mainWnd
                .getIntent().getIntExtra("type", 0);
        // With type 2, setCurrentItem(2) shows the department page and checks the department tab.
        // Values outside 0 to 2 leave page 0 showing with no tab checked by this call.
        Selectpage(type);
    }

    /**
     * One listener serves all four views and must tell them apart itself, for example by view id.
     */
    public void setListeners(View.OnClickListener listener) {
        classmate.setOnClickListener(listener);
        fault.setOnClickListener(listener);
        teacher.setOnClickListener(listener);
        department.setOnClickListener(listener);
    }

    /**
     * Moves the pager and checks the matching tab. Indices outside 0 to 2 change nothing.
     */
    public void Selectpage(int index) {
        if (index == 0) {
            m_vp.setCurrentItem(0);
            classmate.setChecked(true);
        } else if (index == 1) {
            m_vp.setCurrentItem(1);
            teacher.setChecked(true);
        } else if (index == 2) {
            m_vp.setCurrentItem(2);
            department.setChecked(true);
        }
    }

    /**
     * Serves fragmentList in order, so the count is 3 and each index maps to the fragment added at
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

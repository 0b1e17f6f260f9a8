/*
 * Presents four school news pages in a swipeable ViewPager with a row of radio tabs, one per page.
 * initViews finds the views, creates the four fragments in a fixed order and binds the shared
 * click listener. onCreate then adds a page listener, attaches the adapter and opens the tab given
 * by the intent. Selectpage is the one place that moves the pager and checks the matching tab, and
 * both swipes and tab clicks go through it, so the two stay in step.
 */
package com.torvanor.hualan.mobileclassparents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_BigNews;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_News;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Notice;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_StudentSquare;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.ArrayList;

public class Activity_SchoolNews extends FragmentActivity {

    private final static String TAG = "Activity_SchoolNews";
    /**
     * Set in onCreate. Nothing in this class clears it.
     */
    public static Activity_SchoolNews mainWnd;

    private Button fault;
    private RadioButton student_square;
    private RadioButton notice;
    private RadioButton bignews;
    private RadioButton news;
    private TextView schoolnews_main;

    /**
     * Page order is fixed by initViews as 0 news, 1 notice, 2 bignews, 3 student_square.
     * Selectpage, the click listener and the adapter all rely on it.
     */
    private ArrayList<Fragment> fragmentList;
    private ViewPager m_vp;

    private Fragment_School_News mfragment1;// 班级新闻
    private Fragment_School_Notice mfragment2;// 校园通知
    private Fragment_School_BigNews mfragment3;// 学校新闻
    private Fragment_School_StudentSquare mfragment4;//学生说
    private int type =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schoolnews);
        mainWnd = this;

        AppActivityManager.getInstance().addActivity(this);

        // initViews must run first, because the page listener and adapter below use m_vp and
        // fragmentList.
        initViews();

        m_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe keeps the radio tabs in step by routing through Selectpage. Setting the
                // page that is already current does not fire this callback again, so the round
                // trip stops there.
                if (position == 0) {
                    Selectpage(0);
                } else if (position == 1) {
                    Selectpage(1);
                } else if (position == 2) {
                    Selectpage(2);
                }else if (position == 3) {
                    Selectpage(3);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // The adapter is attached before the starting page is chosen. After setAdapter the pager
        // shows page 0.
        m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // The starting tab comes from the caller, default 0. A value outside 0 to 3 matches no
        // branch in Selectpage, so for type 5 page 0 stays showing and no tab is checked here.
        type = getIntent().getIntExtra("type",0);
        Selectpage(type);

    }

    /**
     * An inner class that reads the activity's fragmentList. FragmentPagerAdapter asks getItem for
     * a position only when its FragmentManager holds no fragment for that page yet.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    // Clicklistener
    private View.OnClickListener listener = new View.OnClickListener() {

        // Each tab click goes through Selectpage with that tab's page index, so the pager follows
        // the tab.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault: {
                    finish();
                    break;
                }
                case R.id.student_square:
                    Selectpage(3);
                    break;
                case R.id.notice:
                    Selectpage(1);
                    break;
                case R.id.bignews:
                    Selectpage(2);
                    break;
                case R.id.news:
                    Selectpage(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves the pager and checks the matching tab for indices 0 to 3. Any other value does
     * nothing.
     */
    private void Selectpage(int num) {
        if (num == 0) {
            m_vp.setCurrentItem(0);
            news.setChecked(true);
        } else if (num == 1) {
            m_vp.setCurrentItem(1);
            notice.setChecked(true);
        } else if (num == 2) {
            m_vp.setCurrentItem(2);
            bignews.setChecked(true);
        }else if (num == 3) {
            m_vp.setCurrentItem(3);
            student_square.setChecked(true);
        }
    }

    private void initViews() {
        m_vp = (ViewPager) findViewById(R.id.viewpager);
        student_square = (RadioButton) findViewById(R.id.student_square);
        schoolnews_main = (TextView) findViewById(R.id.schoolnews_main);
        bignews = (RadioButton) findViewById(R.id.bignews);
        fault = (Button) findViewById(R.id.fault);
        notice = (RadioButton) findViewById(R.id.notice);
        news = (RadioButton) findViewById(R.id.news);
        student_square.setOnClickListener(listener);
        mfragment1 = new Fragment_School_News();
        mfragment2 = new Fragment_School_Notice();
        mfragment3 = new Fragment_School_BigNews();
        mfragment4 = new Fragment_School_StudentSquare();
        fragmentList = new ArrayList<>();
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);
        fragmentList.add(mfragment3);
        fragmentList.add(mfragment4);
        bignews.setOnClickListener(listener);
        notice.setOnClickListener(listener);
        news.setOnClickListener(listener);
        fault.setOnClickListener(listener);
        // Activity_Main.mainWnd must be non-null here, since its helper sizes the back button from
        // the stored screen height.
        Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main
                .mScreenHeight, Activity_Main
                .mScreenHeight,(float)29.09);
        // Sizes are raw pixels with no density scaling: the title uses iphone_64 - 28 and the four
        // tabs use iphone_64 - 32.
        schoolnews_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Activity_Main.iphone_64 - 28));
        student_square.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
        news.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
        bignews.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Activity_Main.iphone_64 - 32));
    }

    /**
     * Only delegates to the default finish.
     */
    @Override
    public void finish() {
        super.finish();
    }
}

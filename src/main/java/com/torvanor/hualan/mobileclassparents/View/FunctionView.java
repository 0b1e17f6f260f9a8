/*
 * FunctionView is a container that hosts a ViewPager of five fragments above a five-tab bottom
 * bar, plus a title and a cart icon with a red-dot count. initModule must run first because it
 * binds every child view and builds the pager. setListeners, Selectpage, putAmount and
 * ShowUserLogin all use fields it sets. A swipe fires onPageSelected, which clamps the index and
 * calls Selectpage. Selectpage recolours the tabs and moves the pager. Tab taps go to whatever
 * listener the owner passes to setListeners. Sizing and the welcome text read the static
 * Activity_Main.mainWnd, so that activity must already be set.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Function;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Message;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Shoping;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.weight.Activity_shoppingCar;
import com.torvanor.hualan.mobileclassparents.weight.RedDotImageView;

import java.util.ArrayList;

public class FunctionView extends LinearLayout {
    private Context mContext;
    private IndexViewPager m_vp;
    private ArrayList<Fragment> fragmentList;
    private Fragment_Main mfragment1;
    private Fragment_Message mfragment2;
    private Fragment_School mfragment3;
    private Fragment_Shoping mfragment4;
    private Fragment_Me mfragment5;
    private TextView main_title;
    private LinearLayout layout_main;
    private LinearLayout layout_message;
    private LinearLayout layout_school;
    private LinearLayout layout_shopping;
    private LinearLayout layout_me;
    private TextView text_main;
    private TextView text_message;
    private TextView text_school;
    private TextView text_shopping;
    private TextView text_me;
    private RedDotImageView image_gouwuche;
    private ImageView image_main;
    private ImageView image_message;
    private ImageView image_school;
    private ImageView image_shopping;
    private ImageView image_me;
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Holds the pixel offset from the previous onPageScrolled call. It starts at -1, so the first
     * scroll with any offset of 0 or more counts as moving small-to-big.
     */
    private int lastValue = -1;
    /**
     * Set during a swipe to the position reported by onPageScrolled, which is the page on the left
     * of the drag.
     */
    private int mCurrentPage = 0;  //第几页

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Call this after the child views exist, because each findViewById here returns null
     * otherwise. The cart click handler, text sizes, welcome title and pager adapter all depend on
     * it.
     */
    public void initModule() {
        main_title = (TextView) findViewById(R.id.main_title);
        image_main = (ImageView) findViewById(R.id.image_main);
        image_message = (ImageView) findViewById(R.id.image_message);
        image_school = (ImageView) findViewById(R.id.image_school);
        image_gouwuche = (RedDotImageView) findViewById(R.id.gouwuche);
        image_gouwuche.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent uses Activity_Function.mainWnd as its context, but it is started
                // through the activity of Fragment_Main.mainWnd. Both static references must be
                // non-null when the cart is tapped.
                Intent intent = new Intent(Activity_Function.mainWnd, Activity_shoppingCar.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
            }
        });
        image_gouwuche.setRedDotSize(3);
        image_shopping = (ImageView) findViewById(R.id.image_shopping);
        image_me = (ImageView) findViewById(R.id.image_me);
        text_main = (TextView) findViewById(R.id.text_main);
        text_message = (TextView) findViewById(R.id.text_message);
        text_school = (TextView) findViewById(R.id.text_school);
        text_shopping = (TextView) findViewById(R.id.text_shopping);
        text_me = (TextView) findViewById(R.id.text_me);
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_message = (LinearLayout) findViewById(R.id.layout_message);
        layout_school = (LinearLayout) findViewById(R.id.layout_school);
        layout_shopping = (LinearLayout) findViewById(R.id.layout_shopping);
        layout_me = (LinearLayout) findViewById(R.id.layout_me);
        m_vp = (IndexViewPager) findViewById(R.id.viewpager);
        mfragment1 = new Fragment_Main();
        mfragment2 = new Fragment_Message();
        mfragment3 = new Fragment_School();
        mfragment4 = new Fragment_Shoping();
        mfragment5 = new Fragment_Me();
        //每个页面的Fragment数据集合
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mfragment1);
        fragmentList.add(mfragment2);
        fragmentList.add(mfragment3);
        fragmentList.add(mfragment4);
        fragmentList.add(mfragment5);
        // Sizes are in raw pixels, offset from iphone_64. For example, if iphone_64 were 100, the
        // title would be 72 px and each tab label 58 px.
        main_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 28);
        text_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 42);
        text_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 42);
        text_school.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 42);
        text_shopping.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 42);
        text_me.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 42);
        Activity_Main.mainWnd.Adaptation(image_main,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 24.6);
        Activity_Main.mainWnd.Adaptation(image_message,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 24.6);
        Activity_Main.mainWnd.Adaptation(image_school,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 24.6);
        Activity_Main.mainWnd.Adaptation(image_shopping,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 24.6);
        Activity_Main.mainWnd.Adaptation(image_me,Activity_Main.mainWnd.mScreenHeight, Activity_Main.mainWnd.mScreenHeight, (float) 24.6);
        // The greeting is set only when a user record exists, its name is non-empty and
        // Activity_Function.mainWnd is set. Otherwise the title keeps its layout text.
        if ((Activity_Main.mainWnd.userInfo != null) && !(Activity_Main.mainWnd.userInfo.getUsername().equals("")) && Activity_Function.mainWnd != null)
            main_title.setText(getResources().getString(R.string.welcome_to) + Activity_Main.mainWnd.userInfo.getUsername() + "家长");
        // With five pages, a limit of 4 keeps every other page within reach of any current page.
        // So once loaded, no fragment is torn down while swiping.
        m_vp.setOffscreenPageLimit(4);
        // The adapter is tied to Activity_Function.mainWnd's support fragment manager, so that
        // activity must exist before initModule runs.
        m_vp.setAdapter(new MyViewPagerAdapter(Activity_Function.mainWnd.getSupportFragmentManager()));
        // 监听滑动事件
        m_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The index is clamped to the five valid pages before highlighting. For example, 5
                // becomes 4 and -1 becomes 0.
                if (index < 0) {
                    index = 0;
                } else if (index > 4) {
                    index = 4;
                }
                Selectpage(index);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // An offset of 0 means the pager rests exactly on a page, so the direction is
                // computed only while mid-swipe.
                if (positionOffset != 0.0) {
                    mCurrentPage = position;
                    boolean isSmallToBig;
                    // The direction is found by comparing against the previous pixel offset. For
                    // example, a last value of 120 and a current value of 180 gives true, while
                    // 180 then 120 gives false.
                    if (lastValue < positionOffsetPixels) {
                        isSmallToBig = true;
                    } else {
                        isSmallToBig = false;
                    }
                    setIndiactorView(positionOffset, isSmallToBig);
                }
                // This is updated on every callback, including settled ones, so the next
                // comparison starts from the latest offset.
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            // 设置指示器
            private void setIndiactorView(float positionOffset,
                                          boolean isSmallToBig2) {
            }

        });
    }

    /**
     * The same listener receives clicks from all five tabs, so it must tell them apart by the View
     * it is given.
     */
    public void setListeners(OnClickListener listener) {
        layout_main.setOnClickListener(listener);
        layout_message.setOnClickListener(listener);
        layout_school.setOnClickListener(listener);
        layout_shopping.setOnClickListener(listener);
        layout_me.setOnClickListener(listener);
    }

    /**
     * The string must hold a plain decimal integer. Integer.parseInt throws NumberFormatException
     * for null, empty or non-numeric input, and the badge is then left unchanged.
     */
    public void putAmount(String amount){
        int u = Integer.parseInt(amount);
        image_gouwuche.setMsgNum(u);
    }

    /**
     * This adapter serves the pre-built fragments in fragmentList rather than creating new ones
     * per position.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(final FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(final int index) {
            // The index comes from the pager and always lies within 0 to size-1. With five
            // entries, that is 0 to 4.
            return fragmentList.get(index);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Every tab is first reset to grey with its normal icon, so exactly one tab ends up
     * highlighted. An index outside 0 to 4 leaves all tabs grey and does not move the pager.
     */
    public void Selectpage(int cuIndex) {
        text_main.setTextColor(getResources().getColor(R.color.main_grey));
        text_message.setTextColor(getResources().getColor(R.color.main_grey));
        text_school.setTextColor(getResources().getColor(R.color.main_grey));
        text_shopping.setTextColor(getResources().getColor(R.color.main_grey));
        text_me.setTextColor(getResources().getColor(R.color.main_grey));
        image_main.setImageResource(R.mipmap.main);
        image_message.setImageResource(R.mipmap.mail);
        image_school.setImageResource(R.mipmap.earth);
        image_shopping.setImageResource(R.mipmap.shopping);
        image_me.setImageResource(R.mipmap.baby);
        // Each branch highlights one tab's label and icon and moves the pager to that index. After
        // a swipe the pager is already there, so only the tab bar changes.
        if (cuIndex == 0) {
            text_main.setTextColor(getResources().getColor(R.color.main_background));
            image_main.setImageResource(R.mipmap.main_click);
            m_vp.setCurrentItem(0);
        } else if (cuIndex == 1) {
            text_message.setTextColor(getResources().getColor(R.color.main_background));
            image_message.setImageResource(R.mipmap.mail_click);
            m_vp.setCurrentItem(1);
        } else if (cuIndex == 2) {
            text_school.setTextColor(getResources().getColor(R.color.main_background));
            image_school.setImageResource(R.mipmap.earth_click);
            m_vp.setCurrentItem(2);
        } else if (cuIndex == 3) {
            text_shopping.setTextColor(getResources().getColor(R.color.main_background));
            image_shopping.setImageResource(R.mipmap.shopping_click);
            m_vp.setCurrentItem(3);
        } else if (cuIndex == 4) {
            text_me.setTextColor(getResources().getColor(R.color.main_background));
            image_me.setImageResource(R.mipmap.baby_click);
            m_vp.setCurrentItem(4);
        }
    }

    /**
     * This overwrites the title with the welcome string followed by the given name, with no other
     * suffix. It needs initModule to have bound main_title first.
     */
    public void ShowUserLogin(String new_name) {
        main_title.setText(getResources().getString(R.string.welcome_to) + new_name);
    }
}

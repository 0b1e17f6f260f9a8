/*
 * Hosts four order fragments in a ViewPager and keeps a row of four RadioButtons in sync with the
 * page shown. Button taps and page swipes both end in Selectpage, which sets the ViewPager page
 * and checks the matching button. Page indices are unpay 0, classmate 1, teacher 2 and department
 * 3, matching the order in which the fragments are added to fragmentList.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.BaseFragmentAdapter;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_received;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_shipped;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unReceived;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_unpay;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;

/*
 *@ClassNme MyOrderActivity
 *@Description 我的订单滑页
 */
public class MyOrderActivity extends FragmentActivity {
	/**
	 * Set in onCreate, and used there to obtain the fragment manager for the pager adapter.
	 */
	public static MyOrderActivity mainWnd;
	private RadioButton classmate,department;
	private ArrayList<Fragment> fragmentList;
	private Fragment_unpay mfragment1;
	private Fragment_shipped mfragment2;
	private Fragment_unReceived mfragment3;
	private Fragment_received mfragment4;
	private ViewPager m_vp;
	private RadioButton unpay,teacher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		setContentView(R.layout.activity_myorder);

		mainWnd = this;

		//初始化界面
		m_vp = (ViewPager)findViewById(R.id.viewpager);
		classmate = (RadioButton)findViewById(R.id.classmate);
		unpay = (RadioButton)findViewById(R.id.unpay);
		// The classmate button maps to page 1, so it shows the second fragment, Fragment_shipped.
		classmate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selectpage(1);
			}
		});
		unpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selectpage(0);
			}
		});
		teacher = (RadioButton)findViewById(R.id.teacher);
		teacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selectpage(2);
			}
		});
		department = (RadioButton) findViewById(R.id.department);
		department.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Selectpage(3);
			}
		});

		//设置字体大小
		classmate.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);//字体大小
		unpay.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);//字体大小
		teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);//字体大小
		department.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);//字体大小
		mfragment1 =new Fragment_unpay() ;
		mfragment2=new Fragment_shipped();
		mfragment3=new Fragment_unReceived();
		mfragment4=new Fragment_received();
		fragmentList = new ArrayList<Fragment>();
		// The order here defines the page indices that Selectpage and the buttons rely on.
		fragmentList.add(mfragment1);
		fragmentList.add(mfragment2);
		fragmentList.add(mfragment3);
        fragmentList.add(mfragment4);

		m_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swiping reuses Selectpage to check the matching button. Its setCurrentItem call
				// then targets the page that is already shown.
				if(position == 0)
				{
					Selectpage(0);
				}
				else if(position ==1)
				{
					Selectpage(1);
				}
				else if(position ==2)
				{
					Selectpage(2);
				}
				else if(position ==3)
				{
					Selectpage(3);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {		}

			@Override
			public void onPageScrollStateChanged(int arg0) {}

		});
		// mainWnd was just set to this, so this is the activity's own support fragment manager.
		BaseFragmentAdapter myViewPagerAdapter = new BaseFragmentAdapter(MyOrderActivity.mainWnd.getSupportFragmentManager(), fragmentList);
		m_vp.setAdapter(myViewPagerAdapter);


	}

	public void Selectpage(int index)
	{
		// Any index outside 0–3 changes neither the page nor the buttons.
		if(index ==0)
		{
			m_vp.setCurrentItem(0);
			unpay.setChecked(true);
		}
		else if(index ==1)
		{
			m_vp.setCurrentItem(1);
			classmate.setChecked(true);
		}
		else if(index ==2)
		{
			m_vp.setCurrentItem(2);
			teacher.setChecked(true);
		}
		else if(index ==3)
		{
			m_vp.setCurrentItem(3);
			department.setChecked(true);
		}

	}
	/**
	 * Serves pages straight from fragmentList, so the page count always follows that list's size.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int num) {
			return fragmentList.get(num);
		}
		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
}

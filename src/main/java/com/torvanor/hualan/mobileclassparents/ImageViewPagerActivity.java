/*
 * Shows a list of images full screen, one per page. onCreate reads the list from the intent, falls
 * back to an empty list, and builds each page when it is needed as an ImageView loaded by
 * GlideUtils from the entry's base address. A page-change listener keeps the one-based index label
 * in step. The first page comes from the location extra, jumped to without animation.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;

import java.util.ArrayList;

/**
 * A post's photos full screen: extras "datas" (the pictures' addresses) and "location" (the one
 * to show first); swipe to page, tap to close. "styleFlag" 1 is the class circle's style.
 */
public class ImageViewPagerActivity extends Activity {

    private ArrayList<CustomImageSizeModelImp> datas;
    private ViewPager pager;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_viewpager);
        // A missing extra gives null; the empty list that replaces it lets getCount, showIndex and
        // currentUrl work without null checks.
        datas = getIntent().getParcelableArrayListExtra("datas");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        pager = (ViewPager) findViewById(R.id.image_viewpager);
        index = (TextView) findViewById(R.id.image_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are not cached: destroyItem drops them, so a page scrolled back into view
                // is built and loaded again.
                ImageView image = new ImageView(ImageViewPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtils.display(ImageViewPagerActivity.this, image, datas.get(position).getBaseUrl());
                // A tap on any picture closes the screen.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to 0. ViewPager clamps the item into range, so the label reads getCurrentItem
        // rather than location; with 5 pictures, location 7 shows the last one as 5/5.
        int location = getIntent().getIntExtra("location", 0);
        pager.setCurrentItem(location, false);
        // Set directly because staying on page 0 changes nothing and fires no onPageSelected.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // One-based for display: position 2 of 5 reads 3/5; an empty list shows no text.
        index.setText(datas.isEmpty() ? "" : (position + 1) + "/" + datas.size());
    }

    /** The address of the picture shown now. */
    public String currentUrl() {
        // Null when there is nothing to show, otherwise the base address of the page in view.
        return datas.isEmpty() ? null : datas.get(pager.getCurrentItem()).getBaseUrl();
    }
}

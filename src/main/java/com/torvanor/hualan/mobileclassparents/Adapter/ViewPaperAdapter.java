/*
 * instantiateItem adds the ready view to the pager's container and returns that view as the page
 * key. isViewFromObject matches pages to views by identity, and destroyItem removes the view
 * again. Views are attached and detached, never rebuilt.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of a ViewPager from a list of ready views, in list order. */
public class ViewPaperAdapter extends PagerAdapter {

    /**
     * Protected so subclasses can look pages up, as the one that maps pages back to positions with
     * indexOf.
     */
    protected final List<View> views;

    public ViewPaperAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.torvanor.hualan.mobileclassparents.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages through the given views, one per page. */
public class mViewpageAdapter extends PagerAdapter {

    private final List<View> views;

    public mViewpageAdapter(List<View> views) {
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

    /** Pages removed from the list are dropped on the next notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        int i = views.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }
}

package com.torvanor.hualan.mobileclassparents.Adapter;

import android.view.View;

import java.util.List;

/** Pages through the given views, one per page. */
public class mViewpageAdapter extends ViewPaperAdapter {

    public mViewpageAdapter(List<View> views) {
        super(views);
    }

    /** Pages removed from the list are dropped on the next notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        int i = views.indexOf(object);
        return i < 0 ? POSITION_NONE : i;
    }
}

package com.torvanor.hualan.mobileclassparents.Adapter;

import android.view.View;

import java.util.List;

/** The pages of the face panel: one grid of faces per page. */
public class FaceVPAdapter extends ViewPaperAdapter {

    public FaceVPAdapter(List<View> views) {
        super(views);
    }
}

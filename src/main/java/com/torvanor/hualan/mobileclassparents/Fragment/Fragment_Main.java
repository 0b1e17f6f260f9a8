package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The home tab of the main window. The shop's screens reach the main window through its static
 * mainWnd (getActivity()). Written minimally for the shop; the main window's issue gives it its page.
 */
public class Fragment_Main extends Fragment {

    public static Fragment_Main mainWnd;
    public boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}

package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.MainFragmentController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MainFragmentView;

/**
 * The home tab of the main window. The hub hands the banner, today's lessons, the recent tests and
 * the photo to mMainFragmentView; the shop's screens reach the main window through the static
 * mainWnd (getActivity()). isVisible is true while the tab is on screen.
 */
public class Fragment_Main extends Fragment {

    public static Fragment_Main mainWnd;
    public boolean isVisible;
    private View mMainView;
    public MainFragmentView mMainFragmentView = null;
    public MainFragmentController mMainFragmentController;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_main,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainFragmentView = (MainFragmentView) getActivity().findViewById(R.id.mMainFragmentView);
        mMainFragmentView.initModule();
        mMainFragmentController = new MainFragmentController(mMainFragmentView, getActivity());
        mMainFragmentView.setListeners(mMainFragmentController);
    }
}

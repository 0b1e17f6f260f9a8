/*
 * Hosts the leave-request list page. Once the activity is created, it finds AskLeaveView in the
 * activity's views, initialises it and attaches an AskLeaveController. Each time the fragment
 * becomes visible, it asks the main activity to request the list. The reply string arrives through
 * responseAskForLeaveList, which passes it to the view. mainWnd publishes the latest instance as a
 * public static field.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Controller.AskLeaveController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.AskLeaveView;

public class Fragment_AskLeave extends Fragment {
    public LayoutInflater inflater;
    private View mMainView;
    private AskLeaveView mAskLeaveView = null;
    public static Fragment_AskLeave mainWnd;
    private AskLeaveController mAskLeaveController;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is requested on every change to visible, not just the first, so revisiting the
        // page fetches again.
        if (getUserVisibleHint()){
            getDate();
        }
    }

    public void getDate(){
        // Delegates the request entirely to the main activity's shared instance.
        Activity_Main.mainWnd.AskForLeaveList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // The view is searched for through the activity rather than mMainView, so
        // R.id.mAskLeaveView must be findable in the activity's view tree at this point.
        mAskLeaveView = (AskLeaveView) getActivity().findViewById(R.id.mAskLeaveView);
        mAskLeaveView.initModule();
        mAskLeaveController = new AskLeaveController(mAskLeaveView,getActivity());
        // The view is initialised before the controller is attached as its listener.
        mAskLeaveView.setListeners(mAskLeaveController);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = this.getActivity().getLayoutInflater();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.mMainView = inflater.inflate(R.layout.fragment_askleave,
                container, false);
        return this.mMainView;
    }

    /**
     * The view is assigned only in onActivityCreated, so this handler needs that step to have run.
     */
    public void responseAskForLeaveList(String s){
        mAskLeaveView.responseAskForLeaveList(s);
    }
}

/*
 * Hosts a second leave-request list page built the same way as Fragment_AskLeave, but with
 * AskLeaveNoView and AskLeaveNoController. Becoming visible triggers the same AskForLeaveList
 * request on the main activity. The reply string goes through responseAskForLeaveList to the view.
 * mainWnd is set from onCreate onward, so the static reference exists before the view does.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Controller.AskLeaveNoController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.AskLeaveNoView;

public class Fragment_AskLeave_No extends Fragment {

    public LayoutInflater inflater;
    private View mMainView;
    private AskLeaveNoView mAskLeaveNoView = null;
    public static Fragment_AskLeave_No mainWnd;
    private AskLeaveNoController mAskLeaveNoController;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fetch is made on every switch to visible, with no flag to stop repeats.
        if (getUserVisibleHint()){
            getDate();
        }
    }

    public void getDate(){
        // This is the same call Fragment_AskLeave makes, so both pages issue identical requests.
        Activity_Main.mainWnd.AskForLeaveList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // The view is looked up through the activity's view tree, not through mMainView.
        mAskLeaveNoView = (AskLeaveNoView) getActivity().findViewById(R.id.mAskLeaveNoView);
        mAskLeaveNoView.initModule();
        mAskLeaveNoController = new AskLeaveNoController(mAskLeaveNoView,getActivity());
        // The controller is attached only after the view has been initialised.
        mAskLeaveNoView.setListeners(mAskLeaveNoController);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = this.getActivity().getLayoutInflater();
        // Assigned here and again in onActivityCreated, so mainWnd refers to this instance even
        // before its view exists.
        mainWnd = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.mMainView = inflater.inflate(R.layout.fragment_askleave_no,
                container, false);
        return this.mMainView;
    }
    /**
     * mAskLeaveNoView is null until onActivityCreated runs, so replies need that step done first.
     */
    public void responseAskForLeaveList(String s){
        mAskLeaveNoView.responseAskForLeaveList(s);
    }
}

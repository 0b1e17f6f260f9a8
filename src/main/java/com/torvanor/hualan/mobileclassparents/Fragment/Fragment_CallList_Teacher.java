/*
 * Loads the teacher call list lazily and only once. The load waits until the view is created and
 * the page is visible, then marks it as sent. getDate runs from both setUserVisibleHint and
 * onActivityCreated, so the order of those events does not matter. It shows a cancelable progress
 * dialog and requests call list "2" through the main activity. responseTeacherCallList passes the
 * reply to TeacherView and closes the dialog.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Controller.TeacherController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.TeacherView;

public class Fragment_CallList_Teacher extends Fragment {
    public LayoutInflater inflater;
    private View mMainView;
    private TeacherView mTeacherView = null;
    /**
     * TeacherController is declared here but never constructed in this fragment.
     */
    private TeacherController mTeacherController;
    public static Fragment_CallList_Teacher mainWnd;
    public boolean isViewCreated;
    public boolean isVisibleToUser;
    public boolean isDataLoaded;
    private boolean isDataLoad = false;
    private ProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is recorded before getDate, whose check depends on it.
        this.isVisibleToUser=isVisibleToUser;
        getDate();
    }

    public void getDate(){
        // For example, if the page is shown after onActivityCreated, the flags read true, true and
        // false, so the load runs once. Any later visibility change finds isDataLoaded set and
        // does nothing.
        if(isViewCreated&&isVisibleToUser&&!isDataLoaded){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("数据正在加载中，请稍等......");
            progressDialog.setCancelable(true);
            progressDialog.show();
            // "2" marks the teacher request, as opposed to "1" and "3" on the sibling pages.
            Activity_Main.mainWnd.AskForCallList("2");
            isDataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        mTeacherView = (TeacherView) mMainView.findViewById(R.id.mTeacherView);
        mTeacherView.initModule();
        // The flag is set only once initModule has run, so the view can accept the reply.
        isViewCreated = true;
        getDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = this.getActivity().getLayoutInflater();
        mainWnd = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the first inflated layout, so the same View and its TeacherView persist across
        // calls.
        if(mMainView == null) {
            this.mMainView = inflater.inflate(R.layout.fragment_calllist_teacher, container, false);
        }
        return this.mMainView;
    }
    public void responseTeacherCallList(String s){
        // The reply reaches the view before the loading dialog from getDate is dismissed.
        mTeacherView.responseTeacherCallList(s);
        progressDialog.dismiss();
        isDataLoad = true;
    }
}

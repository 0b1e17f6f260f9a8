/*
 * Loads the department call list lazily and only once. isViewCreated, isVisibleToUser and
 * isDataLoaded must all allow the load. The request comes either from setUserVisibleHint or from
 * onActivityCreated, whichever runs last. getDate shows a cancelable progress dialog and requests
 * call list "3" from the main activity. responseDepartmentCallList gives the reply to
 * DepartmentView and dismisses the dialog. No click controller is attached to this page's view.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.DepartmentView;

public class Fragment_CallList_Department extends Fragment {
    public LayoutInflater inflater;
    private View mMainView;
    private DepartmentView mDepartmentView = null;
    public static Fragment_CallList_Department mainWnd;
    public boolean isViewCreated;
    public boolean isVisibleToUser;
    public boolean isDataLoaded;
    private boolean isDataLoad = false;
    private ProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This is stored before getDate reads it in the visibility condition.
        this.isVisibleToUser=isVisibleToUser;
        getDate();
    }

    public void getDate(){
        // The request is sent once the view is ready and the page is visible. Marking it as sent
        // at that moment blocks any repeat, even before the reply arrives.
        if(isViewCreated&&isVisibleToUser&&!isDataLoaded){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("数据正在加载中，请稍等......");
            progressDialog.setCancelable(true);
            progressDialog.show();
            // "3" is this page's argument, compared with "1" for classmates and "2" for teachers.
            Activity_Main.mainWnd.AskForCallList("3");
            isDataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // The view uses the id mDepartment and is searched within mMainView.
        mDepartmentView = (DepartmentView) mMainView.findViewById(R.id.mDepartment);
        mDepartmentView.initModule();
        // Set only after initialisation, so getDate never fires for an unready view.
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
        // Inflation happens only once, and the same View is returned on every later call.
        if(mMainView == null) {
            this.mMainView = inflater.inflate(R.layout.fragment_calllist_department, container, false);
        }
        return this.mMainView;
    }
    public void responseDepartmentCallList(String s){
        // The reply is shown first, and then the dialog opened in getDate is closed.
        mDepartmentView.responseDepartmentCallList(s);
        progressDialog.dismiss();
        isDataLoad = true;
    }
}

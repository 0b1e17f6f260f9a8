/*
 * Hosts a SchoolInformationView wired to a SchoolInformationController and forwards an image-list
 * string to it. onCreate inflates the layout once against the view pager, and onCreateView returns
 * that same view each time after detaching it. onActivityCreated publishes the instance in
 * mainWnd, finds and initialises the view through the activity and registers the controller as its
 * listener. responseImageList hands its string to SplitImageList.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.SchoolInformationController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.SchoolInformationView;

public class Fragment_School_Information extends Fragment {

    private View mMainView;

    private SchoolInformationController mSchoolInformationController;
    public static Fragment_School_Information mainWnd;
    public SchoolInformationView mSchoolInformationView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = getActivity().
                getLayoutInflater();

        ViewGroup localViewGroup = (ViewGroup) getActivity().
                findViewById(R.id.viewpager);

        // One inflation per fragment instance. Every onCreateView returns this object, so it has
        // to leave any old parent before it is attached again.
        mMainView = localLayoutInflater.inflate(R.layout.fragment_school_information,
                localViewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // Found through the activity rather than mMainView, so the layout must already be
        // attached; a missing id gives null, and initModule then throws.
        mSchoolInformationView = (SchoolInformationView)getActivity().findViewById(
                R.id.mSchoolInformationView);

        mSchoolInformationView.initModule();
        mSchoolInformationController = new SchoolInformationController(mSchoolInformationView,
                getActivity());

        mSchoolInformationView.setListeners(mSchoolInformationController);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // A reused view may still sit in its old container, and a view can't take a second parent.
        // Only this view is removed from that container; its other children stay.
        ViewGroup localViewGroup = (ViewGroup) mMainView.getParent();

        if (localViewGroup != null) {
            localViewGroup.removeView(mMainView);
        }

        return mMainView;
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Depends on onActivityCreated having set mSchoolInformationView; before that the field is
     * null.
     */
    public void responseImageList(String msgList){

        mSchoolInformationView.SplitImageList(msgList);
    }
}

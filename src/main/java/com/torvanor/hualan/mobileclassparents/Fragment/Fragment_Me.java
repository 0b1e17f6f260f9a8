/*
 * Builds a page once and keeps it for the fragment's whole life, then wires it to a controller.
 * onCreate inflates the layout a single time. onCreateView hands back that same view after
 * detaching it. onActivityCreated finds the MeFragmentView through the activity, initialises it,
 * attaches a MeFragmentController as its listener and asks the main activity for the user photo.
 * The static mainWnd gives other code the newest instance.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Controller.MeFragmentController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MeFragmentView;

public class Fragment_Me extends Fragment{

    private View mMainView;
    /**
     * Set in onCreate, so each new instance replaces the previous one; nothing here clears it.
     */
    public static Fragment_Me mainWnd;
    public MeFragmentView mMeFragmentView = null;
    public MeFragmentController mMeFragmentController;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mainWnd = this;
        LayoutInflater localLayoutInflater = getActivity().
                getLayoutInflater();

        ViewGroup localViewGroup = (ViewGroup) getActivity().
                findViewById(R.id.viewpager);

        // Inflated here rather than in onCreateView so one view object serves every onCreateView
        // call; the view pager only supplies layout parameters, and false leaves the view
        // unattached.
        mMainView = localLayoutInflater.inflate(R.layout.fragment_me,
                localViewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity, not through mMainView, so the view must already sit in
        // the activity's hierarchy. initModule runs before the controller is built, and
        // setListeners comes last because it takes the controller.
        mMeFragmentView = (MeFragmentView)getActivity().findViewById(
                R.id.mMeFragmentView);

        mMeFragmentView.initModule();

        mMeFragmentController = new MeFragmentController(mMeFragmentView,
                getActivity());

        mMeFragmentView.setListeners(mMeFragmentController);

        // Goes through the activity's static mainWnd, so Activity_Main must have set it before
        // this point.
        Activity_Main.mainWnd.AskUserPhoto();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle){
        // A reused view may still sit in its old container, and a view that has a parent can't be
        // added again. Only this view is taken out of that container; its other children stay.
        ViewGroup localViewGroup = (ViewGroup)mMainView.getParent();

        if(localViewGroup != null){
            localViewGroup.removeView(mMainView);
        }

        return mMainView;
    }
}

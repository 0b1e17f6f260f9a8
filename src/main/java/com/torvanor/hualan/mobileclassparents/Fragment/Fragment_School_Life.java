/*
 * Hosts a SchoolLifeView wired to a SchoolLifeController. onCreateView inflates a new layout on
 * every call. onActivityCreated then sets mainWnd, finds the view through the activity, runs
 * initModule, builds the controller from the view and activity, and registers it with
 * setListeners. It has no method that takes a reply.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.SchoolLifeController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.SchoolLifeView;

public class Fragment_School_Life extends Fragment
{
    public LayoutInflater inflater;
    private View mMainView;
    public static Fragment_School_Life mainWnd;
    public SchoolLifeView mSchoolLifeView = null;
    private SchoolLifeController mSchoolLifeController;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = getActivity().
                getLayoutInflater();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mainWnd = this;
        // Found through the activity rather than the returned view, so the inflated layout must be
        // attached by now; a missing id gives null, and initModule then throws.
        mSchoolLifeView = (SchoolLifeView)getActivity().findViewById(
                R.id.mSchoolLifeView);

        mSchoolLifeView.initModule();

        mSchoolLifeController = new SchoolLifeController(mSchoolLifeView,
                getActivity());

        mSchoolLifeView.setListeners(mSchoolLifeController);
    }
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle)
    {
        mMainView = paramLayoutInflater.inflate(R.layout.fragment_school_life,
                paramViewGroup, false);
        return mMainView;
    }
}

/*
 * Builds the school tab's content once in onCreate, reuses it for every onCreateView, and links
 * SchoolView to a SchoolController after the activity is created. The static mainWnd is replaced
 * by each new instance in onCreate and not cleared here.
 */
package com.torvanor.hualan.mobileclassparents.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanor.hualan.mobileclassparents.Controller.SchoolController;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.SchoolView;

/** The school tab: SchoolView puts the school page into its frame. */
public class Fragment_School extends Fragment {

    public static Fragment_School mainWnd;
    private View mMainView;
    public SchoolView mSchoolView = null;
    public SchoolController mSchoolController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainWnd = this;
        // Inflated only for layout params from the pager; it is not attached there.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_school,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still belong to an earlier container when the fragment's view is
        // rebuilt; adding it again without detaching would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity's views, so the content must be attached by now; initModule
        // runs before the controller exists and before listeners are set.
        mSchoolView = (SchoolView) getActivity().findViewById(R.id.mSchoolView);
        mSchoolView.initModule();
        mSchoolController = new SchoolController(mSchoolView, getActivity());
        mSchoolView.setListeners(mSchoolController);
    }
}

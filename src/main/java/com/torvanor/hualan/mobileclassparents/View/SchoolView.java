/*
 * Swaps the school page's frame between an information fragment and a life fragment, using the
 * fragment manager of Fragment_School.mainWnd, which must be set before either method runs.
 * initModule adds the information fragment. setFragment replaces the frame's content with one of
 * two cached instances, creates each on first use and records the choice in type.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Information;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_School_Life;
import com.torvanor.hualan.mobileclassparents.R;

public class SchoolView extends LinearLayout {

    private RadioGroup twoGroup;
    private Fragment_School_Information fragment_info;
    private Fragment_School_Life fragment_life;
    /**
     * Mirrors the last index of 0 or 1 given to setFragment.
     */
    private int type = 0;
    private Context mContext;

    public SchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setListeners(OnClickListener listener) {
    }

    public void initModule() {
        setDefaultFragment();
    }

    private void setDefaultFragment() {

        FragmentManager manager = Fragment_School.mainWnd.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment_info = new Fragment_School_Information();
        // Uses add, so any fragment already in the frame stays; the instance is kept in
        // fragment_info for setFragment(0) to reuse.
        transaction.add(R.id.school_framelayout, fragment_info);
        transaction.commit();
    }

    public void setFragment(int index) {

        FragmentManager manager = Fragment_School.mainWnd.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Any index other than 0 or 1 commits an empty transaction and leaves type unchanged.
        if (index == 0) {
            type = 0;

            if (fragment_info == null) {
                fragment_info = new Fragment_School_Information();
            }

            // Replacing with the cached instance re-attaches the same fragment object instead of
            // building a new one each switch.
            transaction.replace(R.id.school_framelayout, fragment_info);
        } else if (index == 1) {
            type = 1;

            if (fragment_life == null) {
                fragment_life = new Fragment_School_Life();
            }
            transaction.replace(R.id.school_framelayout, fragment_life);
        }
        transaction.commit();
    }
}

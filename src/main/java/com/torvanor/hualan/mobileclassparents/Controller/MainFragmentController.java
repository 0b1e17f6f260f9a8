/*
 * Turns taps on the main fragment's feature tiles into screen launches: each of the nine layout
 * ids maps to exactly one activity. Every launch takes its context from the static
 * Fragment_Main.mainWnd and starts through that fragment's activity, not through the stored
 * mContext. Fragment_Main.mainWnd must therefore be set and attached to an activity before any
 * tile is tapped.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_AskLeave;
import com.torvanor.hualan.mobileclassparents.Activity_CallList;
import com.torvanor.hualan.mobileclassparents.Activity_Dinner;
import com.torvanor.hualan.mobileclassparents.Activity_Monitor;
import com.torvanor.hualan.mobileclassparents.Activity_More;
import com.torvanor.hualan.mobileclassparents.Activity_Plan;
import com.torvanor.hualan.mobileclassparents.Activity_Score;
import com.torvanor.hualan.mobileclassparents.Activity_ShowHonor;
import com.torvanor.hualan.mobileclassparents.Activity_SignIn;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.MainFragmentView;

public class MainFragmentController implements View.OnClickListener{
    private MainFragmentView mMainFragmentView;
    private FragmentActivity mContext;
    /**
     * Shared field: each case overwrites it before starting, so it only ever holds the intent of
     * the last tile tapped.
     */
    private Intent intent;
    public MainFragmentController(MainFragmentView mMainFragmentView, FragmentActivity mContext) {
        this.mMainFragmentView = mMainFragmentView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.layout_askleave:
                // getActivity() is called twice per case, once for the intent and once to start
                // it; both calls must return the same attached activity.
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_AskLeave.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_calllist:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_CallList.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_childscore:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_Score.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_classnews:
                // The class news tile opens Activity_ShowHonor, and the child score tile above
                // opens Activity_Score.
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_ShowHonor.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_dinner:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_Dinner.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_monitor:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_Monitor.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_more:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_More.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_plan:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_Plan.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
            case R.id.layout_signin:
                intent = new Intent(Fragment_Main.mainWnd.getActivity(),Activity_SignIn.class);
                Fragment_Main.mainWnd.getActivity().startActivity(intent);
                break;
        }
    }
}

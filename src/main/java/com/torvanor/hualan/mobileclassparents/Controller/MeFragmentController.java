/*
 * Maps taps on the me fragment's rows to screens: address, collection, password, child info,
 * history, orders, help, recharge, settings, account flow and withdrawal each open one activity,
 * and the quit row logs out. Intents take their context from the static Fragment_Me.mainWnd and
 * are started through that fragment, so it must be attached when a row is tapped. The stored view
 * and context play no part in navigation.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_ChildInfo;
import com.torvanor.hualan.mobileclassparents.Activity_Forget_Password;
import com.torvanor.hualan.mobileclassparents.Activity_Function;
import com.torvanor.hualan.mobileclassparents.Activity_Login;
import com.torvanor.hualan.mobileclassparents.Activity_MyHistory;
import com.torvanor.hualan.mobileclassparents.Activity_ResetIP;
import com.torvanor.hualan.mobileclassparents.Fragment.Fragment_Me;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.UseProblemActivity;
import com.torvanor.hualan.mobileclassparents.View.MeFragmentView;
import com.torvanor.hualan.mobileclassparents.weight.CollectActivity;
import com.torvanor.hualan.mobileclassparents.weight.FlowingWaterActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyAddresssActivity;
import com.torvanor.hualan.mobileclassparents.weight.MyOrderActivity;
import com.torvanor.hualan.mobileclassparents.weight.RechargeActivity;
import com.torvanor.hualan.mobileclassparents.weight.WithdrawalActivity;

public class MeFragmentController implements View.OnClickListener {
    private MeFragmentView mMeFragmentView;
    private FragmentActivity mContext;
    /**
     * Shared field: each case overwrites it before starting, so it only holds the last intent
     * launched.
     */
    private Intent intent;

    public MeFragmentController(MeFragmentView mMeFragmentView, FragmentActivity mContext) {
        this.mMeFragmentView = mMeFragmentView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), MyAddresssActivity.class);
                // Started through the fragment's own startActivity, with no result expected.
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_collect:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), CollectActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_forget:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_Forget_Password.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_info:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_ChildInfo.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_log:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_MyHistory.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_order:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), MyOrderActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_question:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), UseProblemActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_recharge:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), RechargeActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_setting:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_ResetIP.class);
                // The "type" extra "0" matches what the login screen's more button sends to
                // Activity_ResetIP.
                intent.putExtra("type", "0");
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_stream:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), FlowingWaterActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.layout_withdrawal:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), WithdrawalActivity.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
            case R.id.quit_login:
                Relogin();
                break;
            // Tapping the child's photo opens the same child info screen as the info row.
            case R.id.son_photo0:
                intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_ChildInfo.class);
                Fragment_Me.mainWnd.startActivity(intent);
                break;
        }

    }

    /**
     * Public as well as used by the quit row. It needs both Fragment_Me.mainWnd and
     * Activity_Function.mainWnd to be set.
     */
    public void Relogin() {
        intent = new Intent(Fragment_Me.mainWnd.getActivity(), Activity_Login.class);
        Fragment_Me.mainWnd.startActivity(intent);
        // The login screen is started first and the static Activity_Function instance is finished
        // after it, so back from login does not return to that activity.
        Activity_Function.mainWnd.finish();
    }
}

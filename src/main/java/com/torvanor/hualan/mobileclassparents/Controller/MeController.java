/*
 * Handles the two buttons of the me page: score launches the intent that GetUri builds, and back
 * finishes the activity.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Me;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.GetUri;
import com.torvanor.hualan.mobileclassparents.View.MeView;

public class MeController implements View.OnClickListener {
    private MeView meView;
    private Activity_Me mContext;

    public MeController(MeView meView, Activity_Me mContext) {
        this.meView = meView;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_score: //成绩
                Intent intent = null;
                GetUri geturi = new GetUri();
                intent = geturi.getIntent(mContext);
                // The intent starts only when judge returns false; a true result skips the launch
                // and shows nothing to the user.
                if (!geturi.judge(mContext, intent)) {
                    mContext.startActivity(intent);
                }
                break;
            case R.id.me_fault: //返回
                mContext.finish();
                break;
        }
    }
}

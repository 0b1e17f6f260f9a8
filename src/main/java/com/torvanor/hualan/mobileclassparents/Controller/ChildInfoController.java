/*
 * Handles clicks on the child-info screen and forwards data requests to a ChildInfoModel that it
 * creates itself. A click closes the activity, opens FlowingWaterActivity, or calls back into
 * ChildInfoView to reset the class or confirm. AskClass and AskToChangeInfo are public entry
 * points that pass requests straight on to the model.
 */
package com.torvanor.hualan.mobileclassparents.Controller;

import android.content.Intent;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_ChildInfo;
import com.torvanor.hualan.mobileclassparents.Model.ChildInfoModel;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.View.ChildInfoView;
import com.torvanor.hualan.mobileclassparents.weight.FlowingWaterActivity;

/**
 * 实现了MVC模式，这是ChildInfo的控制器(Controller)
 */

public class ChildInfoController  implements View.OnClickListener{

    private ChildInfoView mChildInfoView;//视图对象(专门负责UI展示)
    private Activity_ChildInfo mContext;//上下文
    private ChildInfoModel mChildInfoModel; //model对象


    public ChildInfoController(ChildInfoView childInfoView, Activity_ChildInfo context) {
        super();

        this.mChildInfoView = childInfoView;
        mContext = context;

        // A new ChildInfoModel is built for each controller, and this class never hands it out.
        mChildInfoModel = new ChildInfoModel();//创建model对象
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; clicks from unlisted ids match no case and do nothing.
        switch (v.getId()) {
            case R.id.fault:
                mContext.finish();
                break;
            case R.id.txt_childclass:
                mChildInfoView.ResetClass();
                break;
            case R.id.sure:
                mChildInfoView.ConfirmReguser();
                break;
            case R.id.tv_water:
                Intent intent = new Intent(mContext,FlowingWaterActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
    public void AskClass() {
        mChildInfoModel.AskStuClassList();
    }


    public void AskToChangeInfo(String classname) {
        mChildInfoModel.AskToChange(classname);
    }
}

/*
 * Forwards both child-info requests, the class list and a nickname change, straight to
 * Activity_Main.mainWnd, which must already be assigned.
 */
package com.torvanor.hualan.mobileclassparents.Model;

import com.torvanor.hualan.mobileclassparents.Activity_Main;

public class ChildInfoModel implements IChildInfoModel {
    @Override
    public void AskStuClassList() {
        Activity_Main.mainWnd.AskStuClassList();
    }
    @Override
    public void AskToChange(String NICKNAME) {
        Activity_Main.mainWnd.AskToChangeUserInfo(NICKNAME);
    }
}

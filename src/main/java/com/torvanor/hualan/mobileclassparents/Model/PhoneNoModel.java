/*
 * Passes the user name and password unchanged to Activity_Main.mainWnd.AskToLogin; nothing comes
 * back through this call.
 */
package com.torvanor.hualan.mobileclassparents.Model;

import com.torvanor.hualan.mobileclassparents.Activity_Main;

public class PhoneNoModel implements IPhoneNoModel {
    @Override
    public void login(final String username, final String password) {
        Activity_Main.mainWnd.AskToLogin(username,password);
    }
}

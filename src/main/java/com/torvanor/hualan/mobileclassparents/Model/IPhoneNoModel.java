/*
 * Login contract taking a user name and password; PhoneNoModel implements it.
 */
package com.torvanor.hualan.mobileclassparents.Model;

public interface IPhoneNoModel {
    void login(String username, String password);
}

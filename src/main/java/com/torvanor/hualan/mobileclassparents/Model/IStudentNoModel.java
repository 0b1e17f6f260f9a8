/*
 * Login contract taking a user name and password; StudentNoModel implements it.
 */
package com.torvanor.hualan.mobileclassparents.Model;

public interface IStudentNoModel {
    void login(String username, String password);
}

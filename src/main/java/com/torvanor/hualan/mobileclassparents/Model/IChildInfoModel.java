/*
 * The two requests a child-info model offers: the class list and a nickname change.
 */
package com.torvanor.hualan.mobileclassparents.Model;

public interface IChildInfoModel {
    void AskStuClassList();
    void AskToChange(String NICKNAME);
}

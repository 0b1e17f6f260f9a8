/*
 * Carries one user's account, class, contact and payment-account details, plus an optional photo
 * Bitmap, with a getter and setter for most fields. The fields have no access modifier, so code in
 * the same package can read and write them directly without the accessors.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import android.graphics.Bitmap;

/**
 * 用户信息
 */

public class  UserInfo {
    /**
     * Fields without an initializer start as null, so callers must handle null from those getters
     * until a setter runs; only username starts as an empty string.
     */
    String      userno;				//用户编号
    String      userpwd;			//用户密码
    String      userclass;			//用户班级
    String      useremail;			//用户邮箱
    String      username = "" ;	//用户名字
    String      userremarks;		//备注
    String      usergrade;			//年级
    /**
     * A primitive boolean, so it reads false until setUsersex is called.
     */
    boolean     usersex;
    /**
     * Holds the very Bitmap reference passed to setUserphoto; the setter stores it as given.
     */
    Bitmap      userphoto = null;

    String aliAccount;//支付宝账号
    /**
     * aliName and wechatName pair with the account fields beside them and, like them, stay null
     * until set.
     */
    String aliName;
    String wechatAccount;//微信账号
    String wechatName;


    public void setAliAccount(String aliAccount){
        this.aliAccount = aliAccount;
    }
    public String getAliAccount(){
        return this.aliAccount;
    }

    public void setAliName(String aliName){
        this.aliName = aliName;
    }
    public String getAliName(){
        return this.aliName;
    }

    public void setWechatAccount(String wechatAccount){
        this.wechatAccount = wechatAccount;
    }
    public String getWechatAccount(){
        return this.wechatAccount;
    }
    public void setWechatName(String wechatName){
        this.wechatName = wechatName;
    }
    public String getWechatName(){
        return this.wechatName;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    public String getUserclass() {
        return userclass;
    }

    public void setUserclass(String userclass) {
        this.userclass = userclass;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserremarks() {
        return userremarks;
    }

    public void setUserremarks(String userremarks) {
        this.userremarks = userremarks;
    }

    public boolean getUsersex() {
        return usersex;
    }

    public void setUsersex(boolean usersex) {
        this.usersex = usersex;
    }

    public Bitmap getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(Bitmap userphoto) {
        this.userphoto = userphoto;
    }


}

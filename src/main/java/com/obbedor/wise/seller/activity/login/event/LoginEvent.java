/*
 * Holds a login name and password pair; both fields are final, set once in the constructor, and
 * never change afterwards.
 */
package com.obbedor.wise.seller.activity.login.event;

/**
 * 重置密码后，用新账号密码登录的事件
 */
public class LoginEvent {

    private final String loginName;
    private final String password;

    public LoginEvent(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }
}

package com.fenterex;

/**
 * 登录用户，也是本地账号列表的一项（以 JSON 保存）
 */
public class UserInfo2 {
    private String account;
    private String password;
    private String token;
    private String uid;
    private String nick;
    private String phone;
    private String idcard;
    private String appname;
    private long loginTime;

    UserInfo2() {
    }

    UserInfo2(String account, String uid, String password, String nick) {
        this.account = account;
        this.uid = uid;
        this.password = password;
        this.nick = nick;
        this.loginTime = System.currentTimeMillis();
    }

    void setAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getAppname() {
        return appname;
    }

    public long getLoginTime() {
        return loginTime;
    }
}

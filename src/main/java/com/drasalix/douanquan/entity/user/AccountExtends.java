/*
 * Mutable holder for account data kept alongside the basic account, linked to it through
 * accountId. It holds the verify password, nick, avatar and the three order counters (unpay,
 * unreceive, unevaluate). It also holds a text accountStatus and a lastLogin value. Getters and
 * setters only store and return what was set, with no checks or conversions.
 */
package com.drasalix.douanquan.entity.user;

/**
 * 用户账号拓展属性Entity
 */
public class AccountExtends {
    private String id; // 用户ID
    private String accountId; // 账号ID
    private String verifyPassword; // 混淆的密码
    private String nick; // 用户昵称
    private String avatar;// 头像地址
    /**
     * The three counters are boxed Integer, so each is null until set, not 0; callers that unbox
     * them must allow for that.
     */
    private Integer unpay;//待付款
    private Integer unreceive;//待发货
    private Integer unevaluate;//待评价
    private String accountStatus;
    /**
     * Primitive long, so an instance whose last login was never set reports 0 rather than null.
     */
    private long lastLogin;

    public String getId() { return id;}
    public void setId(String id) { this.id = id;}

    public String getAccountId() { return accountId;}
    public void setAccountId(String accountId) { this.accountId = accountId;}

    public String getVerifyPassword() { return verifyPassword;}
    public void setVerifyPassword(String verifyPassword) { this.verifyPassword = verifyPassword;}

    public String getNick() { return nick;}
    public void setNick(String nick) { this.nick = nick;}

    public String getAvatar() { return avatar;}
    public void setAvatar(String avatar) { this.avatar = avatar;}

    public Integer getUnpay() {
        return unpay;
    }

    public void setUnpay(Integer unpay) {
        this.unpay = unpay;
    }

    public Integer getUnreceive() {
        return unreceive;
    }

    public void setUnreceive(Integer unreceive) {
        this.unreceive = unreceive;
    }

    public Integer getUnevaluate() {
        return unevaluate;
    }

    public void setUnevaluate(Integer unevaluate) {
        this.unevaluate = unevaluate;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }
}

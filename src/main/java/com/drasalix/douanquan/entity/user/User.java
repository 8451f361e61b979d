package com.drasalix.douanquan.entity.user;

/**
 * 本地保存的用户: the account id, nickname and avatar kept for the signed-in user and for chat
 * peers.
 */
public class User {
    private String accountId; // 帐户ID
    private String nick; // 用户昵称
    private String avatar; // 头像地址

    public String getAccountId() { return accountId;}
    public void setAccountId(String accountId) { this.accountId = accountId;}

    public String getNick() { return nick;}
    public void setNick(String nick) { this.nick = nick;}

    public String getAvatar() { return avatar;}
    public void setAvatar(String avatar) { this.avatar = avatar;}
}

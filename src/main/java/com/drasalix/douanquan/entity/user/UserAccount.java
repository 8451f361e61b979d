/*
 * Groups the four parts of one user record into a single object: basic user data, user extras,
 * basic account data and account extras. It holds references only; it does not check that the
 * parts' ids point at each other, and any part may be null until set.
 */
package com.drasalix.douanquan.entity.user;

/**
 * 用户Account
 */
public class UserAccount {
    private UserCommon userCommon;
    private UserExtends userExtends;
    private AccountCommon accountCommon;
    private AccountExtends accountExtends;

    public UserCommon getUserCommon() { return userCommon;}
    public void setUserCommon(UserCommon userCommon) { this.userCommon = userCommon;}

    public UserExtends getUserExtends() { return userExtends;}
    public void setUserExtends(UserExtends userExtends) { this.userExtends = userExtends;}

    public AccountCommon getAccountCommon() { return accountCommon;}
    public void setAccountCommon(AccountCommon accountCommon) { this.accountCommon = accountCommon;}

    public AccountExtends getAccountExtends() { return accountExtends;}
    public void setAccountExtends(AccountExtends accountExtends) { this.accountExtends = accountExtends;}

}

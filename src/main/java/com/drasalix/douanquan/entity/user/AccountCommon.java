/*
 * Plain data holder for one login account, keyed by its own id and linked to a user through
 * userId. It carries the sign-in fields (account name, password, email, mobile) plus origin and
 * status. It only stores values set by callers; nothing here checks or converts them.
 */
package com.drasalix.douanquan.entity.user;

/**
 * 用户基本属性Entity
 */
public class AccountCommon {
    private String id; // 帐户ID
    private String userId; // 用户ID
    private String account; // 帐户名
    private String password; // 密码
    private String email; // 邮箱
    private String mobile; // 手机号码
    private String origin; // 来源
    /**
     * Boxed Long, so the status stays null until a caller sets it, rather than reading as 0.
     */
    private Long status; // 状态

    public String getId() { return id;}
    public void setId(String id) { this.id = id;}

    public String getUserId() { return userId;}
    public void setUserId(String userId) { this.userId = userId;}

    public String getAccount() { return account;}
    public void setAccount(String account) { this.account = account;}

    public String getPassword() { return password;}
    public void setPassword(String password) { this.password = password;}

    public String getEmail() { return email;}
    public void setEmail(String email) { this.email = email;}

    public String getMobile() { return mobile;}
    public void setMobile(String mobile) { this.mobile = mobile;}

    public String getOrigin() { return origin;}
    public void setOrigin(String origin) { this.origin = origin;}

    public Long getStatus() { return status;}
    public void setStatus(Long status) { this.status = status;}
}

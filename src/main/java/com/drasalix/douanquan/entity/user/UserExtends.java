/*
 * Minimal holder pairing its own id with the userId it belongs to.
 */
package com.drasalix.douanquan.entity.user;

/**
 * 用户拓展属性Entity
 */
public class UserExtends {
    private String id;
    private String userId;

    public String getId() { return id;}
    public void setId(String id) { this.id = id;}

    public String getUserId() { return userId;}
    public void setUserId(String userId) { this.userId = userId;}

}

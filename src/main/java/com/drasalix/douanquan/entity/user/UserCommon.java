/*
 * Plain data holder for a person's basic details, keyed by id. It stores name, identity document
 * type and number, gender, birthday and age. The numeric fields are primitives and default to 0
 * when unset, while age is kept as text.
 */
package com.drasalix.douanquan.entity.user;

/**
 * 用户基本信息Entity
 */
public class UserCommon {
    private String id; // 用户ID
    private String realName; // 真实姓名
    private int idType; // 证件类型
    private String idNumber; // 证件号码
    private int gender; // 性别
    /**
     * Primitive long, so an unset birthday reads as 0, not null.
     */
    private long birthday; // 出生日期
    private String age; // 年龄

    public String getId() { return id;}
    public void setId(String id) { this.id = id;}

    public String getRealName() { return realName;}
    public void setRealName(String realName) { this.realName = realName;}

    public int getIdType() { return idType;}
    public void setIdType(int idType) { this.idType = idType;}

    public String getIdNumber() { return idNumber;}
    public void setIdNumber(String idNumber) { this.idNumber = idNumber;}

    public int getGender() { return gender;}
    public void setGender(int gender) { this.gender = gender;}

    public long getBirthday() { return birthday;}
    public void setBirthday(long birthday) { this.birthday = birthday;}

    public String getAge() { return age;}
    public void setAge(String age) { this.age = age;}

}

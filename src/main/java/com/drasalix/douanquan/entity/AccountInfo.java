package com.drasalix.douanquan.entity;

/**
 * 用户绑定的HIS档案信息
 * <p>
 * Read from daq.my.account.info and daq.user.bindHIS, sent back whole as "bindHISCustomer", and
 * cached by SpUtil as JSON text under "accountInfo". fastjson binds the keys through the
 * accessors below.
 */
public class AccountInfo {
    private String accountId; // 帐户ID
    private String name; // 姓名
    private String patientCode; // 病人编号
    /**
     * 1 = 男, 2 = 女; 0 while not chosen.
     */
    private int gender;
    /**
     * 出生日期, epoch milliseconds.
     */
    private long birthday;

    public AccountInfo() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}

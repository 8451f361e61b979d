/*
 * Carries the server's answer about a newer app version, which decides whether an update is
 * optional or forced and where to download it, between Android components as a Parcelable. The
 * server's isUpdate code picks which of the two download addresses applies. writeToParcel writes
 * the six fields in one fixed order, and the protected Parcel constructor, reached through
 * AppUpdateCreator, reads them back in that same order.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息
 */
public class AppUpdate implements Parcelable {

    /**
     * 是否需要更新：1 可选更新，2 强制更新
     */
    private int isUpdate;
    /**
     * 提示标题
     */
    private String title;
    /**
     * 版本说明
     */
    private String versionDescription;
    /**
     * 可选更新时的下载地址
     */
    private String upgradeUrl;
    /**
     * 强制更新时的下载地址
     */
    private String downloadUrl;
    /**
     * 新版本名称
     */
    private String versionName;

    public AppUpdate() {
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    /**
     * Stored as given with no range check. An object from the no-argument constructor holds 0,
     * which matches neither 1 nor 2.
     */
    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    /**
     * Per the field comments, this address goes with isUpdate 2, while getUpgradeUrl goes with
     * isUpdate 1, so callers pick one by that code.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its exact name CREATOR when it rebuilds an
     * AppUpdate, so it must stay with that name and modifiers.
     */
    public static final Creator<AppUpdate> CREATOR = new AppUpdateCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeInt(this.isUpdate);
        // The int goes first. Moving it after a string, here or in the constructor, would make
        // every later read return the wrong field.
        parcel.writeString(this.title);
        parcel.writeString(this.versionDescription);
        parcel.writeString(this.upgradeUrl);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.versionName);
    }

    /**
     * Rebuilds an AppUpdate written by writeToParcel; CREATOR calls it from this package.
     */
    protected AppUpdate(Parcel parcel) {
        // Reads mirror writeToParcel one to one: one int, then five strings.
        this.isUpdate = parcel.readInt();
        this.title = parcel.readString();
        this.versionDescription = parcel.readString();
        this.upgradeUrl = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.versionName = parcel.readString();
    }
}

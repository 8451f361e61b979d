/*
 * Holds a patient's health record: marital and fertility codes, free-text history fields and two
 * lists of allergy tags. It is passed as a Parcelable through HealthRecordCreator. writeToParcel
 * writes scalars and strings, then each tag list as a typed list of Tags. The protected
 * constructor reads them back in the same order, rebuilding each list with Tags.CREATOR. The
 * patient id is kept so that an update can send it back unchanged.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 健康档案
 */
public class HealthRecord implements Parcelable {

    /**
     * 患者id，更新时原样传回
     */
    private String patientId;
    /**
     * 婚姻状况：1 未婚，2 已婚
     */
    private int maritalStatus;
    /**
     * 生育状况：1 到 4
     */
    private int fertilityStatus;
    /**
     * 手术和外伤
     */
    private String surgeryOrTrauma;
    /**
     * 家族病史
     */
    private String familyHistory;
    /**
     * 个人习惯
     */
    private String habits;
    /**
     * 药物过敏
     */
    private String drugAllergy;
    /**
     * 药物过敏标签
     */
    private List<Tags> drugAllergyTags;
    /**
     * 食物和接触物过敏
     */
    private String foodContactAllergy;
    /**
     * 食物和接触物过敏标签
     */
    private List<Tags> foodContactAllergyTags;

    public HealthRecord() {
    }

    public String getPatientId() {
        return patientId;
    }

    /**
     * Keep the value received from the server. Per the field comment, updates echo it back, so
     * replacing it would point the update at another patient.
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    /**
     * Expected codes are 1 (single) or 2 (married). The setter does not check, and the default 0
     * means not set.
     */
    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getFertilityStatus() {
        return fertilityStatus;
    }

    /**
     * Expected codes run from 1 to 4. Nothing here enforces that range.
     */
    public void setFertilityStatus(int fertilityStatus) {
        this.fertilityStatus = fertilityStatus;
    }

    public String getSurgeryOrTrauma() {
        return surgeryOrTrauma;
    }

    public void setSurgeryOrTrauma(String surgeryOrTrauma) {
        this.surgeryOrTrauma = surgeryOrTrauma;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public String getHabits() {
        return habits;
    }

    public void setHabits(String habits) {
        this.habits = habits;
    }

    public String getDrugAllergy() {
        return drugAllergy;
    }

    public void setDrugAllergy(String drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this record.
     */
    public List<Tags> getDrugAllergyTags() {
        return drugAllergyTags;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setDrugAllergyTags(List<Tags> drugAllergyTags) {
        this.drugAllergyTags = drugAllergyTags;
    }

    public String getFoodContactAllergy() {
        return foodContactAllergy;
    }

    public void setFoodContactAllergy(String foodContactAllergy) {
        this.foodContactAllergy = foodContactAllergy;
    }

    public List<Tags> getFoodContactAllergyTags() {
        return foodContactAllergyTags;
    }

    public void setFoodContactAllergyTags(List<Tags> foodContactAllergyTags) {
        this.foodContactAllergyTags = foodContactAllergyTags;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by the field name CREATOR. HealthRecordCreator builds the object
     * from a parcel.
     */
    public static final Creator<HealthRecord> CREATOR = new HealthRecordCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.patientId);
        parcel.writeInt(this.maritalStatus);
        parcel.writeInt(this.fertilityStatus);
        parcel.writeString(this.surgeryOrTrauma);
        parcel.writeString(this.familyHistory);
        parcel.writeString(this.habits);
        parcel.writeString(this.drugAllergy);
        // Each Tags writes itself through its own writeToParcel. A null list is written as a -1
        // count and comes back null, while an empty list comes back empty.
        parcel.writeTypedList(this.drugAllergyTags);
        parcel.writeString(this.foodContactAllergy);
        parcel.writeTypedList(this.foodContactAllergyTags);
    }

    /**
     * Rebuilds a HealthRecord written by writeToParcel; CREATOR calls it from this package.
     */
    protected HealthRecord(Parcel parcel) {
        // Reads mirror writeToParcel. Both tag lists must sit between the same strings on both
        // sides, or the counts would be read as text.
        this.patientId = parcel.readString();
        this.maritalStatus = parcel.readInt();
        this.fertilityStatus = parcel.readInt();
        this.surgeryOrTrauma = parcel.readString();
        this.familyHistory = parcel.readString();
        this.habits = parcel.readString();
        this.drugAllergy = parcel.readString();
        // Needs Tags.CREATOR to rebuild each element. The result is always an ArrayList, whatever
        // List type was written.
        this.drugAllergyTags = parcel.createTypedArrayList(Tags.CREATOR);
        this.foodContactAllergy = parcel.readString();
        this.foodContactAllergyTags = parcel.createTypedArrayList(Tags.CREATOR);
    }
}

/*
 * Holds one medical record: patient, visit time, hospital, department, doctor and a list of image
 * names or addresses. It travels as a Parcelable through MedicalRecordCreator. writeToParcel
 * writes the six scalar fields and then the image list as a string list. The protected constructor
 * reads them back in that order, and its createStringArrayList result fits the ArrayList field
 * type directly.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 病历
 */
public class MedicalRecord implements Parcelable {

    /**
     * 病历id
     */
    private String id;
    /**
     * 患者id
     */
    private String patientId;
    /**
     * 就诊时间
     */
    private long visitingTime;
    /**
     * 就诊医院
     */
    private String hospital;
    /**
     * 科室
     */
    private String department;
    /**
     * 医生姓名
     */
    private String doctorName;
    /**
     * 病历图片（上传后的文件名或地址）
     */
    private ArrayList<String> images;

    public MedicalRecord() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public long getVisitingTime() {
        return visitingTime;
    }

    /**
     * Written with writeLong and read with readLong. An int on either side would misalign the
     * fields that follow.
     */
    public void setVisitingTime(long visitingTime) {
        this.visitingTime = visitingTime;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Returns the stored list itself, so callers that add images change this record.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedicalRecord> CREATOR = new MedicalRecordCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeString(this.patientId);
        parcel.writeLong(this.visitingTime);
        parcel.writeString(this.hospital);
        parcel.writeString(this.department);
        parcel.writeString(this.doctorName);
        // Writes a count and then each string. A null list is written as -1 and is read back as
        // null rather than as an empty list.
        parcel.writeStringList(this.images);
    }

    /**
     * Rebuilds a MedicalRecord written by writeToParcel; CREATOR calls it from this package.
     */
    protected MedicalRecord(Parcel parcel) {
        // Reads mirror writeToParcel: two strings, one long, three strings, then the list.
        this.id = parcel.readString();
        this.patientId = parcel.readString();
        this.visitingTime = parcel.readLong();
        this.hospital = parcel.readString();
        this.department = parcel.readString();
        this.doctorName = parcel.readString();
        // Returns an ArrayList, matching the field type, so no cast or copy is needed.
        this.images = parcel.createStringArrayList();
    }
}

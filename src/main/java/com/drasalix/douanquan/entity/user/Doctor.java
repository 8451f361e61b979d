/*
 * Doctor profile model that can cross Android component boundaries as a Parcelable. Callers fill
 * it through setters; writeToParcel flattens every field into a Parcel, and the protected Parcel
 * constructor, reached through CREATOR, rebuilds it. The two sides must read and write fields in
 * exactly the same order and with matching types. The field order in the class does not matter
 * here, only the order in writeToParcel. Any new field needs a write and a read at the same
 * position in both methods, or every later field is read misaligned.
 */
package com.drasalix.douanquan.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.entity.HospitalReDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor
 */
public class Doctor implements Parcelable {

    private String id;
    private String accountId; // 帐户ID
    private String doctorCode; // 医生编码
    private String doctorName; // 医生姓名
    private String title; // 医生职称
    private String skill; // 医生擅长
    /**
     * Boxed Boolean, so it can be null. writeValue and readValue keep that third state across a
     * Parcel, unlike the byte encoding used for the primitive flags.
     */
    private Boolean needPay; // 是否需要支付
    private String payInstruction; // 支付说明
    /**
     * Written and read with writeInt/readInt, placed after the department list in the Parcel
     * stream.
     */
    private int doctorStatus;
    private String telephone; // 电话号码
    private String titleId; // 标题ID
    private boolean recommend; // 是否推荐


    private String  introduction;// 介绍
    /**
     * 是否提供咨询
     */
    private boolean consult;
    //是否关注
    private boolean hasFollow;

    private String doctorPhoto; // 医生头像
    /**
     * 医生所属分院科室
     */
    private List<HospitalReDepartment> hospitalReDepartments;
    /**
     * Declared as ArrayList rather than List because the setter and getter expose that type.
     * Parcel reading fills a new ArrayList of Long.
     */
    private ArrayList<Long> scheduleDates;

    /**
     * No-argument constructor for building an instance field by field; the protected constructor
     * is used only for Parcel restore.
     */
    public Doctor(){
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The accountId
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     *
     * @param accountId
     * The accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     *
     * @return
     * The doctorCode
     */
    public String getDoctorCode() {
        return doctorCode;
    }

    /**
     *
     * @param doctorCode
     * The doctorCode
     */
    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    /**
     *
     * @return
     * The doctorName
     */
    public String getDoctorName() {
        return doctorName;
    }

    /**
     *
     * @param doctorName
     * The doctorName
     */
    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The skill
     */
    public String getSkill() {
        return skill;
    }

    /**
     *
     * @param skill
     * The skill
     */
    public void setSkill(String skill) {
        this.skill = skill;
    }

    /**
     *
     * @return
     * The introduction
     */
    public String getIntroduction() {
        return introduction;
    }

    /**
     *
     * @param introduction
     * The introduction
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     *
     * @return
     * The consult
     */
    public boolean isConsult() {
        return consult;
    }

    /**
     *
     * @param consult
     * The consult
     */
    public void setIsConsult(boolean consult) {
        this.consult = consult;
    }

    /**
     *
     * @return
     * The hasFollow
     */
    public boolean isHasFollow() {
        return hasFollow;
    }

    /**
     *
     * @param hasFollow
     * The hasFollow
     */
    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     *
     * @return
     * The doctorPhoto
     */
    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    /**
     *
     * @param doctorPhoto
     * The doctorPhoto
     */
    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    /**
     *
     * @return
     * The hospitalReDepartments
     */
    public List<HospitalReDepartment> getHospitalReDepartments() {
        return hospitalReDepartments;
    }

    /**
     *
     * @param hospitalReDepartments
     * The hospitalReDepartments
     */
    public void setHospitalReDepartments(List<HospitalReDepartment> hospitalReDepartments) {
        this.hospitalReDepartments = hospitalReDepartments;
    }

    public Boolean getNeedPay() {
        return needPay;
    }

    public void setNeedPay(Boolean needPay) {
        this.needPay = needPay;
    }

    public String getPayInstruction() {
        return payInstruction;
    }

    public void setPayInstruction(String payInstruction) {
        this.payInstruction = payInstruction;
    }

    public int getDoctorStatus() {
        return doctorStatus;
    }

    public void setDoctorStatus(int doctorStatus) {
        this.doctorStatus = doctorStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setConsult(boolean consult) {
        this.consult = consult;
    }

    public ArrayList<Long> getScheduleDates() {
        return scheduleDates;
    }

    public void setScheduleDates(ArrayList<Long> scheduleDates) {
        this.scheduleDates = scheduleDates;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.accountId);
        dest.writeString(this.doctorCode);
        dest.writeString(this.doctorName);
        dest.writeString(this.title);
        dest.writeString(this.skill);
        // writeValue records a type tag with the value, so a null needPay survives the round trip.
        dest.writeValue(this.needPay);
        dest.writeString(this.payInstruction);
        dest.writeString(this.introduction);
        dest.writeString(this.doctorPhoto);
        // Primitive booleans are encoded as one byte, 1 for true and 0 for false; the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.consult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFollow ? (byte) 1 : (byte) 0);
        // writeTypedList relies on HospitalReDepartment being Parcelable itself; the reader uses
        // its CREATOR to rebuild each element.
        dest.writeTypedList(hospitalReDepartments);
        dest.writeInt(this.doctorStatus);
        dest.writeString(this.telephone);
        dest.writeString(this.titleId);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        // writeList writes each Long with a type tag; readList below needs the Long class loader
        // to restore them.
        dest.writeList(this.scheduleDates);
    }

    /**
     * Mirrors writeToParcel step by step. For example, needPay is the seventh value written and
     * the seventh read, so a change to one side must be matched on the other.
     */
    protected Doctor(Parcel in) {
        this.id = in.readString();
        this.accountId = in.readString();
        this.doctorCode = in.readString();
        this.doctorName = in.readString();
        this.title = in.readString();
        this.skill = in.readString();
        // readValue returns Object, so the cast restores the Boolean, which may be null.
        this.needPay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.payInstruction = in.readString();
        this.introduction = in.readString();
        this.doctorPhoto = in.readString();
        this.consult = in.readByte() != 0;
        this.hasFollow = in.readByte() != 0;
        this.hospitalReDepartments = in.createTypedArrayList(HospitalReDepartment.CREATOR);
        this.doctorStatus = in.readInt();
        this.telephone = in.readString();
        this.titleId = in.readString();
        this.recommend = in.readByte() != 0;
        // A fresh list is allocated before readList, because readList appends into an existing
        // list rather than creating one.
        this.scheduleDates = new ArrayList<Long>();
        in.readList(this.scheduleDates, Long.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Doctor instances and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<Doctor> CREATOR = new Parcelable.Creator<Doctor>() {
        public Doctor createFromParcel(Parcel source) {
            return new Doctor(source);
        }

        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}

/*
 * Describes the opened regions as a tree. Each OpenArea has its own id, name, level and parent id,
 * and holds its lower regions in children. A whole tree travels as one Parcelable: writeToParcel
 * writes a node's own fields and then calls writeTypedList on its children, which writes each
 * child the same way. The protected constructor reads the node and then rebuilds the children with
 * this class's own CREATOR, so the entire subtree is copied in one pass.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 已开通的地区，按省、市、区县组成一棵树。
 */
public class OpenArea implements Parcelable {

    /**
     * 地区id
     */
    private String id;
    /**
     * 地区名称
     */
    private String name;
    /**
     * 层级，2 为城市
     */
    private int level;
    /**
     * 上级地区id
     */
    private String parentId;
    /**
     * 下级地区
     */
    private List<OpenArea> children;

    public OpenArea() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    /**
     * 2 marks a city. Other levels are not checked here.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<OpenArea> getChildren() {
        return children;
    }

    /**
     * Stores the reference. A node placed anywhere in its own subtree would make writeToParcel
     * recurse without end.
     */
    public void setChildren(List<OpenArea> children) {
        this.children = children;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenArea> CREATOR = new OpenAreaCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.level);
        parcel.writeString(this.parentId);
        // Recursive: each child writes its own children, so the parcel holds the whole subtree and
        // its size grows with it. A null list comes back as null.
        parcel.writeTypedList(this.children);
    }

    /**
     * Rebuilds an OpenArea written by writeToParcel; CREATOR calls it from this package.
     */
    protected OpenArea(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.level = parcel.readInt();
        this.parentId = parcel.readString();
        // Uses this class's own CREATOR, so reading recurses to the same depth as the write did.
        this.children = parcel.createTypedArrayList(CREATOR);
    }
}

package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类目录: a goods or article category from the dictionary list. Each one becomes a tab page,
 * titled with its name; imageUrl is the optional header picture of a goods page.
 */
public class Directory implements Parcelable {
    public static final Creator<Directory> CREATOR = new DirectoryCreator();
    private String id;
    private String name;
    private String imageUrl;

    public Directory() {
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, imageUrl.
     */
    protected Directory(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}

package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏记录，info 为收藏的文章
 */
public class Favorite implements Parcelable {

    /**
     * 收藏的文章
     */
    private Article info;

    public Favorite() {
    }

    public Article getInfo() {
        return info;
    }

    public void setInfo(Article info) {
        this.info = info;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Favorite> CREATOR = new FavoriteCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeParcelable(this.info, flags);
    }

    /**
     * Rebuilds a Favorite written by writeToParcel; CREATOR calls it from this package.
     */
    protected Favorite(Parcel parcel) {
        this.info = parcel.readParcelable(Article.class.getClassLoader());
    }
}

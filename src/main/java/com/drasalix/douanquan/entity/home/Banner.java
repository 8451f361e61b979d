package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告图. Shown by the loop views of the home page, the article list and the package page. A tap
 * on type 1 opens link (home page) or url (article list); other types open the package list.
 * Callers read the public fields directly.
 */
public class Banner implements Parcelable {
    public static final Creator<Banner> CREATOR = new BannerCreator();
    public String id;
    /**
     * 广告图片地址
     */
    public String imgUrl;
    public String link;
    public String url;
    public int type;

    public Banner() {
    }

    public Banner(String id, String imgUrl, String link, String url, int type) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.link = link;
        this.url = url;
        this.type = type;
    }

    /**
     * Reads in the order writeToParcel writes: id, imgUrl, link, url, type.
     */
    protected Banner(Parcel in) {
        id = in.readString();
        imgUrl = in.readString();
        link = in.readString();
        url = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(link);
        dest.writeString(url);
        dest.writeInt(type);
    }
}

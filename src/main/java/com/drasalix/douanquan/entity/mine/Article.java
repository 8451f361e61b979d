/*
 * Carries a health article (id, title, summary, cover image, page address and source) as a
 * Parcelable. Besides travelling alone, it is nested inside Favorite's parcel. The fields go out
 * through writeToParcel and come back through the anonymous CREATOR, which calls the protected
 * Parcel constructor. Both must keep the same six-string order.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康资讯文章
 */
public class Article implements Parcelable {

    /**
     * 文章id
     */
    private String id;
    /**
     * 标题
     */
    private String title;
    /**
     * 摘要
     */
    private String brief;
    /**
     * 封面图片地址
     */
    private String imgUrl;
    /**
     * 文章页面地址
     */
    private String url;
    /**
     * 来源
     */
    private String source;

    public Article() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defined inline, unlike the sibling classes that use a separate creator class. Android and
     * Favorite's readParcelable reach it by the field name CREATOR.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            // The Parcel argument named source is unrelated to the article's source field.
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            // The returned array holds only nulls. The framework fills it.
            return new Article[size];
        }
    };

    /**
     * When Favorite calls writeParcelable on its info, this method writes the article's body after
     * the class name that writeParcelable adds.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.brief);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.url);
        parcel.writeString(this.source);
    }

    /**
     * Rebuilds an Article written by writeToParcel; CREATOR calls it from this package.
     */
    protected Article(Parcel parcel) {
        // Six readString calls, in the same order as the six writeString calls.
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.brief = parcel.readString();
        this.imgUrl = parcel.readString();
        this.url = parcel.readString();
        this.source = parcel.readString();
    }
}

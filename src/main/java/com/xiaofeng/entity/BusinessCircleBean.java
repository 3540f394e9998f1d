/*
 * Parcelable record of one business card post, made of text fields, two counters, an id and a
 * picture. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order. The public no-argument
 * constructor and the setters serve callers that build an instance by hand.
 */
package com.xiaofeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description :商业名片
 *
 */
public class BusinessCircleBean implements Parcelable {
    private String name;
    private String time;
    private String icon;
    private String content;
    private int messageNubmer;
    private int goodNubmer;
    private int id;
    private String picture;

    public BusinessCircleBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: name, time, icon, content, messageNubmer,
     * goodNubmer, id, picture. Swapping two readInt lines would silently exchange the counters,
     * and a type mismatch would shift every later field.
     */
    protected BusinessCircleBean(Parcel in) {
        name = in.readString();
        time = in.readString();
        icon = in.readString();
        content = in.readString();
        messageNubmer = in.readInt();
        goodNubmer = in.readInt();
        id = in.readInt();
        picture = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(icon);
        dest.writeString(content);
        dest.writeInt(messageNubmer);
        dest.writeInt(goodNubmer);
        dest.writeInt(id);
        dest.writeString(picture);
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal the class, so it must
     * keep this name and type.
     */
    public static final Creator<BusinessCircleBean> CREATOR = new Creator<BusinessCircleBean>() {
        @Override
        public BusinessCircleBean createFromParcel(Parcel in) {
            return new BusinessCircleBean(in);
        }

        @Override
        public BusinessCircleBean[] newArray(int size) {
            // Returns a size-length array of nulls, which the framework fills when reading an
            // array of these objects.
            return new BusinessCircleBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public int getGoodNubmer() {
        return goodNubmer;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getMessageNubmer() {
        return messageNubmer;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodNubmer(int goodNubmer) {
        this.goodNubmer = goodNubmer;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageNubmer(int messageNubmer) {
        this.messageNubmer = messageNubmer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

/*
 * Holds a business card's text fields as nullable strings and moves them across Android Parcels.
 * writeToParcel writes the eight fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. CREATOR is the entry point
 * Android uses to rebuild instances from a parcel. The Companion type holds no members.
 */
package com.xiaofeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * @Description: 名片
 */

public final class MingPianBean implements Parcelable {

    /**
     * Created once when the class loads, with a null marker; it carries no state or behaviour.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Required by Parcelable: the system looks up this static field by name to recreate beans.
     * Each call builds a fresh instance from the parcel's current read position.
     */
    public static final Creator<MingPianBean> CREATOR = new Creator<MingPianBean>() {
        @Override
        public MingPianBean createFromParcel(Parcel in) {
            return new MingPianBean(in);
        }

        @Override
        public MingPianBean[] newArray(int size) {
            return new MingPianBean[size];
        }
    };

    /**
     * Leaves every field null until its setter is called.
     */
    public MingPianBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout. Inserting or reordering a field without
        // doing the same in MingPianBean(Parcel) shifts every later value; for example, writing
        // phone before address would make the reader put the phone number into address.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(title);
        dest.writeString(email);
        dest.writeString(company);
        dest.writeString(head);
        dest.writeString(addressInfo);
    }


    /**
     * @Function: 初始化变量
     */
    @SuppressWarnings({"deprecation", "NullableProblems"})
    protected MingPianBean(Parcel in) {
        // Reads positionally, mirroring writeToParcel. A null written there comes back as null.
        this.name = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
        this.title = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        this.head = in.readString();
        this.addressInfo = in.readString();
    }

    private String name;
    private String address;                  //地址
    private String phone;
    private String title;                    //职位
    private String email;
    private String company;                  //公司
    private String head;
    private String addressInfo;              //地址的信息


    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddressInfo() {
        return addressInfo;
    }

    public final void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getHead() {
        return head;
    }

    public final void setHead(String head) {
        this.head = head;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

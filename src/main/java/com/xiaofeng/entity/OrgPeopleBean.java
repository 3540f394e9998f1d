/*
 * Describes one staff entry (id, name, phone, head image) plus a selection flag, and carries it
 * through Android Parcels. writeToParcel and the Parcel constructor share a fixed layout of four
 * strings followed by one byte, so any new field must be added at the same position in both.
 */
package com.xiaofeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgPeopleBean implements Parcelable {

    public static final Creator<OrgPeopleBean> CREATOR = new Creator<OrgPeopleBean>() {
        @Override
        public OrgPeopleBean createFromParcel(Parcel in) {
            return new OrgPeopleBean(in);
        }

        @Override
        public OrgPeopleBean[] newArray(int size) {
            return new OrgPeopleBean[size];
        }
    };

    private String staffID;
    private String staffName;
    private String tel;
    private String headimage;
    /**
     * Starts as false for the no-argument constructor. From a parcel it becomes true only when the
     * stored byte is non-zero.
     */
    private boolean isChose;//是否被选中

    public OrgPeopleBean() {
    }

    protected OrgPeopleBean(Parcel in) {
        staffID = in.readString();
        staffName = in.readString();
        tel = in.readString();
        headimage = in.readString();
        // Any non-zero byte counts as selected. The 1 written by writeToParcel reads back as true,
        // and 0 reads back as false.
        isChose = in.readByte() != 0;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getStaffID() {
        return staffID;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(staffID);
        dest.writeString(staffName);
        dest.writeString(tel);
        dest.writeString(headimage);
        // The flag is encoded as a single byte and must stay last to match the read order in the
        // Parcel constructor.
        dest.writeByte((byte) (isChose ? 1 : 0));
        
    }
}

/*
 * Holds one doctor's record and lets it be passed between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * connects the two. Reordering, adding or removing a field on one side only would shift every
 * later value, so the two lists must always change together.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor (expert) as the inquiry lists and the doctor page show it. labels holds the ids of the
 * question categories the doctor takes, comma-separated ("3,7"); credit is the price of one
 * inquiry.
 */
public class DoctorInfo implements Parcelable {
    String openid;
    String avatar;
    String realname;
    String tags;
    String phone;
    double credit;
    int number;
    int follow;
    String desc;
    String info;
    String labels;

    public DoctorInfo() {
    }

    /**
     * Reads back what writeToParcel wrote, field by field in the same order. Parcel.readString
     * returns null for a string that was written as null, so null fields survive the round trip.
     */
    protected DoctorInfo(Parcel in) {
        openid = in.readString();
        avatar = in.readString();
        realname = in.readString();
        tags = in.readString();
        phone = in.readString();
        // credit is the one double in the sequence. Reading it with any other type, or at another
        // position, would misalign all later fields.
        credit = in.readDouble();
        // number and follow are ints and default to 0 when the server leaves them out.
        number = in.readInt();
        follow = in.readInt();
        desc = in.readString();
        info = in.readString();
        labels = in.readString();
    }

    /**
     * The write order must stay identical to the read order in the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(avatar);
        dest.writeString(realname);
        dest.writeString(tags);
        dest.writeString(phone);
        dest.writeDouble(credit);
        dest.writeInt(number);
        dest.writeInt(follow);
        dest.writeString(desc);
        dest.writeString(info);
        dest.writeString(labels);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR field to rebuild a DoctorInfo, or an array of them,
     * from a Parcel.
     */
    public static final Creator<DoctorInfo> CREATOR = new Creator<DoctorInfo>() {
        @Override
        public DoctorInfo createFromParcel(Parcel in) {
            return new DoctorInfo(in);
        }

        @Override
        public DoctorInfo[] newArray(int size) {
            return new DoctorInfo[size];
        }
    };

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}

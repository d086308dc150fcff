/*
 * Holds the WeChat user fields and carries them in two forms. As a Parcelable it is read and
 * written in one fixed field order. As a string map from getMapFromModel it becomes form fields.
 * The Parcel constructor and writeToParcel must list the fields in the same order, and CREATOR
 * joins them.
 */
package com.zalberex.www.bgi.Login.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's userinfo reply. It travels between the sign-up screens as a Parcelable and is sent
 * with a WeChat registration through getMapFromModel.
 */
public class WXInfoModel implements Parcelable {
    String openid;
    String unionid;
    String nickname;
    int sex;
    String province;
    String city;
    String country;
    String headimgurl;

    public WXInfoModel() {
    }

    /**
     * The read order mirrors writeToParcel: three strings, the int sex, then four strings. A
     * mismatch would put values into the wrong fields.
     */
    protected WXInfoModel(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
    }

    /**
     * If a field is added here, it must also be read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to turn a Parcel back into a WXInfoModel when the extra
     * is read.
     */
    public static final Creator<WXInfoModel> CREATOR = new Creator<WXInfoModel>() {
        @Override
        public WXInfoModel createFromParcel(Parcel in) {
            return new WXInfoModel(in);
        }

        @Override
        public WXInfoModel[] newArray(int size) {
            return new WXInfoModel[size];
        }
    };

    /**
     * The WeChat fields as form fields under their WeChat names; null fields are left out, as a
     * form map takes no null value.
     */
    public Map<String, String> getMapFromModel() {
        // A HashMap keeps no particular key order, so the fields may be sent in any order.
        Map<String, String> map = new HashMap<>();
        put(map, "openid", openid);
        put(map, "unionid", unionid);
        put(map, "nickname", nickname);
        // sex is a primitive int, so it is always sent. When it was never set it goes out as "0",
        // for example.
        put(map, "sex", String.valueOf(sex));
        put(map, "province", province);
        put(map, "city", city);
        put(map, "country", country);
        put(map, "headimgurl", headimgurl);
        return map;
    }

    /**
     * Holds the null check in one place, so that each field in getMapFromModel takes a single
     * line.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}

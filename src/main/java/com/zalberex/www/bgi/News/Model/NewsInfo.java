/*
 * Holds one news item as it arrives inside a NewsList and lets it travel between screens as a
 * Parcelable, as NewsSearchFragment does when it puts an item into the Intent for
 * NewsDetailActivity. A Parcel is read back by position, with no field names, so writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. The CREATOR field is what
 * Android uses to rebuild the object, and p_type selects the row layout in NewsAdapter.
 */
package com.zalberex.www.bgi.News.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsInfo implements Parcelable {
    String section_attach;
    String sharedesc;
    String sharetitle;
    String addtime;
    int id;
    /**
     * Layout selector read by NewsAdapter: the value 2 picks the head layout, and any other value
     * picks the default one.
     */
    int p_type;
    int likesum; //点赞数量
    int scansum; //访问数量
    int replysum; //回复数量

    public String getSection_attach() {
        return section_attach;
    }

    public void setSection_attach(String section_attach) {
        this.section_attach = section_attach;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikesum() {
        return likesum;
    }

    public void setLikesum(int likesum) {
        this.likesum = likesum;
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public int getReplysum() {
        return replysum;
    }

    public void setReplysum(int replysum) {
        this.replysum = replysum;
    }

    public int getScansum() {
        return scansum;
    }

    public void setScansum(int scansum) {
        this.scansum = scansum;
    }

    public String getSharedesc() {
        return sharedesc;
    }

    public void setSharedesc(String sharedesc) {
        this.sharedesc = sharedesc;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: addtime, id, scansum, replysum, likesum, then the three strings; the constructor
        // reads in exactly this order, and swapping two writes of the same type would silently
        // swap their values.
        dest.writeString(this.addtime);
        dest.writeInt(this.id);
        dest.writeInt(this.scansum);
        dest.writeInt(this.replysum);
        dest.writeInt(this.likesum);
        dest.writeString(this.section_attach);
        dest.writeString(this.sharedesc);
        dest.writeString(this.sharetitle);
    }

    /**
     * Called by CREATOR; reads the values back in the order writeToParcel wrote them.
     */
    protected NewsInfo(Parcel in) {
        this.addtime = in.readString();
        this.id = in.readInt();
        this.scansum = in.readInt();
        this.replysum = in.readInt();
        this.likesum = in.readInt();
        this.section_attach = in.readString();
        this.sharedesc = in.readString();
        this.sharetitle = in.readString();
    }

    /**
     * No-argument constructor; every field starts at null or 0.
     */
    public NewsInfo() {
    }

    /**
     * Android looks up this static field by name to rebuild NewsInfo objects from a Parcel, for
     * example when an Intent extra is read.
     */
    public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            return new NewsInfo(source);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };
}

/*
 * Holds one product's id, title, thumbnail and two prices, all kept as strings, and moves them
 * through a Parcel. The Parcel constructor reads the five strings in the order writeToParcel
 * writes them, so both lists must change together.
 */
package com.zalberex.www.bgi.Shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shop product of the r=goods.get_list result. Parcelable so a picked product can travel back
 * as the "product" extra of SearchGoodActivity.
 */
public class ProductDetail implements Parcelable {

    private String id;
    private String title;
    private String thumb;
    private String marketprice;
    private String productprice;

    public ProductDetail() {
    }

    /**
     * Reads id, title, thumb, marketprice and productprice in that order, the same order as
     * writeToParcel. Null strings come back as null.
     */
    protected ProductDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumb = in.readString();
        marketprice = in.readString();
        productprice = in.readString();
    }

    /**
     * Android rebuilds the picked product from the result Intent through this CREATOR.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five fields are strings, so a wrong order here would not fail. It would quietly swap
     * values, such as the two prices.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(marketprice);
        dest.writeString(productprice);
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }
}

/*
 * Plain holder for one flash-sale item's price, productprice and thumbnail. All three are kept as
 * strings, so they are shown as received and never parsed.
 */
package com.zalberex.www.bgi.Shopping.model;

/**
 * One flash-sale product: sale price, original price and picture.
 */
public class SecondKillProduct {

    private String price;
    private String productprice;
    private String thumb;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}

package com.zalberex.www.bgi.Shopping.model;

/**
 * One shop category of d=mall&f=category: its name and picture.
 */
public class ProductCategoryInfo {

    private String name;
    private String advimg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdvimg() {
        return advimg;
    }

    public void setAdvimg(String advimg) {
        this.advimg = advimg;
    }
}

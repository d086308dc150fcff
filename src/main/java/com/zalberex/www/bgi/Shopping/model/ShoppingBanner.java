package com.zalberex.www.bgi.Shopping.model;

import com.zalberex.www.bgi.Homepage.Model.BannerInfo;

import java.util.ArrayList;

/**
 * The data of d=mall&f=banner: the shop home's banner entries.
 */
public class ShoppingBanner {

    private ArrayList<BannerInfo> banner;

    public ArrayList<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerInfo> banner) {
        this.banner = banner;
    }
}

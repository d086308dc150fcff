/*
 * Field and accessor names follow the answer's keys, including underscored and short ones such as
 * top_banner and xwzx, so a bean-based reader can match them. Each list is null when its key is
 * missing, so check it before iterating.
 */
package com.zalberex.www.bgi.Homepage.Model;

import java.util.ArrayList;

/**
 * Data of the home page (d=index&f=index): top banners, questions, shop banners, goods and news.
 */
public class HomepageModel {
    /**
     * Entries of HomepageTopBanner, kept apart from the BannerInfo list in banner.
     */
    ArrayList<HomepageTopBanner> top_banner;
    ArrayList<TaskModel> task;
    ArrayList<BannerInfo> banner;
    /**
     * GoodModel adds nothing to ProductDetail, so these entries carry the shop's product fields.
     */
    ArrayList<GoodModel> goods;
    ArrayList<NewsModel> xwzx;

    public ArrayList<HomepageTopBanner> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(ArrayList<HomepageTopBanner> top_banner) {
        this.top_banner = top_banner;
    }

    public ArrayList<TaskModel> getTask() {
        return task;
    }

    public void setTask(ArrayList<TaskModel> task) {
        this.task = task;
    }

    public ArrayList<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerInfo> banner) {
        this.banner = banner;
    }

    public ArrayList<GoodModel> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodModel> goods) {
        this.goods = goods;
    }

    public ArrayList<NewsModel> getXwzx() {
        return xwzx;
    }

    public void setXwzx(ArrayList<NewsModel> xwzx) {
        this.xwzx = xwzx;
    }
}

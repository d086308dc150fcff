package com.zalberex.www.bgi.Homepage.Model;

/**
 * The top banner of the home page: its image and the page it opens.
 */
public class HomepageTopBanner {
    String img;
    String href;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}

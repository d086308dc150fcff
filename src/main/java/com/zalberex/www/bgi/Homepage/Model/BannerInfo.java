package com.zalberex.www.bgi.Homepage.Model;

/**
 * One banner: its image (thumb), its name (advname) and the page it opens (link).
 */
public class BannerInfo {
    String thumb;
    String advname;
    String link;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAdvname() {
        return advname;
    }

    public void setAdvname(String advname) {
        this.advname = advname;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

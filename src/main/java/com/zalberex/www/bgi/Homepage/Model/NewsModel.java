/*
 * Plain holder for one news item, with a getter and setter for each field and no other logic.
 */
package com.zalberex.www.bgi.Homepage.Model;

public class NewsModel {

    String section_attach;
    String sharedesc;
    String sharetitle;
    String addtime;
    String id;
    /**
     * Declared as an int, so an unset value reads as 0, while the String fields read as null.
     */
    int scansum;

    public String getSection_attach() {
        return section_attach;
    }

    public void setSection_attach(String section_attach) {
        this.section_attach = section_attach;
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getScansum() {
        return scansum;
    }

    public void setScansum(int scansum) {
        this.scansum = scansum;
    }
}

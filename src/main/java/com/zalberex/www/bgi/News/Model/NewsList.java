/*
 * Wraps the list of NewsInfo items that GetNewsList returns as its data; NewsSearchFragment reads
 * it through getList.
 */
package com.zalberex.www.bgi.News.Model;

import java.util.ArrayList;

public class NewsList {
    ArrayList<NewsInfo> list;

    public ArrayList<NewsInfo> getList() {
        return list;
    }

    public void setList(ArrayList<NewsInfo> list) {
        this.list = list;
    }
}

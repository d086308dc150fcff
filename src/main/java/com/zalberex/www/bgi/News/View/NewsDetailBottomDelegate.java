/*
 * Receives the four button taps of the news detail bottom bar.
 */
package com.zalberex.www.bgi.News.View;

public interface NewsDetailBottomDelegate {
    public void backBtnClicked();
    public void shareBtnClicked();
    public void likeBtnClicked();
    public void commentBtnClicked();
}

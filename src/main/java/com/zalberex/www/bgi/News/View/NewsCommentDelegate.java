/*
 * Callback through which the comment dialog hands the typed text to its owner when send is tapped.
 */
package com.zalberex.www.bgi.News.View;

public interface NewsCommentDelegate {
    public void sendComment(String content);
}

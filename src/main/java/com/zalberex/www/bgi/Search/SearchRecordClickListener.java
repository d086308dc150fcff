/*
 * Receives the text of the search record the user tapped.
 */
package com.zalberex.www.bgi.Search;

public interface SearchRecordClickListener {
    public void recordClicked(String title);
}

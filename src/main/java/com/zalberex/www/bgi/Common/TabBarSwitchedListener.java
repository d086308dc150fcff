/*
 * Callback contract that receives the index of the newly selected tab.
 */
package com.zalberex.www.bgi.Common;

public interface TabBarSwitchedListener {

    void tabBarSwitched(int newTabIndex);
}

/*
 * Callback for a clicked function item, identified by tag and name.
 */
package com.zalberex.www.bgi.Homepage.Model;

public interface FunItemOnClickListener {
    public void funcItemClicked(String tag, String funcName);
}

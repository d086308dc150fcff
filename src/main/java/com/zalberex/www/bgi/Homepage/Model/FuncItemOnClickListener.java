/*
 * Callback that receives the FuncModel of a tapped function entry.
 */
package com.zalberex.www.bgi.Homepage.Model;

public interface FuncItemOnClickListener {
    public void funcItemClicked(FuncModel model);
}

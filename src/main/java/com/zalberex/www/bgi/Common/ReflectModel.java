/*
 * Holds a URL, a class name and a tab; type is set to 0 when a class name is given and to 1 when
 * it is null.
 */
package com.zalberex.www.bgi.Common;

import com.zalberex.www.bgi.Util.Enums;

public class ReflectModel {
    String url;
    String className;
    int type;
    Enums.TAB tab;

    public ReflectModel(String url, String className, Enums.TAB tab) {
        this.url = url;
        this.className = className;
        this.tab = tab;
        if(className != null){
            type = 0;
        }else {
            type = 1;
        }
    }
}

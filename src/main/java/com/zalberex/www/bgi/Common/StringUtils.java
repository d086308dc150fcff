/*
 * Null-safe emptiness check; a whitespace-only string counts as non-empty.
 */
package com.zalberex.www.bgi.Common;

public class StringUtils {

    public static boolean isNullOrEmpty (String info){
        return info == null || info.isEmpty();
    }

}

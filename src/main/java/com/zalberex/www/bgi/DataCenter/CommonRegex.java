/*
 * Patterns for 11-digit mobile numbers starting with 1, and for 6–16 character alphanumeric
 * passwords.
 */
package com.zalberex.www.bgi.DataCenter;

public class CommonRegex {

    public static String mobileRegex = "^1[0-9]{10}$";
    public static String pwdRegx = "^[a-zA-Z0-9]{6,16}$";
}

/*
 * Shared status values, 1 for success and 0 for failure, plus the encryption key strings.
 */
package com.zalberex.www.bgi.DataCenter;

public class Code {

    public static int SUCCESS = 1;
    public static int FAILURE = 0;
    /**
     * 相关加密字符串
     */
    public static String encodeKey = "YOUR_DES_KEY";//加密值
    public static String encodeKeyStart = "YOUR_KEY_START";//头
    public static String encodeKeyEnd = "YOUR_KEY_END";//尾
}

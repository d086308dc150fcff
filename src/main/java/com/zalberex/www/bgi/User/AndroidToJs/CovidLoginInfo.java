package com.zalberex.www.bgi.User.AndroidToJs;

/**
 * The sign-in details the covid report page passes to "covidReport".login as JSON.
 */
public class CovidLoginInfo {
    public String idType;
    public String idNumber;
    public String sampleName;
}

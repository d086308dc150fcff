/*
 * Holds the version record the version endpoint returns: a version string and a flag for each of
 * iOS and Android, plus a text describing the release. VersionUtils reads android_version and
 * content directly through package access, not through the getters.
 */
package com.zalberex.www.bgi.VersionUtils;

public class VersionInfo {
    String ios_version;
    Boolean ios_flag;
    String android_version;
    Boolean android_flag;
    String content;

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public Boolean getIos_flag() {
        return ios_flag;
    }

    public void setIos_flag(Boolean ios_flag) {
        this.ios_flag = ios_flag;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public Boolean getAndroid_flag() {
        return android_flag;
    }

    public void setAndroid_flag(Boolean android_flag) {
        this.android_flag = android_flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

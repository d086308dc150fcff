/*
 * Builds paths for the app's folders on external storage: a "bgi" folder and a "covidReport"
 * folder inside it. The storage root is read once, when the class loads. The AndMk variants create
 * any missing folders with mkdirs before returning the path.
 */
package com.zalberex.www.bgi.Util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    public static File sdcardDir = Environment.getExternalStorageDirectory().getAbsoluteFile();

    public static String getMainDir() {
        String mainAppDir = sdcardDir + "/bgi";
        return mainAppDir;
    }

    public static String getMainDirAndMk() {
        String cachePath = getMainDir();
        File cachePathFile = new File(cachePath);
        if (!cachePathFile.exists()) {
            cachePathFile.mkdirs();
        }
        return cachePath;
    }

    public static String getReportDir() {
        // Calling getMainDirAndMk here means the parent folder is created as a side effect; the
        // returned path ends with a slash.
        return getMainDirAndMk() + "/covidReport/";
    }

    public static String getReportDirAndMk() {
        String report = getReportDir();
        File reportFile = new File(report);
        if (!reportFile.exists()) {
            reportFile.mkdirs();
        }
        return report;
    }
}

/*
 * Pairs a local Android Uri with a serverPath string; the constructor sets both, and the setters
 * replace either without checks, so either may be null.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import android.net.Uri;

public class FileInfo
{
    Uri uri;
    String serverPath;

    public Uri getUri()
    {
        return uri;
    }

    public void setUri( Uri uri )
    {
        this.uri = uri;
    }

    public String getServerPath()
    {
        return serverPath;
    }

    public void setServerPath( String serverPath )
    {
        this.serverPath = serverPath;
    }

    public FileInfo( Uri uri, String serverPath )
    {
        this.uri = uri;
        this.serverPath = serverPath;
    }
}

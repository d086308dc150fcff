/*
 * Holds an audio File together with an int timelong, set through the constructor or setters with
 * no checks, so file may be null and timelong any int.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import java.io.File;

public class AudioInfo
{
    File file;
    int timelong;

    public File getFile()
    {
        return file;
    }

    public void setFile( File file )
    {
        this.file = file;
    }

    public int getTimelong()
    {
        return timelong;
    }

    public void setTimelong( int timelong )
    {
        this.timelong = timelong;
    }

    public AudioInfo( File file, int timelong )
    {
        this.file = file;
        this.timelong = timelong;
    }
}

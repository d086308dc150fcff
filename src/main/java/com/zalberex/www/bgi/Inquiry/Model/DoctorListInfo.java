/*
 * Holds the members list of DoctorInfo that GetDoctorList receives as its response data; the list
 * stays null until set.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import java.util.ArrayList;

public class DoctorListInfo
{
    ArrayList<DoctorInfo> members;

    public ArrayList<DoctorInfo> getMembers()
    {
        return members;
    }

    public void setMembers( ArrayList<DoctorInfo> members )
    {
        this.members = members;
    }
}

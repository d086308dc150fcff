/*
 * Holds the QuestionDetail list that GetDoctorQuestionList receives as its response data; the list
 * stays null until set.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import java.util.ArrayList;

public class DoctorQuestionList
{
    ArrayList<QuestionDetail> list;

    public ArrayList<QuestionDetail> getList()
    {
        return list;
    }

    public void setList( ArrayList<QuestionDetail> list )
    {
        this.list = list;
    }
}

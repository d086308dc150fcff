/*
 * Groups the three lists that GetInquiryHomepage receives as its response data: DoctorInfo
 * members, QuestionDetail questions and TaskQuestionDetail tasks.
 */
package com.zalberex.www.bgi.Inquiry.Model;

import java.util.ArrayList;

public class InquiryHomepage
{
    /**
     * The lists are not initialized here, so each getter returns null until its setter has run.
     */
    ArrayList<DoctorInfo> members;
    ArrayList<QuestionDetail> question;
    ArrayList<TaskQuestionDetail> task;

    public ArrayList<TaskQuestionDetail> getTask()
    {
        return task;
    }

    public void setTask( ArrayList<TaskQuestionDetail> task )
    {
        this.task = task;
    }

    public ArrayList<QuestionDetail> getQuestion()
    {
        return question;
    }

    public void setQuestion( ArrayList<QuestionDetail> question )
    {
        this.question = question;
    }

    public ArrayList<DoctorInfo> getMembers()
    {
        return members;
    }

    public void setMembers( ArrayList<DoctorInfo> members )
    {
        this.members = members;
    }
}

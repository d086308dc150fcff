/*
 * Bundles one QuestionDetail with a QuizzerInfo member and two double timing values;
 * GetQuestionDetail receives it as response data, and no field is checked or converted here.
 */
package com.zalberex.www.bgi.Inquiry.Model;

public class QuestionInfo
{
    QuestionDetail question;
    QuizzerInfo member;
    /**
     * These doubles are returned exactly as set, with none of the seconds-to-milliseconds handling
     * that QuestionDetail applies to create_time.
     */
    double question_time;
    double task_time;

    public QuestionDetail getQuestion()
    {
        return question;
    }

    public void setQuestion( QuestionDetail question )
    {
        this.question = question;
    }

    public QuizzerInfo getMember()
    {
        return member;
    }

    public void setMember( QuizzerInfo member )
    {
        this.member = member;
    }

    public double getQuestion_time()
    {
        return question_time;
    }

    public void setQuestion_time( double question_time )
    {
        this.question_time = question_time;
    }

    public double getTask_time()
    {
        return task_time;
    }

    public void setTask_time( double task_time )
    {
        this.task_time = task_time;
    }
}

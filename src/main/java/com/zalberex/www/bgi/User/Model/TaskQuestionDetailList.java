/*
 * Holder for the list of TaskQuestionDetail entries returned by the toquestion call.
 */
package com.zalberex.www.bgi.User.Model;

import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;

import java.util.ArrayList;

public class TaskQuestionDetailList {
    /**
     * Stays null if nothing sets it.
     */
    ArrayList<TaskQuestionDetail> list;

    public ArrayList<TaskQuestionDetail> getList() {
        return list;
    }

    public void setList(ArrayList<TaskQuestionDetail> list) {
        this.list = list;
    }
}

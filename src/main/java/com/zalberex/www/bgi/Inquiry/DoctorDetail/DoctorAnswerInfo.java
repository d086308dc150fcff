package com.zalberex.www.bgi.Inquiry.DoctorDetail;

/**
 * A doctor's answer to a question in the doctor's answer list.
 */
public class DoctorAnswerInfo {
    String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}

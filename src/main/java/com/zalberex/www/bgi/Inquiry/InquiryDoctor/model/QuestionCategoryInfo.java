package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

/**
 * A question category (d=yukiho&f=category); doctors' labels name these ids.
 */
public class QuestionCategoryInfo {
    String id;
    String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

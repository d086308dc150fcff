/*
 * Holds one answered question from a doctor's answer list, as returned by GetDoctorAnswerList
 * inside BaseResponseModel. DoctorDetailAdapter hands each entry to an answer row. When a row is
 * tapped, DoctorDetailActivity reads only its id and passes it on to open the question detail. The
 * class has no logic beyond plain getters and setters.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

public class DoctorAnswerDetail
{
    /**
     * Identifier handed to QuestionDetailActivity.openFlutter when this answer's row is tapped.
     */
    String id;
    String openid;
    String title;
    String voice_id;
    String category_id;
    String credit;
    String feedback;
    /**
     * The int fields pay_type, timelong, isfree, isrecomment and isweixin default to 0 when never
     * set, while the boxed create_time defaults to null, so code that unboxes it has to handle
     * null first.
     */
    int pay_type;
    int timelong;
    int isfree;
    int isrecomment;
    int isweixin;
    Double create_time;
    /**
     * Nested asker and answer objects; both stay null until set.
     */
    QUserInfo quser;
    DoctorAnswerInfo answer;
    String to_openid;
    /**
     * isanonymous and good_num are kept as strings, unlike the int flags above, so they are
     * compared as text rather than as numbers.
     */
    String isanonymous;
    String good_num;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public Double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Double create_time) {
        this.create_time = create_time;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(String isanonymous) {
        this.isanonymous = isanonymous;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public int getIsrecomment() {
        return isrecomment;
    }

    public void setIsrecomment(int isrecomment) {
        this.isrecomment = isrecomment;
    }

    public int getIsweixin() {
        return isweixin;
    }

    public void setIsweixin(int isweixin) {
        this.isweixin = isweixin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimelong() {
        return timelong;
    }

    public void setTimelong(int timelong) {
        this.timelong = timelong;
    }

    public String getTo_openid() {
        return to_openid;
    }

    public void setTo_openid(String to_openid) {
        this.to_openid = to_openid;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public QUserInfo getQuser() {
        return quser;
    }

    public void setQuser(QUserInfo quser) {
        this.quser = quser;
    }

    public DoctorAnswerInfo getAnswer() {
        return answer;
    }

    public void setAnswer(DoctorAnswerInfo answer) {
        this.answer = answer;
    }
}

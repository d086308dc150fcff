package com.zalberex.www.bgi.Login.Model;

/**
 * The user's inquiry profile (d=yukiho&f=member). With status 3 "我的咨询" also lists the
 * treatments (MyTreatmentListActivity).
 */
public class InquiryUserInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Doctor profile reply: the member's DoctorInfo plus a boxed isfollow flag, which
 * DoctorDetailActivity flips locally after a follow toggle succeeds.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;

public class MyDoctorInfo
{
    DoctorInfo member;
    Boolean isfollow;

    public Boolean getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(Boolean isfollow) {
        this.isfollow = isfollow;
    }

    public DoctorInfo getMember() {
        return member;
    }

    public void setMember(DoctorInfo member) {
        this.member = member;
    }
}

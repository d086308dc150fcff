package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import com.zalberex.www.bgi.Inquiry.Model.QuizzerInfo;

/**
 * The asker of a question in a doctor's answer list: the same fields as a question's asker.
 */
public class QUserInfo extends QuizzerInfo {
}

package com.zalberex.www.bgi.User.AndroidToJs;

// 新冠核酸报告代理
public interface CovidReportDelegate {

    // 获取报告 url 成功
    void getReportUrlSuccess(String url);
    // 获取报告 url 失败
    void getReportUrlFailue(String error);

}
